/*
 * Builds a two-node tree by hand, sets the gold to exact sums through loot and buys the root
 * twice. After each step it checks the Hp bonus, the gold paid, the new price and the child's
 * lock.
 */
package com.jalreto.game.EmpireConquest.inGame.data;

import static com.jalreto.game.EmpireConquest.Game.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.jalreto.game.EmpireConquest.TeamManagerScene;
import com.jalreto.game.EmpireConquest.inGame.Carac;

/** A skill-tree node: its level and parent locks, its gold, and its price growing per purchase. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-port-xhdpi")
public class TreeRulesTest {

	@Test
	public void aNodeUnlocksByLevelAndParentAndCostsMoreEachTime() {
		start();
		TeamManagerScene scene = new TeamManagerScene();
		GoodManData hero = TeamManager.GetTeam()[0];
		// The first argument is the level the node needs (root 1, child 5), and 100 is what the
		// first purchase costs; 10 is the Hp a purchase adds.
		TreeData root = new TreeData(1, 100, 0, 3, 10, Carac.Hp, "SKILL_ALL_PDV", 0);
		TreeData child = new TreeData(5, 100, 0, 3, 10, Carac.Hp, "SKILL_ALL_PDV", 0);
		root.bottom = child;
		root.reconstitue();
		// loot adds to the gold, so paying 1000 minus the gold held leaves exactly 1000.
		TeamManager.get().loot(1000 - TeamManager.get().or());
		hero.lvl = 5;
		assertTrue(child.locked(hero));
		assertTrue(root.canBuy(hero));
		int hp = hero.hp;
		root.apply(hero, scene);
		assertEquals(hp + 10, hero.hp);
		assertEquals(900, TeamManager.get().or());
		assertEquals(200, root.price);
		assertFalse(child.locked(hero));
		hero.lvl = 4;
		assertTrue(child.locked(hero) && !child.canBuy(hero));
		root.apply(hero, scene);
		assertEquals(300, root.price);
		// Gold of 299 is one short of the third price, 300.
		TeamManager.get().loot(299 - TeamManager.get().or());
		assertFalse(root.canBuy(hero));
	}
}
