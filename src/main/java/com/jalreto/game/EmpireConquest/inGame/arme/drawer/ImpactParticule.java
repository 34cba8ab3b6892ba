/*
 * Sprays ten sprites from the impact point that fly upward, fall back under a constant pull, spin
 * and shrink. Each draw call advances the particles one step, so their motion depends on how often
 * draw is called.
 */
package com.jalreto.game.EmpireConquest.inGame.arme.drawer;

import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.jalreto.game.EmpireConquest.inGame.Board;

public class ImpactParticule implements ImpactDrawer
{
	Layer		layer;
	int			k;
	Particle[]	particules;

	public ImpactParticule(int k)
	{
		this.k = k;
		layer = LayerManager.get(k);

		particules = new Particle[10];
		for (int i = 0; i < particules.length; i++)
		{
			particules[i] = new Particle();
			// Each particle starts with dy in [-3,-2) and dx in [-2,2), offset from the point's
			// screen position.
			particules[i].dy = -3f + (float) Math.random();
			particules[i].dx = (float) Math.random() * 4f - 2f;
			particules[i].scale = .5f;
			particules[i].angle = 0;
		}
	}

	@Override
	public void draw(Board board, int x, int y, float alpha)
	{
		float px = board.drawer.x(x, y);
		float py = board.drawer.y(x, y);
		for (Particle p : particules)
		{
			p.scale *= .992;
			p.x += p.dx;
			p.y += p.dy;
			// Adds 0.02 per call, so after 100 calls dy has risen by 2.
			p.dy += .02f;
			p.angle += .03141593f;
			layer.drawXYAZB((int) (p.x + px), (int) (p.y + py), p.angle, p.scale, alpha);
		}
	}

	class Particle
	{
		float	x;
		float	y;
		float	scale;
		float	dx;
		float	dy;
		float	angle;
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
