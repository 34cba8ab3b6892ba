/*
 * Distance between two grid cells, counted as the steps along x plus the steps along y.
 */
package com.jalreto.game.EmpireConquest.inGame.arme.norme;

/**
 * Manhattan distance: |dx| + |dy|.
 */
public class Manathan implements Norme {

	@Override
	public int dist(int cx, int cy, int x, int y) {
		// Example: from 2,5 to 6,2 the result is 4 + 3 = 7.
		return Math.abs(cx - x) + Math.abs(cy - y);
	}

}
