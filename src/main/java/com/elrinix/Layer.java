package com.elrinix;

import java.io.InputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

/**
 * An image of the pack, drawn in buffer pixels through the renderer's current transform. Angles
 * are in radians and alpha runs from 0 to 1.
 */
public final class Layer {
	private final Bitmap bitmap;
	private final int k;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect src, dst = new Rect();
	private final Path path = new Path();

	private Layer(Bitmap bitmap, int k) {
		this.bitmap = bitmap;
		this.k = k;
		src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	}

	public static Layer createFromBitmap(Bitmap b) {
		return new Layer(b, -1);
	}

	/** A private copy of entry k, outside LayerManager's cache. */
	public static Layer createUniqueFromK(int k) {
		try {
			InputStream in = Engine.getPack().get(k).getStream();
			try {
				Bitmap b = BitmapFactory.decodeStream(in, null, Engine.getFeatures().getBitmapOptions());
				if (b == null)
					throw new IllegalArgumentException("Pack entry " + k + " is not an image");
				return new Layer(b, k);
			} finally {
				in.close();
			}
		} catch (java.io.IOException e) {
			throw new RuntimeException("Cannot read pack entry " + k, e);
		}
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public int getK() {
		return k;
	}

	private Canvas canvas() {
		return RendererCanvas.canvas;
	}

	private Paint paint(float alpha) {
		paint.setColorFilter(null);
		paint.setAlpha(Math.max(0, Math.min(255, (int) (alpha * 255))));
		return paint;
	}

	public void draw() {
		drawXY(0, 0);
	}

	/** Top-left corner at x, y, natural size. */
	public void drawXY(int x, int y) {
		drawXYWHB(x, y, getWidth(), getHeight(), 1);
	}

	/** Centred on x, y and turned. */
	public void drawXYA(int x, int y, float angle) {
		drawXYAZB(x, y, angle, 1, 1);
	}

	public void drawXYAZ(int x, int y, float angle, float zoom) {
		drawXYAZB(x, y, angle, zoom, 1);
	}

	public void drawXYAZB(int x, int y, float angle, float zoom, float alpha) {
		Canvas c = canvas();
		c.save();
		c.translate(x, y);
		c.rotate((float) Math.toDegrees(angle));
		c.scale(zoom, zoom);
		c.drawBitmap(bitmap, -getWidth() / 2f, -getHeight() / 2f, paint(alpha));
		c.restore();
	}

	/** Stretched over the box x, y, w, h. */
	public void drawXYWH(int x, int y, int w, int h) {
		drawXYWHB(x, y, w, h, 1);
	}

	public void drawXYWHB(int x, int y, int w, int h, float alpha) {
		dst.set(x, y, x + w, y + h);
		canvas().drawBitmap(bitmap, src, dst, paint(alpha));
	}

	/** Stretched, each channel multiplied by r, g, b, and faded by a. */
	public void drawXYWHC(int x, int y, int w, int h, float r, float g, float b, float a) {
		Paint p = paint(a);
		ColorMatrix m = new ColorMatrix();
		m.setScale(r, g, b, 1);
		p.setColorFilter(new ColorMatrixColorFilter(m));
		dst.set(x, y, x + w, y + h);
		canvas().drawBitmap(bitmap, src, dst, p);
		p.setColorFilter(null);
	}

	/**
	 * The triangle of the image with these corners, in the image's own pixels, drawn with its
	 * image offset by dx, dy.
	 */
	public void drawTris(int x1, int y1, int x2, int y2, int x3, int y3, int dx, int dy) {
		Canvas c = canvas();
		path.reset();
		path.moveTo(x1 + dx, y1 + dy);
		path.lineTo(x2 + dx, y2 + dy);
		path.lineTo(x3 + dx, y3 + dy);
		path.close();
		c.save();
		c.clipPath(path);
		c.drawBitmap(bitmap, dx, dy, paint(1));
		c.restore();
	}
}
