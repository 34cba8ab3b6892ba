/*
 * Throws a spinning sprite in a straight line from source to target, shrinking and fading it as t
 * grows.
 */
package com.jalreto.game.EmpireConquest.inGame.arme.drawer;

import com.elrinix.Layer;
import com.jalreto.game.EmpireConquest.inGame.Board;

public class ArmeDrawerPotion implements AttackDrawer
{
	Layer	layer;

	public ArmeDrawerPotion(Layer layer)
	{

		this.layer = layer;
	}

	public void draw(Board board, float t, float fromX, float fromY, float toX, float toY)
	{
		float rotation = (float) (3 * Math.PI * t);
		// The two trailing 1-t values, passed where other drawers pass scale and alpha, fall from
		// 1 at launch to 0 on arrival.
		layer.drawXYAZB(
				(int) board.drawer.x(t * toX + (1 - t) * fromX, t * toY + (1 - t) * fromY),
				(int) board.drawer.y(t * toX + (1 - t) * fromX, t * toY + (1 - t) * fromY), rotation, (1 - t), (1 - t));
	}

	@Override
	public int getK()
	{
		return layer.getK();
	}

}
