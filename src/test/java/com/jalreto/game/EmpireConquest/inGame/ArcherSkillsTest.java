package com.jalreto.game.EmpireConquest.inGame;

import static com.jalreto.game.EmpireConquest.Game.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.jalreto.game.EmpireConquest.inGame.arme.ArmeCooldown;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeEject;

/** The archer's push: a hit with a bonus, the target one cell further away unless the edge stops it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-port-xhdpi")
public class ArcherSkillsTest {

	@Test
	public void thePushHitsAndMovesTheTargetOneCellOn() {
		Board b = field(firstBattle(start(), true), "gameBoard");
		GoodMan[] u = clear(b);
		GoodMan archer = u[2], enemy = u[3];
		b.addPerso(archer, 3, 3);
		b.addPerso(enemy, 3, 5);
		enemy.hp = 1000;
		assertTrue(reach(b, archer, 3).selected(3, 5));
		b.attack(archer, 3, 5);
		assertSame(enemy, b.perso(3, 6));
		assertNull(b.perso(3, 5));
		int bonus = ((ArmeEject<?>) ((ArmeCooldown<?>) archer.armes[3]).a).attack;
		assertEquals(1000 - archer.getAttack_(enemy, b) - bonus, enemy.hp);
		// Against the board's edge it stays.
		b.attack(archer, 3, 6);
		assertSame(enemy, b.perso(3, 6));
	}
}
