/*
 * Uses the same two DegradeJaunes color pairs as GoldStyle, but the size from Fonts.goodJobSize(),
 * shared with GoodJobStyle.
 */
package com.jalreto.game.EmpireConquest.styles;

import com.jalreto.game.EmpireConquest.Fonts;
import com.jalreto.game.EmpireConquest.TwoTextsStyle;

public class LostStyle extends TwoTextsStyle {
	
	public LostStyle() {
		super(null, null);
		this.t1 = new DegradeJaunes(0xFFFEEC86, 0xFFFFD000);
		this.t2 = new DegradeJaunes(0xFFEC9909, 0xFFFFD000);
		super.setSize(Fonts.goodJobSize());
	}
}
