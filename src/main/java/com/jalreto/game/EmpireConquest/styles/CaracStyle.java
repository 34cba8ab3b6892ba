/*
 * Configures a stroke-plus-gradient text style sized with Fonts.potionSize(); its stylers match
 * PotionStyle, XpStyle and InfoStyle, which differ from it only in size or not at all.
 */
package com.jalreto.game.EmpireConquest.styles;

import android.graphics.Color;

import com.elrinix.Engine;
import com.jalreto.game.EmpireConquest.Fonts;
import com.jalreto.game.lib.Style.GradiantStyler;
import com.jalreto.game.lib.Style.StrokeStyler;
import com.jalreto.game.lib.Style.TwoRenderTextStyle;

public class CaracStyle extends TwoRenderTextStyle<StrokeStyler, GradiantStyler> {

	public CaracStyle() {
		// mkShadow and mkFront are instance methods, usable only after super() returns.
		super(null, null);
		this.t1 = mkShadow();
		this.t2 = mkFront();
		super.setTypeface(Fonts.getTypeFace());
		super.setSize(Fonts.potionSize());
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
