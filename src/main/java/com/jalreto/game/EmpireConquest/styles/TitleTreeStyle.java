/*
 * Builds the same stroke and white-based gradient stylers as LegendTreeStyle, with the same
 * Fonts.legendTreeSize(), so the two classes are configured identically.
 */
package com.jalreto.game.EmpireConquest.styles;

import android.graphics.Color;

import com.elrinix.Engine;
import com.jalreto.game.EmpireConquest.Fonts;
import com.jalreto.game.lib.Style.GradiantStyler;
import com.jalreto.game.lib.Style.StrokeStyler;
import com.jalreto.game.lib.Style.TwoRenderTextStyle;

public class TitleTreeStyle extends TwoRenderTextStyle<StrokeStyler, GradiantStyler> {

	public TitleTreeStyle() {
		super(null, null);
		this.t1 = mkShadow();
		this.t2 = mkFront();
		super.setTypeface(Fonts.getTypeFace());
		super.setSize(Fonts.legendTreeSize());
	}

	public StrokeStyler mkShadow() {
		StrokeStyler s = new StrokeStyler(Engine.scalef(2));
		s.setColor(0xFF3D1F1C);
		return s;
	}

	/**
	 * A new gradient styler is made on each call; nothing is cached between calls.
	 */
	public GradiantStyler mkFront() {
		return new GradiantStyler(Color.WHITE, 0xFFFFFFAA);
	}

}
