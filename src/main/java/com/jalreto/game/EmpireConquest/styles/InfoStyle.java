/*
 * Sets a scaled stroke styler and a gradient from Color.WHITE to a second color; the stylers match
 * PotionStyle's while the size matches DegatsStyle's.
 */
package com.jalreto.game.EmpireConquest.styles;

import android.graphics.Color;

import com.elrinix.Engine;
import com.jalreto.game.EmpireConquest.Fonts;
import com.jalreto.game.lib.Style.GradiantStyler;
import com.jalreto.game.lib.Style.StrokeStyler;
import com.jalreto.game.lib.Style.TwoRenderTextStyle;

public class InfoStyle extends TwoRenderTextStyle<StrokeStyler, GradiantStyler> {

	public InfoStyle() {
		super(null, null);
		this.t1 = mkShadow();
		this.t2 = mkFront();
		super.setTypeface(Fonts.getTypeFace());
		super.setSize(Fonts.degatsSize());
	}

	public StrokeStyler mkShadow() {
		// A new StrokeStyler per call; its color is set after construction because the constructor
		// here receives only the scaled value.
		StrokeStyler s = new StrokeStyler(Engine.scalef(2));
		s.setColor(0xFF3D1F1C);
		return s;
	}

	public GradiantStyler mkFront() {
		return new GradiantStyler(Color.WHITE, 0xFFFFFFAA);
	}

}
