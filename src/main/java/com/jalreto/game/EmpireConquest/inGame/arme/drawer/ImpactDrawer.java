/*
 * Contract for an effect drawn at a board position under an outside alpha, exposing three layer
 * keys.
 */
package com.jalreto.game.EmpireConquest.inGame.arme.drawer;

import com.jalreto.game.EmpireConquest.inGame.Board;

public interface ImpactDrawer
{
	public void draw(Board board, int x, int y, float alpha);

	public int getK1();

	public int getK2();

	public int getK3();
}
