/*
 * Builds a style whose t1 is a stroke from Engine.scalef(3) and whose t2 is a gradient styler
 * that, on resetGradiant, measures the current text and spans a mirrored vertical gradient over
 * it, shifted by y; GoldStyle, GoodJobStyle and LostStyle each combine two of these.
 */
package com.jalreto.game.EmpireConquest.styles;

import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;

import com.elrinix.Engine;
import com.jalreto.game.EmpireConquest.Fonts;
import com.jalreto.game.lib.Style.GradiantStyler;
import com.jalreto.game.lib.Style.StrokeStyler;
import com.jalreto.game.lib.Style.TwoRenderTextStyle;

public class DegradeJaunes extends TwoRenderTextStyle<StrokeStyler, GradiantStyler> {

	public DegradeJaunes(int color1, int color2) {
		super(null, null);
		this.t1 = new StrokeStyler(Engine.scalef(3));
		this.t1.setColor(0xFF3D1F1C);
		this.t2 = new GradiantStyler(color1, color2) {
			@Override
			public void resetGradiant(float y) {
				// With no text to measure, nothing is set and the shader on p stays as it was.
				if (t != null && t.getText() != null) {
					Rect bounds = new Rect();
					this.getTextBounds(t.getText(), 0, t.getText().length(), bounds);
					// With bounds top -30, bottom 8 and y 100, the band runs from 69 to 105 (8 / 2
					// is integer division); MIRROR reflects the colors beyond it.
					LinearGradient l = new LinearGradient(0, bounds.top + y - 1, 0, (bounds.bottom / 2) + y + 1, this.color0, this.color1, Shader.TileMode.MIRROR);
					p.setShader(l);
				}
			}
		};
		super.setTypeface(Fonts.getTypeFace());
		super.setSize(Fonts.btnTextSize());
	}

}
