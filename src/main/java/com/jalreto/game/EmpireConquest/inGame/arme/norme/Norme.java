/*
 * Contract for measuring integer grid distance from a centre cell to another cell.
 */
package com.jalreto.game.EmpireConquest.inGame.arme.norme;

public interface Norme {
	public int dist(int cx, int cy, int x, int y);
}
