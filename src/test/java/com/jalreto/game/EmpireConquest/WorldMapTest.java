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

import com.jalreto.game.EmpireConquest.Selector.SelectorScene;

/** The world selector and a dungeon map, generated then read back. */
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
	}
}
