package com.jalreto.game.EmpireConquest.inGame;

import static com.jalreto.game.EmpireConquest.Game.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.jalreto.game.EmpireConquest.inGame.arme.ArmeCooldown;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeShieldDeg;

/** The warrior's stun and shield, and what a hit does: returned damage and death. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-port-xhdpi")
public class WarriorSkillsTest {

	@Test
	public void stunAndShieldAndTheirHits() {
		Board b = field(firstBattle(start(), true), "gameBoard");
		GoodMan[] u = clear(b);
		GoodMan warrior = u[0], archer = u[2], enemy = u[3];
		b.addPerso(warrior, 3, 3);
		b.addPerso(enemy, 3, 4);
		b.addPerso(archer, 1, 1);
		enemy.hp = 1000;
		// Stun: no damage, and no points for the next four turns (two of each side); a hit frees.
		assertTrue(reach(b, warrior, 2).selected(3, 4));
		b.attack(warrior, 3, 4);
		assertEquals(1000, enemy.hp);
		for (int turn = 0; turn < 4; turn++) {
			enemy.newTurn(b, 3, 4);
			assertEquals(0, enemy.pointMove);
			assertEquals(0, enemy.pointAttack);
		}
		enemy.newTurn(b, 3, 4);
		assertEquals(enemy.maxPointMove(), enemy.pointMove);
		b.attack(warrior, 3, 4);
		warrior.arme = warrior.armes[0];
		b.attack(warrior, 3, 4);
		assertEquals(0, enemy.stun);
		assertTrue(enemy.hp < 1000);
		// Shield: only on the warrior itself; a part of each hit taken goes back to the striker.
		SilentSelectable s = reach(b, warrior, 3);
		assertTrue(s.selected(3, 3));
		assertFalse(s.selected(3, 4));
		b.attack(warrior, 3, 3);
		assertEquals(((ArmeShieldDeg) ((ArmeCooldown<?>) warrior.armes[3]).a).shield, warrior.returnDeg);
		int returned = (int) (40 * Math.exp(-15f / warrior.returnDeg) / 2);
		enemy.hp = 1000;
		b.hit(enemy, warrior, 3, 3, 40);
		assertEquals(warrior.maxHp - 40, warrior.hp);
		assertEquals(1000 - returned, enemy.hp);
		// Death: a target struck past its health is left at 0 and dies; a striker killed by the
		// returned damage leaves the board.
		warrior.hp = 30;
		b.hit(archer, warrior, 3, 3, 50);
		assertEquals(0, warrior.hp);
		assertEquals(GoodManState.Dead, warrior.state);
		warrior.hp = 30;
		warrior.state = GoodManState.Wait_Bottom;
		enemy.hp = returned - 1;
		b.hit(enemy, warrior, 3, 3, 40);
		assertNull(b.perso(3, 4));
	}
}
