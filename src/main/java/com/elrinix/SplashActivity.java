/*
 * Shows a full-screen splash: on create it places an asset image over black, fades it in, and
 * schedules the switch to the next activity. The fade and the switch are both timed from onCreate,
 * so with fadeMs 500 and displayMs 2000 the image is fully visible at half a second and replaced
 * at two seconds.
 */
package com.elrinix;

import java.io.IOException;
import java.io.InputStream;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

/**
 * Shows an image of the assets, fading in over fadeMs, and after displayMs starts the next
 * activity and finishes.
 */
public class SplashActivity extends android.app.Activity {
	private final Class<? extends android.app.Activity> next;
	private final String image;
	private final int fadeMs, displayMs;

	public SplashActivity(Class<? extends android.app.Activity> next, String image, int fadeMs, int displayMs) {
		this.next = next;
		this.image = image;
		this.fadeMs = fadeMs;
		this.displayMs = displayMs;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView v = new ImageView(this);
		v.setBackgroundColor(0xFF000000);
		v.setScaleType(ImageView.ScaleType.FIT_CENTER);
		try {
			InputStream in = getAssets().open(image);
			v.setImageBitmap(BitmapFactory.decodeStream(in));
			in.close();
		} catch (IOException e) {
			android.util.Log.w("SplashActivity", "No splash image " + image);
		}
		AlphaAnimation fade = new AlphaAnimation(0, 1);
		fade.setDuration(fadeMs);
		v.startAnimation(fade);
		setContentView(v);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				// Skips the switch when the activity is already finishing, for example after Back
				// is pressed during the splash.
				if (!isFinishing()) {
					startActivity(new Intent(SplashActivity.this, next));
					finish();
				}
			}
		}, displayMs);
	}
}
