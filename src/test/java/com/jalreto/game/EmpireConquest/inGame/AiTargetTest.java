package com.jalreto.game.EmpireConquest.inGame;

import static com.jalreto.game.EmpireConquest.Game.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The AI strikes the hero left with the least health, and of two it kills, the one it overkills least. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-port-xhdpi")
public class AiTargetTest {

	@Test
	public void theAiStrikesTheHeroLeftWeakest() {
		Board b = field(firstBattle(start(), true), "gameBoard");
		GoodMan[] u = clear(b);
		GoodMan warrior = u[0], mage = u[1], archer = u[2], enemy = u[3];
		b.addPerso(enemy, 3, 3);
		b.addPerso(warrior, 3, 1);
		b.addPerso(mage, 1, 3);
		b.addPerso(archer, 5, 3);
		Ai ai = new Ai(b.ennemyTeam);
		// Rooted, it can only strike one of the three in its lines.
		enemy.pointMove = 0;
		strike(ai, b, enemy);
		assertEquals(1, enemy.attackTargetX);
		assertEquals(3, enemy.attackTargetY);
		// Both the warrior and the mage would fall: the warrior has less health to spare.
		b.inAnim = 0;
		warrior.hp = 10;
		mage.hp = 5;
		strike(ai, b, enemy);
		assertEquals(3, enemy.attackTargetX);
		assertEquals(1, enemy.attackTargetY);
	}

	/**
	 * An enemy that can strike from where it stands does so without moving; a wounded one stays
	 * where it is least threatened; the AI's looper visits every cell.
	 */
	@Test
	public void theAiStaysWhereItStandsBest() {
		Board b = field(firstBattle(start(), true), "gameBoard");
		GoodMan[] u = clear(b);
		GoodMan warrior = u[0], mage = u[1], archer = u[2], enemy = u[3];
		b.addPerso(enemy, 3, 3);
		b.addPerso(mage, 1, 3);
		Ai ai = new Ai(b.ennemyTeam);
		enemy.pointMove = 2;
		strike(ai, b, enemy);
		assertSame(enemy, b.perso(3, 3));
		assertEquals(2, enemy.pointMove);
		assertEquals(1, enemy.attackTargetX);
		// Wounded and out of strikes, in a corner whose one free neighbour two heroes can hit.
		b.inAnim = 0;
		clear(b);
		b.addPerso(enemy, 1, 1);
		b.addPerso(warrior, 2, 1);
		b.addPerso(mage, 1, 4);
		for (GoodMan hero : new GoodMan[] { warrior, mage, archer })
			hero.pointMove = 0;
		enemy.hp = 1;
		enemy.pointMove = 1;
		enemy.pointAttack = 0;
		ai.newTurn(b);
		// The board then differs from the turn's start, so the AI makes no random move at the end.
		b.addPerso(archer, 4, 2);
		ai.onAction(b);
		assertTrue(ai.sumDeg.cout(1, 2) > ai.sumDeg.cout(1, 1));
		assertEquals(1, enemy.pointMove);
		XyLooper loop = new XyLooper(b.drawer);
		java.util.Set<Integer> seen = new java.util.HashSet<Integer>();
		for (loop.reset(); seen.add(loop.y() * b.drawer.sizeX + loop.x()) && loop.hasNext(); loop.next())
			;
		assertEquals(b.drawer.sizeX * b.drawer.sizeY, seen.size());
	}

	/** A turn of the AI in which the enemy has one strike. */
	static void strike(Ai ai, Board b, GoodMan enemy) {
		enemy.pointAttack = 1;
		ai.newTurn(b);
		ai.onAction(b);
	}
}
