/*
 * Checks the resource pack against the constants of K and against the resource names the game
 * builds at run time. The first test walks every public field of K, checks its index against
 * KHD.SIZES, and decodes each entry as a bitmap unless it starts with a RIFF header. The second
 * test resolves the unit, pose, obstacle and UI names through TeamManager.arr and LayersUtils.res,
 * and checks a few widths the layout depends on.
 */
package com.jalreto.game.EmpireConquest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.lang.reflect.Field;

import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.elrinix.Engine;
import com.elrinix.LayerManager;
import com.jalreto.game.EmpireConquest.inGame.data.TeamManager;
import com.jalreto.game.lib.LayersUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-port-xhdpi")
public class PackTest {

	@Test
	public void everyEntryOfKDecodesOrOpensFromThePack() throws Exception {
		// Game.start() runs before Engine.getPack() is used.
		Game.start();
		// Each public field of K is read as a static int. A field of another type makes getInt
		// throw, so the test fails.
		for (Field f : K.class.getFields()) {
			int k = f.getInt(null);
			// The field's name is the failure message. The index must fall inside KHD.SIZES, and
			// its declared size must be positive.
			assertTrue(f.getName(), k >= 0 && k < KHD.SIZES.length && KHD.SIZES[k] > 0);
			InputStream in = Engine.getPack().get(k).getStream();
			byte[] head = new byte[4];
			// Only the first four bytes are read, to tell a RIFF container from an image.
			in.read(head);
			in.close();
			if (new String(head).equals("RIFF"))
				continue;
			// A second stream is opened, because the first one was read and closed.
			assertNotNull(f.getName(), BitmapFactory.decodeStream(Engine.getPack().get(k).getStream()));
		}
	}

	@Test
	public void theNamesTheGameBuildsResolve() {
		Game.start();
		// Every unit below is checked in all nine poses, so 7 × 9 = 63 lookups in all.
		String[] poses = { "DEAD", "ATTACK_DOS", "ATTACK_FACE", "ATTACK_LEFT", "ATTACK_RIGHT", "DOS", "FACE", "LEFT", "RIGHT" };
		for (String unit : new String[] { "HEROS_1", "HEROS_2", "HEROS_3", "HEROS_INVOCATION", "MONSTER_21", "MONSTER_45", "MONSTER_100" })
			for (String pose : poses)
				assertNotNull(TeamManager.arr(unit + "_" + pose));
		// These calls carry no assertion: the check is that res returns for each of the 25 names,
		// MONSTER_21_FACE through MONSTER_45_FACE.
		for (int m = 21; m <= 45; m++)
			LayersUtils.res(K.class, "MONSTER_" + m + "_FACE");
		for (int i = 1; i <= 7; i++)
			assertNotNull(TeamManager.arr("DUNGEON_OBSTACLE" + i));
		for (String s : new String[] { "UI_CHATEAU", "SKILL_SELECT_MAGE_ON", "DUNGEON_BG_FEU", "DUNGEON_PORTETOP2", "DUNGEON_SOL2_2" })
			LayersUtils.res(K.class, s);
		assertEquals(LayersUtils.res(K.class, "LAYER_BTN_NEXT"), R.layer.btn_next);
		assertEquals(LayersUtils.res(K.class, "DRAWABLE_SOLVL"), R.drawable.solvl);
		// The qualifiers give a 320 dp xhdpi screen, which is 640 px wide, so this background must
		// fill the width exactly.
		assertEquals(640, LayerManager.get(R.layer.spr_bg_game_goodjob).getWidth());
		// CaracDrawer writes its number right of an icon 1.3 heights wide: the skill strips leave it room.
		for (int k = K.SKILL_ALL_ATTAQUE; k <= K.SKILL_ALL_RANGE; k++)
			assertTrue(LayerManager.get(k).getWidth() > LayerManager.get(k).getHeight() * 2);
	}
}
