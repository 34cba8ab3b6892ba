/*
 * Resolves the app's strings and its ask-for-rate layout through generated R ids under
 * Robolectric, without starting an activity.
 */
package com.jalreto.game.EmpireConquest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {

	@Test
	public void stringsAndLayoutsResolveThroughRIds() {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals("Empire Conquest", app.getString(R.string.app_name));
		// The share title is a format string; filled with the app name, it must read exactly as
		// given.
		assertEquals("Share Empire Conquest", String.format(app.getString(R.string.res_share_title), "Empire Conquest"));
		assertTrue(app.getString(R.string.about).contains("close://"));
		// Inflated with no parent, so only the kind of each view found by id is checked, not its
		// layout.
		View v = LayoutInflater.from(app).inflate(R.layout.ask4rate, null);
		assertTrue(v.findViewById(R.id.txtAskRating) instanceof TextView);
		assertTrue(v.findViewById(R.id.btnAskYes) instanceof Button);
		assertTrue(v.findViewById(R.id.btnAskNo) instanceof Button);
		assertTrue(v.findViewById(R.id.chkNeverAskAgain) instanceof CheckBox);
	}
}
