package com.jalreto.game.EmpireConquest;

import static com.jalreto.game.EmpireConquest.Game.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.elrinix.Engine;
import com.jalreto.game.EmpireConquest.Selector.SelectorScene;
import com.jalreto.game.EmpireConquest.inGame.Board;
import com.jalreto.game.EmpireConquest.inGame.data.DataFile;
import com.jalreto.game.gamelib.gamestates.Piece;

/**
 * The tutorial room's walk-in, which End turn does not speed up, then the battle tutorial's eleven
 * steps, each touched where it points, in order: the first room's seven (select, move, end the
 * turn, select, attack, weapon, target); once that room is won, the potion steps (the hurt hero,
 * potion, heal potion, use) in the next fight, whose walk-in End turn speeds up. All read back
 * from the file "tuto".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-port-xhdpi")
public class BattleTutorialStepsTest {

	@Test
	public void theTutorialsStepsRunInOrderOverTwoFights() throws Exception {
		StrategieActivity a = start();
		// End turn does not speed up the tutorial room's walk-in.
		tap(a, ((HomeScene) Engine.getScene()).btnPlay);
		frames(1500);
		Board b = ((GameScene) Engine.getScene()).gameBoard;
		tap(a, 580, 60);
		assertFalse(field(b, "accelerationMode"));
		deployed(b);
		play(a, b, 7);
		killEnemies(b);
		frames(5000);
		// Next, then the room that the win unlocked.
		tap(a, 520, 890);
		frames(1000);
		SelectorScene s = (SelectorScene) Engine.getScene();
		for (Piece room : s.dataSelector.datas.unlocked)
			if (Engine.getScene() == s && !s.dataSelector.datas.done.contains(room))
				tapRoom(a, s, room);
		frames(1500);
		b = ((GameScene) Engine.getScene()).gameBoard;
		// In any other room it does.
		tap(a, 580, 60);
		assertTrue(field(b, "accelerationMode"));
		deployed(b);
		play(a, b, 11);
		Tuto.tuto_index.clear();
		DataFile.get(Tuto.thisdata, "tuto");
		assertTrue(Tuto.ended("GameScene"));
	}

	/** Touches each step shown until `until` have passed; between steps, walks a hero or ends the turn. */
	static void play(StrategieActivity a, Board b, int until) {
		Tuto[] steps = Tuto.tutos.get("GameScene");
		int last = Tuto.count("GameScene");
		for (int i = 0; i < 100 && Tuto.count("GameScene") != (until < steps.length ? until : -1); i++) {
			int n = Tuto.count("GameScene");
			assertTrue(n >= last);
			last = n;
			Tuto t = steps[n];
			if (t.visible)
				tapStep(a, t);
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
				// Or ends the turn, so that the enemies come and strike.
				tap(a, 580, 60);
			frames(1500);
		}
		assertEquals(until < steps.length ? until : -1, Tuto.count("GameScene"));
	}
}
