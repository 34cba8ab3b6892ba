/*
 * Gradient text style between two fixed ARGB colours, set to the game typeface at size 30.
 */
package com.jalreto.game.EmpireConquest.inGame;

import com.jalreto.game.EmpireConquest.Fonts;
import com.jalreto.game.lib.Style.GradiantStyler;

public class HudTextStyle extends GradiantStyler {

	public HudTextStyle() {
		super(0xFFA4A4A4, 0xFF77FFAA);
		super.setTypeface(Fonts.getTypeFace());
		super.setSize(30);
	}

}
