/*
 * Caches one Sound per pack entry. The first get for an entry creates the shared pool if needed
 * and loads that entry's byte range of the pack asset into it.
 */
package com.elrinix;

import java.io.IOException;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import android.util.SparseArray;

/**
 * One Sound per pack entry, loaded on first use into a pool of Parameters.getSFXChannels()
 * streams.
 */
public final class SoundManager {
	private static SoundPool pool;
	private static final SparseArray<Sound> sounds = new SparseArray<Sound>();

	/**
	 * Synchronized, so two threads asking for the same k share one Sound and one load.
	 */
	public static synchronized Sound get(int k) {
		Sound s = sounds.get(k);
		if (s == null) {
			if (pool == null)
				pool = new SoundPool.Builder().setMaxStreams(Engine.getParameters().getSFXChannels()).build();
			Pack.Entry e = Engine.getPack().get(k);
			try {
				AssetFileDescriptor fd = e.getFd();
				// The entry's bytes start at the asset's own start offset plus the entry's offset
				// within the pack, and run for the entry's size.
				s = new Sound(pool, pool.load(new AssetFileDescriptor(fd.getParcelFileDescriptor(),
						fd.getStartOffset() + e.getOffset(), e.getSize()), 1));
				fd.close();
			} catch (IOException ex) {
				throw new RuntimeException("Cannot load sound " + k, ex);
			}
			sounds.put(k, s);
		}
		return s;
	}
}
