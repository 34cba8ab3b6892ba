package com.jalreto.mmusia;

import android.app.Activity;
import android.content.Intent;

import com.jalreto.mmusia.activities.MMUSIAMoreGamesActivity;

/**
 * Stand-in for the publisher's cross-promotion library, which no registry serves: there is no
 * server, so api stays null (no app of the day) and "more games" opens an empty page.
 */
public class MMUSIA {

	/** What the server said, when one answers: the app of the day. */
	public static class Api {
		public String appodayIconUrl;
		public int appodayId;
	}

	public static volatile Api api;

	public static void launch(Activity a, int mode) {
		a.startActivity(new Intent(a, MMUSIAMoreGamesActivity.class));
	}

	/** Nothing to open without a server's app of the day. */
	public static void openAppOfTheDay(Activity a) {
	}
}
