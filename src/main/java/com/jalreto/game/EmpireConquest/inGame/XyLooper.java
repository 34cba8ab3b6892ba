package com.jalreto.game.EmpireConquest.inGame;

import java.util.Random;

/**
 * Object used to browse all cells of a board in a somewhat "random" order.
 */
public class XyLooper {
	/**
	 * Parallel to y: entry i of x and entry i of y together form one cell, so every reordering
	 * must move both arrays alike.
	 */
	int[] x;
	int[] y;

	static final Random random = new Random();

	int index;

	public XyLooper(BoardDrawer b) {
		// One entry per cell, so both arrays hold sizeX * sizeY entries.
		x = new int[b.sizeX * b.sizeY];
		y = new int[b.sizeX * b.sizeY];

		int index = 0;

		// Cells are filled column by column (y varies fastest) before being shuffled.
		for (int x = 0; x < b.sizeX; x++) {
			for (int y = 0; y < b.sizeY; y++) {
				this.x[index] = x;
				this.y[index] = y;
				index++;
			}
		}

		shuffle();
	}

	/**
	 * Mix up all cells.
	 */
	public void shuffle() {
		// Each swap is applied to x and y with the same i and j, which keeps every coordinate pair
		// intact.
		for (int i = 0; i < x.length - 1; i++) {
			int j = i + random.nextInt(x.length - i);

			int k = x[i];
			x[i] = x[j];
			x[j] = k;

			k = y[i];
			y[i] = y[j];
			y[j] = k;
		}
	}

	/**
	 * checks if the end of the board has been reached
	 * 
	 * @return true if there is still one or more cell left in the board.
	 */
	public boolean hasNext() {
		return index < x.length - 1;
	}

	/**
	 * start over relisting cells.
	 */
	public void reset() {
		index = 0;
	}

	/**
	 * switch to the next cell in this board.
	 */
	public void next() {
		index++;
	}

	/**
	 * access to the x coord of the current cell.
	 */
	public int x() {
		return x[index];
	}

	/**
	 * access to the y coord of the current cell.
	 */
	public int y() {
		return y[index];
	}

	/**
	 * like {@link #next} but move one index back in the list.
	 */
	public void prev() {
		if (index != 0) {
			index--;
		}
	}

	/**
	 * checks if the current cell is the first one.
	 */
	public boolean first() {
		return index == 0;
	}

	/**
	 * Move the looper to a given cell.
	 */
	public void goto_(int destX, int destY) {
		for (int i = 0; i < x.length; i++) {
			if (x[i] == destX && y[i] == destY) {
				index = i;
			}
		}
	}
}
