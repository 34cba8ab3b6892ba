package com.jalreto.game.EmpireConquest;

import static com.jalreto.game.EmpireConquest.Game.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.view.MotionEvent;

import com.elrinix.Engine;
import java.io.File;

import com.elrinix.ui.Control;
import com.jalreto.game.EmpireConquest.Selector.SelectorScene;
import com.jalreto.game.gamelib.gamestates.Piece;

/** The world selector and a dungeon map, generated then read back; its rooms to the touch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-port-xhdpi")
public class WorldMapTest {

	@Test
	public void afterTheFirstRunPlayOpensTheWorldsAndACastleItsMap() {
		StrategieActivity a = start();
		HomeScene h = homeAfterFirstRun();
		tap(a, h.btnPlay);
		frames(1000);
		PackSelector p = (PackSelector) Engine.getScene();
		assertEquals(11, p.worlds.length);
		tap(a, p.worlds[2]);
		frames(1500);
		SelectorScene s = (SelectorScene) Engine.getScene();
		assertTrue(new File(a.getFilesDir().getAbsolutePath() + "Dongeon2.dat").exists());
		// A second visit reads the same map back.
		assertEquals(s.dataSelector.rooms, new SelectorScene(2).dataSelector.rooms);
		back(a);
		frames(1000);
		assertTrue(Engine.getScene() instanceof PackSelector);
		// Back in: a locked room in view ignores a tap; the unlocked one starts its battle.
		tap(a, p.worlds[2]);
		frames(1500);
		s = (SelectorScene) Engine.getScene();
		// A drag up the screen scrolls the map on; one back down returns it.
		Control content = (Control) ((Control) s.getChild(0)).getChild(0);
		float top = content.getY();
		dragY(a, 600, 350);
		assertTrue(content.getY() < top);
		dragY(a, 350, 600);
		assertEquals(top, content.getY(), 1);
		Piece open = s.dataSelector.datas.unlocked.getFirst();
		boolean tapped = false;
		for (Piece room : s.dataSelector.rooms)
			if (!tapped && !s.dataSelector.datas.unlocked.contains(room))
				tapped = tapRoom(a, s, room);
		assertTrue(tapped);
		assertSame(s, Engine.getScene());
		assertTrue(tapRoom(a, s, open));
		frames(1500);
		GameScene g = (GameScene) Engine.getScene();
		assertEquals(open, new Piece(g.cx, g.cy));
	}

	static void dragY(StrategieActivity a, float from, float to) {
		touch(a, MotionEvent.ACTION_DOWN, 320, from);
		frames(60);
		touch(a, MotionEvent.ACTION_MOVE, 320, to);
		frames(60);
		touch(a, MotionEvent.ACTION_UP, 320, to);
		frames(60);
	}
}
