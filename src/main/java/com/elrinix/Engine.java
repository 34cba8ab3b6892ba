/*
 * Runs the game as one loop on the main looper. Engine.start reads the parameters and builds the
 * screen metrics, saved settings, pack, tracker, off-screen buffer and SurfaceView. Attaching the
 * view picks the root scene and starts the loop, and pause and resume stop and restart it. Each
 * tick lets the current scene act, hands queued touches to the listeners that scene registered in
 * that frame, then renders into the virtual-size buffer and stretches it onto the surface. The
 * static getters expose unit conversion, resources, sound settings kept in preferences, store
 * links and quitting.
 */
package com.elrinix;

import java.util.ArrayDeque;
import java.util.ArrayList;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elrinix.features.FeatureWrapper;
import com.elrinix.features.FeatureWrapper1;
import com.elrinix.features.FeatureWrapper11;
import com.elrinix.features.FeatureWrapper4;
import com.elrinix.features.FeatureWrapper5;
import com.elrinix.interfaces.ITouchable;
import com.elrinix.node.Scene;
import com.elrinix.tracker.GoogleAnalytics;

/**
 * The engine: screen and units, the frame loop, touches, resources, sound settings and tracking.
 * Each frame runs on the main looper: an action pass (the scene acts, registers its touch
 * listeners, then gets the touches queued since the last frame), then a render pass into a buffer
 * of the virtual size, shown scaled on the SurfaceView.
 */
public final class Engine {
	/**
	 * The delay after each tick before the next one is posted, so a frame takes 33 ms plus the
	 * tick's own time, which gives at most about 30 frames a second.
	 */
	static final int FRAME_MS = 33;
	/**
	 * Touch kinds, stored as the first element of each queued int[] {type, bufferX, bufferY}.
	 */
	private static final int DOWN = 0, MOVE = 1, UP = 2;

	private static Activity activity;
	private static Application application;
	private static Parameters parameters;
	private static volatile Scene scene;
	private static int screenWidth, screenHeight, virtualWidth, virtualHeight;
	private static float density = 1, multiplier = 1;
	private static FeatureWrapper features;
	private static Tracker tracker;
	private static Pack pack;
	private static Market market;
	private static SharedPreferences settings;
	private static boolean sfx = true, music = true, vibrate = true;
	private static final Renderer renderer = new RendererCanvas();
	private static final Counter renderCounter = new Counter(), actionCounter = new Counter();
	private static SurfaceView view;
	static Bitmap buffer;
	private static Canvas bufferCanvas;
	private static final Paint screenPaint = new Paint();
	private static final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Guards the loop: frame re-posts itself only while this is true, so clearing it in pause ends
	 * the chain even if a frame is already queued.
	 */
	private static boolean running;
	private static volatile boolean backPressed;
	/**
	 * Filled by onTouchEvent and emptied by tick, both under the deque's own lock.
	 */
	private static final ArrayDeque<int[]> touches = new ArrayDeque<int[]>();
	/**
	 * Rebuilt every frame: it is cleared before the scene acts, so only listeners registered
	 * during this frame's onAction receive this frame's touches.
	 */
	private static final ArrayList<ITouchable> listeners = new ArrayList<ITouchable>();

	private static final Runnable frame = new Runnable() {
		public void run() {
			if (running) {
				tick();
				handler.postDelayed(this, FRAME_MS);
			}
		}
	};

	private Engine() {
	}

	static void setApplication(Application a) {
		application = a;
	}

	/**
	 * Called by the activity's onCreate: reads the parameters, measures the screen, opens the pack
	 * and the settings, then shows the SurfaceView and lets the application initialise. The root
	 * scene is taken once the view is attached, after onCreate has returned.
	 */
	static void start(Activity a) {
		// Stops the loop of any earlier activity before the statics are replaced.
		running = false;
		handler.removeCallbacks(frame);
		activity = a;
		application = (Application) a.getApplication();
		parameters = application.getParameters();
		DisplayMetrics dm = a.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
		virtualWidth = parameters.getVirtualWidth();
		virtualHeight = parameters.getVirtualHeight();
		multiplier = parameters.getMultiplier();
		int sdk = getAndroidSDKVersion();
		// The first match from the top wins: SDK 8 gets FeatureWrapper5, and SDK 11 or above gets
		// FeatureWrapper11.
		features = sdk >= 11 ? new FeatureWrapper11() : sdk >= 5 ? new FeatureWrapper5() : sdk >= 4 ? new FeatureWrapper4() : new FeatureWrapper1();
		settings = a.getSharedPreferences("elrinix", Context.MODE_PRIVATE);
		// Each switch is on when it has never been saved.
		sfx = settings.getBoolean("sfx", true);
		music = settings.getBoolean("music", true);
		vibrate = settings.getBoolean("vibrate", true);
		pack = new Pack(a.getAssets(), parameters.getPackName() + parameters.getPackExtention(),
				packTable(a, "OFFSETS"), packTable(a, "SIZES"));
		market = new Market(a.getPackageName());
		// Built only once per process, so a later start keeps the existing tracker; with tracking
		// off, it is an empty Tracker whose calls do nothing.
		if (tracker == null)
			tracker = parameters.getTracker_Enable() ? new GoogleAnalytics(parameters.getTracker_ApiKey()) : new Tracker() {
				public void track(String page) {
				}

				public void setCustomVar(int index, String name, String value, int opt_scope) {
				}
			};
		// The whole game draws into this bitmap at the virtual size; tick later scales it to the
		// surface.
		buffer = Bitmap.createBitmap(virtualWidth, virtualHeight, getPixelFormat());
		bufferCanvas = new Canvas(buffer);
		screenPaint.setFilterBitmap(parameters.useAntialiasing());
		// Cleared so that onAttachedToWindow takes a fresh root scene for this activity.
		scene = null;
		touches.clear();
		FrameLayout root = new FrameLayout(a);
		view = new SurfaceView(a);
		features.setLayerTypeSofware(view);
		root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		a.setContentView(root);
		// Runs before the view is attached, so no scene exists yet at this point.
		application.onEngineInitialize();
	}

