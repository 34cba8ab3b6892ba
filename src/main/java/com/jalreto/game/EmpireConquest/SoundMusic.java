/*
 * Wraps a Sound and reports it as playing for 1000 units of Clock.t after the latest play() call.
 */
package com.jalreto.game.EmpireConquest;

import com.elrinix.Sound;
import com.jalreto.game.cardsLib.Clock;

public class SoundMusic {

	long startTime;
	Sound m;

	public SoundMusic(Sound s) {
		m = s;
	}

	public void play() {
		if (m != null) {
			m.play();
		}
		startTime = Clock.t;
	}
	
	public boolean isPlaying() {
		return Clock.t - startTime < 1000;
	}

}
