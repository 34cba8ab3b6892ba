package com.jalreto.game.lib.transition;

import android.os.SystemClock;

import com.jalreto.game.cardsLib.Clock;

/**
 * Progress of a show or hide transition, from 0 (hidden) to 1 (shown), moving over DURATION ms
 * of Clock.t from the moment it was asked for.
 */
final class Transition {
	static final float DURATION = 500;
	static final int NONE = 0, SHOWN = 1, HIDDEN = 2;

	float progress;
	int direction;
	private long last;

	Transition(float progress) {
		this.progress = progress;
	}

	/** A show that follows a hide takes over from where the hide was. */
	void show() {
		direction = 1;
		last = SystemClock.elapsedRealtime();
	}

	void hide() {
		direction = -1;
		last = SystemClock.elapsedRealtime();
	}

	boolean running() {
		return direction != 0;
	}

	/** Moves the progress to Clock.t; tells when it has just ended. */
	int step() {
		if (direction == 0)
			return NONE;
		if (Clock.t > last) {
			progress = Math.max(0, Math.min(1, progress + direction * (Clock.t - last) / DURATION));
			last = Clock.t;
		}
		if (direction > 0 && progress >= 1) {
			direction = 0;
			return SHOWN;
		}
		if (direction < 0 && progress <= 0) {
			direction = 0;
			return HIDDEN;
		}
		return NONE;
	}
}
