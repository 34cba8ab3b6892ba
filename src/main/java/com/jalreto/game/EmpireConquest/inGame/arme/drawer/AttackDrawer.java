/*
 * Contract for drawing an attack from one board position to another at progress t.
 */
package com.jalreto.game.EmpireConquest.inGame.arme.drawer;

import com.jalreto.game.EmpireConquest.inGame.Board;

public interface AttackDrawer
{
	public void draw(Board board, float t, float fromX, float fromY, float toX, float toY);

	public int getK();
}
