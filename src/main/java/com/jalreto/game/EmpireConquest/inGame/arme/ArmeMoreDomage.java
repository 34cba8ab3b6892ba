/*
 * Wraps another weapon and adds a flat bonus to its damage while forwarding everything else to it,
 * nextTurn included. getAttack returns the wrapped weapon's damage plus addon, and use runs the
 * base behavior before the wrapped weapon's own use. upgrade grows the bonus, and
 * getAmeliorationNode builds the panel that shows the bonus before and after an upgrade.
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

public class ArmeMoreDomage<A extends Arme> extends Arme {

	/**
	 * Weapon whose damage, targeting and drawing are reused.
	 */
	public A a;
	/**
	 * Flat damage added on top of the wrapped weapon's value.
	 */
	public int addon;
	
	@Override
	public void upgrade(int deja, int addup) {
		// Adds addup to the bonus and enables the weapon; deja is ignored.
		this.addon += addup;
		enabled = true;
	}
	
	@Override
	public ArmeDemo getAmeliorationNode(int index, int deja, int encore, int addup, int width, float height,
			Control disp, GoldBox price, Arme demo) {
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
		// Scales the label down to 90% of the panel width when it is wider than that.
		if (c.getWidth()*0.9f < lvl.getWidth()) {
			clvl.setScaleX( (c.getWidth()*0.9f) / lvl.getWidth());
			clvl.setScaleY((c.getWidth()*0.9f) / lvl.getWidth());
		}
		CaracDrawer draw = new CaracDrawer(488, "+", addon);
		CaracDrawer drawup = new CaracDrawer(488, "+", addon + addup);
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

		// The preview's last argument is 1 for index 0 and 2 for any other index.
		c.bs = new BoardSimulator(index, width, width * 2 / 3, demo, index == 0 ? 1 : 2);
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
	public boolean canAttackEmptyCase() {
		return a.canAttackEmptyCase();
	}	
	
	/**
	 * Takes the bonus first and the wrapped weapon second, the reverse order of the other
	 * wrappers.
	 */
	public ArmeMoreDomage(int addon, A a) {
		this.a = a;
		this.addon = addon;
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
		// A wrapped attack of 12 with addon 3 gives 15; nested wrappers each add their own bonus
		// in turn.
		return a.getAttack(board, from, attacked) + addon;
	}

	@Override
	public void use(Board board, GoodMan from, GoodMan attacked, int cx, int cy) {
		// Base behavior runs first, then the wrapped weapon applies its hit.
		super.use(board, from, attacked, cx, cy);
		a.use(board, from, attacked, cx, cy);
	}

	@Override
	public void draw(GoodMan g, int xmin, int ymin, int width, int height, float alpha) {
		a.draw(g, xmin, ymin, width, height, alpha);
	}

	@Override
	public void nextTurn() {
		// Forwards the turn change so the wrapped weapon gets its own per-turn update.
		a.nextTurn();
	}
	
	@Override
	public Arme setImpact(ImpactDrawerFactory impact) {
		// Wrapper and wrapped weapon get the same impact factory; returns this for chaining.
		super.setImpact(impact);
		a.setImpact(impact);
		return this;
	}
}
