/*
 * Floating combat text shown above a board cell for 4000 Clock units. A non-negative hp shows as
 * damage "-hp", a negative one as a heal "+|hp|", and the String constructor shows plain info
 * text. onRender fades and lifts the text, then disables itself.
 */
package com.jalreto.game.EmpireConquest.inGame;

import com.jalreto.game.EmpireConquest.styles.DegatsStyle;
import com.jalreto.game.EmpireConquest.styles.HealStyle;
import com.jalreto.game.EmpireConquest.styles.InfoStyle;
import com.jalreto.game.cardsLib.Clock;
import com.jalreto.game.lib.textSharing.FactoryText;
import com.jalreto.game.lib.textSharing.TextContent;

public class Congrat {

	final long totalTime = 4000l;
	long time;
	TextContent text;
	boolean enabled;
	static FactoryText factoryDeg;
	static FactoryText factoryHeal;
	static FactoryText factoryInfo;
	int x,y;

	public Congrat(int hp, int x, int y){
		if (factoryDeg == null) {
			factoryDeg = new FactoryText(new  DegatsStyle());
		}
		if (factoryHeal == null) {
			factoryHeal = new FactoryText(new  HealStyle());
		}

		if (hp >= 0) {
		   text = factoryDeg.make("-", hp+"");
		} else {
		  text = factoryHeal.make("+", (-hp)+"");
		}
		time = Clock.t;
		setEnabled(true);
		this.x = x;
		this.y = y;
	}

	
	public Congrat(String info, int x, int y){
		if (factoryInfo == null) {
			factoryInfo = new FactoryText(new  InfoStyle());
		}
		text = factoryInfo.make(info);
		time = Clock.t;
		setEnabled(true);
		this.x = x;
		this.y = y;
	}

	public void setEnabled(boolean b) {
		enabled = b;
	}

	public void onRender(BoardDrawer drawer) {
		float f = (Clock.t - time) / (float)totalTime;
		if (f > 1)
			setEnabled(false);
		else {
		  // f runs from 0 to 1, scaling both alpha and the screen y. At f 0.5, a cell centre at y
		  // 200 is drawn at 100 with half opacity. Past f 1 nothing is drawn and isEnabled turns
		  // false.
		  text.drawXYB((int) drawer.x(x,y), (int) (drawer.y(x,y) * (1.0f-f)), 1.0f-f);
		}
	}


	public boolean isEnabled() {
		return enabled;
	}
	
}
