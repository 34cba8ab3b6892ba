/*
 * Same stylers as LegendStyle, but sized with Fonts.legendTreeSize(); TitleTreeStyle is built
 * identically to this class.
 */
package com.jalreto.game.EmpireConquest.styles;

import android.graphics.Color;

import com.elrinix.Engine;
import com.jalreto.game.EmpireConquest.Fonts;
import com.jalreto.game.lib.Style.GradiantStyler;
import com.jalreto.game.lib.Style.StrokeStyler;
import com.jalreto.game.lib.Style.TwoRenderTextStyle;

public class LegendTreeStyle extends TwoRenderTextStyle<StrokeStyler, GradiantStyler> {

	public LegendTreeStyle() {
		super(null, null);
		this.t1 = mkShadow();
		this.t2 = mkFront();
		super.setTypeface(Fonts.getTypeFace());
		super.setSize(Fonts.legendTreeSize());
	}

	/**
	 * Builds a new stroke styler per call rather than reusing one, so each style instance owns its
	 * own.
	 */
	public StrokeStyler mkShadow() {
		StrokeStyler s = new StrokeStyler(Engine.scalef(2));
		s.setColor(0xFF3D1F1C);
		return s;
	}

	public GradiantStyler mkFront() {
		return new GradiantStyler(Color.WHITE, 0xFFFFFFAA);
	}

}
