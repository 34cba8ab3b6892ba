package com.elrinix;

import android.view.Gravity;
import android.view.View;

import com.elrinix.ads.AdType;

/**
 * Stand-in for an ad of the ad kit: it loads nothing and shows its empty box (a 320x50 dp banner
 * at the bottom, or a 300x250 dp square) on the UI thread when asked.
 */
public class AdsKitLayout {
	private final AdLayout layout;

	public AdsKitLayout(AdType type, String admobId, String mediationId) {
		android.app.Activity a = Engine.getActivity();
		boolean banner = type == AdType.BANNER;
		layout = new AdLayout(a, (int) Engine.dpi(banner ? 320 : 300), (int) Engine.dpi(banner ? 50 : 250),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		layout.setVisibility(View.GONE);
	}

	public AdLayout getAdLayout() {
		return layout;
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	private void setVisibility(final int v) {
		Engine.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				layout.setVisibility(v);
			}
		});
	}
}
