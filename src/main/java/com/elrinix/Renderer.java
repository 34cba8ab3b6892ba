package com.elrinix;

/**
 * Draws into the current frame; angles are in radians, colours ARGB.
 */
public abstract class Renderer {
	public abstract void save();

	public abstract void restore();

	public abstract void translate(float dx, float dy);

	public abstract void rotate(float radians);

	public abstract void scale(float sx, float sy);

	public abstract void drawColor(int argb);

	/** Fills the box x, y, w, h. */
	public abstract void drawRect(int x, int y, int w, int h, int argb);
}
