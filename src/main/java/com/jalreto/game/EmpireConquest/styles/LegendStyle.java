/*
 * Pairs a stroke styler scaled from 2 with a gradient starting at Color.WHITE, and sizes the text
 * with Fonts.legendSize() in the shared typeface from Fonts.
 */
package com.jalreto.game.EmpireConquest.styles;

import android.graphics.Color;

import com.elrinix.Engine;
import com.jalreto.game.EmpireConquest.Fonts;
import com.jalreto.game.lib.Style.GradiantStyler;
import com.jalreto.game.lib.Style.StrokeStyler;
import com.jalreto.game.lib.Style.TwoRenderTextStyle;

public class LegendStyle extends TwoRenderTextStyle<StrokeStyler, GradiantStyler> {

	public LegendStyle() {
		// Instance methods cannot run before super() returns, so the stylers are assigned after
		// it.
		super(null, null);
		this.t1 = mkShadow();
		this.t2 = mkFront();
		super.setTypeface(Fonts.getTypeFace());
		super.setSize(Fonts.legendSize());
	}

	public StrokeStyler mkShadow() {
		StrokeStyler s = new StrokeStyler(Engine.scalef(2));
		s.setColor(0xFF3D1F1C);
		return s;
	}

	public GradiantStyler mkFront() {
		return new GradiantStyler(Color.WHITE, 0xFFFFFFAA);
	}

}
