/*
 * Runs the shop's tutorial from Home. tapSteps touches each step of the ShopOrganiserScene group
 * in turn. The test then sets the other tutorial groups far ahead and presses Back, which must
 * lead to HomeScene.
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
import com.jalreto.game.EmpireConquest.inGame.data.TeamManager;

/** The shop's tutorial: each step is touched in turn and saved; then Back returns Home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-port-xhdpi")
public class ShopTutorialTest {

	@Test
	public void theShopsStepsRunInOrder() throws Exception {
		StrategieActivity a = start();
		HomeScene h = homeAfterFirstRun();
		tap(a, h.shop);
		frames(1000);
		// Only the ShopOrganiserScene group is stepped through here.
		tapSteps(a, "ShopOrganiserScene");
		for (String group : new String[] { "ShopOrganiserScene_OPEN", "ShopOrganiserScene_CLOSE", "TeamManagerScene" })
			Tuto.tuto_index.put(group, 99);
		back(a);
		frames(1500);
		assertTrue(Engine.getScene() instanceof HomeScene);
	}
}
