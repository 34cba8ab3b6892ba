package com.jalreto.game.EmpireConquest.inGame;

import static com.jalreto.game.EmpireConquest.Game.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.jalreto.game.EmpireConquest.inGame.arme.ArmeCooldown;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeHeal;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeInvocation;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeLight;

/** The mage's skills on a board: heal, summon and its cooldown, chain lightning, teleport. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-port-xhdpi")
public class MageSkillsTest {

	@Test
	public void theMageHealsSummonsChainsLightningAndTeleports() {
		Board b = field(firstBattle(start(), true), "gameBoard");
		GoodMan[] u = clear(b);
		GoodMan warrior = u[0], mage = u[1], enemy = u[3];
		b.addPerso(mage, 3, 3);
		b.addPerso(warrior, 3, 2);
		b.addPerso(enemy, 4, 3);
		// Heal: a neighbouring ally, not an enemy; never past full health.
		SilentSelectable s = reach(b, mage, 1);
		assertTrue(s.selected(3, 2));
		assertFalse(s.selected(4, 3));
		int heal = ((ArmeHeal<?>) mage.armes[1]).heal;
		warrior.hp = warrior.maxHp - heal - 5;
		b.attack(mage, 3, 2);
		assertEquals(warrior.maxHp - 5, warrior.hp);
		b.attack(mage, 3, 2);
		assertEquals(warrior.maxHp, warrior.hp);
		// Summon on an empty cell: a unit of the mage's side, with the mage's stats added, at full
		// health; then the skill waits out its cooldown.
		ArmeCooldown<?> spawn = (ArmeCooldown<?>) mage.armes[2];
		assertTrue(reach(b, mage, 2).selected(2, 3));
		b.attack(mage, 2, 3);
		GoodMan summoned = b.perso(2, 3);
		assertEquals(mage.team, summoned.team);
		assertEquals(((ArmeInvocation<?>) spawn.a).invoc.hp + mage.maxHp, summoned.maxHp());
		assertEquals(summoned.maxHp(), summoned.hp);
		for (int turn = 0; turn < spawn.cooldown; turn++) {
			assertFalse(mage.canAttack(b, 3, 3, 2));
			spawn.nextTurn();
		}
		assertTrue(mage.canAttack(b, 3, 3, 2));
		// Chain lightning: the target, then the other enemies, a quarter weaker; never the mage's side.
		GoodMan other = new GoodMan(null, b, null, 1000, 1, 1, 0, 0, 1, 0);
		other.team = b.ennemyTeam;
		b.addPerso(other, 6, 6);
		enemy.hp = 1000;
		reach(b, mage, 4);
		b.attack(mage, 4, 3);
		int deg = ((ArmeLight<?>) ((ArmeCooldown<?>) mage.armes[4]).a).deg;
		assertEquals(1000 - deg, enemy.hp);
		assertEquals(1000 - deg * 3 / 4, other.hp);
		assertEquals(warrior.maxHp, warrior.hp);
		assertEquals(summoned.maxHp(), summoned.hp);
		// Teleport: the mage leaves its cell for the empty one chosen.
		assertTrue(reach(b, mage, 3).selected(5, 5));
		b.attack(mage, 5, 5);
		assertSame(mage, b.perso(5, 5));
		assertNull(b.perso(3, 3));
	}
}
