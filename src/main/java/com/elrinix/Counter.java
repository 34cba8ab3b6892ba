package com.elrinix;

/**
 * Counts ticks and gives how many fell in the last whole second.
 */
public final class Counter {
	private long second;
	private int count, fps;

	void tick(long now) {
		if (now / 1000 != second) {
			fps = now / 1000 == second + 1 ? count : 0;
			second = now / 1000;
			count = 0;
		}
		count++;
	}

	public int getFPS() {
		return fps;
	}
}
