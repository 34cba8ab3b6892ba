/*
 * Draws text onto the static RendererCanvas.canvas, which must be set before any draw call. Text
 * is drawn either as one string or as pre-positioned parcels. Most rotated, zoomed, stretched or
 * faded variants wrap drawFaded and drawXY in canvas save and restore pairs, so the canvas
 * transform is left unchanged afterwards.
 */
package com.elrinix;

import android.graphics.Canvas;
import android.graphics.Rect;

public final class TextCanvas extends Text {
	private Rect bounds = new Rect();
	
	protected TextCanvas() {
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	@Override
	public void free() {
	}

	@Override
	public void draw() {
		drawXY(0, 0);
	}
	
	@Override
	public void drawXY(int x, int y) {
		// The padding is a tenth of the style size, truncated, so a size of 25 gives 2.
		int padding = (int) (0.1f * style.getSize());
		if (parcels == null) {
			style.getTextBounds(text, 0, text.length(), bounds);
			// Subtracting bounds.left and bounds.top moves the measured text box so that its
			// top-left corner lands at (x + padding, y + padding).
			style.render(RendererCanvas.canvas, x - bounds.left + padding, y - bounds.top + padding, text);
		} else {
			int n = parcels.length;
			for (int i = 0; i < n; i++) {
				Parcel p = parcels[i];
				// Each parcel carries its own offset and string, and no bounds correction is
				// applied to it.
				style.render(RendererCanvas.canvas, p.x + x + padding, p.y + y + padding, p.s);
			}
		}
	}
	
	@Override
	public void drawXYA(int x, int y, float angle) {
		// Parceled text is drawn as drawXYAZB draws it.
		if (parcels != null)
			drawXYAZB(x, y, angle, 1, 1);
		else {
			Canvas c = RendererCanvas.canvas;
			style.getTextBounds(text, 0, text.length(), bounds);
			c.save();
			c.translate(x, y);
			// radians to degrees
			c.rotate(57.29578f * angle);
			// This pulls the text back by half its measured width and height, halved as integers,
			// so a width of 41 gives 20.
			c.translate(-(bounds.right - bounds.left) / 2, -(bounds.bottom - bounds.top) / 2);
			style.render(c, 0, 0, text);
			c.restore();
		}
	}
	
	@Override
	public void drawXYAZ(int x, int y, float angle, float zoom) {
		drawXYAZB(x, y, angle, zoom, 1);
	}
	
	@Override
	public void drawXYAZB(int x, int y, float angle, float zoom, float alpha) {
		// Centred on (x, y) like drawXYA, but wrapped text is drawn too.
		Canvas c = RendererCanvas.canvas;
		int w = (int) getWidth(), h = (int) getHeight();
		c.save();
		c.translate(x, y);
		c.rotate(57.29578f * angle);
		c.scale(zoom, zoom);
		// The scale is applied after the rotation, so zoom acts about (x, y), and a 100 by 40 box
		// is drawn from (-50, -20).
		drawFaded(-w / 2, -h / 2, alpha);
		c.restore();
	}
	
	@Override
	public void drawXYWHB(int x, int y, int w, int h, float alpha) {
		// The box is stretched from its natural size to w x h, top-left corner at (x, y).
		Canvas c = RendererCanvas.canvas;
		c.save();
		c.translate(x, y);
		// Math.max keeps zero-sized text from dividing by zero. A natural width of 50 with w of
		// 100 gives a scale of 2.
		c.scale(w / Math.max(1f, getWidth()), h / Math.max(1f, getHeight()));
		drawFaded(0, 0, alpha);
		c.restore();
	}
	
	@Override
	public void drawXYWHB(int x, int y, int w, int h) {
		drawXYWHB(x, y, w, h, 1);
	}
	
	private void drawFaded(int x, int y, float alpha) {
		Canvas c = RendererCanvas.canvas;
		// Alpha of 1 or more draws directly. Alpha between 0 and 1 goes through an offscreen layer
		// at alpha times 255, so 0.5 gives 127. Alpha of 0 or less draws nothing.
		if (alpha >= 1) {
			drawXY(x, y);
		} else if (alpha > 0) {
			c.saveLayerAlpha(null, (int) (alpha * 255));
			drawXY(x, y);
			c.restore();
		}
	}
	
	@Override
	public void drawXYWHC(int x, int y, int w, int h, float r, float g, float b, float a) {
		throw new RuntimeException("Not Implemented");
	}
	
	@Override
	public void drawXYAZC(int x, int y, float angle, float zoom, float rScale, float gScale, float bScale, float aScale) {
		throw new RuntimeException("Not Implemented");
	}

}
