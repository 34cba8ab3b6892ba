/*
 * A BoardWalker wired to a SelectorScene, so taps on unlocked rooms reach that scene's load.
 */
package com.jalreto.game.EmpireConquest.Selector;

import com.jalreto.game.EmpireConquest.inGame.BoardDrawer;

public class PlayBoardWalker extends BoardWalker {

	public PlayBoardWalker(SelectorScene selectorScene, BoardDrawer drawer, int casesX, int casesY) {
		super(drawer, casesX, casesY);
		this.scene = selectorScene;
	}

}
