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
		assertTrue(Engine.getScene() instanceof TeamManagerScene);
		Tuto[] steps = Tuto.tutos.get("TeamManagerScene");
		for (int i = 0; i < steps.length; i++) {
			assertEquals(i, Tuto.count("TeamManagerScene"));
			Tuto t = steps[i];
			tap(a, t.x + t.w / 2, t.y + t.h / 2);
			frames(300);
		}
		assertTrue(Tuto.ended("TeamManagerScene"));
	}
}
