/*
 * Combines two DegradeJaunes stylers with different color pairs into a TwoTextsStyle sized by
 * Fonts.goldSize(); DegradeJaunes sets its own typeface.
 */
package com.jalreto.game.EmpireConquest.styles;

import com.jalreto.game.EmpireConquest.Fonts;
import com.jalreto.game.EmpireConquest.TwoTextsStyle;

public class GoldStyle extends TwoTextsStyle {
	
	public GoldStyle() {
		super(null, null);
		this.t1 = new DegradeJaunes(0xFFFEEC86, 0xFFFFD000);
		this.t2 = new DegradeJaunes(0xFFEC9909, 0xFFFFD000);
		super.setSize(Fonts.goldSize());
	}
}
