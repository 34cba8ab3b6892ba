/*
 * Matches DegatsStyle's stroke and size (Fonts.degatsSize()) but builds a different gradient color
 * pair in mkFront.
 */
package com.jalreto.game.EmpireConquest.styles;

import com.elrinix.Engine;
import com.jalreto.game.EmpireConquest.Fonts;
import com.jalreto.game.lib.Style.GradiantStyler;
import com.jalreto.game.lib.Style.StrokeStyler;
import com.jalreto.game.lib.Style.TwoRenderTextStyle;

public class HealStyle extends TwoRenderTextStyle<StrokeStyler, GradiantStyler> {

	public HealStyle() {
		// mkShadow and mkFront need this instance, which exists only after super(), so both slots
		// start null and are filled right after.
		super(null, null);
		this.t1 = mkShadow();
		this.t2 = mkFront();
		super.setTypeface(Fonts.getTypeFace());
		super.setSize(Fonts.degatsSize());
	}

	public StrokeStyler mkShadow() {
		StrokeStyler s = new StrokeStyler(Engine.scalef(2));
		s.setColor(0xFF3D1F1C);
		return s;
	}

	public GradiantStyler mkFront() {
		return new GradiantStyler(0xFF0A0AAA, 0xFF4141FF);
	}

}
