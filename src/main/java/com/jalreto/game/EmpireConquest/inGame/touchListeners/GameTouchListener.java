/*
 * Board touch handler that is also told of action updates and of each new turn.
 */
package com.jalreto.game.EmpireConquest.inGame.touchListeners;

import com.elrinix.interfaces.ITouchable;

public interface GameTouchListener extends ITouchable {
	void onAction();

	void newTurn();
}
