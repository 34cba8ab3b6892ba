/*
 * Opens the shop's Team tab and buys a skill tree node. The tutorial is set ahead and gold is
 * looted first, so the tab opens straight onto the tree and a node can be afforded. The test
 * checks that the side columns sit in the right half of the screen, then taps the scene's button
 * and expects gold to drop.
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
import com.elrinix.LayerManager;
import com.elrinix.ui.Control;
import com.jalreto.game.EmpireConquest.inGame.data.TeamManager;
import com.jalreto.game.EmpireConquest.shop.ShopOrganiserScene;

/** The Team tab of the shop: the skill tree and a node bought. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-port-xhdpi")
public class TeamTreeTest {

	@Test
	public void theTeamTabShowsTheTreeWhoseNodesAreBought() throws Exception {
		StrategieActivity a = start();
		ShopOrganiserScene s = openShop(a);
		// The tutorial index is set before the tab opens, so no tutorial step is pending over the
		// tree.
		Tuto.tuto_index.put("TeamManagerScene", 99);
		// 100000 gold is enough to pay for the node bought at the end.
		TeamManager.get().loot(100000);
		tap(a, (Control) field(s, "btnTeam"));
		frames(1500);
		TeamManagerScene t = (TeamManagerScene) Engine.getScene();
		Arbre tree = field(t, "arbre");
		assertNotNull(tree);
		// The side columns' nodes and their skill strips stand in the screen's right half.
		float half = Math.max(LayerManager.get(480).getWidth(), LayerManager.get(488).getWidth()) / 2f;
		// The left column's outer edge, middle − joinOffsetX − half, must be at or right of the
		// centre. With a 640 width, middle 480, offset 80 and half 60, that gives 340 ≥ 320.
		assertTrue(tree.middle - tree.joinOffsetX - half >= Engine.getVirtualWidth() / 2);
		// The right column's outer edge must stay on screen. In the same example 480 + 80 + 60 =
		// 620 ≤ 640.
		assertTrue(tree.middle + tree.joinOffsetX + half <= Engine.getVirtualWidth());
		int gold = TeamManager.get().or();
		assertNotNull(t.btn);
		tap(a, t.btn);
		frames(500);
		// Tapping btn must spend gold.
		assertTrue(TeamManager.get().or() < gold);
	}
}
