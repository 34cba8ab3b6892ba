package com.jalreto.game.EmpireConquest;

import static com.jalreto.game.EmpireConquest.Game.*;
import static org.junit.Assert.*;

import java.io.File;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.elrinix.Engine;
import com.elrinix.ui.Control;
import com.jalreto.game.EmpireConquest.shop.ShopOrganiserScene;

/**
 * The second seller's hours: open in the first hour after the first launch, closed until the
 * fifth, when a notice tells so.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-port-xhdpi")
public class ShopHoursTest {

	@Test
	public void theSecondSellerKeepsItsHours() throws Exception {
		StrategieActivity a = start();
		assertTrue(ShopOrganiserScene.isOpen());
		// As if the first launch had been 62 minutes ago: closed, 238 minutes to go.
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(a);
		p.edit().putLong("first_game", p.getLong("first_game", 0) - 62 * 60).commit();
		assertFalse(ShopOrganiserScene.isOpen());
		assertEquals(238, ShopOrganiserScene.timeOpen());
		frames(100);
		assertNull(MsgUi.lastShopOpen);
		// Five hours on, it opens again: Home tells so, and the notice's button opens the shop.
		p.edit().putLong("first_game", p.getLong("first_game", 0) - 239 * 60).commit();
		frames(4000);
		assertTrue(MsgUi.msgs.contains(MsgUi.lastShopOpen));
		tap(a, (Control) MsgUi.lastShopOpen.getChild(0));
		frames(1000);
		assertTrue(Engine.getScene() instanceof ShopOrganiserScene);
		// At the next opening the player takes Home's own Shop: there the notice ends at once,
		// and its place at the top is free again.
		p.edit().putLong("first_game", p.getLong("first_game", 0) - 61 * 60).commit();
		HomeScene h = homeAfterFirstRun();
		p.edit().putLong("first_game", p.getLong("first_game", 0) - 239 * 60).commit();
		frames(4000);
		assertTrue(MsgUi.msgs.contains(MsgUi.lastShopOpen));
		tap(a, h.shop);
		frames(1000);
		assertFalse(MsgUi.msgs.contains(MsgUi.lastShopOpen));
		assertEquals(0, MsgUi.count);
	}
}
