/*
 * Draws an experience bar for one unit: an empty frame, a filled part scaled to progress through
 * the current level, and, when setExPercent was given a nonzero value, a pulsing segment from that
 * earlier fraction up to the current one.
 */
package com.jalreto.game.EmpireConquest.inGame;

import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.jalreto.game.EmpireConquest.R;
import com.jalreto.game.EmpireConquest.inGame.data.GoodManData;
import com.jalreto.game.cardsLib.Clock;
import com.jalreto.game.lib.EControl;

public class BarreLvl extends EControl {

	public BarreLvl(GoodManData god) {
		if (god.lvl==20) setVisible(false);
		int lastLvlXp=GoodManData.xp_for_lvl(god.lvl-1);
		int nextLvlXp=GoodManData.xp_for_lvl(god.lvl);
		// Fraction between the xp thresholds of the previous and current level; for example
		// thresholds 100 and 200 with 150 xp give 0.5.
		float percent=(float)(god.xp-lastLvlXp)/(nextLvlXp-lastLvlXp);
		if (god.xp==0) percent=0;
		if (percent<0) percent=0;
		load(percent);
		setAlpha(1);
	}

	float percent;
	float exPercent;
	Layer full;
	Layer empty;
	Layer nouveau;
	
	private void load(float lvl) {
		percent=lvl;
		full=LayerManager.get(R.drawable.solvl);
		empty=LayerManager.get(R.drawable.vslvl);
		nouveau=LayerManager.get(R.drawable.solvlnv);
		setWidth(empty.getWidth());
		setHeight(empty.getHeight());
	}
	@Override
	public void onRenderProc() {
		empty.drawXYWHB(0,0,empty.getWidth(), 
				empty.getHeight(),alpha);
		// Inset that centres the fill vertically and is kept on both sides horizontally.
		int dec=(empty.getHeight()-full.getHeight())/2;
		full.drawXYWHB(dec,dec,(int)((getWidth()-dec*2)*percent),
				full.getHeight(), alpha);
		if (exPercent!= 0) {
			float alpha2=(float) Math.abs(Math.sin(Clock.t%2000/2000f*Math.PI));
			nouveau.drawXYWHB(dec+(int)((getWidth()-dec*2)*exPercent), 
					dec, (int)((getWidth()-dec*2)*(percent-exPercent)),
					full.getHeight(), alpha*alpha2);
		}
	}

	float alpha;
	public void setAlpha(float f) {
		alpha=f;
	}

	public BarreLvl setExPercent(float d) {
		exPercent=d;
		return this;
	}
}
