/*
 * Chebyshev distance: the larger of the horizontal and vertical gaps.
 */
package com.jalreto.game.EmpireConquest.inGame.arme.norme;

public class Infinie implements Norme {
	@Override
	public int dist(int cx, int cy, int x, int y) {
		return Math.max(Math.abs(cx - x), Math.abs(cy - y));
	}

}
