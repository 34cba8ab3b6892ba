/*
 * Moves a sprite linearly from source to target at progress t, spinning it one and a half turns as
 * t goes from 0 to 1.
 */
package com.jalreto.game.EmpireConquest.inGame.arme.drawer;

import com.elrinix.Layer;
import com.jalreto.game.EmpireConquest.inGame.Board;

public class ArmeDrawerRotation implements AttackDrawer
{
	Layer	layer;

	public ArmeDrawerRotation(Layer layer)
	{

		this.layer = layer;
	}

	public void draw(Board board, float t, float fromX, float fromY, float toX, float toY)
	{
		float rotation = (float) (3 * Math.PI * t);
		// At t=0.5 the sprite sits midway between the two points with rotation 1.5π.
		layer.drawXYA(
				(int) board.drawer.x(t * toX + (1 - t) * fromX, t * toY + (1 - t) * fromY),
				(int) board.drawer.y(t * toX + (1 - t) * fromX, t * toY + (1 - t) * fromY), rotation);
	}

	@Override
	public int getK()
	{
		return layer.getK();
	}

}
