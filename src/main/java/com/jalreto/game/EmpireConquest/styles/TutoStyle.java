/*
 * Builds a scaled stroke styler and a gradient whose colors depend on Engine.getScreenDiagonal(),
 * sized by Fonts.tutoSize(); mkFront reads the diagonal each time it runs.
 */
package com.jalreto.game.EmpireConquest.styles;

import android.graphics.Color;

import com.elrinix.Engine;
import com.jalreto.game.EmpireConquest.Fonts;
import com.jalreto.game.lib.Style.GradiantStyler;
import com.jalreto.game.lib.Style.StrokeStyler;
import com.jalreto.game.lib.Style.TwoRenderTextStyle;

public class TutoStyle extends TwoRenderTextStyle<StrokeStyler, GradiantStyler> {

	public TutoStyle() {
		super(null, null);
		this.t1 = mkShadow();
		this.t2 = mkFront();
		super.setTypeface(Fonts.getTypeFace());
		super.setSize(Fonts.tutoSize());
	}

	public StrokeStyler mkShadow() {
		StrokeStyler s = new StrokeStyler(Engine.scalef(2));
		s.setColor(0xFF3D1F1C);
		return s;
	}

	public GradiantStyler mkFront() {
		Object d;
		// Comparing squares against 800 * 800: a diagonal of 1000 gives 1,000,000 > 640,000 and
		// takes the first branch, while exactly 800 is equal, not greater, and takes the second.
		int diagonal = Engine.getScreenDiagonal();
		// Large screens get plain white text, smaller ones a grey-to-black gradient
		if ((diagonal * diagonal) > (800 * 800)) {
			d = new GradiantStyler(Color.WHITE, Color.WHITE);
		} else {
			d = new GradiantStyler(0xFF777777, Color.BLACK);
		}
		// Both branches assign a GradiantStyler, so this cast cannot fail.
		return (GradiantStyler)d;
	}

}
