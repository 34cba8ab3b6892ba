/*
 * Wraps another weapon so that it hits n times as hard, but it may only be fired by a unit that
 * has not yet spent any move or attack points, and firing it empties both pools. Targeting, range,
 * the ground and attack layers, drawing and the empty-cell rule are all passed through to the
 * wrapped weapon. The upgrade preview panel is built here and shows the multiplier rising from n
 * to n+1.
 */
package com.jalreto.game.EmpireConquest.inGame.arme;

import com.elrinix.Engine;
import com.elrinix.Layer;
import com.elrinix.Text;
import com.elrinix.ui.Control;
import com.jalreto.game.EmpireConquest.R;
import com.jalreto.game.EmpireConquest.inGame.Board;
import com.jalreto.game.EmpireConquest.inGame.BoardSimulator;
import com.jalreto.game.EmpireConquest.inGame.CaracDrawer;
import com.jalreto.game.EmpireConquest.inGame.GoodMan;
import com.jalreto.game.EmpireConquest.inGame.Selectable;
import com.jalreto.game.EmpireConquest.inGame.arme.drawer.AttackDrawer;
import com.jalreto.game.EmpireConquest.inGame.arme.drawer.ImpactDrawerFactory;
import com.jalreto.game.EmpireConquest.styles.LvlUpStyle;
import com.jalreto.game.EmpireConquest.ui.GoldBox;
import com.jalreto.game.lib.EControl;

public class ArmeNoMove<A extends Arme> extends Arme {
	public A a;
	/**
	 * Damage multiplier; each upgrade adds exactly one, whatever addon is.
	 */
	public int n;

	public ArmeNoMove(A a, int n) {
		this.a = a;
		this.n = n;
	}

	@Override
	public void upgrade(int deja, int addon) {
		this.n++;
		enabled = true;
	}

	@Override
	public ArmeDemo getAmeliorationNode(final int persoIndex, int deja, int encore, int addon, int width, float height, Control btn, GoldBox price, final Arme arme) {
		final ArmeDemo c = new ArmeDemo();
		c.setWidth(width);
		c.setHeight(height);
		Text lvl = Text.create(Engine.getResString(deja == 0 ? R.string.first_level : R.string.next_level));
		LvlUpStyle style = new LvlUpStyle();
		lvl.setStyle(style);
		Control clvl = new EControl() {
			ArmeDemo c;
			Text t;
			public Control set(Text t, ArmeDemo c) {
				this.c = c;
				this.t = t;
				setWidth(t.getWidth());
				setHeight(t.getHeight());
				return this;
			}
			@Override
			public void onRenderProc() {
				t.drawXYWHB(0, 0, (int) t.getWidth(), (int) t.getHeight(), c.alpha);
			}
		}.set(lvl, c);
		// The label is added only while further levels remain (encore != 0); when it is wider than
		// 90% of the panel it is scaled evenly to fit, e.g. a 300 px label on a 200 px panel gets
		// scale 180/300 = 0.6.
		if (encore != 0) c.addChild(clvl);
		if (c.getWidth() * 0.9f < lvl.getWidth()) {
			clvl.setScaleX( (c.getWidth() * 0.9f )/ lvl.getWidth());
			clvl.setScaleY( (c.getWidth() * 0.9f )/ lvl.getWidth());
		}
		CaracDrawer lvl0 = new CaracDrawer(490, "+", this.n);
		CaracDrawer lvl1 = new CaracDrawer(490, "+", this.n + 1);
		if (deja != 0)  c.addChild(lvl0);
		if (encore != 0)  c.addChild(lvl1);
		int y = Engine.scalei(10);
		lvl0.setY(y);
		y += (lvl0.getHeight() + Engine.scalei(10));
		clvl.setY(y);
		y += (clvl.getHeight() + Engine.scalei(10));
		lvl1.setY(y);
		y += lvl1.getHeight();
		if (btn != null) {
			btn.setY(clvl.getY() + clvl.getHeight());
			btn.setX(Engine.scalei(10));
			clvl.setX((width - clvl.getWidth()) / 2f);
		} else {
			clvl.setX(Engine.scalei(39));
		}
		// The stat column starts right of the button, leaving the same gap on its right as on its
		// left, e.g. a button at x 10 and 80 wide gives 100.
		float bw = btn != null ? btn.getX() * 2f + btn.getWidth() : Engine.scalef(60);
		lvl0.setX(bw);
		lvl1.setX(bw);
		if (price != null) {
			price.setX(lvl1.getX() + (lvl1.getWidth() - price.getWidth()) / 2f);
			price.setY(lvl1.getY() + lvl1.getHeight());
			c.addChild(price);
		}

		c.bs =  new BoardSimulator(persoIndex, width, width * 2/3, arme, persoIndex == 0 ? 1 : 2);
		c.addChild(c.bs);
		c.bs.setX(0);
		// bs x was just set to 0, so this puts the simulator flush with the panel bottom.
		c.bs.setY(height - c.bs.getHeight() - c.bs.getX());
		int margin = Engine.scalei(5);
		c.yTop = (int) clvl.getY() - margin;
		if (price != null)
			c.yBottom = (int) price.getY() + (int) price.getHeight() + margin;
		return c;
	}

	@Override
	public void selectAttack(Board plateau, Selectable s, GoodMan goodman, int cx, int cy) {
		a.selectAttack(plateau, s, goodman, cx, cy);
	}

	@Override
	public Layer layerSol() {
		return a.layerSol();
	}

	@Override
	public AttackDrawer layerAttack() {
		return a.layerAttack();
	}

	@Override
	public int portee() {
		return a.portee();
	}

	@Override
	public boolean canAttack(GoodMan g) {
		// Requires the unit to still hold its full attack and move points, so moving first, or
		// attacking earlier in the turn, rules this weapon out.
		return a.canAttack(g) && g.pointAttack == g.maxPointAttack() && g.pointMove == g.maxPointMove();
	}

	@Override
	public int getAttack(Board b, GoodMan g, GoodMan g2) {
		// Uses the unit's base attack, not the wrapped weapon's getAttack, times n; e.g. base 7
		// with n = 2 gives 14.
		return g.getAttack_(g2, b) * n ;
	}

	@Override
	public void use(Board b, GoodMan g, GoodMan enemy, int x, int y) {
		super.use(b, g, enemy, x, y);
		a.use(b, g, enemy, x, y);
		// Cleared after the wrapped weapon's use so the unit can neither move nor attack again
		// this turn.
		g.pointMove = 0;
		g.pointAttack = 0;
	}

	@Override
	public boolean canAttackEmptyCase() {
		return a.canAttackEmptyCase();
	}

	@Override
	public void draw(GoodMan from, int x, int y, int w, int h, float alpha) {
		a.draw(from, x, y, w, h, alpha);
	}

	@Override
	public Arme setImpact(ImpactDrawerFactory impact) {
		super.setImpact(impact);
		// Keeps the impact set on both this wrapper and the wrapped weapon.
		a.setImpact(impact);
		return this;
	}
}
