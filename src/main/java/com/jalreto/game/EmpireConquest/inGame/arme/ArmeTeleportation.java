/*
 * Wraps another weapon and adds movement: after the wrapped weapon is used, the user is moved to
 * the targeted cell. Targeting, range, drawing and upgrades are delegated to the wrapped weapon.
 * Empty cells are always valid targets. The upgrade panel is the wrapped one, with its preview
 * switched to empty-cell attacks.
 */
package com.jalreto.game.EmpireConquest.inGame.arme;

import com.elrinix.Layer;
import com.elrinix.ui.Control;
import com.jalreto.game.EmpireConquest.inGame.Board;
import com.jalreto.game.EmpireConquest.inGame.GoodMan;
import com.jalreto.game.EmpireConquest.inGame.Selectable;
import com.jalreto.game.EmpireConquest.inGame.arme.drawer.AttackDrawer;
import com.jalreto.game.EmpireConquest.inGame.arme.drawer.ImpactDrawerFactory;
import com.jalreto.game.EmpireConquest.ui.GoldBox;

public class ArmeTeleportation<K extends Arme> extends Arme {

	public K a;
	
	public ArmeTeleportation(K a) {
		super();
		this.a = a;
	}

	@Override
	public void upgrade(int deja, int encore) {
		a.upgrade(deja, encore);
		enabled = true;
	}
	
	@Override
	public ArmeDemo getAmeliorationNode(int persoIndex, int deja, int encore,
			int addon, int width, float height, Control btn, GoldBox price, Arme arme) {
		
		ArmeDemo out=a.getAmeliorationNode(persoIndex, deja, encore, addon, width, height, btn, price,arme);
		// Switches the preview to empty-cell attacks so it matches canAttackEmptyCase returning
		// true.
		out.bs.attackEmptyCase();
		return out;
	}

	@Override
	public boolean canAttackEmptyCase() {
		return true;
	}
	
	@Override
	public void selectAttack(Board board, Selectable s, GoodMan goodMan, int cx, int cy) {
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
		return 0;
	}

	@Override
	public void use(Board b, GoodMan g, GoodMan attacked, int cx, int cy) {
		super.use(b, g, attacked, cx, cy);
		a.use(b, g, attacked, cx, cy);
		// The impact is attached to the user at the target cell, and only when both the factory
		// and the user exist.
		if (impact!=null && g!=null)g.impact=impact.toImpact(cx, cy, 0L);
		// Reads the user's current cell before the move; clearing it first and then placing g at
		// (cx, cy) leaves g only at the destination.
		b.addPerso(null, b.persoX(g),b.persoY(g));
		b.addPerso(g, cx, cy);
	}

	@Override
	public void draw(GoodMan from, int cx, int cy, int cw, int ch, float alpha) {
		a.draw(from, cx, cy, cw, ch, alpha);
	}
	@Override
	public Arme setImpact(ImpactDrawerFactory impact){
		super.setImpact(impact);
		a.setImpact(impact);
		return this;
	}

}
