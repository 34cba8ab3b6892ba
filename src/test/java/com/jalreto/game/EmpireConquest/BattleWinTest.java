/*
 * Wins the first battle by removing every enemy. It then checks that the Loot screen appears, that
 * gold grows by the formula below, that the first hero gains xp, and that a new SelectorScene for
 * pack 0 sees the room done and more than one room unlocked. Next then leads back to the dungeon
 * map.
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
import com.jalreto.game.EmpireConquest.inGame.Loot;
import com.jalreto.game.EmpireConquest.inGame.data.TeamManager;
import com.jalreto.game.gamelib.gamestates.Piece;

/** A won room: loot, saved progress, the next rooms. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-port-xhdpi")
public class BattleWinTest {

	@Test
	public void aWonRoomLootsSavesAndUnlocksItsNeighbours() {
		StrategieActivity a = start();
		GameScene g = firstBattle(a, true);
		// Gold before the fight. life sums the hp of every piece not on myTeam and levels sums the
		// lvl of the player's pieces, over an 8x8 scan of cells.
		int gold = TeamManager.get().or(), life = 0, levels = 0;
		for (int y = 0; y < 8; y++)
			for (int x = 0; x < 8; x++)
				if (g.gameBoard.perso(x, y) != null && g.gameBoard.perso(x, y).team == g.gameBoard.myTeam)
					levels += g.gameBoard.perso(x, y).lvl;
				else if (g.gameBoard.perso(x, y) != null)
					life += g.gameBoard.perso(x, y).hp;
		killEnemies(g.gameBoard);
		frames(5000);
		assertTrue(g.loots instanceof Loot);
		// The enemies' health, three times over, shared by the square root of the levels plus four.
		assertEquals(gold + (int) (life * 3f / Math.sqrt(levels + 4)), TeamManager.get().or());
		assertTrue(TeamManager.GetTeam()[0].xp > 0);
		// Built after the win, so its done and unlocked sets reflect what the win recorded.
		SelectorScene s = new SelectorScene(0);
		assertTrue(s.dataSelector.datas.done.contains(new Piece(g.cx, g.cy)));
		assertTrue(s.dataSelector.datas.unlocked.size() > 1);
		// Next goes back to the dungeon map.
		tap(a, 520, 890);
		frames(1000);
		assertTrue(Engine.getScene() instanceof SelectorScene);
	}
}
