package com.jalreto.game.EmpireConquest.inGame;

import static com.jalreto.game.EmpireConquest.Game.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.jalreto.game.EmpireConquest.StrategieActivity;
import com.jalreto.game.EmpireConquest.inGame.data.GoodManData;

/** Rules the battles rest on: the reach of a move and of each targeting family, and XP levels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-port-xhdpi")
public class BattleRulesTest {

	@Test
	public void movesAndEachWeaponFamilyReachTheirCells() {
		StrategieActivity a = start();
		Board b = field(firstBattle(a, true), "gameBoard");
		GoodMan[] u = clear(b);
		GoodMan mage = u[1], archer = u[2];
		b.addPerso(mage, 3, 3);
		b.addPerso(u[0], 3, 2);
		b.addPerso(u[3], 4, 3);
		// A move floods round the units: three points reach (5,4) but not (5,3), behind the enemy.
		SilentSelectable move = new SilentSelectable(b);
		mage.selectCases(b, move, 3, 3);
		assertEquals(2, move.cout(4, 4));
		assertEquals(3, move.cout(5, 4));
		assertFalse(move.selected(5, 3));
		assertFalse(move.selected(3, 2));
		// A move to its own cell walks nowhere and leaves no animation running.
		int anims = b.inAnim;
		mage.move(b, 3, 3, 3, 3);
		assertEquals(anims, b.inAnim);
		// Queen lines, two cells: the eight lines, each stopped by the first unit, an enemy taken.
		SilentSelectable s = reach(b, mage, 0);
		for (int[] c : new int[][] { { 1, 1 }, { 2, 2 }, { 5, 1 }, { 1, 3 }, { 3, 5 }, { 4, 3 }, { 5, 5 } })
			assertTrue(c[0] + "," + c[1], s.selected(c[0], c[1]));
		for (int[] c : new int[][] { { 3, 2 }, { 3, 1 }, { 5, 3 }, { 4, 5 }, { 6, 6 } })
			assertFalse(c[0] + "," + c[1], s.selected(c[0], c[1]));
		// Straight lines, three cells: no diagonal.
		b.addPerso(archer, 3, 3);
		s = reach(b, archer, 0);
		assertTrue(s.selected(3, 6));
		assertTrue(s.selected(4, 3));
		assertFalse(s.selected(4, 4));
		assertFalse(s.selected(5, 3));
		assertFalse(s.selected(3, 1));
		// The mortar: Manhattan distance under four, over the units, never on an ally.
		s = reach(b, archer, 1);
		for (int y = 1; y < 7; y++)
			for (int x = 1; x < 7; x++)
				if (b.perso(x, y) == null || b.perso(x, y).team != b.myTeam)
					assertEquals(x + "," + y, Math.abs(x - 3) + Math.abs(y - 3) < 4, s.selected(x, y));
		assertFalse(s.selected(3, 2));
	}

	@Test
	public void xpRaisesLevelsPastEachThreshold() {
		assertEquals(160, GoodManData.xp_for_lvl(2));
		assertEquals(375, GoodManData.xp_for_lvl(3));
		GoodManData d = new GoodManData();
		d.lvl = 1;
		assertTrue(d.xp(200));
		assertEquals(3, d.lvl);
		assertFalse(d.xp(175));
		assertEquals(3, d.lvl);
		assertTrue(d.xp(1));
		assertEquals(4, d.lvl);
	}
}
