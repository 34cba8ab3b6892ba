package com.elrinix;

import android.util.SparseArray;

/**
 * One shared Layer per pack entry, decoded on first use from any thread.
 */
public final class LayerManager {
	private static final SparseArray<Layer> layers = new SparseArray<Layer>();

	public static Layer get(int k) {
		synchronized (layers) {
			Layer l = layers.get(k);
			if (l == null) {
				l = Layer.createUniqueFromK(k);
				layers.put(k, l);
			}
			return l;
		}
	}
}
