/*
 * Checks the lib package against a running game: EControl layout and hit tests under a parent's
 * rotation, a round trip through MyOutputStream and MyInputStream, and LayersUtils lookups. It
 * also covers a TransitionScene's hide and show, and Resources and prefs on the activity.
 */
package com.jalreto.game.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.elrinix.Engine;
import com.elrinix.node.Scene;
import com.jalreto.game.EmpireConquest.Game;
import com.jalreto.game.EmpireConquest.K;
import com.jalreto.game.EmpireConquest.R;
import com.jalreto.game.EmpireConquest.StrategieActivity;
import com.jalreto.game.lib.transition.TransitionScene;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-port-xhdpi")
public class LibTest {

	/**
	 * A bare control with only its width and height set.
	 */
	static EControl box(float w, float h) {
		EControl c = new EControl();
		c.setWidth(w);
		c.setHeight(h);
		return c;
	}

	@Test
	public void alignSpreadsControlsAndHitFollowsTheirTransforms() {
		Game.start();
		EControl a = box(100, 40), b = box(100, 60);
		EControl.align(500, a, b);
		// The x is (640 - 200) / 3: the 640-pixel width of this 320 dp xhdpi screen, less both
		// widths, split into three equal gaps. Each y centres its control on 500, as in 500 - 40 /
		// 2 = 480.
		assertEquals(440 / 3f, a.getX(), 0.01f);
		assertEquals(440 / 3f * 2 + 100, b.getX(), 0.01f);
		assertEquals(480, a.getY(), 0.01f);
		assertEquals(470, b.getY(), 0.01f);
		EControl.valign(1, 0, 300, a, b);
		// Stacked within 300, the heights 40 and 60 leave 200, giving three gaps of 200 / 3, so
		// a's top is one gap down.
		assertEquals(200 / 3f, a.getY(), 0.01f);
		// A child at (10, 10) of a parent at (100, 100) turned half a turn around its centre.
		EControl parent = box(200, 200), child = box(20, 20);
		parent.setX(100);
		parent.setY(100);
		child.setX(10);
		child.setY(10);
		parent.addChild(child);
		// The child's box spans 110 to 130 on screen.
		assertTrue(EControl.hit(child, 115, 115));
		// A half turn about the parent's centre (200, 200) carries 110..130 to 270..290, so (115,
		// 115) misses and (285, 285) hits.
		parent.setAngle((float) Math.PI);
		assertFalse(EControl.hit(child, 115, 115));
		assertTrue(EControl.hit(child, 285, 285));
		child.setVisible(false);
		// The hidden child still hits: hit goes by geometry alone.
		assertTrue(EControl.hit(child, 285, 285));
		float[] p = { 285, 285 };
		EControl.mapPoint(child, p);
		// mapPoint_rev undoes mapPoint, so the point comes back unchanged.
		EControl.mapPoint_rev(child, p);
		assertEquals(285, p[0], 0.01f);
	}

	@Test
	public void streamsReadBackEveryFormTheyWrite() throws Exception {
		// Values are read back in the order they were written, with nothing marking their types.
		// Null strings and arrays come back null, and empty arrays come back empty.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		MyOutputStream out = new MyOutputStream(bytes);
		out.writeInt(-7);
		out.writeBoolean(true);
		out.writeString(null);
		out.writeString("é");
		out.writeFloat(1.5f);
		out.writeLong(1L << 40);
		out.writeIntArray(new int[] { 1, 2 });
		out.writeFloatArray(new float[0]);
		out.writeBoolArray(new boolean[] { true, false });
		out.writeStringArray(new String[] { "a", null });
		out.writeStringArrayArray(new String[][] { { "x" }, null, {} });
		out.writeFloatArrayArray(new float[][] { { 1 }, { 2, 3 } });
		out.writeIntArray(null);
		out.close();
		MyInputStream in = new MyInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals(-7, in.readInt());
		assertTrue(in.readBoolean());
		assertNull(in.readString());
		assertEquals("é", in.readString());
		assertEquals(1.5f, in.readFloat(), 0);
		assertEquals(1L << 40, in.readLong());
		assertArrayEquals(new int[] { 1, 2 }, in.readIntArray());
		assertEquals(0, in.readFloatArray().length);
		assertArrayEquals(new boolean[] { true, false }, in.readBoolArray());
		assertArrayEquals(new String[] { "a", null }, in.readStringArray());
		assertArrayEquals(new String[][] { { "x" }, null, {} }, in.readStringArrayArray());
		assertArrayEquals(new float[] { 2, 3 }, in.readFloatArrayArray()[1], 0);
		assertNull(in.readIntArray());
	}

	@Test
	public void namesAndIdsGoBothWaysAndAnUnknownNameThrows() {
		// 576 is the LOGO id in K; res and nameof map a field's name and value both ways. An id
		// that no field holds gives null, while an unknown name throws.
		assertEquals(576, LayersUtils.res(K.class, "LOGO"));
		assertEquals("LOGO", LayersUtils.nameof(K.class, 576));
		assertEquals("Noob", LayersUtils.nameof(R.string.class, LayersUtils.res(R.string.class, "Noob")));
		assertNull(LayersUtils.nameof(K.class, -1));
		try {
			LayersUtils.res(K.class, "HEROS_1_FACE_9");
			fail();
		} catch (IllegalArgumentException e) {
		}
	}

	@Test
	public void transitionSceneHidesThenOpensItsTarget() {
		Game.start();
		Scene next = new Scene();
		TransitionScene s = new TransitionScene() {
			{
				// The instance initializer sets the target, since the anonymous class has no
				// constructor.
				target = next;
			}

			@Override
			public void transition(float progress) {
			}
		};
		Engine.setScene(s);
		Game.frames(600);
		assertFalse(s.inTransition());
		// A show that follows a hide cancels it.
		s.setEnabled(false);
		s.setEnabled(true);
		Game.frames(600);
		assertSame(s, Engine.getScene());
		s.setEnabled(false);
		assertTrue(s.inTransition());
		Game.frames(600);
		assertSame(next, Engine.getScene());
	}

	@Test
	public void resourcesAndPrefsReadTheAppsStringsAndSavedValues() {
		StrategieActivity a = Game.start();
		Resources r = new Resources(R.class);
		assertEquals("Empire Conquest", r.getResources("app_name"));
		assertEquals(R.id.btnAskNo, r.getIntResources("id", "btnAskNo"));
		// The fields are set, saved, cleared and loaded again, so the asserts read what was
		// stored, not what was left in memory.
		prefs.prefGameCount = 12;
		prefs.prefAsk4RateNeverAskAgain = true;
		prefs.savePreferences(a);
		prefs.prefGameCount = 0;
		prefs.prefAsk4RateNeverAskAgain = false;
		prefs.LoadPreferences(a);
		assertEquals(12, prefs.prefGameCount);
		assertTrue(prefs.prefAsk4RateNeverAskAgain);
	}
}
