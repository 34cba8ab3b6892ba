/*
 * Robolectric tests that run the engine under the activity from Game.start(). They cover a scene
 * of three Boxes that is acted on, drawn into Engine.buffer and touched through the window's decor
 * view. They also cover Text wrapping by clip width and line limit, layer lookup, music gated by
 * the engine's music setting, and a child that removes itself during Container.onAction. The Boxes
 * and the anonymous nodes write to the shared log, and the tests read hits and call order from it.
 */
package com.elrinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.elrinix.node.Container;
import com.elrinix.node.Node;
import com.elrinix.node.Scene;
import com.elrinix.ui.Control;
import com.jalreto.game.EmpireConquest.Game;
import com.jalreto.game.EmpireConquest.K;
import com.jalreto.game.EmpireConquest.StrategieActivity;

/** The screen is 720x1280 px here, so that touches must be turned into the 640x960 buffer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class EngineTest {
	/**
	 * An instance field, so JUnit 4's new test instance per method gives each test an empty log;
	 * the last test compares the whole log to an exact two-entry list.
	 */
	final ArrayList<String> log = new ArrayList<String>();

	/** A box that fills itself with a colour and logs its touches. */
	class Box extends Control {
		final String name;
		final int colour;
		/**
		 * Decides what onProcessTouchDown returns for a hit: true only for a box built with
		 * consume set.
		 */
		final boolean consume;

		Box(String name, int x, int y, int w, int h, int colour, boolean consume) {
			this.name = name;
			this.colour = colour;
			this.consume = consume;
			setX(x);
			setY(y);
			setWidth(w);
			setHeight(h);
		}

		@Override
		public void onActionProc() {
			log.add("act " + name);
			super.onActionProc();
		}

		@Override
		public void onRenderProc() {
			// Draws from 0,0 to width,height, yet the pixel checks find the colour at the box's
			// place in the buffer (red at 350,450 inside top's 300,400 square).
			Engine.getRenderer().drawRect(0, 0, (int) width, (int) height, colour);
		}

		@Override
		public boolean onProcessTouchDown(int x, int y) {
			// Any hit is logged, consuming or not, so the log shows every box that saw the touch.
			if (hit(x, y))
				log.add("down " + name + " " + x + "," + y);
			return consume && hit(x, y);
		}
	}

	private static void touch(StrategieActivity a, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with meta state 0. The event goes through the
		// window's views rather than straight into the scene, so the screen-to-buffer scaling is
		// exercised.
		a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void sceneActsDrawsAndTakesTouchesInBufferPixels() {
		StrategieActivity a = Game.start();
		Scene s = new Scene();
		Box back = new Box("back", 0, 0, 640, 960, 0xFF0000FF, false);
		// top and under cover the same 100x100 square; under is added last but hidden before the
		// first frame.
		Box top = new Box("top", 300, 400, 100, 100, 0xFFFF0000, true);
		Box under = new Box("under", 300, 400, 100, 100, 0xFF00FF00, true);
		s.addChild(back);
		s.addChild(top);
		s.addChild(under);
		under.setVisible(false);
		Engine.setScene(s);
		Game.frames(100);
		// Under is hidden yet still logs its action, so acting does not depend on visibility.
		assertTrue(log.contains("act under"));
		// Hidden under drew nothing over top, so the centre of the square is top's opaque red;
		// (10,10) is covered only by back.
		assertEquals(0xFFFF0000, Engine.buffer.getPixel(350, 450));
		assertEquals(0xFF0000FF, Engine.buffer.getPixel(10, 10));
		log.clear();
		// (360, 560) on the 720x1280 screen is (320, 420) in the buffer.
		touch(a, MotionEvent.ACTION_DOWN, 360, 560);
		Game.frames(50);
		// Scaling 640/720 on x and 960/1280 on y turns 360,560 into 320,420, inside top's square.
		// Under saw no down, since it is hidden.
		assertTrue(log.toString(), log.contains("down top 320,420"));
		assertFalse(log.toString().contains("down under"));
		// The touch did not change the current scene.
		assertEquals(1, Engine.getScene() == s ? 1 : 0);
	}

	@Test
	public void textWrapsWithinItsClipWidth() {
		Game.start();
		Text t = Text.create("one two three four five six seven eight nine ten");
		float line = t.getWidth();
		t.setClipWidth(200);
		t.setWordWrap(true);
		// At 200 px the sentence no longer fits one parcel, and the wrapped width stays within the
		// clip and below the one-line width.
		assertTrue(t.parcels.length > 1);
		assertTrue(t.getWidth() <= 200 && t.getWidth() < line);
		t.setMaxLines(2);
		// A two-line limit cuts the wrapped text to exactly two parcels.
		assertEquals(2, t.parcels.length);
	}

	@Test
	public void layersDecodeFromThePackAndMusicFollowsItsSetting() {
		Game.start();
		assertEquals(640, LayerManager.get(K.BG_MAIN).getWidth());
		// Two lookups of the same key give equal layers.
		assertEquals(LayerManager.get(K.BG_MAIN), LayerManager.get(K.BG_MAIN));
		Music m = Music.createFromK(K.MUSIC_SHOP);
		Engine.setMusicEnabled(false);
		m.play();
		// With music off, play() leaves the track silent; once music is on, resume() starts it.
		assertFalse(m.isPlaying());
		Engine.setMusicEnabled(true);
		m.resume();
		assertTrue(m.isPlaying());
	}

	/** A child that takes itself out in its action leaves the next one its turn. */
	@Test
	public void aChildLeavingInItsActionSkipsNoSibling() {
		final Container parent = new Container();
		parent.addChild(new Node() {
			@Override
			public void onActionProc() {
				log.add("act first");
				// Removes itself while parent is still walking its children; the expected log
				// checks that the second node acts in the same pass.
				parent.removeChild(this);
			}
		});
		parent.addChild(new Node() {
			@Override
			public void onActionProc() {
				log.add("act second");
			}
		});
		parent.onAction();
		assertEquals(java.util.Arrays.asList("act first", "act second"), log);
	}
}
