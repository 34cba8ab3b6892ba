package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK, which can't be had here: it sends nothing, and logs each
 * session, page view and custom variable under the tag "Analytics".
 */
public class GoogleAnalyticsTracker {
	private static final String TAG = "Analytics";
	private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();
	private String account;

	public static GoogleAnalyticsTracker getInstance() {
		return instance;
	}

	public void startNewSession(String accountId, Context context) {
		account = accountId;
		Log.i(TAG, "session " + accountId);
	}

	public void stopSession() {
		Log.i(TAG, "session end " + account);
		account = null;
	}

	public void trackPageView(String pageUrl) {
		Log.i(TAG, "page " + pageUrl);
	}

	public boolean dispatch() {
		return account != null;
	}

	public boolean setCustomVar(int index, String name, String value, int scope) {
		Log.i(TAG, "var " + index + " " + name + "=" + value + " scope " + scope);
		return account != null;
	}
}
