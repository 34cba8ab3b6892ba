/*
 * Draws three twisting strands of dots growing from a fixed origin toward the impact point, then
 * fading. Each draw call derives progress from Clock.t and the stored start, turns the twist
 * further, and lays dots along the line.
 */
package com.jalreto.game.EmpireConquest.inGame.arme.drawer;


import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.jalreto.game.EmpireConquest.inGame.Board;
import com.jalreto.game.cardsLib.Clock;

public class ImpactLine implements ImpactDrawer
{
	Layer	layer1;
	Layer	layer3;
	int		k3;
	Layer	layer2;
	int		k2;
	int		k1;
	int		fromX;
	int		fromY;
	float	delta;
	float	alpha;
	float	dec;
	long	start;

	/**
	 * Time, in Clock.t units, the strands take to reach the target; shared by every instance.
	 */
	public static float	time	= 600f;

	public ImpactLine(int k1, int k2, int k3, int fromX, int fromY, long start)
	{
		this.k1 = k1;
		this.k2 = k2;
		this.k3 = k3;
		layer1 = LayerManager.get(k1);
		layer2 = LayerManager.get(k2);
		layer3 = LayerManager.get(k3);
		this.alpha = 1f;

		this.fromX = fromX;
		this.fromY = fromY;
		this.start = Clock.t + start;
	}

	public void draw(Board board, int x, int y, float alpha0)
	{
		float fa = (Clock.t - start) / time;
		// Nothing draws before the start time or once the fade has taken alpha to 0.05 or below.
		if (alpha <= .05 || fa < 0)
		{
			return;
		}

		if (fa > 1)
		{
			alpha *= .9f;
			fa = 1f;
		}

		// Cubing makes the strands grow slowly, then fast: at half time they cover 0.125 of the
		// distance.
		fa = fa * fa * fa;

		float px = board.drawer.x(x, y);
		float py = board.drawer.y(x, y);

		float fx = board.drawer.x(fromX, fromY);
		float fy = board.drawer.y(fromX, fromY);

		float cx = fx - px;
		float cy = fy - py;

		float a = (float) Math.atan2(cy, cx);

		float norme = (float) Math.sqrt(cx * cx + cy * cy);

		dec += Math.PI / 10d;

		int i = 0;
		// The loop variable shadows the start field; here it is each strand's angle offset: 0,
		// 2π/3 and 4π/3.
		for (float start = 0; start < 2 * Math.PI; start += Math.PI * 2f / 3f)
		{

			int r = 20;
			// Stepping by 7/norme places dots about 7 pixels apart along the on-screen line.
			for (float coef = 0; coef < fa; coef += 7 / norme)
			{
				float alphau = (fa == 1) ? Math.min(1f, alpha * (1f + coef)) : alpha;
				float u = start + (float) Math.PI * coef * norme / 100f;
				float up = coef;
				float dx = (float) Math.cos(u - a + dec) * r;
				float dy = (float) Math.sin(u - a + dec) * r;
				Layer l = null;
				if (i % 3 == 0)
				{
					l = layer1;
				}
				if (i % 3 == 1)
				{
					l = layer2;
				}
				if (i % 3 == 2)
				{
					l = layer3;
				}
				i++;

				l.drawXYAZB((int) (up * px + (1 - up) * fx + dx), (int) (up * py + (1 - up) * fy + dy), 0, .5f,
						alphau * alpha0);
			}
		}

	}

	@Override
	public int getK1()
	{
		return k1;
	}

	@Override
	public int getK2()
	{
		return k2;
	}

	@Override
	public int getK3()
	{
		return k3;
	}

}
