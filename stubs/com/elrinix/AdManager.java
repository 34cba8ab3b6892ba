package com.elrinix;

import android.view.ViewGroup;

/**
 * Stand-in for the ad kit's manager: it puts each ad's box over the game's view.
 */
public final class AdManager {
	public static void add(AdsKitLayout l) {
		ViewGroup root = (ViewGroup) Engine.getActivity().findViewById(android.R.id.content);
		root.addView(l.getAdLayout(), l.getAdLayout().params);
	}
}
