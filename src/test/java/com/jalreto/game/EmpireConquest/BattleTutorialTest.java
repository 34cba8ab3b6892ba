package com.jalreto.game.EmpireConquest;

import static com.jalreto.game.EmpireConquest.Game.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.elrinix.Engine;
import java.io.File;

/** The first Play of a fresh install: the first room and its tutorial. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-port-xhdpi")
public class BattleTutorialTest {

	@Test
	public void freshPlayGoesToTheFirstRoomWithTheTutorial() {
		StrategieActivity a = start();
		GameScene g = firstBattle(a, false);
		assertEquals(0, g.packNbr);
		assertEquals(0, g.cx);
		assertEquals(g.datamap.sizeY - 1 - g.datamap.taillePieceY, g.cy);
		assertTrue(g.gameBoard.intuto);
		assertEquals(0, Tuto.count("GameScene"));
		// The first step points at one hero: touches elsewhere do nothing, touching it opens the
		// ring and saves the step.
		for (int y = 0; y < g.gameBoard.drawer.sizeY; y++)
			for (int x = 0; x < g.gameBoard.drawer.sizeX; x++)
				if (Tuto.count("GameScene") == 0 && g.gameBoard.perso(x, y) != null && g.gameBoard.perso(x, y).team == g.gameBoard.myTeam)
					tapCell(a, g.gameBoard, x, y);
		assertEquals(1, Tuto.count("GameScene"));
		assertTrue(new File(a.getFilesDir().getAbsolutePath() + "tuto").exists());
	}
}
