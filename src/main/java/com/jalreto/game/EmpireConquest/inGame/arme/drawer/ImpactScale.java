/*
 * Draws a sprite at the impact point that grows with each draw call and fades once it is large
 * enough.
 */
package com.jalreto.game.EmpireConquest.inGame.arme.drawer;

import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.jalreto.game.EmpireConquest.inGame.Board;

public class ImpactScale implements ImpactDrawer
{
	Layer	layer;
	int		k;
	float	scale;
	float	alpha;

	public ImpactScale(int k)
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
			// Starting at 0.1 and growing 10% per call, fading begins on the 17th call (about
			// 0.505) and scale caps at 2 on the 32nd; alpha keeps falling after that.
			scale *= 1.1;
			if (scale > 0.5f)
			{
				alpha *= .99f;
			}
			if (scale > 2)
			{
				scale = 2;
			}
		}

		layer.drawXYAZB((int) px, (int) py, 0, scale, alpha * alpha0);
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
