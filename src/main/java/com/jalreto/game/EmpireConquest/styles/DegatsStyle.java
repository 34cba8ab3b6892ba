/*
 * Creates a text style with a scaled stroke styler and a two-color gradient, using the typeface
 * from Fonts and Fonts.degatsSize(), a size HealStyle and InfoStyle also use.
 */
package com.jalreto.game.EmpireConquest.styles;

import com.elrinix.Engine;
import com.jalreto.game.EmpireConquest.Fonts;
import com.jalreto.game.lib.Style.GradiantStyler;
import com.jalreto.game.lib.Style.StrokeStyler;
import com.jalreto.game.lib.Style.TwoRenderTextStyle;

public class DegatsStyle extends TwoRenderTextStyle<StrokeStyler, GradiantStyler> {

	public DegatsStyle() {
		super(null, null);
		this.t1 = mkShadow();
		this.t2 = mkFront();
		super.setTypeface(Fonts.getTypeFace());
		super.setSize(Fonts.degatsSize());
	}

	/**
	 * The value is scaled from 2 by Engine.scalef, as in most styles here; DegradeJaunes uses 3.
	 */
	public StrokeStyler mkShadow() {
		StrokeStyler s = new StrokeStyler(Engine.scalef(2));
		s.setColor(0xFF3D1F1C);
		return s;
	}

	public GradiantStyler mkFront() {
		return new GradiantStyler(0xFFAA0A0A, 0xFFFF4141);
	}

}
