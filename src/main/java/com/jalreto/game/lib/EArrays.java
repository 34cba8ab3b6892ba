/*
 * Array helpers: joining two arrays into a new one, resizing a copy, and shuffling floats in place
 * with one shared Random.
 */
package com.jalreto.game.lib;

import java.util.Arrays;
import java.util.Random;

public class EArrays {
	private static final Random random = new Random();

	public static <T> T[] concat(T[] a, T[] b) {
		T[] r = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	public static <T> T[] copyOf(T[] a, int newLength) {
		return Arrays.copyOf(a, newLength);
	}

	/** Random order, in place. */
	public static void shuffle(float[] a) {
		for (int i = a.length - 1; i > 0; i--) {
			// j comes from 0..i, so each element is equally likely to end in each slot.
			int j = random.nextInt(i + 1);
			float v = a[i];
			a[i] = a[j];
			a[j] = v;
		}
	}
}
