package com.jalreto.game.EmpireConquest;

import static com.jalreto.game.EmpireConquest.Game.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The battle tutorial's steps of the first room (select, move, end the turn, select, attack,
 * weapon, target), each touched where it points, in order; its potion steps come in a later fight,
 * once a hero is hurt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-port-xhdpi")
public class BattleTutorialStepsTest {

	@Test
	public void theFirstRoomsTutorialStepsRunInOrder() {
		StrategieActivity a = start();
		com.jalreto.game.EmpireConquest.inGame.Board b = firstBattle(a, false).gameBoard;
		Tuto[] steps = Tuto.tutos.get("GameScene");
		int last = 0;
		for (int i = 0; i < 60 && Tuto.count("GameScene") < 7; i++) {
			int n = Tuto.count("GameScene");
			assertTrue(n >= last);
			last = n;
			Tuto t = steps[n];
			if (t.visible)
				tap(a, t.x + t.w / 2, t.y + t.h / 2);
			else
				// Between steps the player does what the last one asked: walk to a lit cell.
				for (int y = b.drawer.sizeY - 1; y >= 0; y--)
					for (int x = 0; x < b.drawer.sizeX; x++)
						if (!t.visible && b.move.selected(x, y) && b.perso(x, y) == null) {
							tapCell(a, b, x, y);
							y = -1;
							break;
						}
			if (!t.visible && i % 4 == 3)
				// Or ends the turn, so that the enemy comes and strikes.
				tap(a, 580, 60);
			frames(1500);
		}
		assertEquals(7, Tuto.count("GameScene"));
	}
}
