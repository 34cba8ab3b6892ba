/*
 * Passes each Renderer call to whichever Canvas the static field points at, converting radians to
 * degrees and width/height boxes to corner coordinates.
 */
package com.elrinix;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Renderer on Android's Canvas; canvas is the frame being drawn.
 */
public final class RendererCanvas extends Renderer {
	/**
	 * Engine.tick points this at the buffer's canvas before every render pass, and Layer draws
	 * through it too.
	 */
	static Canvas canvas;
	private final Paint fill = new Paint();

	@Override
	public void save() {
		canvas.save();
	}

	@Override
	public void restore() {
		canvas.restore();
	}

	@Override
	public void translate(float dx, float dy) {
		canvas.translate(dx, dy);
	}

	@Override
	public void rotate(float radians) {
		canvas.rotate((float) Math.toDegrees(radians));
	}

	@Override
	public void scale(float sx, float sy) {
		canvas.scale(sx, sy);
	}

	@Override
	public void drawColor(int argb) {
		canvas.drawColor(argb);
	}

	@Override
	public void drawRect(int x, int y, int w, int h, int argb) {
		fill.setColor(argb);
		// Width and height become right and bottom, so x 10 with w 30 fills from 10 to 40.
		canvas.drawRect(x, y, x + w, y + h, fill);
	}
}
