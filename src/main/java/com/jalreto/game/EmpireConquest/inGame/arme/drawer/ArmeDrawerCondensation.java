/*
 * Draws a sprite fixed at the source position whose size pulses as the progress value t advances.
 */
package com.jalreto.game.EmpireConquest.inGame.arme.drawer;


import com.elrinix.Layer;
import com.jalreto.game.EmpireConquest.inGame.Board;

public class ArmeDrawerCondensation implements AttackDrawer
{
	Layer	layer;

	public ArmeDrawerCondensation(Layer layer)
	{
		this.layer = layer;
	}

	public void draw(Board board, float t, float fromX, float fromY, float toX, float toY)
	{
		float scaleBase = Math.abs(t - .5f);
		// At t=0 this gives 0.95, at t=0.5 it dips to 0.5, and at t=1 it is back to 0.95; the sine
		// term adds up to ±0.1 with five cycles per unit of t.
		float scale = 0.5f + 0.9f * scaleBase + 0.1f * (float) Math.sin((float) Math.PI * t * 10f);
		layer.drawXYAZ((int) board.drawer.x(fromX, fromY), (int) board.drawer.y(fromX, fromY), 0f, scale);

	}

	@Override
	public int getK()
	{
		return layer.getK();
	}

}
