package com.jalreto.game.EmpireConquest;

import static com.jalreto.game.EmpireConquest.Game.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.elrinix.ui.Control;
import com.jalreto.game.EmpireConquest.inGame.Board;
import com.jalreto.game.EmpireConquest.inGame.GoodMan;
import com.jalreto.game.EmpireConquest.inGame.arme.potion.PotionSoin;
import com.jalreto.game.EmpireConquest.inGame.data.GoodManData;
import com.jalreto.game.EmpireConquest.inGame.data.TeamManager;

/** A hurt hero drinks its health potion through the ring: healed, and the potion spent in the saved team. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-port-xhdpi")
public class BattlePotionTest {

	@Test
	public void aPotionHealsAndItsUseIsSaved() throws Exception {
		StrategieActivity a = start();
		Board b = firstBattle(a, true).gameBoard;
		int[] h = cellOf(b, true);
		GoodMan hero = b.perso(h[0], h[1]);
		PotionSoin potion = (PotionSoin) hero.armes[hero.armes.length - 1];
		int kinds = hero.armes.length;
		assertEquals(1, potion.nbr);
		hero.hp = hero.maxHp - potion.add - 5;
		tapCell(a, b, h[0], h[1]);
		// The ring's third button holds the potions; the first potion, then the hero's own cell.
		tap(a, (Control) b.hud.getChild(2));
		tap(a, (Control) b.hud.getChild(0));
		tapCell(a, b, h[0], h[1]);
		frames(2000);
		assertEquals(hero.maxHp - 5, hero.hp);
		// That was the hero's only potion: gone from its hands, and from the team read back from
		// the file as the next start would.
		assertEquals(kinds - 1, hero.armes.length);
		assertFalse(hero.armes[kinds - 2] instanceof PotionSoin);
		java.lang.reflect.Field instance = TeamManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		GoodManData saved = TeamManager.GetTeam()[hero.id];
		assertEquals(kinds - 1, saved.armes.length);
	}
}
