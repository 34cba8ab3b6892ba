/*
 * Draws a tilted ray sprite at the impact point that widens over successive draw calls and then
 * fades.
 */
package com.jalreto.game.EmpireConquest.inGame.arme.drawer;

import com.elrinix.Engine;
import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.jalreto.game.EmpireConquest.inGame.Board;

public class ImpactRay implements ImpactDrawer
{
	Layer	layer;
	int		k;
	float	scale;
	float	alpha;

	public ImpactRay(int k)
	{
		this.k = k;
		layer = LayerManager.get(k);
		this.scale = .1f;
		this.alpha = 1f;
	}

	public void draw(Board board, int x, int y, float alpha0)
	{
		float px = board.drawer.x(x, y);
		float py = board.drawer.y(x, y);

		if (scale != 0)
		{
			// Starting at 0.1 and growing 10% per call, scale passes 1 on the 25th call; from then
			// on it stays at 1 and alpha loses 1% per call.
			scale *= 1.1;
			if (scale > 1f)
			{
				scale = 1f;
				alpha *= .99f;
			}
		}
		// save and restore keep the translate, tilt and horizontal stretch from reaching later
		// drawing.
		Engine.getRenderer().save();
		Engine.getRenderer().translate(px, py);
		Engine.getRenderer().rotate((float)  Math.PI/3);
		Engine.getRenderer().scale(scale, 1f);
		layer.drawXYAZB(0,0, 0, 1f, alpha * alpha0 );
		Engine.getRenderer().restore();
	}

	@Override
	public int getK1()
	{
		return k;
	}

	@Override
	public int getK2()
	{
		return k;
	}

	@Override
	public int getK3()
	{
		return k;
	}
}
