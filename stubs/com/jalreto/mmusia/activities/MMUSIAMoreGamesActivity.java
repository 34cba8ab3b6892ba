package com.jalreto.mmusia.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the cross-promotion library's page: a plain activity saying that there is nothing
 * to show without its server.
 */
public class MMUSIAMoreGamesActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView v = new TextView(this);
		v.setText("More games: no server here.");
		setContentView(v);
	}
}
