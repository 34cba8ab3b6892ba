/*
 * A square weapon button, one tile wide and high, that draws a hero's weapon and, when released,
 * closes the open menu, arms the hero with that weapon and marks the tiles it can target from the
 * hero's tile.
 */
package com.jalreto.game.EmpireConquest.inGame.hud;

import com.elrinix.Engine;
import com.jalreto.game.EmpireConquest.inGame.Board;
import com.jalreto.game.EmpireConquest.inGame.GoodMan;
import com.jalreto.game.EmpireConquest.inGame.arme.Arme;
import com.jalreto.game.lib.EControl;

public class ArmesBtn extends EControl {

	SelectArmeHud sel;
	int x, y;
	Arme arme;
	GoodMan goodMan;
	Board board;
	
	public ArmesBtn(SelectArmeHud sel, Arme arme, GoodMan goodMan, Board board, int x, int y ) {
		// onRenderProc draws this weapon on every frame, so a button without one is refused at
		// construction.
		if (arme == null) {
			throw new RuntimeException();
		}
		
		this.sel = sel;
		// These are the hero's tile coordinates, not a touch point; onTouchUp's own parameters
		// shadow them, which is why it reads this.x and this.y.
		this.x = x;
		this.y = y;
		
		this.arme = arme;
		this.setWidth(board.drawer.wTile);
		this.setHeight(board.drawer.hTile);
		this.goodMan = goodMan;
		this.board = board;
	}
	
	@Override
	public void onActionProc() {
		Engine.addTouchListener(this);
	}

	@Override
	public void onTouchUp(int x, int y) {
		sel.persoListener.removeHud();
		sel.persoListener.attaque();
		goodMan.arme(arme);
		// Earlier attack marks are cleared before the new ones are drawn, so only the chosen
		// weapon's targets stay selected.
		board.attack.unselectAll();
		goodMan.selectAttack(board, board.attack, this.x, this.y);
	}
	
	@Override
	public boolean onProcessTouchUp(int x, int y) {
		super.onProcessTouchUp(x, y);
		// The hit test alone decides whether the touch is claimed by this button.
		return super.hit(x, y);
	}
	
	@Override
	public boolean onProcessTouchDown(int x, int y) {
		super.onProcessTouchDown(x, y);
		return super.hit(x, y);
	}
	
	@Override
	public void onRenderProc() {
		arme.draw(goodMan, 0, 0, (int) this.getWidth(), (int) this.getHeight(), 1.0f);
	}

}
