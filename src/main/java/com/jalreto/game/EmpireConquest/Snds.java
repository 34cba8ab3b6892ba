/*
 * Loads the game's background music tracks and sound effects once into static fields, then exposes
 * static methods that play them. Each resource is loaded in its own try block, so one that fails
 * to load leaves only its own field null, and every playback method checks for null before
 * playing. Music goes through play(), which remembers the single current track in lastMusic, so
 * starting a new track stops the previous one. musicStop and musicContinue pause and resume that
 * track. sndsPrepare must run before the other methods, or they play nothing.
 */
package com.jalreto.game.EmpireConquest;

import com.elrinix.Engine;
import com.elrinix.Music;
import com.elrinix.Sound;
import com.elrinix.SoundManager;

public class Snds {

	private static Music lastMusic;


	private static Sound sndBtn;
	private static Sound sndLost;
	private static Sound gold;
	private static Sound nomoney;

	private static Sound itemPut;
	private static Sound upgrade;

	private static Sound achievmentOK;

	private static Sound sndLoot01;
	private static Sound sndLoot02;

	private static Music home;
	private static Music selector;
	private static Music shop;

	private static Music ingame1, ingame2;


	public static void sndsPrepare() {
		float bgvolume = 0.7f;
		
		// Muting disables effects and music at engine level, but the resources below are still
		// loaded, so playback calls stay valid.
		if (App.mute) {
			Engine.setSFXEnabled(false);
			Engine.setMusicEnabled(false);
		}
		
		try {
			home = Music.createFromK(402);
			home.setLooping(true);
			home.setVolume(bgvolume);
		}
		catch (Exception e) {
		}

		try {
			shop = Music.createFromK(406);
			shop.setLooping(true);
			shop.setVolume(bgvolume);
		}
		catch (Exception e) {
		}

		try {
			ingame1 = Music.createFromK(404);
			ingame1.setLooping(true);
			ingame1.setVolume(bgvolume);
		}
		catch (Exception e) {
		}

		try {
			ingame2 = Music.createFromK(405);
			ingame2.setLooping(true);
			ingame2.setVolume(bgvolume);
		}
		catch (Exception e) {
		}

		try {
			selector = Music.createFromK(403);
			selector.setLooping(true);
			selector.setVolume(bgvolume);
		}
		catch (Exception e) {
		}

		try {
			sndBtn = SoundManager.get(408);
		}
		catch (Exception e) {
		}
		try {
			sndLoot01 = SoundManager.get(439);

		}
		catch (Exception e) {
		}
		try {
			sndLoot02 = SoundManager.get(440);
		}
		catch (Exception e) {
		}
		try {
			sndLost = SoundManager.get(437);
		}
		catch (Exception e) {
		}
		try {
			upgrade = SoundManager.get(444);
		}
		catch (Exception e) {
		}
		try {
			gold = SoundManager.get(407);
		}
		catch (Exception e) {
		}
		try {
			nomoney = SoundManager.get(443);
		}
		catch (Exception e) {
		}
		try {
			itemPut = SoundManager.get(442);
		}
		catch (Exception e) {
		}

		try {
			achievmentOK = SoundManager.get(420);
		}
		catch (Exception e) {
		}

	}


	public static void gold() {
		if (gold != null) {
			gold.play();
		}
	}

	public static void itemPut() {
		if (itemPut != null) {
			itemPut.play();
		}
	}
	
	public static void nomoney() {
		if (nomoney != null) {
			nomoney.play();
		}
	}

	public static void upgrade() {
		if (upgrade != null) {
			upgrade.play();
		}
	}


	public static void sndBtn() {
		if (sndBtn != null) {
			sndBtn.play();
		}
	}
	
	/**
	 * A boss loot plays sndLoot02; any other loot plays sndLoot01.
	 */
	public static void sndLoot(boolean boss) {
		Sound s = sndLoot01;
		if (boss)
			s = sndLoot02;
		if (s != null) {
			s.play();
		}
	}
	
	public static void sndLost() {
		if (sndLost != null) {
			sndLost.play();
		}
	}

	public static void musicHome() {
		play(home);
	}

	public static void musicShop() {
		play(shop);
	}
	
	public static void musicSelector() {
		play(selector);
	}

	public static void musicIngame(boolean elite) {
		play(elite ? ingame2 : ingame1);
	}

	
	private static void play(Music m) {
		if (m == null)
			return;
		// Nothing happens when the requested track is already the current one and still playing,
		// so repeated calls from every frame or scene do not restart it.
		if (lastMusic != m || !lastMusic.isPlaying()) {
			// The old track is stopped first so two tracks never overlap.
			if (lastMusic != null && lastMusic.isPlaying()) {
				lastMusic.stop();
			}
			m.play();
			lastMusic = m;
		}
	}

	public static void musicStop() {
		if (lastMusic != null && lastMusic.isPlaying()) {
			// This pauses rather than stops, so musicContinue can resume lastMusic from where it
			// was.
			lastMusic.pause();
		}
	}

	public static void musicContinue() {
		if (lastMusic != null) {
			lastMusic.resume();
		}
	}
	
	public static void achievmentOK() {
		if (achievmentOK != null)
			achievmentOK.play();
	}

}
