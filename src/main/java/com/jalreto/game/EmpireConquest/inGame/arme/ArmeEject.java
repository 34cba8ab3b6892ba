/*
 * Wraps another Arme and hands it targeting, range, layers, drawing and impact, while adding two
 * things of its own: a flat attack bonus and a knockback. getAttack adds the bonus to the
 * attacker's own value. use runs the base and wrapped effects, then pushes the target one cell
 * directly away from the attacker when both share a row or column and that cell is empty and on
 * the board. upgrade raises the bonus, and getAmeliorationNode builds the upgrade preview panel.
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

public class ArmeEject<A extends Arme> extends Arme {

	/**
	 * Wrapped weapon that every delegating override forwards to.
	 */
	public A a;
	/**
	 * Flat bonus added to the attacker's attack in getAttack; upgrade raises it by addon each
	 * time.
	 */
	public int attack;
	
	public ArmeEject(A a, int attack) {
		this.a = a;
		this.attack = attack;
	}

	@Override
	public boolean canAttackEmptyCase() {
		return a.canAttackEmptyCase();
	}

	@Override
	public void selectAttack(Board board, Selectable s, GoodMan goodMan, int cx, int cy) {
		a.selectAttack(board, s, goodMan, cx, cy);
	}
	
	@Override
	public void upgrade(int deja, int addon) {
		attack += addon;
		// Any upgrade, including the first, sets the inherited enabled flag.
		enabled = true;
	}
	
	@Override
	public ArmeDemo getAmeliorationNode(int persoIndex, int deja, int encore, int addon, int width, float height, final Control btn, GoldBox price, Arme arme) {
		ArmeDemo c = new ArmeDemo();
		c.setWidth(width);
		c.setHeight(height);

		final int margy10 = Engine.scalei(10); 
		
		// A deja of 0 picks the first-level label; any other value picks the next-level label.
		final Text lvl2 = Text.create(Engine.getResString(deja == 0 ? R.string.first_level : R.string.next_level));
		lvl2.setStyle(new LvlUpStyle());

		// Local control that draws the label Text at its own size, using the preview's current
		// alpha, so the label fades together with the ArmeDemo.
		class text extends EControl {
			ArmeDemo c;
			public Control set(final Text t, ArmeDemo c) {
				this.c = c;
				this.t = t;
				this.setWidth(t.getWidth());
				this.setHeight(t.getHeight());
				return this;
			}
			
			Text t;
			@Override
			public void onRenderProc() {
				t.drawXYWHB(0, 0, (int)t.getWidth(), (int)t.getHeight(), c.alpha);
			}
		}
		Control clvl2 = new text().set(lvl2, c);
		c.addChild(clvl2); // toujours visible
		// Shrinks the label evenly on both axes to fit 90% of the panel; for a width of 300 and a
		// label 330 wide, the scale is 270/330 ≈ 0.82.
		if (c.getWidth() * 0.9f < lvl2.getWidth()) {
			clvl2.setScaleX((c.getWidth() * 0.9f) / lvl2.getWidth());
			clvl2.setScaleY((c.getWidth() * 0.9f) / lvl2.getWidth());
		}

		int i;

		CaracDrawer caracLvl0 = new CaracDrawer(488, "+", attack);
		CaracDrawer caracLvl1 = new CaracDrawer(488, "+", attack+addon);
		
		// The current-value row is shown only after at least one level, but it is still positioned
		// below, so the label and next-value row keep the same place either way.
		if (deja != 0)
			c.addChild(caracLvl0);
		c.addChild(caracLvl1);
		
		// Vertical stack from the top: current value, label, next value, each separated by a
		// scaled 10 px gap.
		i = margy10;
		caracLvl0.setY(i); i += caracLvl0.getHeight() + Engine.scalei(10);
		clvl2.setY(i); i += clvl2.getHeight() + Engine.scalei(10);
		caracLvl1.setY(i); i += caracLvl1.getHeight();

		float w;
		if (btn != null) {
			btn.setY(clvl2.getY() + clvl2.getHeight());
			btn.setX(Engine.scalei(10));
			clvl2.setX((width - clvl2.getWidth()) / 2f);
		} else {
			clvl2.setX(Engine.scalei(39));
		}
		
		if (btn != null) {
			// Value column starts after the button with the same margin on both sides; for a
			// button at x=10 and 80 wide, w = 100.
			w = btn.getX() * 2f + btn.getWidth();
		} else {
			w = Engine.scalef(60);
		}
		caracLvl0.setX(w);
		caracLvl1.setX(w);
		
		if (price != null) {
			// Centres the price horizontally under the next-value row.
			price.setX(caracLvl1.getX() + (caracLvl1.getWidth() - price.getWidth()) / 2f);
			price.setY(caracLvl1.getY() + caracLvl1.getHeight());
			c.addChild(price);
		}
		
		// Simulator spans the full width and two thirds of it in height (300 gives 200, by integer
		// division), anchored to the panel bottom; getX() is 0 here, so setY subtracts nothing
		// extra.
		c.bs = new BoardSimulator(persoIndex, width, width*2/3, arme, 1);
		c.addChild(c.bs);
		c.bs.setX(0);
		c.bs.setY(height - c.bs.getHeight() - c.bs.getX());
		
		final int ycentering = Engine.scalei(5);    
		// yTop and yBottom frame the region from the label down to the price, padded by a scaled 5
		// px; yBottom is left unset when there is no price.
		c.yTop = (int)clvl2.getY() - ycentering;
		if (price != null)
			c.yBottom = (int)price.getY() + (int)price.getHeight() + ycentering;
		
		return c;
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
		return a.canAttack(g);
	}

	@Override
	public int getAttack(Board b, GoodMan g, GoodMan g2) {
		// Result is whatever g.getAttack_ gives against g2 on this board, plus the flat bonus.
		return g.getAttack_(g2, b) + attack;
	}

	@Override
	public void use(Board b, GoodMan g, GoodMan attacked, int xa, int ya) {
		// Knockback happens only after both the base and the wrapped effects have run.
		super.use(b, g, attacked, xa, ya);
		a.use(b, g, attacked, xa, ya);
		int xg = b.persoX(g);
		int yg = b.persoY(g);
		// Same column: push along y away from the attacker. For an attacker at y=2 and a target at
		// y=5, i=1, so the target moves to y=6. Targets on a diagonal are never pushed.
		if (xg == xa) {
			int i = yg < ya ? 1: -1;
			if (b.perso(xa, ya+i) == null && b.inBoard(xa, ya+i))
				b.move(xa, ya, xa, ya+i);
		} else if (yg == ya) {
			// Same row: the same push, applied along x.
			int i = xg < xa ? 1: -1;
			if (b.perso(xa+i, ya) == null && b.inBoard(xa+i,ya))
				b.move(xa, ya, xa+i, ya);
		}
	}
	
	@Override
	public void draw(GoodMan from,  int x, int y, int w, int h, float alpha) {
		a.draw(from, x, y, w, h, alpha);
	}
	
	@Override
	public Arme setImpact(ImpactDrawerFactory impact) {
		super.setImpact(impact);
		a.setImpact(impact);
		return this;
	}

}
