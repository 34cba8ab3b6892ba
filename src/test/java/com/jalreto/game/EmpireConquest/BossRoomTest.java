/*
 * Loads a boss room of pack 0 straight from a SelectorScene with the GameScene tutorial index set
 * out of range, then clears the enemies. It expects an EndCastle screen, at least 1000 more gold,
 * and its private shop button opening ShopOrganiserScene.
 */
package com.jalreto.game.EmpireConquest;

import static com.jalreto.game.EmpireConquest.Game.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.elrinix.Engine;
import com.jalreto.game.EmpireConquest.Selector.SelectorScene;
import com.jalreto.game.EmpireConquest.inGame.EndCastle;
import com.jalreto.game.EmpireConquest.inGame.data.TeamManager;
import com.jalreto.game.EmpireConquest.shop.ShopOrganiserScene;
import com.jalreto.game.gamelib.gamestates.Piece;

/** The boss room of a castle: won, it shows EndCastle and pays 1000 gold; its Shop opens the shop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-port-xhdpi")
public class BossRoomTest {

	@Test
	public void aWonBossRoomEndsTheCastle() {
		StrategieActivity a = start();
		// Set before the room loads; 99 is past the GameScene tutorial's steps.
		Tuto.tuto_index.put("GameScene", 99);
		SelectorScene s = new SelectorScene(0);
		Piece boss = null;
		// Keeps the last room in iteration order whose x is not a multiple of taillePieceX; if
		// none matches, boss stays null and load throws.
		for (Piece p : s.dataSelector.rooms)
			if (p.x % s.dataSelector.taillePieceX != 0)
				boss = p;
		SelectorScene.load(boss.x, boss.y, 0, s.dataSelector);
		frames(2000);
		GameScene g = (GameScene) Engine.getScene();
		deployed(g.gameBoard);
		int gold = TeamManager.get().or();
		killEnemies(g.gameBoard);
		frames(5000);
		assertTrue(g.loots instanceof EndCastle);
		// At least, not equal, since the enemies' own loot may add to the 1000.
		assertTrue(TeamManager.get().or() >= gold + 1000);
		tap(a, (com.elrinix.ui.Control) field(g.loots, "shop"));
		frames(1500);
		assertTrue(Engine.getScene() instanceof ShopOrganiserScene);
	}
}
