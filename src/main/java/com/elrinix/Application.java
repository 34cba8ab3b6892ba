package com.elrinix;

/**
 * The game's Android application: it gives the engine its Parameters and is told once the engine
 * is ready.
 */
public abstract class Application extends android.app.Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Engine.setApplication(this);
	}

	public abstract Parameters getParameters();

	/** Called once the activity, the pack and the sound system are ready. */
	public void onEngineInitialize() {
	}
}
