package com.jalreto.game.EmpireConquest;

import static com.jalreto.game.EmpireConquest.Game.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.elrinix.Engine;
import com.elrinix.ui.Control;
import com.jalreto.game.EmpireConquest.inGame.Board;
import com.jalreto.game.EmpireConquest.inGame.GoodMan;
import com.jalreto.game.EmpireConquest.inGame.hud.SelectActionHud;

/** An enemy's reach, a turn of battle through the ring, then the AI's turn. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-port-xhdpi")
public class BattleTurnTest {

	@Test
	public void aHeroMovesByTheRingThenTheAiPlaysItsTurn() {
		StrategieActivity a = start();
		Board b = firstBattle(a, true).gameBoard;
		// An enemy touched shows its stats and lights where it can walk and strike.
		int[] e = cellOf(b, false);
		tapCell(a, b, e[0], e[1]);
		assertSame(b.perso(e[0], e[1]), field(b, "persoInfos"));
		assertTrue(b.move.selected(e[0], e[1] - 1));
		assertTrue(b.attack.selected(e[0], e[1] - 2));
		int[] h = cellOf(b, true);
		GoodMan hero = b.perso(h[0], h[1]);
		int moves = hero.pointMove;
		tapCell(a, b, h[0], h[1]);
		assertTrue(b.hud instanceof SelectActionHud);
		// The ring's second button is Move; the cell above then costs one point.
		tap(a, (Control) b.hud.getChild(1));
		assertTrue(b.move.selected(h[0], h[1] + 1));
		tapCell(a, b, h[0], h[1] + 1);
		frames(2000);
		assertSame(hero, b.perso(h[0], h[1] + 1));
		assertEquals(moves - 1, hero.pointMove);
		// End turn: the AI plays and hands the turn back, with whole points again.
		tap(a, 580, 60);
		frames(8000);
		assertEquals(moves, hero.pointMove);
	}
}
