/*
 * Largest and smallest value of an int list; an empty list throws ArrayIndexOutOfBoundsException
 * at v[0].
 */
package com.jalreto.game.gamelib;

public class MathUtils {

	public static int max(int... v) {
		int m = v[0];
		for (int i : v)
			m = Math.max(m, i);
		return m;
	}

	public static int min(int... v) {
		int m = v[0];
		for (int i : v)
			m = Math.min(m, i);
		return m;
	}
}
