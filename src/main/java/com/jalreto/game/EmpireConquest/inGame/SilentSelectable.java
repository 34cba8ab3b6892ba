/*
 * Selectable backed by two arrays sized to the board drawer and indexed [y][x]: a flag per cell
 * and an int cout per cell. Selection flags and couts change separately. unselect and unselectAll
 * clear only flags, resetValues only couts, and fillSelectedWith overwrites the couts of selected
 * cells.
 */
package com.jalreto.game.EmpireConquest.inGame;

public class SilentSelectable implements Selectable {

	boolean[][] selected;
	int[][] value;
	int sizeX;
	int sizeY;

	public SilentSelectable(Board b) {
		sizeX = b.drawer.sizeX;
		sizeY = b.drawer.sizeY;
		value = new int[sizeY][sizeX];
		selected = new boolean[sizeY][sizeX];
	}

	public void select(int x, int y, int value) {
		selected[y][x] = true;
		this.value[y][x] = value;
	}

	/**
	 * Returns the stored cout even for an unselected cell, because unselecting leaves couts in
	 * place.
	 */
	@Override
	public int cout(int x, int y) {
		return value[y][x];
	}

	@Override
	public boolean selected(int x, int y) {
		// Only this method checks bounds and returns false outside the grid. select, cout and
		// unselect index the arrays directly.
		if (y >= selected.length || y < 0)
			return false;
		if (x >= selected[y].length || x < 0)
			return false;
		return selected[y][x];
	}

	@Override
	public void unselectAll() {
		for (int x = 0; x < sizeX; x++)
			for (int y = 0; y < sizeY; y++)
				selected[y][x] = false;
	}

	public void addTo(Selectable s) {
		for (int x = 0; x < sizeX; x++) {
			for (int y = 0; y < sizeY; y++) {
				if (selected(x, y))
					s.select(x, y, cout(x, y));
			}

		}
	}

	@Override
	public void addTo(Selectable s, Merge m) {
		for (int x = 0; x < sizeX; x++) {
			for (int y = 0; y < sizeY; y++) {
				if (selected(x, y))
					if (s.selected(x, y)) {
						s.select(x, y, m.merge(cout(x, y), s.cout(x, y)));
					} else
						s.select(x, y, cout(x, y));
			}
		}
	}

	/**
	 * Zeroes every cout but leaves selection flags as they are.
	 */
	public void resetValues() {
		for (int x = 0; x < sizeX; x++) {
			for (int y = 0; y < sizeY; y++) {
				value[y][x] = 0;
			}
		}
	}

	public void fillSelectedWith(int cout) {
		for (int x = 0; x < sizeX; x++) {
			for (int y = 0; y < sizeY; y++) {
				if (selected(x, y))
					value[y][x] = cout;
			}
		}
	}

	@Override
	public void unselect(int x, int y) {
		selected[y][x] = false;
	}

	@Override
	public int countSelected() {
		int n = 0;
		for (int x = 0; x < sizeX; x++) {
			for (int y = 0; y < sizeY; y++) {
				if (selected[y][x]) {
					n++;
				}
			}
		}
		return n;
	}

}
