package com.elrinix;

import android.media.SoundPool;

/**
 * A short sound loaded in the engine's SoundPool; silent while sound effects are off.
 */
public final class Sound {
	private final SoundPool pool;
	private final int id;

	Sound(SoundPool pool, int id) {
		this.pool = pool;
		this.id = id;
	}

	public void play() {
		if (Engine.isSFXEnabled()) {
			float v = Engine.getSFXVolume();
			pool.play(id, v, v, 1, 0, 1);
		}
	}
}
