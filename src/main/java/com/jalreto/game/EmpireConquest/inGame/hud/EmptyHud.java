/*
 * A board-bound HUD with no buttons whose reload does nothing.
 */
package com.jalreto.game.EmpireConquest.inGame.hud;

import com.jalreto.game.EmpireConquest.inGame.Board;

public class EmptyHud extends Hud {
	
	public EmptyHud(Board board) {
		this.board = board;
	}

	@Override
	public void reload() {}
	
}
