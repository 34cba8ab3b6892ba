package com.jalreto.game.EmpireConquest;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.elrinix.ui.Control;

/**
 * Starts the game in a test as Android would (the splash, then the activity it starts) and lets
 * time pass.
 */
public class Game {

	public static StrategieActivity start() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
		Main splash = Robolectric.buildActivity(Main.class).setup().get();
		frames(2100);
		Intent next = shadowOf(splash).getNextStartedActivity();
		StrategieActivity a = Robolectric.buildActivity(StrategieActivity.class, next).setup().get();
		frames(1000);
		return a;
	}

	public static void frames(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	public static void touch(Activity a, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** A tap at the centre of c, then time for the scene to answer it. */
	public static void tap(Activity a, Control c) {
		float[] p = { c.getWidth() / 2, c.getHeight() / 2 };
		Control.localToFrame(c, p);
		tap(a, p[0], p[1]);
	}

	public static void tap(Activity a, float x, float y) {
		touch(a, MotionEvent.ACTION_DOWN, x, y);
		frames(60);
		touch(a, MotionEvent.ACTION_UP, x, y);
		frames(60);
	}

	public static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(100);
	}

	/** Whether the tracker was sent this page (its calls run on threads of their own). */
	public static boolean tracked(String page) throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("Analytics"))
				if (l.msg.equals("page /" + page))
					return true;
			Thread.sleep(20);
		}
		return false;
	}
}
