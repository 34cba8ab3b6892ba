/*
 * Wraps another weapon with a chain-lightning attack: the chosen target takes deg damage through
 * the board, then the bolt jumps to other units of that target's team and loses a quarter of its
 * damage on each jump. Targeting, range and drawing come from the wrapped weapon, but its use is
 * not called. Each hit goes through lightHit, which calls board.hit and attaches a delayed impact
 * drawn from the previous link. getAmeliorationNode builds the upgrade panel for the damage value.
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
import com.jalreto.game.EmpireConquest.inGame.XyLooper;
import com.jalreto.game.EmpireConquest.inGame.arme.drawer.AttackDrawer;
import com.jalreto.game.EmpireConquest.inGame.arme.drawer.ImpactDrawerFactory;
import com.jalreto.game.EmpireConquest.inGame.arme.drawer.ImpactLine;
import com.jalreto.game.EmpireConquest.styles.LvlUpStyle;
import com.jalreto.game.EmpireConquest.ui.GoldBox;
import com.jalreto.game.lib.EControl;

public class ArmeLight<A extends Arme> extends Arme {

	public A a;
	/**
	 * Damage of the first hit; upgrade raises it.
	 */
	public int deg;
	/**
	 * Sets how far the chain goes: at 1 or less only the first target is hit, otherwise jumps go
	 * on until their count reaches n.
	 */
	public int n;

	public ArmeLight(A a, int deg, int n) {
		this.a = a;
		this.deg = deg;
		this.n = n;
	}

	@Override
	public void upgrade(int deja, int up) {
		// Adds up to the base damage and enables the weapon.
		deg += up;
		enabled = true;
	}

	@Override
	public ArmeDemo getAmeliorationNode(int index, int deja, int encore, int up, int width, float height, Control disp, GoldBox price, Arme demo) {
		ArmeDemo c = new ArmeDemo();
		c.setWidth(width);
		c.setHeight(height);
		Text lvl = Text.create(Engine.getResString(deja == 0 ? R.string.first_level : R.string.next_level));
		lvl.setStyle(new LvlUpStyle());
		Control clvl = new EControl() {
			ArmeDemo c;
			Text t;
			public Control set(Text t, ArmeDemo c){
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
		}.set(lvl,c);
		if (encore != 0) {
			c.addChild(clvl);
		}
		if (c.getWidth()*0.9f < lvl.getWidth()) {
			clvl.setScaleX( (c.getWidth()*0.9f) / lvl.getWidth());
			clvl.setScaleY((c.getWidth()*0.9f) / lvl.getWidth());
		}
		CaracDrawer draw = new CaracDrawer(488, "+", deg);
		CaracDrawer drawup = new CaracDrawer(488, "+", deg + up);
		if (deja != 0) {
			c.addChild(draw);
		}
		if (encore != 0) {
			c.addChild(drawup);
		}

		int y = Engine.scalei(10);
		draw.setY(y);
		y += draw.getHeight() + Engine.scalei(10);
		clvl.setY(y);
		y += clvl.getHeight() + Engine.scalei(10);
		drawup.setY(y);
		y += drawup.getHeight();
		if (disp != null) {
			disp.setY(clvl.getY() + clvl.getHeight());
			disp.setX(Engine.scalei(10));
			clvl.setX((width - clvl.getWidth()) /2 );
		} else {
			clvl.setX(Engine.scalei(39));
		}
		float middleXpos = disp != null ? (disp.getX() * 2 + disp.getWidth()) : Engine.scalef(60);

		draw.setX(middleXpos);
		drawup.setX(middleXpos);
		if (price != null) {
			price.setX(drawup.getX() + (drawup.getWidth() - price.getWidth()) / 2);
			price.setY(drawup.getY() + drawup.getHeight());
			c.addChild(price);
		}

		c.bs = new BoardSimulator(index, width, width * 2 / 3, demo, 2);
		c.addChild(c.bs);
		c.bs.setX(0);
		c.bs.setY(height - c.bs.getHeight() - c.bs.getX());
		
		int margin = Engine.scalei(5);
		c.yTop = (int) clvl.getY()-margin;
		if (price != null) {
			c.yBottom = (int) price.getY() + (int) price.getHeight() + margin;
		}
		return c;
	}

	@Override
	public void selectAttack(Board board, Selectable s, GoodMan from, int cx, int cy) {
		a.selectAttack(board, s, from, cx, cy);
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
	public boolean canAttack(GoodMan from) {
		return a.canAttack(from);
	}

	@Override
	public int getAttack(Board board, GoodMan from, GoodMan attacked) {
		return 0;
	}

	@Override
	public void use(Board board, GoodMan from, GoodMan attacked, int cx, int cy) {
		// Team is read before attacked is reassigned, so the chain stays on the first target's
		// team.
		int team = attacked.team;
		
		// Walks board cells through the drawer's looper; the first target's own cell is skipped by
		// the cx/cy check below.
		XyLooper ct = new XyLooper(board.drawer);
		int curDeg = deg;
		int curHit = 0;
		lightHit(board, from, from, attacked, cx, cy, curDeg, 0);
		// Each jump starts 90% of an impact line's time after the one before, so the delay grows
		// with curHit.
		long intervalleTransfert = (long) (ImpactLine.time * 0.9f);
		// chain the lightning to other units of the target's team, weaker at each jump
		if (curHit < n - 1) {
			a: while (true) {
				int x = ct.x();
				int y = ct.y();
				// Here a is a board unit, shadowing the wrapped-weapon field, and a is also the
				// loop label.
				GoodMan a = board.perso(x, y);
				if (a != null && a.team == team) {
					if(x != cx || y != cy) {
						curHit++;
						// Integer decay: 20 becomes 15, then 11, then 8.
						curDeg = (curDeg * 3 / 4);
						// The attacker is still credited through first, while the visual impact
						// starts from the previous link in the chain.
						lightHit(board, from, attacked, a, x, y, curDeg, intervalleTransfert * curHit);
						attacked = a;
						if (curHit >= n) {
							break a;
						}
					}
				}
				
				// Stops when the looper has no more cells, even if fewer than n jumps happened.
				if (!ct.hasNext()) {
					break a;
				} else {
					ct.next();
				}
			}
		}
	}
	
	/**
	 * The target may be null when the cell is empty; then only board.hit runs and no impact is
	 * attached.
	 */
	private void lightHit(Board board, GoodMan first, GoodMan from, GoodMan attacked, int cx, int cy, int deg, long delay) {
		board.hit(first, attacked, cx, cy, deg);
		if (impact != null && attacked != null) {
			attacked.impact = impact.toImpact(board.persoX(from), board.persoY(from), delay);
		}

	}

	@Override
	public void draw(GoodMan g, int xmin, int ymin, int width, int height, float alpha) {
		a.draw(g, xmin, ymin, width, height, alpha);	
	}

	@Override
	public boolean canAttackEmptyCase() {
		return a.canAttackEmptyCase();
	}

	@Override
	public Arme setImpact(ImpactDrawerFactory impact) {
		super.setImpact(impact);
		a.setImpact(impact);
		return this;
	}
}
