/*
 * Pack map listing 11 worlds at fixed points, with a marker on the player's current world. Back
 * opens a new `HomeScene`; `Play` opens a `SelectorScene` for `dongeonNbr`. Banner ads are shown
 * from construction until hide. The transition fades the worlds, and while it is under half done
 * the home background is drawn over the map.
 */
package com.jalreto.game.EmpireConquest;

import android.os.SystemClock;

import com.elrinix.Engine;
import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.jalreto.game.EmpireConquest.Selector.SelectorScene;
import com.jalreto.game.cardsLib.Clock;
import com.jalreto.game.lib.transition.TransitionScene;

public class PackSelector extends TransitionScene {
	enum Target {Play, Back};
	int dongeonNbr ;
	boolean hide;
	long hideTime;
	Target target;
	/**
	 * Design coordinates, halved and then scaled in the constructor; the length of x sets
	 * `npacks`.
	 */
	int[] x = {92, 326, 508, 433, 209, 118, 345, 550, 520, 308, 97 };
	int[] y = {180, 171, 207, 382, 340, 485, 550, 547, 738, 738, 705};
	int npacks = x.length;
	/**
	 * Matches no world index, so no world bounces until one is selected.
	 */
	int selected = -10;
	Layer bg0 = LayerManager.get(1);
	Layer bg = LayerManager.get(3);
	World[] worlds = new World[npacks];
	Layer users = LayerManager.get(54);
	float transitionProgress;
	int usersX, usersY;
	
	
	public PackSelector() {
		super();
		for (int i = 0; i < npacks; i++) {
			// Integer division halves first, so odd values lose half a unit: 345 / 2 gives 172.
			x[i] = Engine.scalei(x[i] / 2);
			y[i] = Engine.scalei(y[i] / 2);
		}
		
		for (int i = 0; i < npacks; i++) {
			worlds[i] = new World(i, this);
			worlds[i].setX(x[i]);
			worlds[i].setY(y[i]);
			worlds[i].setPivotY(worlds[i].getHeight());
			// Each later world with progress overwrites the marker position, so it ends on the
			// highest such world, or on the next one if that world is complete.
			if (i == 0 || worlds[i].datas.done.size() != 0) {
				// a finished world puts the marker on the next one, if there is one
				int j = (worlds[i].datas.done.size() == worlds[i].datas.nrooms && worlds[i].datas.nrooms != 0 && i + 1 < npacks) ? i + 1 : i;  
				usersX = x[j] - users.getWidth() / 2;
				// Raised by a third of the marker's width.
				usersY = y[j] - users.getWidth() / 3;
			}
		}
		setEnabled(true);
		// Starts at 1, so the overlay stays hidden until `transition` lowers it.
		transitionProgress = 1;
		App.showBannerAds();
	}
	
	@Override
	public void transition(float time) {
		transitionProgress = time;
		for (int i = 0; i< npacks; i++) {
			worlds[i].setAlpha(time);
		}
	}
	
	@Override
	public void goBack() {
		if (!inTransition()) {
			setEnabled(false);
			target = Target.Back;
		}
	}
	
	
	@Override
	public void onHide() {
		App.hideBannerAds();
		super.onHide();
		switch(target) {
		case Back:
			HomeScene m = new HomeScene();
			m.setEnabled(true);
			Engine.setScene(m);
			break;
		case Play:
			SelectorScene s = new SelectorScene(dongeonNbr);
			s.setEnabled(true);
			Engine.setScene(s);
			break;
		}
	}
	
	@Override
	public void onAction() {
		Tuto.action("PackSelector");
		super.onAction();
		for (int i = 0; i< npacks; i++) {
			worlds[i].onAction();
			// After hide, the selected world stretches vertically by ±0.25 with a period of about
			// 628 ms.
			if (selected == i && hide)
				worlds[i].setScaleY(1 + (float)Math.sin((Clock.t - hideTime) / 100f) / 4);
		}
		MsgUi.onActions(false);
	}
	@Override
	public void onRender() {
		Clock.t = SystemClock.elapsedRealtime();
		super.onRender();
		for (int i = 0; i < npacks; i++)
			worlds[i].onRender();
		users.drawXY(usersX, usersY);
		// Alpha 1 − 2p: at progress 0.25 the overlay is half opaque, and from 0.5 on it is not
		// drawn.
		if (transitionProgress < 0.5f)
			bg0.drawXYWHB(0, 0, bg0.getWidth(), bg0.getHeight(), 1 - transitionProgress * 2);
		MsgUi.onRenders();
		Tuto.draw("PackSelector");
	}
	@Override
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		if (!b) {
			hide = true;
			// Records the hide time, which is the phase origin of the bounce in `onAction`.
			hideTime = Clock.t;
		}
		if (b) 
			Snds.musicHome();
	}
	
	@Override
	public void onRenderProc() {
		bg.draw();
	}

}
