/*
 * Moves a sprite from the source toward the target with easing, keeping it turned along the line
 * between the two points.
 */
package com.jalreto.game.EmpireConquest.inGame.arme.drawer;

import com.elrinix.Layer;
import com.jalreto.game.EmpireConquest.inGame.Board;

public class ArmeDrawerLine implements AttackDrawer
{
	Layer	layer;

	public ArmeDrawerLine(Layer layer)
	{
		this.layer = layer;
	}

	public void draw(Board board, float t, float fromX, float fromY, float toX, float toY)
	{
		// Squaring t makes the move accelerate: at t=0.5 the sprite has covered only a quarter of
		// the distance.
		float t0 = t * t;
		float a = (float) (3 * Math.PI / 2 + Math.atan2(toY - fromY, fromX - toX));
		layer.drawXYA(
				(int) board.drawer.x(t0 * toX + (1 - t0) * fromX, t0 * toY + (1 - t0) * fromY),
				(int) board.drawer.y(t0 * toX + (1 - t0) * fromX, t0 * toY + (1 - t0) * fromY), a);
	}

	@Override
	public int getK()
	{
		return layer.getK();
	}

}
