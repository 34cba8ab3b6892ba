/*
 * Same construction as GoldStyle with its own color pairs, sized by Fonts.goodJobSize(), which
 * LostStyle also uses.
 */
package com.jalreto.game.EmpireConquest.styles;

import com.jalreto.game.EmpireConquest.Fonts;
import com.jalreto.game.EmpireConquest.TwoTextsStyle;

public class GoodJobStyle extends TwoTextsStyle {
	
	public GoodJobStyle() {
		super(null, null);
		this.t1 = new DegradeJaunes(0xFFCFFF91, 0xFF9BFE1B);
		this.t2 = new DegradeJaunes(0xFF7AD601, 0xFF99FC19);
		super.setSize(Fonts.goodJobSize());
	}
}
