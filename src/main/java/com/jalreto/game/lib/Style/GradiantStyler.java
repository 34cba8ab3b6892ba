package com.jalreto.game.lib.Style;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;

import com.elrinix.PaintStyle;

/**
 * Filled text with a vertical gradient from color0 at the top of the letters to color1 at their
 * baseline.
 */
public class GradiantStyler extends PaintStyle {
	public int color0, color1;
	private final Rect r = new Rect();

	public GradiantStyler(int color0, int color1) {
		this.color0 = color0;
		this.color1 = color1;
	}

	/** Sets the gradient for text whose baseline is at y. */
	public void resetGradiant(float y) {
		p.getTextBounds("Ag", 0, 2, r);
		p.setShader(new LinearGradient(0, r.top + y, 0, y, color0, color1, Shader.TileMode.CLAMP));
	}

	@Override
	public void render(Canvas c, float x, float y, String s) {
		resetGradiant(y);
		super.render(c, x, y, s);
	}

	@Override
	public void setColor(int color) {
		color0 = color1 = color;
		super.setColor(color);
	}
}
