/*
 * Wraps another Arme for targeting, range, layers, drawing and impact, and reports an attack value
 * of 0. Each use builds a new unit from a GoodManData template via toGoodMan, adds the caster's
 * defence, max hp and attack range to it, copies the caster's team, and places it on the board at
 * the target cell. upgrade changes the template's fields directly. The preview shows attackMin and
 * hp rows for the current and next levels.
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
import com.jalreto.game.EmpireConquest.inGame.data.GoodManData;
import com.jalreto.game.EmpireConquest.styles.LvlUpStyle;
import com.jalreto.game.EmpireConquest.ui.GoldBox;
import com.jalreto.game.lib.EControl;

public class ArmeInvocation<A extends Arme> extends Arme {

	public A a;
	/**
	 * Template passed to toGoodMan on every use; upgrade edits its fields directly.
	 */
	public GoodManData invoc; 
	
	public ArmeInvocation(A a, GoodManData invoc) {
		this.a = a;
		this.invoc = invoc;
	}

	@Override
	public void selectAttack(Board board, Selectable s, GoodMan goodMan, int cx, int cy) {
		a.selectAttack(board, s, goodMan, cx, cy);
	}
	
	@Override
	public void upgrade(int deja, int addon) {
		// Per addon, hp gains addon, def gains addon/2 (integer division, so 3 gives 1), and both
		// attack bounds gain 2*addon.
		invoc.hp += addon;
		invoc.def += addon/2;
		invoc.attackMin += 2*addon;
		invoc.attackMax += 2*addon;
		enabled = true;
	}
	
	@Override
	public ArmeDemo getAmeliorationNode(int persoIndex, int deja, int encore, int addon, int width, float height, final Control btn, GoldBox price, Arme arme) {
		ArmeDemo c = new ArmeDemo();
		c.setWidth(width);
		c.setHeight(height);

		final Text lvl2 = Text.create(Engine.getResString(deja == 0 ? R.string.first_level : R.string.next_level));
		lvl2.setStyle(new LvlUpStyle());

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
		if (encore != 0)
			c.addChild(clvl2);
		if (c.getWidth() * 0.9f < lvl2.getWidth()) {
			clvl2.setScaleX((c.getWidth() * 0.9f) / lvl2.getWidth());
			clvl2.setScaleY((c.getWidth() * 0.9f) / lvl2.getWidth());
		}

		int i;

		// Preview values match the upgrade increments: attackMin grows by 2*addon and hp by addon.
		CaracDrawer caracLvl0 = new CaracDrawer(488, "+", invoc.attackMin);
		CaracDrawer caracLvl1 = new CaracDrawer(488, "+", invoc.attackMin+((2*addon)));
		
		CaracDrawer caracLvl0_hp = new CaracDrawer(492, "+", invoc.hp);
		CaracDrawer caracLvl1_hp = new CaracDrawer(492, "+", invoc.hp+addon);
		
		// Current rows are attached only once deja is nonzero, and next rows only while encore is
		// nonzero; all four are positioned regardless.
		if (deja != 0)
			c.addChild(caracLvl0);
		
		if (deja != 0)
			c.addChild(caracLvl0_hp);
		
		if (encore != 0)
			c.addChild(caracLvl1);
		
		if (encore != 0)
			c.addChild(caracLvl1_hp);
		
		
		// Stack starts at 0 with no top margin. The two current rows touch, then scaled 10 px gaps
		// surround the label before the two next rows.
		i = 0;
		caracLvl0.setY(i); i += caracLvl0.getHeight();
		
		caracLvl0_hp.setY(i); i += caracLvl0_hp.getHeight() + Engine.scalei(10);
		
		clvl2.setY(i); i += clvl2.getHeight() + Engine.scalei(10);
		
		caracLvl1.setY(i); i += caracLvl1.getHeight();
		caracLvl1_hp.setY(i); i += caracLvl1_hp.getHeight();
		
		float w;
		if (btn != null) {
			btn.setY(clvl2.getY() + clvl2.getHeight());
			btn.setX(Engine.scalei(10));
			clvl2.setX((width - clvl2.getWidth()) / 2f);
		} else {
			clvl2.setX(Engine.scalei(39));
		}
		
		if (btn != null) {
			w = btn.getX() * 2f + btn.getWidth();
		} else {
			w = Engine.scalef(60);
		}
		caracLvl0.setX(w);
		caracLvl1.setX(w);
		caracLvl0_hp.setX(w);
		caracLvl1_hp.setX(w);

		if (price != null) {
			price.setX(caracLvl1.getX() + (caracLvl1.getWidth() - price.getWidth()) / 2f);
			// Price sits under the hp row, centred on the attack row's width; it is positioned
			// even when hidden, so yBottom can use it.
			price.setY(caracLvl1_hp.getY() + caracLvl1_hp.getHeight());
			if (encore != 0)
				c.addChild(price);
		}
		
		// Last argument is 1 for persoIndex 0 and 2 otherwise.
		c.bs = new BoardSimulator(persoIndex, width, width*2/3, arme, persoIndex == 0 ? 1 : 2);
		c.addChild(c.bs);
		c.bs.setX(0);
		c.bs.setY(height - c.bs.getHeight() - c.bs.getX());
		c.bs.attackEmptyCase();
		final int ycentering = Engine.scalei(5);    
		// yTop and yBottom frame the label-to-price region, padded by a scaled 5 px; yBottom stays
		// unset without a price.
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
		// Always reports 0, whichever units are involved.
		return 0;
	}

	@Override
	public boolean canAttackEmptyCase() {
		return a.canAttackEmptyCase();
	}
	
	@Override
	public void use(Board b, GoodMan g, GoodMan attacked, int x, int y) {
		super.use(b, g, attacked, x, y);
		a.use(b, g, attacked, x, y);
		// A new unit is built from the template on every use.
		GoodMan i = invoc.toGoodMan(b);
		// the summoned unit inherits the caster's stats on top of its own
		i.def += g.def;
		i.maxHp += g.maxHp;
		// hp is set from maxHp() only after the maxHp field has been raised, so the summon starts
		// at its combined maximum.
		i.hp = i.maxHp();
		i.attackMin += g.attackMin;
		i.attackMax += g.attackMax;
		
		// Summon joins the caster's team.
		i.team = g.team;
		
		
		// Placed at the target cell (x, y) passed to use.
		b.addPerso(i, x, y);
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
