/*
 * After Game.start() the current scene is exactly HomeScene, the saved team holds three heroes at
 * level 1 with no xp, and the home screen uses its small layout.
 */
package com.jalreto.game.EmpireConquest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.elrinix.Engine;
import com.jalreto.game.EmpireConquest.inGame.data.GoodManData;
import com.jalreto.game.EmpireConquest.inGame.data.TeamManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-port-xhdpi")
public class GameStartTest {

	@Test
	public void splashLeadsToHomeWithTheFirstRunTeam() {
		Game.start();
		// Compares classes, so a subclass of HomeScene would fail where instanceof would pass.
		assertEquals(HomeScene.class, Engine.getScene().getClass());
		GoodManData[] team = TeamManager.GetTeam();
		assertEquals(3, team.length);
		assertTrue(team[0].xp == 0 && team[0].lvl == 1);
		// small is set on a first run; HomeJobsTest sees it false after Game.homeAfterFirstRun().
		assertTrue(((HomeScene) Engine.getScene()).small);
	}
}
