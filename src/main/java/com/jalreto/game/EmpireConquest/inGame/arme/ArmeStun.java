/*
 * Wraps another weapon and turns it into a stun. Targeting, range, drawing, attack eligibility and
 * empty-cell targeting all defer to the wrapped weapon a, while the attack reported here is 0.
 * Using it sets the target's stun counter to twice the stun value and then runs the base use.
 * Upgrading raises stun and enables the weapon. getAmeliorationNode builds the same panel layout
 * as ArmeShieldDeg, with rows for the current and next stun and a BoardSimulator preview at the
 * bottom.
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

public class ArmeStun<A extends Arme> extends Arme {

	public A a;
	public int stun;

	public ArmeStun(A a, int stun) {
		super();
		this.a = a;
		this.stun = stun;
	}

	
	@Override
	public boolean canAttackEmptyCase() {
		return a.canAttackEmptyCase();
	}
	
	@Override
	public void upgrade(int deja, int encore) {
		// Adds encore straight to stun, so stun 1 with encore 2 becomes 3; deja is ignored.
		stun += encore;
		enabled = true;
	}

	@Override
	public ArmeDemo getAmeliorationNode(final int persoIndex, final int deja, int encore, int ap, final int width,
			float longu, Control btn, GoldBox price, Arme arme) {

		ArmeDemo c = new ArmeDemo();
		c.setWidth(width);
		c.setHeight(longu);
		int y;

		Text lvl2 =  Text.create( Engine.getResString(deja == 0 ? R.string.first_level : R.string.next_level) );
		lvl2.setStyle(new LvlUpStyle());

		// Draws the level label with the demo's fade alpha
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
				t.drawXYWHB(0, 0, (int) t.getWidth(), (int) t.getHeight(), this.c.alpha);
			}
		}.set(lvl2, c);
		// The label is attached only when encore is non-zero, yet it is still positioned because
		// yTop and the button depend on it.
		if (encore != 0)
			c.addChild(clvl2);

		// Scales the label to 90% of the panel width when too wide; a 500-wide label in a 200-wide
		// panel gets 180 / 500 = 0.36.
		if (c.getWidth() * 0.9f < lvl2.getWidth()) {
			clvl2.setScaleX(c.getWidth() * 0.9f / lvl2.getWidth());
			clvl2.setScaleY(c.getWidth() * 0.9f / lvl2.getWidth());
		}

		CaracDrawer caracLvl0 = new CaracDrawer(490, "-", stun);
		// Previews the stun after adding ap, so stun 2 with ap 1 shows 3.
		CaracDrawer caracLvl1 = new CaracDrawer(490, "-", stun + ap);

		if (deja != 0)
			c.addChild(caracLvl0);
		if (encore != 0)
			c.addChild(caracLvl1);

		y = Engine.scalei(10);
		caracLvl0.setY(y);
		y += caracLvl0.getHeight() + Engine.scalei(10);
		clvl2.setY(y);
		y += clvl2.getHeight() + Engine.scalei(10);
		caracLvl1.setY(y);
		y += caracLvl1.getHeight();

		if (btn != null) {

			btn.setY(clvl2.getY() + clvl2.getHeight());
			btn.setX(Engine.scalei(10));
			clvl2.setX((width - clvl2.getWidth()) / 2f);
			
		} else {
			clvl2.setX(Engine.scalei(39));
		}

		// Both rows start past the button with a matching gap, or at a scaled 60 when there is no
		// button.
		float bw = btn != null ? btn.getX() * 2 + btn.getWidth() : Engine.scalef(60);

		caracLvl0.setX(bw);
		caracLvl1.setX(bw);
		
		
		if (price != null) {
			price.setX(caracLvl1.getX() + (caracLvl1.getWidth() - price.getWidth()) / 2);
			price.setY(caracLvl1.getY() + caracLvl1.getHeight());
			c.addChild(price);
		}

		c.bs = new BoardSimulator(persoIndex, width, width * 2 / 3, arme, persoIndex == 0 ? 1 : 2);
		c.addChild(c.bs);
		c.bs.setX(0);
		// Aligns the preview with the panel bottom; unlike ArmeShieldDeg, shootHimSelf is not
		// called.
		c.bs.setY(longu - c.bs.getHeight() - c.bs.getX());

		int margin = Engine.scalei(5);
		c.yTop = (int) clvl2.getY() - margin;
		if (price != null)
			c.yBottom = (int) price.getY() + (int) price.getHeight() + margin;

		return c;
	}
	
	@Override
	public void selectAttack(Board board, Selectable s, GoodMan goodMan,
			int cx, int cy) {
		a.selectAttack(board, s, goodMan, cx, cy);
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
		// The wrapped weapon's getAttack is not called here.
		return 0;
	}

	@Override
	public void use(Board b, GoodMan g, GoodMan attacked, int cx, int cy) {
		// Assigns rather than adds, and does so before the base use runs: stun 3 sets the target's
		// counter to 6, replacing any earlier value.
		attacked.stun = stun * 2;
		super.use(b, g, attacked, cx, cy);
	}

	@Override
	public void draw(GoodMan from, int cx, int cy, int cw, int ch, float alpha) {
		a.draw(from, cx, cy, cw, ch, alpha);
	}
	
	@Override
	public Arme setImpact(ImpactDrawerFactory impact) {
		super.setImpact(impact);
		// Forwards the impact to the wrapped weapon too, so both hold the same factory.
		a.setImpact(impact);
		return this;
	}

}