	/** The game's pack table: class K + pack name in the application's package (KHD for "HD"). */
	private static int[] packTable(Context c, String field) {
		try {
			// Reads a static int[] field by reflection; for example, package a.b with pack HD
			// reads a.b.KHD.OFFSETS. Any failure, such as a missing class or field or a wrong
			// type, becomes a RuntimeException that names the pack.
			return (int[]) Class.forName(c.getPackageName() + ".K" + parameters.getPackName()).getField(field).get(null);
		} catch (Exception e) {
			throw new RuntimeException("No pack table for " + parameters.getPackName(), e);
		}
	}

	static void onSurfaceViewCreated() {
		// Drops touches that were queued before the surface existed.
		touches.clear();
	}

	static void onAttachedToWindow() {
		// Happens only when start has reset the scene, so a reattach keeps the running scene.
		if (scene == null)
			scene = parameters.getRootScene();
		// This is the first point where scene is set, so this call is what starts the loop; an
		// earlier onResume finds no scene and does nothing.
		resume();
	}

	static void onWindowFocusChanged(boolean hasWindowFocus) {
	}

	static void resume() {
		// The running check keeps a second resume from posting a second frame chain, and the scene
		// check means there is nothing to run yet.
		if (!running && scene != null) {
			running = true;
			tracker.start();
			handler.post(frame);
		}
	}

	static void pause() {
		running = false;
		handler.removeCallbacks(frame);
		tracker.stop();
	}

	static void onBackPressed() {
		// The flag is held until the game reads it with takeBackPress, so several presses between
		// reads count as one.
		backPressed = true;
	}

	/** True once per press of the Back key. */
	public static boolean takeBackPress() {
		boolean b = backPressed;
		backPressed = false;
		return b;
	}

