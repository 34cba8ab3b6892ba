package com.jalreto.game.lib.Style;

import android.graphics.BlurMaskFilter;

import com.elrinix.PaintStyle;

/**
 * The letters blurred over radius pixels in one colour, as a soft shadow.
 */
public class Blur extends PaintStyle {

	public Blur(float radius, int color) {
		p.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
		p.setColor(color);
	}
}
