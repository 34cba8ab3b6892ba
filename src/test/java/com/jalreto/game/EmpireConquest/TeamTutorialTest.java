/*
 * Runs the team screen's tutorial. The test reaches TeamManagerScene through the shop's Team tab
 * with the tutorial index left as it is, so the steps are pending, and tapSteps touches each one
 * in turn.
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
import com.elrinix.ui.Control;
import com.jalreto.game.EmpireConquest.shop.ShopOrganiserScene;

/** The team screen's tutorial, from the shop's Team tab: each step touched in turn. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-port-xhdpi")
public class TeamTutorialTest {

	@Test
	public void theTeamStepsRunInOrder() throws Exception {
		StrategieActivity a = start();
		ShopOrganiserScene s = openShop(a);
		tap(a, (Control) field(s, "btnTeam"));
		frames(1500);
		// The scene must have changed before the steps are tapped.
		assertTrue(Engine.getScene() instanceof TeamManagerScene);
		tapSteps(a, "TeamManagerScene");
	}
}