	static boolean onTouchEvent(MotionEvent ev) {
		int type;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			type = DOWN;
			break;
		case MotionEvent.ACTION_MOVE:
			type = MOVE;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Cancel is queued as UP so that listeners see the gesture end.
			type = UP;
			break;
		default:
			// Other actions, such as extra pointers, are consumed but not queued.
			return true;
		}
		synchronized (touches) {
			// When the queue is full, new events are dropped and the older ones are kept, so their
			// order is preserved.
			if (touches.size() < parameters.getMaxTouchQueueLength())
				touches.add(new int[] { type, (int) Screen2BufferX(ev.getX()), (int) Screen2BufferY(ev.getY()) });
		}
		return true;
	}

	/** One frame: the action pass with its touches, then the render pass. */
	static void tick() {
		// Read once so the scene that acts is the same one that renders, even if setScene runs
		// during the frame.
		Scene s = scene;
		if (s == null)
			return;
		long now = SystemClock.elapsedRealtime();
		actionCounter.tick(now);
		listeners.clear();
		s.onAction();
		ArrayList<int[]> pending;
		synchronized (touches) {
			// The copy and clear happen under the lock, so events that arrive during dispatch wait
			// for the next frame.
			pending = new ArrayList<int[]>(touches);
			touches.clear();
		}
		// A snapshot, so a listener that registers another one during dispatch does not change the
		// list being iterated.
		ITouchable[] ls = listeners.toArray(new ITouchable[0]);
		for (int[] t : pending)
			for (ITouchable l : ls)
				if (t[0] == DOWN ? l.onProcessTouchDown(t[1], t[2]) : t[0] == MOVE ? l.onProcessTouchMove(t[1], t[2]) : l.onProcessTouchUp(t[1], t[2]))
					break;
		renderCounter.tick(now);
		// Layer and RendererCanvas draw through this static field, so it must point at the buffer
		// before onRender runs.
		RendererCanvas.canvas = bufferCanvas;
		bufferCanvas.save();
		s.onRender();
		// Returns to the base save level, undoing this save and any the scene left open, so
		// transforms do not carry into the next frame.
		bufferCanvas.restoreToCount(1);
		// Without a valid surface the frame still acts and renders into the buffer, and only the
		// copy to the screen is skipped.
		if (view != null && view.getHolder().getSurface() != null && view.getHolder().getSurface().isValid()) {
			Canvas c = view.getHolder().lockCanvas();
			if (c != null) {
				// The whole buffer is stretched over the whole surface, filtered when antialiasing
				// is on; the aspect ratio is not kept.
				c.drawBitmap(buffer, null, new Rect(0, 0, c.getWidth(), c.getHeight()), screenPaint);
				view.getHolder().unlockCanvasAndPost(c);
			}
		}
	}

	public static void addTouchListener(ITouchable l) {
		// Once the limit is reached, further listeners in that frame are ignored.
		if (listeners.size() < parameters.getMaxTouchListeners())
			listeners.add(l);
	}

	public static Activity getActivity() {
		return activity;
	}

	public static Application getApplication() {
		return application;
	}

	public static Context getContext() {
		// Before start sets the activity, the application serves as the context.
		return activity != null ? activity : application;
	}

	static Parameters getParameters() {
		return parameters;
	}

	static FeatureWrapper getFeatures() {
		return features;
	}

	public static int getVirtualWidth() {
		return virtualWidth;
	}

	public static int getVirtualHeight() {
		return virtualHeight;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	public static int getScreenDiagonal() {
		// Doubles keep the squares from overflowing an int; 1080x1920 gives sqrt(4852800) ≈
		// 2202.9, truncated to 2202.
		return (int) Math.sqrt((double) screenWidth * screenWidth + (double) screenHeight * screenHeight);
	}

	/** Design units (a 320x480 base) to buffer pixels. */
	public static int scalei(float v) {
		// Truncates toward zero, so with multiplier 2 the value 12.7 becomes 25.
		return (int) (v * multiplier);
	}

	public static float scalef(float v) {
		return v * multiplier;
	}

	public static float dpi(float dp) {
		return dp * density;
	}

	public static float Screen2BufferX(float x) {
		// Multiplies before dividing, in float: on a 1080-pixel-wide screen with virtual width
		// 320, x = 540 maps to 160.
		return x * virtualWidth / screenWidth;
	}

	public static float Screen2BufferY(float y) {
		return y * virtualHeight / screenHeight;
	}

	public static void setScene(Scene s) {
		scene = s;
	}

	public static Scene getScene() {
		return scene;
	}

	public static Renderer getRenderer() {
		return renderer;
	}

	public static int getRendererType() {
		return parameters.getRendererType();
	}

	public static Bitmap.Config getPixelFormat() {
		return Bitmap.Config.ARGB_8888;
	}

	public static int getColorMode() {
		return 1;
	}

	public static String getResString(int resId) {
		return getContext().getString(resId);
	}

	public static Pack getPack() {
		return pack;
	}

	public static int getAndroidSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static Counter getRenderCounter() {
		return renderCounter;
	}

	public static Counter getActionCounter() {
		return actionCounter;
	}

	public static Tracker getTracker() {
		return tracker;
	}

	public static String getTrackerPage(String page) {
		return "/" + page;
	}

	public static Market getMarket() {
		return market;
	}

	public static void showMarket(String packageName) {
		open("market://details?id=" + packageName);
	}

	public static void showPrivacyPolicy() {
		open("http://privacy.example/game");
	}

	private static void open(String url) {
		try {
			// Needs the activity set by start; when no app can handle the link, a warning is
			// logged and nothing is thrown.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			android.util.Log.w("Engine", "No activity for " + url);
		}
	}

	/** Stops the loop and closes the activity; callable from any thread. */
	public static void Quit() {
		// Captured now, so the activity that gets finished is the one current at the time of the
		// call.
		final Activity a = activity;
		// Posted to the main looper so that pause and finish run on the same thread as the frames.
		handler.post(new Runnable() {
			public void run() {
				pause();
				a.finish();
			}
		});
	}

	private static void save(String key, boolean value) {
		// apply writes asynchronously; the caller has already updated the in-memory field.
		settings.edit().putBoolean(key, value).apply();
	}

	public static void setSFXEnabled(boolean b) {
		save("sfx", sfx = b);
	}

	public static boolean isSFXEnabled() {
		return sfx;
	}

	public static void setMusicEnabled(boolean b) {
		save("music", music = b);
	}

	public static boolean isMusicEnabled() {
		return music;
	}

	public static void setVibrateEnable(boolean b) {
		save("vibrate", vibrate = b);
	}

	public static boolean isVibrateEnable() {
		return vibrate;
	}

	public static float getSFXVolume() {
		// Either full or silent, with no level in between.
		return sfx ? 1f : 0f;
	}
}
