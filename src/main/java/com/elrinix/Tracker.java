package com.elrinix;

/**
 * Page and variable tracking; the engine starts it with the activity and stops it with it.
 */
public abstract class Tracker {
	protected void start() {
	}

	protected void stop() {
	}

	public abstract void track(String page);

	public abstract void setCustomVar(int index, String name, String value, int opt_scope);
}
