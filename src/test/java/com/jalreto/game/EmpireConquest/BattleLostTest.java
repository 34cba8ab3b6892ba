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
import com.jalreto.game.EmpireConquest.Selector.SelectorScene;
import com.jalreto.game.lib.prefs;
import com.jalreto.game.gamelib.gamestates.Piece;

/** A lost room and its Replay, and Back in a battle. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-port-xhdpi")
public class BattleLostTest {

	@Test
	public void aLostRoomShowsLostAndBackAsksToLeave() {
		StrategieActivity a = start();
		GameScene g = firstBattle(a, true);
		back(a);
		frames(1000);
		assertNotNull(g.pause);
		back(a);
		frames(1000);
		assertNull(g.pause);
		int games = prefs.prefGameCount;
		for (int i = 0; i < 30 && g.lost == null; i++) {
			tap(a, 580, 60);
			frames(8000);
		}
		assertNotNull(g.lost);
		// A lost room is not counted among the won games that the ask-for-rate prompt counts.
		assertEquals(games, prefs.prefGameCount);
		assertFalse(new SelectorScene(0).dataSelector.datas.done.contains(new Piece(g.cx, g.cy)));
		// Replay starts the same room again.
		tap(a, (Control) g.lost.getChild(0));
		frames(2000);
		GameScene again = (GameScene) Engine.getScene();
		assertNotSame(g, again);
		assertEquals(g.cx, again.cx);
		assertEquals(g.cy, again.cy);
		// Back, then Yes, leaves for the dungeon map.
		back(a);
		frames(1000);
		tap(a, (Control) field(again.pause, "yes"));
		frames(1000);
		assertTrue(Engine.getScene() instanceof SelectorScene);
	}
}
