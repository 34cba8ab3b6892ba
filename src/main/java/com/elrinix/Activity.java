package com.elrinix;

import android.os.Bundle;

/**
 * The game's activity: it starts the engine, whose SurfaceView fills its content, and hands the
 * Back key and its pauses to the engine.
 */
public abstract class Activity extends android.app.Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Engine.start(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Engine.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Engine.resume();
	}

	@Override
	public void onBackPressed() {
		Engine.onBackPressed();
	}
}
