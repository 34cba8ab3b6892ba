/*
 * Wraps another weapon and, after it strikes, moves hit points from the target to the attacker.
 * Targeting, range, drawing and empty-cell checks pass straight to the wrapped weapon, and
 * setImpact gives both the same impact factory. use runs the base behavior, attaches an impact to
 * the attacker, lets the wrapped weapon hit, then reads the target's remaining hp to size the
 * transfer. getAmeliorationNode builds the upgrade panel that shows the steal value before and
 * after an upgrade.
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

public class ArmeLifeStealer<A extends Arme> extends Arme {

	/**
	 * Wrapped weapon that does the actual attack; most overrides forward to it.
	 */
	public A a;
	/**
	 * Hit points moved from the target to the attacker on each use; upgrade raises it.
	 */
	public int steal;

	public ArmeLifeStealer(A a, int steal) {
		this.a = a;
		this.steal = steal;
	}
	
	@Override
	public void selectAttack(Board board, Selectable s, GoodMan from, int cx, int cy) {
		a.selectAttack(board, s, from, cx, cy);
	}
	
	@Override
	public void upgrade(int deja, int up) {
		// Adds up to the steal amount and marks the weapon enabled; deja is not used here.
		steal += up;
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
		// Shrinks the label to fit 90% of the panel width; a panel of 200 and a label of 300 give
		// a scale of 0.6 on both axes.
		if (c.getWidth()*0.9f < lvl.getWidth()) {
			clvl.setScaleX( (c.getWidth()*0.9f) / lvl.getWidth());
			clvl.setScaleY((c.getWidth()*0.9f) / lvl.getWidth());
		}
		CaracDrawer draw = new CaracDrawer(492, "+", steal);
		CaracDrawer drawup = new CaracDrawer(492, "+", steal + up);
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
		// The value column starts right of disp and leaves the same gap as disp's left margin:
		// disp at x 10 with width 100 gives 120.
		float middleXpos = disp != null ? (disp.getX() * 2 + disp.getWidth()) : Engine.scalef(60);

		draw.setX(middleXpos);
		drawup.setX(middleXpos);
		if (price != null) {
			price.setX(drawup.getX() + (drawup.getWidth() - price.getWidth()) / 2);
			price.setY(drawup.getY() + drawup.getHeight());
			c.addChild(price);
		}

		c.bs = new BoardSimulator(index, width, width * 2 / 3, demo, 1, true);
		c.addChild(c.bs);
		c.bs.setX(0);
		// The preview is two thirds as tall as it is wide and sits flush with the bottom edge,
		// because its x was just set to 0.
		c.bs.setY(height - c.bs.getHeight() - c.bs.getX());
		
		int margin = Engine.scalei(5);
		c.yTop = (int) clvl.getY()-margin;
		if (price != null) {
			c.yBottom = (int) price.getY() + (int) price.getHeight() + margin;
		}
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
	public boolean canAttack(GoodMan from) {
		return a.canAttack(from);
	}

	@Override
	public int getAttack(Board board, GoodMan from, GoodMan attacked) {
		// Reports no damage of its own; the steal is applied in use instead.
		return 0;
	}

	@Override
	public void use(Board board, GoodMan from, GoodMan attacked, int cx, int cy) {
		super.use(board, from, attacked, cx, cy);

		if (impact != null) {
			// The attacker gets the impact, built from the target's cell with zero delay.
			from.impact = impact.toImpact(cx, cy, 0);
		}

		a.use(board, from, attacked, cx, cy);
		
		// Read after the wrapped weapon's hit, so att is the hp the target has left; a target at 0
		// hp or below yields no steal.
		int att = attacked.hp;
		int vol = steal;
		
		// never heal above max hp, and never kill the target by stealing
		if (from.hp + vol > from.maxHp()) {
			vol = from.maxHp() - from.hp;
		}
		
		// Example: steal 5 and an attacker at 18 of 20 hp give vol 2; a target then left with 2 hp
		// cuts vol to 1, so it stays at 1 hp. A target the hit killed gives nothing.
		if (att <= vol) {
			vol = Math.max(0, attacked.hp - 1);
		}
		from.hp += vol;
		attacked.hp -= vol;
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
