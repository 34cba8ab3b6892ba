/*
 * Drives the shop scene with drags and taps. A hero's potion dropped on a seller's slot is sold;
 * then the seller's potion dragged to a hero opens a confirm box whose count is bounded by the
 * gold.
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

/** Selling a hero's potion to a seller for half its price, and the confirm box's limits. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-port-xhdpi")
public class ShopSellTest {

	/**
	 * Returns the first filled slot of a present, or null if every slot is empty.
	 */
	static ArmePlace potionOf(PersoShopPresent present) {
		for (ArmePlace p : present.armesEmplacement)
			if (p.c() != null)
				return p;
		return null;
	}

	static int price(ArmePlace p) {
		return ((ArmePotion) ((ArmeControl) p.c().control).a).price;
	}

	@Test
	public void aHerosPotionSellsForHalfAndBuyingStopsAtTheGold() throws Exception {
		StrategieActivity a = start();
		ShopOrganiserScene s = openShop(a);
		ArmePlace mine = potionOf(s.team[0]);
		// This is an integer half: a price of 25 sells for 12.
		int gold = TeamManager.get().or(), sale = price(mine) / 2;
		drag(a, mine, s.people[0].armesEmplacement[0]);
		tap(a, s.confirmBox.yes);
		frames(1000);
		assertEquals(gold + sale, TeamManager.get().or());
		// With gold for two and a half of the seller's first potion, the box counts to two.
		ArmePlace sold = s.people[0].armesEmplacement[0];
		// loot adds, so this sets the gold to two and a half prices. At a price of 40 that is 100
		// gold, and 100 / 40 buys 2.
		TeamManager.get().loot(2 * price(sold) + price(sold) / 2 - TeamManager.get().or());
		ArmePlace[] slots = s.team[1].armesEmplacement;
		drag(a, sold, slots[slots.length - 1]);
		assertEquals(2, s.confirmBox.max);
		// Three taps on more, starting from the first count, still stop at max.
		for (int i = 0; i < 3; i++)
			tap(a, s.confirmBox.more);
		assertEquals(2, s.confirmBox.n);
	}
}
