package com.jalreto.game.EmpireConquest;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.elrinix.Engine;
import com.elrinix.ui.Control;
import com.jalreto.game.EmpireConquest.inGame.Board;
import com.jalreto.game.EmpireConquest.inGame.BoardDrawer;
import com.jalreto.game.EmpireConquest.inGame.GoodMan;
import com.jalreto.game.EmpireConquest.inGame.SilentSelectable;
import com.jalreto.game.EmpireConquest.inGame.data.TeamManager;
import com.jalreto.game.EmpireConquest.Selector.SelectorScene;
import com.jalreto.game.EmpireConquest.shop.ShopOrganiserScene;
import com.jalreto.game.gamelib.gamestates.Piece;

/**
 * Starts the game in a test as Android would (the splash, then the activity it starts) and lets
 * time pass.
 */
public class Game {

	public static StrategieActivity start() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(86_400_000, 0));
		Main splash = Robolectric.buildActivity(Main.class).setup().get();
		frames(2100);
		Intent next = shadowOf(splash).getNextStartedActivity();
		StrategieActivity a = Robolectric.buildActivity(StrategieActivity.class, next).setup().get();
		frames(1000);
		return a;
	}

	public static void frames(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	public static void touch(Activity a, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** A tap at the centre of c, then time for the scene to answer it. */
	public static void tap(Activity a, Control c) {
		float[] p = { c.getWidth() / 2, c.getHeight() / 2 };
		Control.localToFrame(c, p);
		tap(a, p[0], p[1]);
	}

	public static void tap(Activity a, float x, float y) {
		touch(a, MotionEvent.ACTION_DOWN, x, y);
		frames(60);
		touch(a, MotionEvent.ACTION_UP, x, y);
		frames(60);
	}

	public static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(100);
	}

	/** Whether the tracker was sent this page (its calls run on threads of their own). */
	public static boolean tracked(String page) throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("Analytics"))
				if (l.msg.equals("page /" + page))
					return true;
			Thread.sleep(20);
		}
		return false;
	}

	/** Play on a fresh install (past the tutorial, as a player who did it, if asked), then deployment. */
	public static GameScene firstBattle(StrategieActivity a, boolean tutorialDone) {
		if (tutorialDone)
			Tuto.tuto_index.put("GameScene", 99);
		tap(a, ((HomeScene) Engine.getScene()).btnPlay);
		frames(2000);
		GameScene g = (GameScene) Engine.getScene();
		deployed(g.gameBoard);
		return g;
	}

	/** Lets the units walk in, one a second, until the last has arrived and the turn begins. */
	public static void deployed(Board b) {
		for (int i = 0; i < 60 && !(((java.util.List<?>) field(b, "goodmandatas")).isEmpty() && !b.inAnim()); i++)
			frames(500);
		frames(1500);
	}

	/** The cell of a unit of the player's team, or of the other. */
	public static int[] cellOf(Board b, boolean mine) {
		for (int y = 0; y < b.drawer.sizeY; y++)
			for (int x = 0; x < b.drawer.sizeX; x++)
				if (b.perso(x, y) != null && (b.perso(x, y).team == b.myTeam) == mine)
					return new int[] { x, y };
		return null;
	}

	public static void tapCell(Activity a, Board b, int x, int y) {
		tap(a, b.drawer.x(x, y), b.drawer.y(x, y));
	}

	/** A hero strikes every enemy down, as a won fight ends. */
	public static void killEnemies(Board b) {
		int[] h = cellOf(b, true);
		GoodMan hero = b.perso(h[0], h[1]);
		hero.arme = hero.armes[0];
		for (int y = 0; y < b.drawer.sizeY; y++)
			for (int x = 0; x < b.drawer.sizeX; x++)
				if (b.perso(x, y) != null && b.perso(x, y).team != b.myTeam)
					b.hit(hero, b.perso(x, y), x, y, 100000);
	}

	/** Takes every unit off the board: the heroes come back by their index in the team, then one enemy. */
	public static GoodMan[] clear(Board b) {
		GoodMan[] out = new GoodMan[4];
		for (int y = 0; y < b.drawer.sizeY; y++)
			for (int x = 0; x < b.drawer.sizeX; x++) {
				GoodMan g = b.perso(x, y);
				if (g != null && g.team == b.myTeam)
					out[g.id] = g;
				else if (g != null)
					out[3] = g;
				b.addPerso(null, x, y);
			}
		return out;
	}

	/** The cells that a hero's weapon i reaches from where it stands, once bought and in hand. */
	public static SilentSelectable reach(Board b, GoodMan g, int i) {
		g.armes[i].enabled = true;
		g.arme = g.armes[i];
		SilentSelectable s = new SilentSelectable(b);
		g.selectAttack(b, s, b.persoX(g), b.persoY(g));
		return s;
	}

	/** A field of the game's own, whatever its access (the scenes keep their parts to themselves). */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		throw new IllegalArgumentException(name);
	}

	/** Press on from, move there over a few frames, release on to. */
	public static void drag(Activity a, Control from, Control to) {
		float[] p = { from.getWidth() / 2, from.getHeight() / 2 }, q = { to.getWidth() / 2, to.getHeight() / 2 };
		Control.localToFrame(from, p);
		Control.localToFrame(to, q);
		touch(a, MotionEvent.ACTION_DOWN, p[0], p[1]);
		for (int k = 1; k <= 5; k++) {
			frames(40);
			touch(a, MotionEvent.ACTION_MOVE, p[0] + (q[0] - p[0]) * k / 5, p[1] + (q[1] - p[1]) * k / 5);
		}
		frames(40);
		touch(a, MotionEvent.ACTION_UP, q[0], q[1]);
		frames(500);
	}

	/** Home once the first hero has XP: the full row, and Play opens the worlds. */
	public static HomeScene homeAfterFirstRun() {
		TeamManager.GetTeam()[0].xp = 10;
		HomeScene h = new HomeScene();
		h.setEnabled(true);
		Engine.setScene(h);
		frames(1000);
		return h;
	}

	/** The shop from a Home whose first hero has XP (past the shop's tutorial). */
	public static ShopOrganiserScene openShop(StrategieActivity a) throws InterruptedException {
		for (String t : new String[] { "ShopOrganiserScene", "ShopOrganiserScene_OPEN", "ShopOrganiserScene_CLOSE" })
			Tuto.tuto_index.put(t, 99);
		HomeScene h = homeAfterFirstRun();
		tap(a, h.shop);
		frames(1000);
		org.junit.Assert.assertTrue(tracked("Shop"));
		return (ShopOrganiserScene) Engine.getScene();
	}

	/** Taps the middle of a room of the map when it is on the screen. */
	public static boolean tapRoom(StrategieActivity a, SelectorScene s, Piece room) {
		Control walker = (Control) ((Control) ((Control) s.getChild(0)).getChild(0)).getChild(0);
		BoardDrawer d = field(walker, "drawer");
		float[] c = { (d.x(room.x, room.y) + d.x(room.x + 7, room.y + 7)) / 2, (d.y(room.x, room.y) + d.y(room.x + 7, room.y + 7)) / 2 };
		Control.localToFrame(walker, c);
		if (c[1] < 100 || c[1] > 900)
			return false;
		tap(a, c[0], c[1]);
		return true;
	}

	/** Touches the middle of a tutorial step, where it points. */
	public static void tapStep(Activity a, Tuto t) {
		tap(a, t.x + t.w / 2, t.y + t.h / 2);
	}

	/** Touches each step of a tutorial group in order, each counted as the current one first. */
	public static void tapSteps(Activity a, String group) {
		Tuto[] steps = Tuto.tutos.get(group);
		for (int i = 0; i < steps.length; i++) {
			org.junit.Assert.assertEquals(i, Tuto.count(group));
			tapStep(a, steps[i]);
			frames(300);
		}
		org.junit.Assert.assertTrue(Tuto.ended(group));
	}
}
