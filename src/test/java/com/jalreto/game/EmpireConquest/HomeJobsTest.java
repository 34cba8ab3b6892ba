/*
 * Tests the home screen's jobs: the settings scene and its music toggle, the share row, the quit
 * dialog, the options menu, music across pause and resume, and the ask-for-rate dialog shown after
 * counted wins. home() casts the current scene, and lastMusic() reads the private static track in
 * Snds by reflection. Each test begins with Game.start() and drives the activity through Game's
 * tap, back and frames helpers.
 */
package com.jalreto.game.EmpireConquest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.elrinix.Engine;
import com.elrinix.Music;
import com.jalreto.game.lib.GameActivity;
import com.jalreto.game.lib.prefs;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-port-xhdpi")
public class HomeJobsTest {

	/**
	 * Throws ClassCastException if another scene is current.
	 */
	static HomeScene home() {
		return (HomeScene) Engine.getScene();
	}

	/**
	 * The field is static, so get takes null for the instance.
	 */
	static Music lastMusic() throws Exception {
		Field f = Snds.class.getDeclaredField("lastMusic");
		f.setAccessible(true);
		return (Music) f.get(null);
	}

	@Test
	public void settingsToggleTheEngineAndAreKept() throws Exception {
		StrategieActivity a = Game.start();
		Game.tap(a, home().settings);
		Game.frames(1000);
		SettingsScene s = (SettingsScene) Engine.getScene();
		assertTrue(Game.tracked("Settings"));
		Game.tap(a, s.musique);
		assertFalse(Engine.isMusicEnabled());
		assertFalse(lastMusic().isPlaying());
		assertTrue(Game.tracked("Settings/Music/false"));
		// The toggle is kept in the "elrinix" preferences under "music"; the default true makes a
		// missing key fail too.
		assertFalse(a.getSharedPreferences("elrinix", 0).getBoolean("music", true));
		// The second tap turns music back on, and the last track plays again.
		Game.tap(a, s.musique);
		assertTrue(lastMusic().isPlaying());
		Game.back(a);
		Game.frames(1000);
		assertTrue(Engine.getScene() instanceof HomeScene);
	}

	@Test
	public void theFullRowSharesAndOpensPages() throws Exception {
		StrategieActivity a = Game.start();
		HomeScene h = Game.homeAfterFirstRun();
		// After the first run the full row, with share and page buttons, is shown.
		assertFalse(h.small);
		Game.tap(a, h.share);
		// Share starts a chooser whose EXTRA_INTENT carries the share intent and its text.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://share.example/game"));
		assertTrue(Game.tracked("BtnShare/Home"));
		Game.tap(a, h.facebook);
		assertEquals("http://www.facebook.com/ExamplePublisher", shadowOf(a).getNextStartedActivity().getDataString());
		Game.tap(a, h.moregames);
		// More games starts an activity picked by class-name suffix, not by a view intent.
		assertTrue(shadowOf(a).getNextStartedActivity().getComponent().getClassName().endsWith("MMUSIAMoreGamesActivity"));
	}

	@Test
	public void backOpensTheQuitDialogWhoseButtonsAnswer() {
		StrategieActivity a = Game.start();
		Game.back(a);
		Game.frames(1000);
		HomeScene h = home();
		assertNotNull(h.pause);
		// Yes, More games and No sit in a row below the centre ad.
		Game.tap(a, 520, 845);
		Game.frames(1000);
		assertNull(h.pause);
		Game.back(a);
		Game.frames(1000);
		// x 120 is Yes, which finishes the activity.
		Game.tap(a, 120, 845);
		Game.frames(100);
		assertTrue(a.isFinishing());
	}

	@Test
	public void theOptionsMenuQuitsAndShowsAboutAndPrivacy() {
		StrategieActivity a = Game.start();
		// Menu item 3 opens an about dialog whose HTML is read from its WebView's last
		// loadDataWithBaseURL; item 4 starts a view intent, and item 0 quits.
		shadowOf(a).clickMenuItem(3);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		String html = shadowOf(findWebView(about.getWindow().getDecorView())).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("1.0") && html.contains("(OH)") && html.contains("market://details?id=com.jalreto.game.EmpireConquest"));
		shadowOf(a).clickMenuItem(4);
		assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
		shadowOf(a).clickMenuItem(0);
		Game.frames(100);
		assertTrue(a.isFinishing());
	}

	/**
	 * Depth-first search for the first WebView under v; returns null if there is none, which would
	 * make the caller throw.
	 */
	static WebView findWebView(android.view.View v) {
		if (v instanceof WebView)
			return (WebView) v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				WebView w = findWebView(((android.view.ViewGroup) v).getChildAt(i));
				if (w != null)
					return w;
			}
		return null;
	}

	@Test
	public void musicPausesAndResumesWithTheActivity() throws Exception {
		StrategieActivity a = Game.start();
		assertTrue(lastMusic().isPlaying());
		// Called directly rather than through the lifecycle, to check the activity's own pause and
		// resume hooks.
		a.onPause();
		assertFalse(lastMusic().isPlaying());
		a.onResume();
		assertTrue(lastMusic().isPlaying());
	}

	/** Ten counted games ask for a rating at the next launch; "never ask again" stops it. */
	@Test
	public void askForRateComesEveryTenGamesUntilNeverAgain() {
		StrategieActivity a = Game.start();
		// Ten wins bring the count to 10, so the next start shows the dialog and records one ask.
		for (int i = 0; i < 10; i++)
			GameActivity.wonAGame();
		assertEquals(10, prefs.prefGameCount);
		a = Game.start();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals(1, prefs.prefAskedMarketCount);
		((Button) d.findViewById(R.id.btnAskNo)).performClick();
		// No does not set never-ask-again.
		assertFalse(prefs.prefAsk4RateNeverAskAgain);
		// Clears the latest dialog, so a null below means that start showed none.
		ShadowDialog.reset();
		Game.start();
		assertNull(ShadowDialog.getLatestDialog());
		// Another ten wins bring the dialog back.
		for (int i = 0; i < 10; i++)
			GameActivity.wonAGame();
		a = Game.start();
		d = ShadowAlertDialog.getLatestAlertDialog();
		((Button) d.findViewById(R.id.btnAskYes)).performClick();
		// Yes sets never-ask-again and opens the store page through a view intent.
		assertTrue(prefs.prefAsk4RateNeverAskAgain);
		assertEquals("market://details?id=com.jalreto.game.EmpireConquest", shadowOf(a).getNextStartedActivity().getDataString());
		for (int i = 0; i < 10; i++)
			GameActivity.wonAGame();
		// Ten more wins and a fresh start then show no dialog at all.
		ShadowDialog.reset();
		Game.start();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
