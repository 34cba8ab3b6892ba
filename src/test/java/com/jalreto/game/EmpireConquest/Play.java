package com.jalreto.game.EmpireConquest;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import com.elrinix.Engine;

/**
 * Plays the game as a person would, with Robolectric as the device: a 640x960 px portrait screen
 * (so taps are in the game's own coordinates). It launches Main as Android would, follows the
 * activity it starts, and performs the steps of -Dplay, separated by ';': wait MS, tap X Y, drag
 * X1 Y1 X2 Y2, back, menu N, restart, shot FILE. After each step it prints the current scene and
 * what the app did since the step before. Run it with mvn -q test -Dtest=Play -Dplay="...".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The game's classes are instrumented so that their System.currentTimeMillis() follows the clock
// that wait moves, as a device's does.
@Config(qualifiers = "w320dp-h480dp-port-xhdpi", instrumentedPackages = { "com.elrinix", "com.jalreto" })
public class Play {
	private ActivityController<? extends Activity> controller;
	private Activity activity;
	private int logsSeen, toastsSeen;
	private Dialog lastDialog;

	@Test
	public void play() throws Exception {
		// The host's part of media: every data source of the pack plays as a day-long track (Robolectric
		// spins on a looping track that ends within a frame).
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(86_400_000, 0));
		ShadowLog.stream = null;
		launch(Robolectric.buildActivity(Main.class));
		report("launch");
		String steps = System.getProperty("play", "wait 3000; shot home.png");
		for (String step : steps.split(";")) {
			step = step.trim();
			if (step.isEmpty())
				continue;
			String[] a = step.split("\\s+");
			switch (a[0]) {
			case "wait":
				waitMs(Long.parseLong(a[1]));
				break;
			case "tap":
				touch(MotionEvent.ACTION_DOWN, i(a[1]), i(a[2]));
				waitMs(60);
				touch(MotionEvent.ACTION_UP, i(a[1]), i(a[2]));
				waitMs(60);
				break;
			case "drag":
				int x1 = i(a[1]), y1 = i(a[2]), x2 = i(a[3]), y2 = i(a[4]);
				touch(MotionEvent.ACTION_DOWN, x1, y1);
				for (int k = 1; k <= 10; k++) {
					waitMs(35);
					touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * k / 10, y1 + (y2 - y1) * k / 10);
				}
				touch(MotionEvent.ACTION_UP, x2, y2);
				waitMs(60);
				break;
			case "back":
				Window.Callback target = dialog() != null ? dialog() : activity;
				target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				waitMs(100);
				break;
			case "menu":
				shadowOf(activity).clickMenuItem(i(a[1]));
				waitMs(100);
				break;
			case "restart":
				controller.pause().stop().destroy();
				launch(Robolectric.buildActivity(Main.class));
				break;
			case "shot":
				shot(a[1]);
				break;
			default:
				throw new IllegalArgumentException("Unknown step: " + step);
			}
			report(step);
		}
	}

	private static int i(String s) {
		return Integer.parseInt(s);
	}

	private void launch(ActivityController<? extends Activity> c) {
		controller = c;
		activity = c.setup().get();
		System.out.println("  activity " + activity.getClass().getSimpleName());
	}

	/**
	 * Lets time pass by frames; a long wait moves at a coarser step. The intent that the splash
	 * starts is followed, as Android would.
	 */
	private void waitMs(long ms) {
		long step = ms > 60000 ? ms / 2000 : 20;
		for (long t = 0; t < ms; t += step) {
			if (step > 20) {
				ShadowSystemClock.advanceBy(Duration.ofMillis(step));
				shadowOf(Looper.getMainLooper()).idle();
			} else
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(step, ms - t)));
			if (activity.isFinishing() && !(activity instanceof StrategieActivity)) {
				Intent next = shadowOf(activity).getNextStartedActivity();
				if (next != null && next.getComponent() != null)
					launch(Robolectric.buildActivity(StrategieActivity.class, next));
			}
		}
	}

	/** A touch goes to the dialog that is showing, where shot draws it, else to the activity. */
	private void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		Dialog d = dialog();
		View v = (d != null ? d.getWindow() : activity.getWindow()).getDecorView();
		MotionEvent ev = MotionEvent.obtain(now, now, action, x - left(d), y - top(d), 0);
		v.dispatchTouchEvent(ev);
		ev.recycle();
	}

	private Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** Where a dialog's window stands on the screen: centred. */
	private float left(Dialog d) {
		return d == null ? 0 : (activity.getResources().getDisplayMetrics().widthPixels - d.getWindow().getDecorView().getWidth()) / 2f;
	}

	private float top(Dialog d) {
		return d == null ? 0 : (activity.getResources().getDisplayMetrics().heightPixels - d.getWindow().getDecorView().getHeight()) / 2f;
	}

	/** Prints the scene and what the app did: tracked pages, dialogs, activities, toasts. */
	private void report(String step) throws Exception {
		SystemClock.sleep(0);
		Thread.sleep(50);
		StringBuilder b = new StringBuilder("> " + step + "\n");
		b.append("  scene ").append(activity instanceof StrategieActivity && Engine.getScene() != null
				? Engine.getScene().getClass().getSimpleName() : "(" + activity.getClass().getSimpleName() + ")").append('\n');
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Analytics");
		for (; logsSeen < logs.size(); logsSeen++)
			if (logs.get(logsSeen).msg.startsWith("page"))
				b.append("  tracked ").append(logs.get(logsSeen).msg.substring(5)).append('\n');
		Dialog d = dialog();
		if (lastDialog != null && d != lastDialog) {
			lastDialog = null;
			b.append("  dialog closed\n");
		}
		if (d != null && d != lastDialog) {
			lastDialog = d;
			b.append("  dialog:");
			texts(d.getWindow().getDecorView(), b);
			b.append('\n');
		}
		for (Intent in; (in = shadowOf(activity).getNextStartedActivity()) != null;) {
			if (in.getComponent() != null && in.getComponent().getClassName().equals(StrategieActivity.class.getName()))
				continue;
			b.append("  started ").append(in.getAction() != null ? in.getAction() + " " : "")
					.append(in.getComponent() != null ? in.getComponent().getShortClassName() + " " : "")
					.append(in.getData() != null ? in.getData() + " " : "");
			Intent inner = in.getParcelableExtra(Intent.EXTRA_INTENT);
			if (inner != null)
				b.append("sharing \"").append(inner.getStringExtra(Intent.EXTRA_TEXT)).append("\"");
			b.append('\n');
		}
		for (Intent in; (in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
			b.append("  started ").append(in).append('\n');
		int toasts = ShadowToast.shownToastCount();
		if (toasts > toastsSeen) {
			toastsSeen = toasts;
			b.append("  toast ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		if (activity.isFinishing())
			b.append("  the app closed\n");
		System.out.print(b);
	}

	private static void texts(View v, StringBuilder b) {
		if (v instanceof WebView) {
			String html = shadowOf((WebView) v).getLastLoadDataWithBaseURL().data;
			b.append(" [").append(html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim()).append("]");
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			b.append(" [").append(((TextView) v).getText()).append("]");
		if (v instanceof ViewGroup)
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++)
				texts(((ViewGroup) v).getChildAt(k), b);
	}

	/**
	 * The screen as a person sees it: the engine's frame scaled to the screen with the views over
	 * it (ad boxes), and a dialog on top; other activities as their views draw.
	 */
	private void shot(String file) throws Exception {
		View decor = activity.getWindow().getDecorView();
		int w = activity.getResources().getDisplayMetrics().widthPixels, h = activity.getResources().getDisplayMetrics().heightPixels;
		Bitmap shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(shot);
		if (activity instanceof StrategieActivity) {
			Field f = Engine.class.getDeclaredField("buffer");
			f.setAccessible(true);
			c.drawBitmap((Bitmap) f.get(null), null, new Rect(0, 0, w, h), new Paint(Paint.FILTER_BITMAP_FLAG));
			ViewGroup content = activity.findViewById(android.R.id.content);
			for (int k = 1; k < content.getChildCount(); k++) {
				View v = content.getChildAt(k);
				if (v.getVisibility() == View.VISIBLE) {
					c.save();
					c.translate(v.getLeft(), v.getTop());
					v.draw(c);
					c.restore();
				}
			}
		} else
			decor.draw(c);
		Dialog d = dialog();
		if (d != null) {
			c.drawColor(0x80000000);
			c.save();
			c.translate(left(d), top(d));
			d.getWindow().getDecorView().draw(c);
			c.restore();
		}
		try (FileOutputStream out = new FileOutputStream(new File(file))) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  shot " + new File(file).getAbsolutePath());
	}
}
