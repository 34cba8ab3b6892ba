package com.jalreto.game.EmpireConquest;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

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
}
