/*
 * Pairs a stroke styler built on Engine.scalef(2) with a two-color gradient styler, then sets the
 * shared typeface and Fonts.achievmentTitleSize().
 */
package com.jalreto.game.EmpireConquest.styles;

import com.elrinix.Engine;
import com.jalreto.game.EmpireConquest.Fonts;
import com.jalreto.game.lib.Style.GradiantStyler;
import com.jalreto.game.lib.Style.StrokeStyler;
import com.jalreto.game.lib.Style.TwoRenderTextStyle;

public class AchievmentsTitleStyle extends TwoRenderTextStyle<StrokeStyler, GradiantStyler> {

	public AchievmentsTitleStyle() {
		super(null, null);
		this.t1 = mkShadow();
		this.t2 = mkFront();
		super.setTypeface(Fonts.getTypeFace());
		super.setSize(Fonts.achievmentTitleSize());
	}

	/**
	 * Returns a new StrokeStyler on each call, so no other caller shares the instance stored in
	 * t1.
	 */
	public StrokeStyler mkShadow() {
		StrokeStyler s = new StrokeStyler(Engine.scalef(2));
		s.setColor(0xFF3D1F1C);
		return s;
	}

	public GradiantStyler mkFront() {
		return new GradiantStyler(0xFF0AAA0A, 0xFF41FF41);
	}

}
