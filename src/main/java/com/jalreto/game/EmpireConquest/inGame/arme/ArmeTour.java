/*
 * A straight-line weapon that selects cells outward from the user in the four orthogonal
 * directions, up to a range obtained from the user. Empty cells are selected and the scan
 * continues. The first occupied cell is selected only if its team relation matches friendly_fire,
 * and it ends the scan either way. Damage comes from the user's getAttack_, and empty-cell
 * targeting stays off until setCanAttackEmptyCase is called.
 */
package com.jalreto.game.EmpireConquest.inGame.arme;

import com.elrinix.Layer;
import com.elrinix.ui.Control;
import com.jalreto.game.EmpireConquest.inGame.Board;
import com.jalreto.game.EmpireConquest.inGame.GoodMan;
import com.jalreto.game.EmpireConquest.inGame.Selectable;
import com.jalreto.game.EmpireConquest.inGame.arme.drawer.AttackDrawer;
import com.jalreto.game.EmpireConquest.ui.GoldBox;

public class ArmeTour extends Arme {

	public int portee;
	public Layer layerSol;
	public Layer layerMenu;
	public AttackDrawer layerAttack;
	public boolean friendly_fire;

	@Override
	public void upgrade(int deja, int addon) {
		throw new RuntimeException();
	}

	@Override
	public ArmeDemo getAmeliorationNode(int persoIndex, int deja, int encore,
			int addon, int width, float height, Control btn, GoldBox price, Arme arme) {
		throw new RuntimeException();
	}
	
	public ArmeTour(int portee, Layer layerSol, Layer layerMenu,
			AttackDrawer layerAttack) {
		this(portee,layerSol,layerMenu,layerAttack,false);
	}

	public ArmeTour(int portee, Layer layerSol, Layer layerMenu,
			AttackDrawer layerAttack,boolean friendly_fire) {
		this.portee = portee;
		this.layerSol = layerSol;
		this.layerMenu = layerMenu;
		this.layerAttack = layerAttack;
		this.friendly_fire=friendly_fire;
	}

	/**
	 * Walks one direction recursively, one cell per call, with max counting the cells still
	 * allowed.
	 */
	private void selectCasesAttack(Board board, Selectable s,
			GoodMan goodMan, int cx, int cy, int dx, int dy, int max) {

		// Stops when the user cannot attack, the range is used up, or the cell is off the board.
		if (!goodMan.canAttack() || max == 0 || !board.inBoard(cx, cy)) {
		} else {

			if (board.perso(cx, cy) != null) {
				// Parsed as (same team) == friendly_fire: with false only enemies are selectable,
				// with true only allies; recursion stops here in both cases.
				if (board.perso(cx, cy).team == goodMan.team==friendly_fire)
					s.select(cx, cy, 0);
			} else {
				s.select(cx, cy, 0);
				selectCasesAttack(board, s, goodMan, cx + dx, cy + dy, dx, dy,
						max - 1);
			}

		}
	}

	@Override
	public void selectAttack(Board board, Selectable s, GoodMan goodMan,
			int cx, int cy) {

		// Range comes from the user, which is given this weapon, not from the portee field
		// directly; with range 2 from (5,5), the left scan checks (4,5) and then (3,5).
		int portee = goodMan.attackPortee(this);

		selectCasesAttack(board, s, goodMan, cx - 1, cy, -1, 0,
				portee);
		selectCasesAttack(board, s, goodMan, cx + 1, cy, 1, 0,
				portee);
		selectCasesAttack(board, s, goodMan, cx, cy - 1, 0, -1,
				portee);
		selectCasesAttack(board, s, goodMan, cx, cy + 1, 0, 1,
				portee);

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
		return true;
	}

	@Override
	public int getAttack(Board b, GoodMan g, GoodMan g2) {
		return g.getAttack_(g2, b);
	}

	@Override
	public void draw(GoodMan from, int cx, int cy, int cw, int ch, float alpha) {
		layerMenu.drawXYWHB(cx, cy, cw, ch, alpha);
		
	}

	/**
	 * False by default, so canAttackEmptyCase is false until setCanAttackEmptyCase runs.
	 */
	boolean emptyCaseAttack;
	
	public void setCanAttackEmptyCase(){
		emptyCaseAttack=true;
	}

	@Override
	public boolean canAttackEmptyCase() {
		return emptyCaseAttack;
	}


	
}
