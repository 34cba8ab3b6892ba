/*
 * Ranged weapon whose targeting ignores what lies between shooter and target. Every board cell
 * within range under a pluggable distance norm can be selected unless the cell itself is an
 * obstacle. A friendlyFire flag decides whether occupied cells qualify when they hold allies or
 * when they hold enemies, and empty cells qualify either way. Range grows by the upgrade addon,
 * the upgrade preview panel shows the old and new range, and damage is the unit's own base attack.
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
import com.jalreto.game.EmpireConquest.inGame.arme.norme.Norme;
import com.jalreto.game.EmpireConquest.styles.LvlUpStyle;
import com.jalreto.game.EmpireConquest.ui.GoldBox;
import com.jalreto.game.lib.EControl;

public class ArmeNoObstacle extends Arme {
	public int portee;
	public Layer layerSol, layerMenu;
	public AttackDrawer layerAttack;
	public boolean friendlyFire;
	/**
	 * False until setCanAttackEmptyCase is called.
	 */
	boolean emptyCaseAttack;
	/**
	 * Distance function used to measure range from the attacker's cell.
	 */
	public Norme norme;

	public ArmeNoObstacle(Norme norme, int portee, Layer layerSol, Layer layerMenu, AttackDrawer layerAttack, boolean friendlyFire) {
		super();
		this.portee = portee;
		this.layerSol = layerSol;
		this.layerMenu = layerMenu;
		this.layerAttack = layerAttack;
		this.friendlyFire = friendlyFire;
		this.norme = norme;
	}

	@Override
	public void upgrade(int deja, int addon) {
		// Unlike the multiplier wrapper, range grows by the given addon rather than by one.
		portee += addon;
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
		if (encore != 0) c.addChild(clvl);
		if (c.getWidth() * 0.9f < lvl.getWidth()) {
			clvl.setScaleX( (c.getWidth() * 0.9f )/ lvl.getWidth());
			clvl.setScaleY( (c.getWidth() * 0.9f )/ lvl.getWidth());
		}
		CaracDrawer lvl0 = new CaracDrawer(493, "+", this.portee);
		// The preview shows range before and after the upgrade, e.g. range 3 with addon 1 shows 3
		// and 4.
		CaracDrawer lvl1 = new CaracDrawer(493, "+", this.portee + addon);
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
		c.bs.setY(height - c.bs.getHeight() - c.bs.getX());
		int margin = Engine.scalei(5);
		c.yTop = (int) clvl.getY() - margin;
		if (price != null)
			c.yBottom = (int) price.getY() + (int) price.getHeight() + margin;
		return c;
	}

	@Override
	public void selectAttack(Board plateau, Selectable s, GoodMan goodman, int cx, int cy) {
		// Nothing is selected when the unit can no longer attack.
		if (goodman.canAttack()) {
			// The unit's effective range for this weapon, taken from the unit rather than read
			// straight from the portee field.
			int portee = goodman.attackPortee(this);
			// Scans the whole board, so the cost grows with board area whatever the range is.
			for (int x = 0; x < plateau.drawer.sizeX; ++x)
				for (int y = 0; y < plateau.drawer.sizeY; ++y)
					if (!plateau.obstacle(x, y)) {
						GoodMan p = plateau.perso(x, y);
						// Parses as (same team) == friendlyFire, so with friendlyFire false only
						// enemies qualify and with true only allies. The distance test is strict:
						// range 3 reaches distance 2 but not 3.
						if ((p == null || (p.team == goodman.team == friendlyFire)) && norme.dist(cx, cy, x, y) < portee) {
							s.select(x, y, 0);
						}
					}
		}
	}

	@Override
	public Layer layerSol() {
		return layerSol;
	}

	@Override
	public AttackDrawer layerAttack() {
		return layerAttack;
	}

	@Override
	public int portee() {
		return portee;
	}

	@Override
	public boolean canAttack(GoodMan g) {
		// No condition of its own; selectAttack still checks goodman.canAttack.
		return true;
	}

	@Override
	public int getAttack(Board b, GoodMan g, GoodMan g2) {
		// Plain base attack of the unit against the target, with no multiplier.
		return g.getAttack_(g2, b) ;
	}

	@Override
	public void draw(GoodMan from, int x, int y, int w, int h, float a) {
		layerMenu.drawXYWHB(x, y, w, h, a);
	}

	/**
	 * Turns on the empty-cell attack reported by canAttackEmptyCase; there is no way to turn it
	 * back off.
	 */
	public void setCanAttackEmptyCase() {
		emptyCaseAttack = true;
	}

	@Override
	public boolean canAttackEmptyCase() {
		return emptyCaseAttack;
	}
}
