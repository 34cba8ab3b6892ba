/*
 * Wounds one unit by 20 and records the gold, each hero's XP and the sum of the three levels. It
 * then builds Lost on the board and scene; that constructor alone pays the loot, which the test
 * reads back from TeamManager.
 */
package com.jalreto.game.EmpireConquest.inGame;

import static com.jalreto.game.EmpireConquest.Game.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.jalreto.game.EmpireConquest.GameScene;
import com.jalreto.game.EmpireConquest.inGame.data.GoodManData;
import com.jalreto.game.EmpireConquest.inGame.data.TeamManager;

/** A lost fight pays for the damage dealt only: XP split 32/38/30, gold at a sixth of a win's rate. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-port-xhdpi")
public class LootRulesTest {

	@Test
	public void aLostFightPaysForTheDamageDealt() {
		GameScene g = firstBattle(start(), true);
		Board b = field(g, "gameBoard");
		int[] e = cellOf(b, false);
		b.perso(e[0], e[1]).hp -= 20;
		GoodManData[] team = TeamManager.GetTeam();
		int gold = TeamManager.get().or(), levels = 0;
		int[] xp = new int[3];
		for (int i = 0; i < 3; i++) {
			xp[i] = team[i].xp;
			levels += team[i].lvl;
		}
		new Lost(b, g);
		// Three level-1 heroes sum to 3, so 20 * 0.5 / sqrt(7) is 3.78, which truncates to 3 gold.
		assertEquals(gold + (int) (20 * 0.5f / Math.sqrt(levels + 4)), TeamManager.get().or());
		for (int i = 0; i < 3; i++)
			xp[i] = team[i].xp - xp[i];
		// Sorting checks the three gains as a set of shares, whichever hero gets which: 6, 6 and 7
		// out of 20.
		Arrays.sort(xp);
		assertArrayEquals(new int[] { (int) (0.3f * 20), (int) (0.32f * 20), (int) (0.38f * 20) }, xp);
	}
}
