package com.jalreto.game.lib.Style;

import android.graphics.Paint;
import android.graphics.Rect;

import com.elrinix.PaintStyle;

/**
 * The outline of the letters, strokeWidth wide, black by default.
 */
public class StrokeStyler extends PaintStyle {

	public StrokeStyler(float strokeWidth) {
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(strokeWidth);
		p.setStrokeJoin(Paint.Join.ROUND);
		p.setColor(0xFF000000);
	}

	/** The letters' bounds grown by half the stroke on each side. */
	@Override
	public void getTextBounds(String s, int start, int end, Rect bounds) {
		super.getTextBounds(s, start, end, bounds);
		int h = (int) Math.ceil(p.getStrokeWidth() / 2);
		bounds.inset(-h, -h);
	}
}
