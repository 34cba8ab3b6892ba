/*
 * Buys a potion through the shop's drag and confirm flow. The test opens the shop, reads private
 * fields by reflection, and drags the first seller's first slot onto the first hero's last slot.
 * It then answers yes in the confirm box. Gold must drop, the box must close, and the team file
 * must exist once the delayed save has run.
 */
package com.jalreto.game.EmpireConquest;

import static com.jalreto.game.EmpireConquest.Game.*;
import static org.junit.Assert.*;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import com.elrinix.Engine;
import com.elrinix.ui.Control;
import com.jalreto.game.EmpireConquest.inGame.data.TeamManager;
import com.jalreto.game.EmpireConquest.shop.ShopOrganiserScene;

/** The shop from Home: buying a seller's potion for a hero through the confirm box. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-port-xhdpi")
public class ShopJobsTest {

	@Test
	public void aPotionDraggedToAHeroIsBoughtOnYes() throws Exception {
		StrategieActivity a = start();
		ShopOrganiserScene s = openShop(a);
		int gold = TeamManager.get().or();
		// people and team are private arrays of the shop scene, read through the field helper.
		Object[] sellers = field(s, "people"), team = field(s, "team");
		Control[] from = field(sellers[0], "armesEmplacement"), to = field(team[0], "armesEmplacement");
		drag(a, from[0], to[to.length - 1]);
		// The drag alone must have opened the confirm box.
		Object box = field(s, "confirmBox");
		assertNotNull(box);
		tap(a, (Control) field(box, "yes"));
		frames(1000);
		// The gold must fall below its value from before the drag.
		assertTrue(TeamManager.get().or() < gold);
		// Once answered, the box is cleared back to null.
		assertNull(field(s, "confirmBox"));
		// The shop saves the team 3 s after a change.
		frames(3500);
		assertTrue(new File(a.getFilesDir().getAbsolutePath() + "team_data.dat").exists());
	}
}
