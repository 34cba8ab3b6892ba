/*
 * Wraps an arme and passes through its targeting, drawing, upgrading and effects, but replaces its
 * damage with a value that falls off with the square of the distance between attacker and target,
 * measured by an Infinie norm.
 */
package com.jalreto.game.EmpireConquest.inGame.arme;

import com.elrinix.Layer;
import com.elrinix.ui.Control;
import com.jalreto.game.EmpireConquest.inGame.Board;
import com.jalreto.game.EmpireConquest.inGame.GoodMan;
import com.jalreto.game.EmpireConquest.inGame.Selectable;
import com.jalreto.game.EmpireConquest.inGame.arme.drawer.AttackDrawer;
import com.jalreto.game.EmpireConquest.inGame.arme.drawer.ImpactDrawerFactory;
import com.jalreto.game.EmpireConquest.inGame.arme.norme.Infinie;
import com.jalreto.game.EmpireConquest.inGame.arme.norme.Norme;
import com.jalreto.game.EmpireConquest.ui.GoldBox;

/**
 * Scales the attack of an arme by the distance to its target.
 * 
 * @param <K>
 *            the type of {@link Arme}.
 */
public class ArmeDistMultiplier<K extends Arme> extends Arme {
	public K a;
	Norme distNorm = new Infinie();

	public ArmeDistMultiplier(K a) {
		this.a = a;
	}

	@Override
	public ArmeDemo getAmeliorationNode(int persoIndex, int deja, int encore, int addon, int width, float height, Control btn, GoldBox price, Arme arme) {
		return a.getAmeliorationNode(persoIndex, deja, encore, addon, width, height, btn, price, arme);
	}

	@Override
	public void upgrade(int deja, int addon) {
		a.upgrade(deja, addon);
		enabled = true;
	}

	@Override
	public boolean canAttackEmptyCase() {
		return a.canAttackEmptyCase();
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
		return a.canAttack(g);
	}

	@Override
	public int getAttack(Board b, GoodMan g, GoodMan g2) {
		int d = distNorm.dist(b.persoX(g), b.persoY(g), b.persoX(g2), b.persoY(g2));
		// Takes the attacker's own getAttack_ rather than the wrapped arme's value, times 3,
		// integer-divided by the squared distance: a base of 10 gives 30 at distance 1 and 30 / 4
		// = 7 at distance 2.
		return g.getAttack_(g2, b) * 3 / (d * d);
	}

	@Override
	public void use(Board b, GoodMan g, GoodMan attacked, int x, int y) {
		// Both the base use, which sets the impact drawer on the target, and the wrapped arme's
		// use run.
		super.use(b, g, attacked, x, y);
		a.use(b, g, attacked, x, y);
	}

	@Override
	public void draw(GoodMan from, int x, int y, int w, int h, float ppAlpha) {
		a.draw(from, x, y, w, h, ppAlpha);
	}

	@Override
	public Arme setImpact(ImpactDrawerFactory impact) {
		// The factory is stored on the wrapper and on the wrapped arme alike, so the use of either
		// one finds it.
		super.setImpact(impact);
		a.setImpact(impact);
		return this;
	}
}
