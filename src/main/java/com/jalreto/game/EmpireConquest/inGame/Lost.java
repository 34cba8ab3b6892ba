/*
 * Defeat variant of the reward screen. It runs Loot's whole flow, then swaps in the game-over
 * background and title, logs a Lost event, plays the defeat sound and pays with a factor of 0.5.
 */
package com.jalreto.game.EmpireConquest.inGame;

import com.elrinix.Engine;
import com.elrinix.LayerManager;
import com.elrinix.Text;
import com.jalreto.game.EmpireConquest.App;
import com.jalreto.game.EmpireConquest.GameScene;
import com.jalreto.game.EmpireConquest.R;
import com.jalreto.game.EmpireConquest.Snds;
import com.jalreto.game.EmpireConquest.inGame.data.GoodManData;
import com.jalreto.game.EmpireConquest.styles.LostStyle;

public class Lost extends Loot {

	public Lost(Board b, GameScene g) {
		super(b, g);
		// Set after super because Loot's constructor loads the winning background and title.
		bg = LayerManager.get(R.layer.spr_bg_game_gameover);
		title = Text.createFromRes(R.string.GameOver);
		title.setStyle(new LostStyle());
	}

	public float getFactor() {
		return 0.5f;
	}

	public void track(GameScene g) {
		App.setCustomVars();
		Engine.getTracker().track(
				"Lost/" + g.packNbr + "/"
						+ (g.cx / g.datamap.taillePieceX + g.cy * 2
								/ g.datamap.taillePieceY));

	}

	public void onShow() {
		Snds.sndLost();
	}

	/**
	 * The base is the enemies' listed hp minus the hp of enemy units still on the board. Example:
	 * 300 listed and 120 remaining gives 180.
	 */
	protected int calcXPGOLD(Board b) {
		int sumLife = 0;
		for (GoodManData gd : b.dataMap.ennemys)
			sumLife += gd.hp;
		for (int x = 0; x < b.drawer.sizeX; x++) {
			for (int y = 0; y < b.drawer.sizeY; y++) {
				GoodMan g = b.perso(x, y);
				if (g != null && g.team != b.myTeam) {
					sumLife -= g.hp;
				}
			}
		}
		return sumLife;
	}
}
