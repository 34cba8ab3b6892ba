/*
 * Wraps an arme, keeps its range, target checks and effects, and multiplies its damage by a hit
 * count n that grows by one on each upgrade. It has its own ground layer, menu icon and attack
 * drawer, and builds an upgrade panel that shows the current and next hit counts above a
 * BoardSimulator.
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

/**
 * Multiplies the attack of a wrapped arme by a hit count.
 * 
 * @param <T>
 *            the type of the wrapped {@link Arme}.
 */
public class ArmeDoubleHit<T extends Arme> extends Arme {
	public T a;

	public Layer lay, layMenu;
	public int n;
	public AttackDrawer d;

	@Override
	public boolean canAttackEmptyCase() {
		return a.canAttackEmptyCase();
	}

	public ArmeDoubleHit(Layer lay, Layer layMenu, AttackDrawer d, T a, int n) {
		this.a = a;
		this.d = d;
		this.lay = lay;
		this.layMenu = layMenu;
		this.n = n;
	}

	@Override
	public void upgrade(int deja, int addon) {
		// deja and addon are not used here, and the wrapped arme is not upgraded.
		n++;
		enabled = true;
	}

	@Override
	public ArmeDemo getAmeliorationNode(int persoIndex, int deja, int encore, int addon, int width, float height, Control btn, GoldBox price, Arme arme) {
		ArmeDemo c = new ArmeDemo();
		c.setWidth(width);
		c.setHeight(height);

		Text lvl2 = Text.create(Engine.getResString(deja == 0 ? R.string.first_level : R.string.next_level));
		lvl2.setStyle(new LvlUpStyle());
		// Anonymous control sized to the text; set returns it so it can be built inline, and
		// rendering reads the panel's alpha so the title fades with it.
		Control clvl2 = new EControl() {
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
		}.set(lvl2, c);

		c.addChild(clvl2);

		// Shrink the title to fit 90% of the panel width; width 200 and text 250 give a scale of
		// 180 / 250 = 0.72.
		if (c.getWidth() * 0.9f < lvl2.getWidth()) {
			clvl2.setScaleX(c.getWidth() * 0.9f / lvl2.getWidth());
			clvl2.setScaleY(c.getWidth() * 0.9f / lvl2.getWidth());
		}

		// The first shows the current count, added only once a level is owned; the second shows
		// the count after the upgrade.
		CaracDrawer caracLvl0 = new CaracDrawer(490, "+", n);
		CaracDrawer caracLvl1 = new CaracDrawer(490, "+", n + addon);

		if (deja != 0) {
			c.addChild(caracLvl0);
		}
		c.addChild(caracLvl1);

		int y = Engine.scalei(10);

		// Positions advance by each drawer's height even when caracLvl0 was not added, so the
		// layout is the same at every level.
		caracLvl0.setY(y);
		y += caracLvl0.getHeight() + Engine.scalei(10);

		clvl2.setY(y);
		y += clvl2.getHeight() + Engine.scalei(10);

		caracLvl1.setY(y);
		y += caracLvl1.getHeight();

		if (btn != null) {
			btn.setY(clvl2.getY() + clvl2.getHeight());
			btn.setX(Engine.scalei(10));
			clvl2.setX((width - clvl2.getWidth()) / 2);
		} else {
			clvl2.setX(Engine.scalei(39));
		}

		float bw;

		// Carac drawers sit right of the button with a matching margin, or at a fixed scaled 60
		// when there is no button.
		if (btn != null) {
			bw = btn.getX() * 2 + btn.getWidth();
		} else {
			bw = Engine.scalef(60);
		}

		caracLvl0.setX(bw);
		caracLvl1.setX(bw);

		if (price != null) {
			price.setX(caracLvl1.getX() + (caracLvl1.getWidth() - price.getWidth()) / 2);
			price.setY(caracLvl1.getY() + caracLvl1.getHeight());
			c.addChild(price);
		}

		// The simulator is two thirds of the width tall and sits against the panel's bottom edge.
		c.bs = new BoardSimulator(persoIndex, width, width * 2 / 3, arme, persoIndex == 0 ? 1 : 2);
		c.addChild(c.bs);
		c.bs.setX(0);
		c.bs.setY(height - c.bs.getHeight() - c.bs.getX());

		int margin = Engine.scalei(5);

		// These bounds replace ArmeDemo's default frame so that it runs from the title down to the
		// price.
		c.yTop = (int) clvl2.getY() - margin;

		if (price != null) {
			c.yBottom = (int) price.getY() + (int) price.getHeight() + margin;
		}

		return c;
	}

	@Override
	public void selectAttack(Board board, Selectable s, GoodMan g, int cx, int cy) {
		a.selectAttack(board, s, g, cx, cy);
	}

	@Override
	public Layer layerSol() {
		return lay;
	}

	@Override
	public AttackDrawer layerAttack() {
		return d;
	}

	@Override
	public int portee() {
		return a.portee();
	}

	@Override
	public boolean canAttack(GoodMan g) {
		return a.canAttack(g);
	}

	@Override
	public int getAttack(Board b, GoodMan g, GoodMan g2) {
		// A wrapped damage of 4 with n = 2 gives 8.
		return a.getAttack(b, g, g2) * n;
	}

	@Override
	public void use(Board b, GoodMan g, GoodMan attacked, int x, int y) {
		super.use(b, g, attacked, x, y);
		a.use(b, g, attacked, x, y);
	}

	@Override
	public void draw(GoodMan from, int x, int y, int w, int h, float ppAlpha) {
		layMenu.drawXYWHB(x, y, w, h, ppAlpha);
	}

	@Override
	public Arme setImpact(ImpactDrawerFactory impact) {
		super.setImpact(impact);
		a.setImpact(impact);
		return this;
	}
}
