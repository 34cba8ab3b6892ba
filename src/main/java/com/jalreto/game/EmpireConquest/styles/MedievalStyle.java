/*
 * Nests styles: t1 is a DecStyle wrapping a Blur, and t2 is itself a TwoRenderTextStyle of a
 * stroke and a gradient, so t2 carries two stylers of its own; the size comes from
 * Fonts.btnMedievalSize().
 */
package com.jalreto.game.EmpireConquest.styles;

import com.elrinix.Engine;
import com.jalreto.game.EmpireConquest.Fonts;
import com.jalreto.game.lib.Style.Blur;
import com.jalreto.game.lib.Style.DecStyle;
import com.jalreto.game.lib.Style.GradiantStyler;
import com.jalreto.game.lib.Style.StrokeStyler;
import com.jalreto.game.lib.Style.TwoRenderTextStyle;

public class MedievalStyle extends TwoRenderTextStyle<DecStyle<Blur>, TwoRenderTextStyle<StrokeStyler, GradiantStyler>> {

	public MedievalStyle() {
		super(null, null);
		this.t1 = mkShadow();
		this.t2 = mkFront();
		super.setTypeface(Fonts.getTypeFace());
		super.setSize(Fonts.btnMedievalSize());
	}

	public DecStyle<Blur> mkShadow() {
		// The 5f values for Blur and DecStyle are passed unscaled, unlike the stroke in mkFront,
		// which goes through Engine.scalef(5).
		Blur b0 = new Blur(5f, 0xFF3D1F1C);
		return new DecStyle<Blur>(5f, 5f, b0);
	}

	public TwoRenderTextStyle<StrokeStyler, GradiantStyler> mkFront() {
		StrokeStyler stroke = new StrokeStyler(Engine.scalef(5));
		stroke.setColor(0xFFFFFF0A);
		GradiantStyler gnz = new GradiantStyler(0xFF0A0AFA, 0xFF4171FF);
		return new TwoRenderTextStyle<StrokeStyler, GradiantStyler>(stroke, gnz);
	}

}
