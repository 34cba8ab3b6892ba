/*
 * Queen-style weapon: targets spread along the eight straight and diagonal lines from the
 * attacker. Each ray runs up to the unit's range and stops at the board edge or at the first cell
 * holding a unit. Empty cells along a ray can be selected, while the blocking unit is selected
 * only when its team relation matches friendly_fire, so shots never pass through units. Range
 * grows with upgrades, the upgrade preview panel shows the old and new range, and damage is the
 * unit's own base attack.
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
import com.jalreto.game.EmpireConquest.styles.LvlUpStyle;
import com.jalreto.game.EmpireConquest.ui.GoldBox;
import com.jalreto.game.lib.EControl;

public class ArmeQueen extends Arme {
	public int portee;
	public Layer layerSol, layerMenu;
	public AttackDrawer layerAttack;
	/**
	 * Set to false by the four-argument constructor, which leaves only enemies as targets.
	 */
	public boolean friendly_fire;
	boolean emptyCaseAttack;

	@Override
	public void upgrade(int deja, int addon) {
		// Range grows by the given addon.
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
		// Shrinks the label evenly when it is wider than 90% of the panel, e.g. 250 px on a 200 px
		// panel gives scale 0.72.
		if (c.getWidth() * 0.9f < lvl.getWidth()) {
			clvl.setScaleX( (c.getWidth() * 0.9f )/ lvl.getWidth());
			clvl.setScaleY( (c.getWidth() * 0.9f )/ lvl.getWidth());
		}
		CaracDrawer lvl0 = new CaracDrawer(493, "+", this.portee);
		// The preview shows range before and after the upgrade, e.g. range 2 with addon 1 shows 2
		// and 3.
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
		// The stat column starts right of the button with the same gap on its right as on its
		// left.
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
		// bs x is 0, so the simulator sits flush with the panel bottom.
		c.bs.setY(height - c.bs.getHeight() - c.bs.getX());
		int margin = Engine.scalei(5);
		c.yTop = (int) clvl.getY() - margin;
		if (price != null)
			c.yBottom = (int) price.getY() + (int) price.getHeight() + margin;
		return c;
	}

	public ArmeQueen(int portee, Layer layerSol, Layer layerMenu, AttackDrawer layerAttack) {
		this(portee, layerSol, layerMenu, layerAttack, false);
	}

	public ArmeQueen(int portee, Layer layerSol, Layer layerMenu, AttackDrawer layerAttack, boolean friendly_fire) {
		super();
		this.portee = portee;
		this.layerSol = layerSol;
		this.layerMenu = layerMenu;
		this.layerAttack = layerAttack;
		this.friendly_fire = friendly_fire;
	}

	/**
	 * Walks one ray recursively from (cx, cy) in steps of (dx, dy), with max cells still allowed.
	 */
	private void selectCasesAttack(Board plateau, Selectable s, GoodMan goodMan, int cx, int cy, int dx, int dy, int max) {
		// Stops when the unit cannot attack, the range is used up or the cell lies off the board.
		if (goodMan.canAttack() && max != 0 && plateau.inBoard(cx, cy)) {
			if (plateau.perso(cx, cy) != null) {
				// An occupied cell ends the ray; it is selected only when (same team) ==
				// friendly_fire.
				if (plateau.perso(cx, cy).team == goodMan.team == friendly_fire)
					s.select(cx, cy, 0);
			} else {
				s.select(cx, cy, 0);
				// An empty cell is selected and the walk goes on, e.g. range 2 from (5,5) heading
				// right visits (6,5) then (7,5), while a unit on (6,5) ends the ray there.
				selectCasesAttack(plateau, s, goodMan, cx + dx, cy + dy, dx, dy, max - 1);
			}
		}
	}

	@Override
	public void selectAttack(Board plateau, Selectable s, GoodMan goodMan, int cx, int cy) {
		// Effective range comes from the unit. Each ray starts one step away from (cx, cy), so the
		// attacker's own cell is never selected.
		int portee = goodMan.attackPortee(this);
		// Four straight rays, then four diagonal ones, each with the full range.
		selectCasesAttack(plateau, s, goodMan, cx - 1, cy, -1, 0, portee);
		selectCasesAttack(plateau, s, goodMan, cx + 1, cy, 1, 0, portee);
		selectCasesAttack(plateau, s, goodMan, cx, cy - 1, 0, -1, portee);
		selectCasesAttack(plateau, s, goodMan, cx, cy + 1, 0, 1, portee);
		selectCasesAttack(plateau, s, goodMan, cx - 1, cy - 1, -1, -1, portee);
		selectCasesAttack(plateau, s, goodMan, cx + 1, cy + 1, 1, 1, portee);
		selectCasesAttack(plateau, s, goodMan, cx + 1, cy - 1, 1, -1, portee);
		selectCasesAttack(plateau, s, goodMan, cx - 1, cy + 1, -1, 1, portee);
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
		// No condition of its own; selectCasesAttack checks goodMan.canAttack on each step.
		return true;
	}

	@Override
	public int getAttack(Board b, GoodMan g, GoodMan g2) {
		return g.getAttack_(g2, b);
	}

	@Override
	public void draw(GoodMan from, int x, int y, int w, int h, float a) {
		layerMenu.drawXYWHB(x, y, w, h, a);
	}

	public void setCanAttackEmptyCase() {
		// Turns on the empty-cell attack reported by canAttackEmptyCase; nothing turns it back
		// off.
		emptyCaseAttack = true;
	}

	@Override
	public boolean canAttackEmptyCase() {
		return emptyCaseAttack;
	}
}
