/*
 * Draws a sprite at the impact point that grows taller with each draw call, up to its full height,
 * and fades.
 */
package com.jalreto.game.EmpireConquest.inGame.arme.drawer;

import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.jalreto.game.EmpireConquest.inGame.Board;

public class ImpactScaleV implements ImpactDrawer
{
	Layer	layer;
	int		k;
	float	scale;
	float	alpha;

	public ImpactScaleV(int k)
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
			scale *= 1.1;
			if (scale > 0.5f)
			{
				alpha *= .99f;
			}
			if (scale > 1)
			{
				scale = 1;
			}
		}

		// Width stays full and centred; the top is set so the bottom edge stays at py plus half a
		// tile height while the sprite grows upward.
		layer.drawXYWHB((int) (px-layer.getWidth()/2), (int) (py-scale *layer.getHeight()+board.drawer.hTile/2f), (int)layer.getWidth(),(int) (layer.getHeight()*scale), alpha * alpha0);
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
