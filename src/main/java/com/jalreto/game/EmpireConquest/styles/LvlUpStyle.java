/*
 * Sets a scaled stroke styler and a gradient styler given the same color for both ends, with the
 * shared typeface and Fonts.lvlupSize().
 */
package com.jalreto.game.EmpireConquest.styles;

import com.elrinix.Engine;
import com.jalreto.game.EmpireConquest.Fonts;
import com.jalreto.game.lib.Style.GradiantStyler;
import com.jalreto.game.lib.Style.StrokeStyler;
import com.jalreto.game.lib.Style.TwoRenderTextStyle;

public class LvlUpStyle extends TwoRenderTextStyle<StrokeStyler, GradiantStyler> {

	public LvlUpStyle() {
		// super() must finish before mkShadow and mkFront can be called, hence the nulls.
		super(null, null);
		this.t1 = mkShadow();
		this.t2 = mkFront();
		super.setTypeface(Fonts.getTypeFace());
		super.setSize(Fonts.lvlupSize());
	}

	public StrokeStyler mkShadow() {
		StrokeStyler s = new StrokeStyler(Engine.scalef(2));
		s.setColor(0xFF3D1F1C);
		return s;
	}

	public GradiantStyler mkFront() {
		return new GradiantStyler(0xFF17E712, 0xFF17E712);
	}

}
