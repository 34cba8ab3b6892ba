package com.jalreto.game.cardsLib;

import android.os.SystemClock;

/**
 * The time of the current frame in ms (SystemClock.elapsedRealtime), refreshed at the start of
 * the passes.
 */
public class Clock {
	public static volatile long t = SystemClock.elapsedRealtime();
}
