package com.elrinix;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/**
 * A music track of the pack. It stays silent while music is off; resume then starts the track
 * that was last asked for.
 */
public final class Music {
	private final int k;
	private MediaPlayer player;
	private boolean looping;
	private float volume = 1;

	private Music(int k) {
		this.k = k;
	}

	public static Music createFromK(int k) {
		Engine.getPack().get(k);
		return new Music(k);
	}

	public void setLooping(boolean looping) {
		this.looping = looping;
		if (player != null)
			player.setLooping(looping);
	}

	public void setVolume(float volume) {
		this.volume = volume;
		if (player != null)
			player.setVolume(volume, volume);
	}

	/** Starts from the beginning. */
	public void play() {
		if (!Engine.isMusicEnabled())
			return;
		if (player != null)
			player.seekTo(0);
		start();
	}

	public void stop() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}

	public void pause() {
		if (player != null && player.isPlaying())
			player.pause();
	}

	/** Goes on where it was paused, or starts if it never played. */
	public void resume() {
		if (Engine.isMusicEnabled() && !isPlaying())
			start();
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	private void start() {
		try {
			if (player == null) {
				Pack.Entry e = Engine.getPack().get(k);
				AssetFileDescriptor fd = e.getFd();
				MediaPlayer p = new MediaPlayer();
				p.setDataSource(fd.getFileDescriptor(), fd.getStartOffset() + e.getOffset(), e.getSize());
				fd.close();
				p.setLooping(looping);
				p.setVolume(volume, volume);
				p.prepare();
				player = p;
			}
			player.start();
		} catch (Exception e) {
			android.util.Log.w("Music", "Cannot play music " + k, e);
		}
	}
}
