package com.jalreto.game.EmpireConquest.inGame;

import static com.jalreto.game.EmpireConquest.Game.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.elrinix.LayerManager;
import com.jalreto.game.EmpireConquest.StrategieActivity;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeNoObstacle;
import com.jalreto.game.EmpireConquest.inGame.arme.drawer.ArmeDrawerLine;
import com.jalreto.game.EmpireConquest.inGame.arme.norme.Manathan;
import com.jalreto.game.EmpireConquest.inGame.data.GoodManData;

/** Rules the battles rest on: the mortar's Manhattan reach, and XP levels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-port-xhdpi")
public class BattleRulesTest {

	@Test
	public void theMortarReachesByManhattanDistanceOverObstacles() {
		StrategieActivity a = start();
		Board b = field(firstBattle(a, true), "gameBoard");
		GoodMan g = new GoodMan(null, b, null, 100, 1, 1, 3, 0, 5, 0);
		g.team = b.myTeam;
		ArmeNoObstacle mortar = new ArmeNoObstacle(new Manathan(), 3, LayerManager.get(97), LayerManager.get(495),
				new ArmeDrawerLine(LayerManager.get(378)), false);
		g.arme = mortar;
		SilentSelectable s = new SilentSelectable(b);
		mortar.selectAttack(b, s, g, 3, 3);
		for (int y = 1; y < 7; y++)
			for (int x = 1; x < 7; x++)
				if (b.perso(x, y) == null && !b.obstacle(x, y))
					assertEquals(x + "," + y, Math.abs(x - 3) + Math.abs(y - 3) < 3, s.selected(x, y));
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
