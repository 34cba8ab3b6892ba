/*
 * Builds a text style from a stroke styler made by mkShadow and a two-color gradient styler made
 * by mkFront, then applies the game typeface and Fonts.achievementsSize().
 */
package com.jalreto.game.EmpireConquest.styles;

import android.graphics.Color;

import com.elrinix.Engine;
import com.jalreto.game.EmpireConquest.Fonts;
import com.jalreto.game.lib.Style.GradiantStyler;
import com.jalreto.game.lib.Style.StrokeStyler;
import com.jalreto.game.lib.Style.TwoRenderTextStyle;

public class AchievmentsDescStyle extends TwoRenderTextStyle<StrokeStyler, GradiantStyler> {

	public AchievmentsDescStyle() {
		// mkShadow cannot be called before super() returns, so nulls go in and the stylers are
		// assigned just below.
		super(null, null);
		this.t1 = mkShadow();
		this.t2 = mkFront();
		super.setTypeface(Fonts.getTypeFace());
		super.setSize(Fonts.achievementsSize());
	}

	public StrokeStyler mkShadow() {
		StrokeStyler s = new StrokeStyler(Engine.scalef(2));
		s.setColor(0xFF3D1F1C);
		return s;
	}

	public GradiantStyler mkFront() {
		return new GradiantStyler(Color.WHITE, 0xFFAAAAAA);
	}

}
