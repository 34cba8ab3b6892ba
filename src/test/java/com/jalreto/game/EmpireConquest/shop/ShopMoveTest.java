/*
 * Opens the shop, drags the first hero's potion into the chest (the last present of s.team) and
 * confirms. It then drops a seller's potion of another kind onto the second hero's filled slot.
 */
package com.jalreto.game.EmpireConquest.shop;

import static com.jalreto.game.EmpireConquest.Game.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.jalreto.game.EmpireConquest.StrategieActivity;
import com.jalreto.game.EmpireConquest.inGame.arme.potion.ArmePotion;
import com.jalreto.game.EmpireConquest.inGame.data.TeamManager;

/** Moving a hero's potion into the chest, and a drop that a slot refuses. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-port-xhdpi")
public class ShopMoveTest {

	@Test
	public void aPotionMovesToTheChestAndAnotherKindIsRefused() throws Exception {
		StrategieActivity a = start();
		ShopOrganiserScene s = openShop(a);
		int gold = TeamManager.get().or(), chest = TeamManager.get().coffre.length;
		ArmePlace mine = ShopSellTest.potionOf(s.team[0]);
		PersoShopPresent coffre = s.team[s.team.length - 1];
		drag(a, mine, coffre.armesEmplacement[0]);
		tap(a, s.confirmBox.yes);
		// A thousand frames let the confirmed move finish before the gold and the chest are read:
		// the move costs nothing and the chest grows by one.
		frames(1000);
		assertEquals(gold, TeamManager.get().or());
		assertEquals(chest + 1, TeamManager.get().coffre.length);
		// A slot that holds a potion takes only the same potion.
		ArmePlace held = ShopSellTest.potionOf(s.team[1]);
		ArmePotion kept = (ArmePotion) ((ArmeControl) held.c().control).a;
		// Only the first seller potion of a different kind is dragged.
		for (ArmePlace offer : s.people[0].armesEmplacement)
			if (offer.c() != null && !((ArmePotion) ((ArmeControl) offer.c().control).a).samepotion(kept)) {
				drag(a, offer, held);
				break;
			}
		// If no confirm box opened, the slot refused the drop.
		assertNull(s.confirmBox);
	}
}
