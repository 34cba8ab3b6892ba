/*
 * Wraps another arme and blocks it for some turns after each use, passing every other call through
 * to the wrapped arme. use sets cooldown_counter to -cooldown, each nextTurn raises it by one
 * until it reaches 0, and canAttack succeeds only at 0. draw shades the wrapped icon fully, or
 * with a pie-shaped sector, to show the wait still left.
 */
package com.jalreto.game.EmpireConquest.inGame.arme;

import com.elrinix.Engine;
import com.elrinix.Layer;
import com.elrinix.ui.Control;
import com.jalreto.game.EmpireConquest.inGame.Board;
import com.jalreto.game.EmpireConquest.inGame.GoodMan;
import com.jalreto.game.EmpireConquest.inGame.Selectable;
import com.jalreto.game.EmpireConquest.inGame.arme.drawer.AttackDrawer;
import com.jalreto.game.EmpireConquest.inGame.arme.drawer.ImpactDrawerFactory;
import com.jalreto.game.EmpireConquest.ui.GoldBox;

/**
 * A cooldown arme is an arme that can't be used until a given number of turns
 * has passed.
 * 
 * @param <K>
 *            the type of the wrapped {@link Arme}.
 */
public class ArmeCooldown<K extends Arme> extends Arme {
	public K a;
	public int cooldown;
	/**
	 * Zero when ready, otherwise minus the turns still to wait; cooldown 3 gives -3 right after
	 * use, then -2, -1 and 0 over three nextTurn calls.
	 */
	int cooldown_counter;

	static Layer gra = Layer.createUniqueFromK(447);

	public ArmeCooldown(int cooldown, K a) {
		this.a = a;
		this.cooldown = cooldown;
	}

	@Override
	public void selectAttack(Board board, Selectable s, GoodMan g, int cx, int cy) {
		a.selectAttack(board, s, g, cx, cy);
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
		return a.canAttack(g) && (cooldown_counter == 0);
	}

	@Override
	public int getAttack(Board b, GoodMan g, GoodMan g2) {
		return a.getAttack(b, g, g2);
	}

	@Override
	public void use(Board b, GoodMan from, GoodMan attacked, int x, int y) {
		super.use(b, from, attacked, x, y);
		a.use(b, from, attacked, x, y);
		// Set after the wrapped use so the wait starts from this use; a cooldown of 0 leaves the
		// arme usable at once.
		cooldown_counter = -cooldown;
	}

	@Override
	public void draw(GoodMan from, int x, int y, int w2, int h2, float alpha) {
		a.draw(from, x, y, w2, h2, alpha);
		// Shade the whole cell on the turn of use, or when the wrapped arme is an ArmeNoMove and
		// its owner has already spent move points.
		if (cooldown == -cooldown_counter || (a instanceof ArmeNoMove && from != null && from.pointMove != from.maxPointMove())) {
			gra.drawXYWH(x, y, w2, h2);
		} else {
			if (cooldown_counter != 0) {
				int w = gra.getWidth(), h = gra.getHeight();
				// Share of the wait still left; cooldown 4 with counter -1 gives 0.25, which is a
				// quarter turn of angle.
				float fraction = (float) (-cooldown_counter) / cooldown;

				float angle = (float) (fraction * Math.PI * 2);

				int ptx = 0;
				int pty = 0;

				Engine.getRenderer().save();
				float scale = (float) w2 / w;
				Engine.getRenderer().scale(scale, scale);
				Engine.getRenderer().translate(x, y);

				// point where the remaining cooldown sector starts on the border
				if (fraction > .875f || fraction < .125) {
					// Eighths pick the edge: above 0.875 or below 0.125 the right edge, then the
					// top, left and bottom edges in turn, with the tangent placing the point along
					// it.
					ptx = w;
					pty = h / 2 + (int) (h / 2 * (Math.tan(angle)) / 2);
				} else if (fraction > .625) {
					ptx = w / 2 + (int) (w / 2 * (Math.tan(Math.PI / 2 - angle)) / 2);
					pty = 0;
				} else if (fraction > .375) {
					ptx = 0;
					pty = h / 2 + (int) (h / 2 * (Math.tan(Math.PI - angle)) / 2);
				} else if (fraction > .125) {
					ptx = w / 2 + (int) (h / 2 * (Math.tan(Math.PI * 3 / 2 - angle)) / 2);
					pty = h;
				}

				// From that border point, each corner passed adds a triangle through the center
				// and moves the point to that corner, so the sector sweeps past top-right,
				// top-left, bottom-left and bottom-right.
				if (fraction > .875f) {
					gra.drawTris(w, 0, w / 2, h / 2, ptx, pty, 0, 0);
					ptx = w;
					pty = 0;
				}
				if (fraction > .625) {
					gra.drawTris(0, 0, w / 2, h / 2, ptx, pty, 0, 0);
					ptx = 0;
					pty = 0;
				}
				if (fraction > .375) {
					gra.drawTris(0, h, w / 2, h / 2, ptx, pty, 0, 0);
					ptx = 0;
					pty = h;
				}

				if (fraction > .125) {
					gra.drawTris(w, h, w / 2, h / 2, ptx, pty, 0, 0);
					ptx = w;
					pty = h;
				}

				// The last triangle closes the sector at the middle of the right edge; below 0.125
				// it is the only one drawn.
				gra.drawTris(w, h / 2, w / 2, h / 2, ptx, pty, 0, 0);

				Engine.getRenderer().restore();
			}
		}
	}

	@Override
	public void nextTurn() {
		a.nextTurn();
		if (cooldown_counter < 0) {
			cooldown_counter++;
		}
	}

	@Override
	public Arme setImpact(ImpactDrawerFactory impact) {
		super.setImpact(impact);
		a.setImpact(impact);
		return this;
	}

	@Override
	public void upgrade(int deja, int addon) {
		a.upgrade(deja, addon);
		enabled = true;
	}

	@Override
	public ArmeDemo getAmeliorationNode(int persoIndex, int deja, int encore, int addon, int width, float height, Control btn, GoldBox price, Arme arme) {
		return a.getAmeliorationNode(persoIndex, deja, encore, addon, width, height, btn, price, arme);
	}

	@Override
	public boolean canAttackEmptyCase() {
		return a.canAttackEmptyCase();
	}
}
