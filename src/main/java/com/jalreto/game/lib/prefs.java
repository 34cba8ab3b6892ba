/*
 * Holds the ask-for-rate counters in static fields that LoadPreferences fills and savePreferences
 * writes back. Until the first load, the fields hold 0 and false.
 */
package com.jalreto.game.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The ask-for-rate counters, kept in the default shared preferences under their own names.
 */
public class prefs {
	public static int prefGameCount;
	public static int prefAskedMarketCount;
	public static boolean prefAsk4RateNeverAskAgain;

	public static void LoadPreferences(Context c) {
		SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(c);
		// A key that has never been saved reads as 0 or false.
		prefGameCount = s.getInt("prefGameCount", 0);
		prefAskedMarketCount = s.getInt("prefAskedMarketCount", 0);
		prefAsk4RateNeverAskAgain = s.getBoolean("prefAsk4RateNeverAskAgain", false);
	}

	public static void savePreferences(Context c) {
		// commit() writes to storage before it returns.
		PreferenceManager.getDefaultSharedPreferences(c).edit()
				.putInt("prefGameCount", prefGameCount)
				.putInt("prefAskedMarketCount", prefAskedMarketCount)
				.putBoolean("prefAsk4RateNeverAskAgain", prefAsk4RateNeverAskAgain)
				.commit();
	}
}
