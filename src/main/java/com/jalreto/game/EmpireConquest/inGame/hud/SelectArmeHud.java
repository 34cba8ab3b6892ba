/*
 * Round menu of one hero's weapons, showing either only potions or only non-potions, and only
 * enabled ones. reload makes an ArmesBtn for each weapon kept, aligns them around the tile and
 * reports the first button to the tutorial. Pressing a button closes this menu through the
 * listener and starts targeting.
 */
package com.jalreto.game.EmpireConquest.inGame.hud;

import com.elrinix.ui.Control;
import com.jalreto.game.EmpireConquest.Tuto;
import com.jalreto.game.EmpireConquest.inGame.Board;
import com.jalreto.game.EmpireConquest.inGame.GoodMan;
import com.jalreto.game.EmpireConquest.inGame.arme.Arme;
import com.jalreto.game.EmpireConquest.inGame.arme.potion.ArmePotion;
import com.jalreto.game.EmpireConquest.inGame.arme.potion.PotionSoin;
import com.jalreto.game.EmpireConquest.inGame.touchListeners.PersoTouchListener;

public class SelectArmeHud extends Hud {
	boolean showPotions;
	
	public SelectArmeHud(int x, int y, Board board, PersoTouchListener persoListener, boolean showPotion) {
		this.persoListener = persoListener;
		this.board = board;
		this.x = x;
		this.y = y;
		this.showPotions = showPotion;
		this.reload();
	}
	
	@Override
	public void onRenderProc() {
		hud.drawXYA((int) x0,(int) y0, angle);
		angle += Math.PI/20.0;
	}
	
	private boolean show(Arme a) {
		// A weapon is kept when it is enabled and its potion status matches showPotions. With
		// showPotions true, an enabled PotionSoin is kept and a non-potion weapon is not.
		return a.enabled && ((a instanceof ArmePotion) == showPotions);
	}
	
	Control[] armes;

	@Override
	public void reload() {
		// Cleared up front and raised again below when the tile holds no hero.
		persoListener.toReload = false;
		GoodMan goodMan = board.perso(x, y);
		if (goodMan != null) {
			int nArmes = 0;
			for (int i = 0 ; goodMan.armes != null && i < goodMan.armes.length; ++i) {
				if (show(goodMan.armes[i])) {
					++nArmes;
				}
			}
			int nCur = 0;
			// A hero without a weapon list falls back to its single arme, which gives at most one
			// button.
			if (goodMan.armes == null || goodMan.armes.length == 0) {
				if (show(goodMan.arme)) {
					armes = new Control[1];
					armes[0] = new ArmesBtn(this, goodMan.arme, goodMan, board,x, y);
					this.addChild(armes[0]);
				}
			} else {
				// The array is sized to the whole list, but only the first nCur slots are filled,
				// in list order.
				armes = new Control[goodMan.armes.length];
				for (int i = 0 ; i < goodMan.armes.length; ++i) {
					if (show(goodMan.armes[i])) {
						armes[nCur] = new ArmesBtn(this, goodMan.armes[i], goodMan, board,x, y);
						this.addChild(armes[nCur]);
						nCur++;
					}
				}
			}	
			this.align();
			// The tutorial targets the first button: checkpoint 10 when the first weapon is a
			// healing potion, otherwise 5 in the tutorial's room. Like 8 and 9, 10 may come in a
			// later fight, when the first room was won before a hero was hurt.
			if (((ArmesBtn) armes[0]).arme instanceof PotionSoin) {
				Tuto.checkPoint(10, armes[0].getX(), armes[0].getY(),armes[0].getWidth(),armes[0].getHeight());
			} else if (board.intuto) {
				Tuto.checkPoint(5, armes[0].getX(), armes[0].getY(),armes[0].getWidth(),armes[0].getHeight());
			}
		} else {
			persoListener.toReload = true;
		}
	}
}
