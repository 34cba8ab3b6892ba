/*
 * Builds and draws the end-of-battle reward screen. The constructor records the outcome, adds
 * retry, shop and next buttons, and takes a base sum from calcXPGOLD. It splits that sum as XP
 * among three team members and turns it into gold, which is added to the team and saved.
 * onRenderProc then draws the background, title and three hero columns each frame. transition
 * feeds its fade factor. Subclasses change the outcome through the overridable track, calcXPGOLD,
 * getFactor and onShow.
 */
package com.jalreto.game.EmpireConquest.inGame;


import com.elrinix.Engine;
import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.elrinix.Text;
import com.elrinix.ui.Control;
import com.jalreto.game.EmpireConquest.App;
import com.jalreto.game.EmpireConquest.GameScene;
import com.jalreto.game.EmpireConquest.R;
import com.jalreto.game.EmpireConquest.Selector.SelectorScene;
import com.jalreto.game.EmpireConquest.Snds;
import com.jalreto.game.EmpireConquest.achievments.Achievment;
import com.jalreto.game.EmpireConquest.inGame.data.GoodManData;
import com.jalreto.game.EmpireConquest.inGame.data.TeamManager;
import com.jalreto.game.EmpireConquest.shop.ShopOrganiserScene;
import com.jalreto.game.EmpireConquest.styles.CaracStyle;
import com.jalreto.game.EmpireConquest.styles.GoodJobStyle;
import com.jalreto.game.EmpireConquest.styles.LvlUpStyle;
import com.jalreto.game.EmpireConquest.ui.GoldBox;
import com.jalreto.game.cardsLib.Clock;
import com.jalreto.game.lib.Button2bg;
import com.jalreto.game.lib.EArrays;
import com.jalreto.game.lib.EControl;
import com.jalreto.game.lib.GameActivity;
import com.jalreto.game.lib.textSharing.FactoryText;
import com.jalreto.game.lib.textSharing.TextContent;
import com.jalreto.game.lib.transition.TransitionNode;

import java.io.IOException;

public class Loot extends TransitionNode {

	/**
	 * Per hero, [0] is the normal panel and [1] the overlay drawn pulsing on top of it.
	 */
	Layer[][] layer;
	GoodManData[] goodmans;
	CaracDrawer[] caracs;
	Text lvlUpTxt;
	static FactoryText factoryLvl;
	TextContent[] levels_text;
	BarreLvl[] levels;
	GoldBox gold;
	Text title;
	float factor;
	Layer bg;
	int[] lootXP = new int[3];
	boolean[] lvlUp = new boolean[3];
	int bg2y = Engine.scalei(70);
	Layer bg2_part0;
	Layer bg2_part1;
	Layer bg2_part2;
	GameScene g;
	int x;
	/**
	 * Time of construction, used as the phase origin of the pulsing overlay alpha.
	 */
	long time = Clock.t;

	/**
	 * Loot Screen !!!
	 * 
	 */
	public Loot(Board b, GameScene g) {
		super("Loots");

		// track is called from this constructor, so an override runs before any subclass
		// constructor body and can use only its argument.
		track(g);
		// Lost also runs this constructor, so only the base screen records a won game.
		if (!(this instanceof Lost))
			GameActivity.wonAGame();

		bg = LayerManager.get(R.layer.spr_bg_game_goodjob);
		bg2_part0 = LayerManager.get(R.layer.hudloot_top_0);
		bg2_part1 = LayerManager.get(R.layer.hudloot_top_1);
		bg2_part2 = LayerManager.get(R.layer.hudloot_top_2);
		title = Text.createFromRes(R.string.goodjob);
		title.setStyle(new GoodJobStyle());
		Achievment.get().save();
		// Static and created once, then shared by every later loot screen.
		if (factoryLvl == null) {
			factoryLvl = new FactoryText(new CaracStyle());
		}
		this.g = g;

		Button2bg retry = new Button2bg() {
			@Override
			protected Layer getBgBtnOn() {
				return LayerManager.get(R.layer.btn_replay);
			}

			@Override
			protected Layer getBgBtnOff() {
				return LayerManager.get(R.layer.btn_replay);
			}

			@Override
			public void onTouchUp(int x, int y) {
				Snds.sndBtn();
				// Reloads the selector at the same pack, map position and map data.
				SelectorScene.load(Loot.this.g.cx, Loot.this.g.cy, Loot.this.g.packNbr, Loot.this.g.datamap);
			}
		};
		addChild(retry);
		retry.setX(Engine.getVirtualWidth() - retry.getWidth());
		retry.setY(Engine.getVirtualHeight() - retry.getHeight());

		Button2bg shop = new Button2bg() {
			@Override
			protected Layer getBgBtnOn() {
				return LayerManager.get(R.layer.btn_shop);
			}

			@Override
			protected Layer getBgBtnOff() {
				return LayerManager.get(R.layer.btn_shop);
			}

			@Override
			public void onTouchUp(int x, int y) {
				Snds.sndBtn();
				Engine.setScene(ShopOrganiserScene
						.get(ShopOrganiserScene.Target.Play));
			}
		};
		addChild(shop);
		shop.setX(Engine.getVirtualWidth() - shop.getWidth());
		shop.setY(Engine.getVirtualHeight() - shop.getHeight());

		// Next
		Button2bg next = new Button2bg() {
			@Override
			protected Layer getBgBtnOn() {
				return LayerManager.get(R.layer.btn_next);
			}

			@Override
			protected Layer getBgBtnOff() {
				return LayerManager.get(R.layer.btn_next);
			}

			@Override
			public void onTouchUp(int x, int y) {
				Snds.sndBtn();
				Engine.setScene(new SelectorScene(Loot.this.g.packNbr));
			}
		};
		addChild(next);
		next.setX(Engine.getVirtualWidth() - next.getWidth());
		next.setY(Engine.getVirtualHeight() - next.getHeight());

		// All three buttons were first placed at the bottom right. align lays them out on the line
		// half a button height plus 10 scaled units above the bottom edge.
		EControl.align(Engine.getVirtualHeight() - retry.getHeight() / 2.0f
				- Engine.scalei(10), new Control[] { retry, shop, next });

		// mySumLvls adds the levels of own units still found on the board. A higher total lowers
		// the gold below.
		int sumLife = calcXPGOLD(b);
		int mySumLvls = 0;
		for (int x = 0; x < b.drawer.sizeX; x++) {
			for (int y = 0; y < b.drawer.sizeY; y++) {
				GoodMan gd = b.perso(x, y);
				if (gd != null && gd.team == b.myTeam)
					mySumLvls += gd.lvl;
			}
		}

		layer = new Layer[3][2];
		// The shares add up to 1.0, and the shuffle changes which hero gets which share.
		// Truncation can lose points: with a sum of 101, the shares give 32+38+30=100.
		float[] floats = { 0.32f, 0.38f, 0.3f };
		EArrays.shuffle(floats);
		TeamManager team = TeamManager.get();
		// The loops below index heroes 0 to 2, so the team must hold at least three entries.
		goodmans = team.getTeam();

		// Hero i owns slots i*6 to i*6+5: life, attack, defense, pa, pm and portee, in that order.
		caracs = new CaracDrawer[6 * 3];
		for (int i = 0; i < 3; i++) {

			caracs[i * 6 + 0] = new CaracDrawer(R.drawable.ic_barre_life, "",
					goodmans[i].hp);
			caracs[i * 6 + 1] = new CaracDrawer(R.drawable.ic_barre_attack, "",
					goodmans[i].attackMax);
			caracs[i * 6 + 2] = new CaracDrawer(R.drawable.ic_barre_defense, "",
					goodmans[i].def);
			caracs[i * 6 + 3] = new CaracDrawer(R.drawable.ic_barre_pa, "",
					goodmans[i].pointAttack);
			caracs[i * 6 + 4] = new CaracDrawer(R.drawable.ic_barre_pm, "",
					goodmans[i].pointMove);
			caracs[i * 6 + 5] = new CaracDrawer(R.drawable.ic_barre_portee, "",
					goodmans[i].portee);
			for (int j = 0; j < 6; j++) {
				addChild(caracs[i * 6 + j]);
			}
		}

		lvlUpTxt = Text.createFromRes(R.string.lvlup);
		lvlUpTxt.setStyle(new LvlUpStyle());
		lvlUpTxt.setMaxLines(3);
		lvlUpTxt.setAlignX(0);
		levels_text = new TextContent[3];
		layer[0][0] = LayerManager.get(R.layer.panneau_hero_h1);
		layer[1][0] = LayerManager.get(R.layer.panneau_hero_h2);
		layer[2][0] = LayerManager.get(R.layer.panneau_hero_h3);
		layer[0][1] = LayerManager.get(R.layer.panneau_hero_h1_levelup);
		layer[1][1] = LayerManager.get(R.layer.panneau_hero_h2_levelup);
		layer[2][1] = LayerManager.get(R.layer.panneau_hero_h3_levelup);
		levels = new BarreLvl[3];
		int time = 0;
		for (int i = 0; i < 3; i++) {
			// The percent is read before xp() changes the hero data, so a bar built afterwards can
			// be given the old value.
			BarreLvl b2 = new BarreLvl(goodmans[i]);
			float expercent = b2.percent;
			lootXP[i] = (int) (floats[i] * sumLife);
			lvlUp[i] = goodmans[i].xp(lootXP[i]);
			// With no level-up, the overlay is the normal panel itself, so no level-up art pulses.
			if (!lvlUp[i])
				layer[i][1] = layer[i][0];
			levels[i] = new BarreLvl(goodmans[i]);
			if (!lvlUp[i])
				levels[i].setExPercent(expercent);
			// This local time hides the field of the same name and only counts staggered animation
			// slots. Each level-up uses three slots and skips two more, and the gold box takes the
			// next one.
			if (lvlUp[i]) {
				caracs[i * 6 + 0].incr(15, time++);
				caracs[i * 6 + 1].incr(10, time++);
				caracs[i * 6 + 2].incr(2, time++);
				time = time + 2;
			}
			levels_text[i] = factoryLvl.makeFormat(
					Engine.getResString(R.string.lvl_goodman), goodmans[i].lvl
							+ "");
		}
		// Example: a sum of 200 with factor 3 and own levels totalling 5 gives 200*3/sqrt(9) =
		// 200. With Lost's factor 0.5 the same figures give 33.
		int goldAddon = (int) (sumLife * getFactor() / Math
				.sqrt((mySumLvls + 4)));
		gold = new GoldBox(true, TeamManager.get().or());
		gold.incrIn(goldAddon, time++);
		team.loot(goldAddon);
		gold.setY(retry.getY() - gold.getHeight() - Engine.scalei(10));
		gold.setX((Engine.getVirtualWidth() - gold.getWidth()) / 2.0f);
		addChild(gold);

		// A failed save is only printed, and the screen is still shown.
		try {
			TeamManager.save();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The event index is cx/taillePieceX + cy*2/taillePieceY in integer arithmetic. Example: cx=6,
	 * taillePieceX=3, cy=4, taillePieceY=4 gives 2+2=4.
	 */
	public void track(GameScene g) {
		App.setCustomVars();
		Engine.getTracker().track(
				"Won/" + g.packNbr + "/"
						+ (g.cx / g.datamap.taillePieceX + g.cy * 2
								/ g.datamap.taillePieceY));
	}

	/**
	 * The win base is the total hp listed for the map's enemies.
	 */
	protected int calcXPGOLD(Board b) {
		int sumLife = 0;
		for (GoodManData gd : b.dataMap.ennemys)
			sumLife += gd.hp;
		return sumLife;
	}

	/**
	 * Gold multiplier for a win; Lost returns 0.5.
	 */
	public float getFactor() {
		return 3.0f;
	}

	/**
	 * f=1 gives x=0, and f=0 gives minus one screen width. f is also kept as the last argument of
	 * the background draw.
	 */
	public void transition(float f) {
		x = (int) (Engine.getVirtualWidth() * (f - 1));
		factor = f;
	}

	public void onShow() {
		Snds.sndLoot(false);
	}

	/**
	 * Positions of the bars and carac drawers are recomputed on every frame, so they follow any
	 * change in panel size.
	 */
	public void onRenderProc() {
		int y = bg2y;
		bg.drawXYWHB(0, 0, Engine.getVirtualWidth(), Engine.getVirtualHeight(),
				factor);

		int marginB = Engine.scalei(10);
		int x1 = marginB + bg2_part0.getWidth();
		int x2 = Engine.getVirtualWidth() - bg2_part2.getWidth() - marginB;

		bg2_part0.drawXY(marginB, bg2y);
		bg2_part1.drawXYWH(x1, bg2y, x2 - x1, bg2_part1.getHeight());
		bg2_part2.drawXY(x2, bg2y);

		int wTitle = Engine.getVirtualWidth() * 4 / 5;
		Engine.getRenderer().save();
		Engine.getRenderer().translate(Engine.getVirtualWidth() / 2,
				Engine.scalei(10));
		// Scaling applies only when the title is wider than four fifths of the screen, so the
		// title shrinks and never grows.
		float sTitle = wTitle / title.getWidth();
		if (sTitle < 1)
			Engine.getRenderer().scale(sTitle, sTitle);
		title.drawXY(-(int) title.getWidth() / 2, 0);
		Engine.getRenderer().restore();
		// The alpha swings between 0.5 and 1.5 with a period of about 1885 clock units (2π*300).
		float alpha = 1f + (float) Math.sin((Clock.t - time) / 300f) / 2f;
		int w = Engine.getVirtualWidth() * 4 / 5;
		int margin = (Engine.getVirtualWidth() - w) / 2;
		for (int i = 0; i < 3; i++) {

			// Column centres sit at 1/6, 3/6 and 5/6 of the centred width w. Example: width 1000
			// gives w=800 and margin 100, so the centres are 233, 500 and 766.
			int cx = margin + (i * 2 + 1) * w / 6;
			layer[i][0].drawXY(cx - layer[i][0].getWidth() / 2, y);
			layer[i][1].drawXYWHB(cx - layer[i][0].getWidth() / 2, y,
					layer[i][1].getWidth(), layer[i][1].getHeight(), alpha);
			if (lvlUp[i]) {
				Engine.getRenderer().save();
				Engine.getRenderer().translate(cx, y);
				float s = (w / 3) / lvlUpTxt.getWidth();

				if (s < 1)
					Engine.getRenderer().scale(s, s);
				lvlUpTxt.drawXY((int) (-lvlUpTxt.getWidth() / 2.0f), 0);
				Engine.getRenderer().restore();
			}

			levels[i].setX(cx - levels[i].getWidth() / 2.0f);
			levels[i].setY(layer[i][0].getHeight() + y);
			levels[i].onRender();

			Engine.getRenderer().save();
			Engine.getRenderer().translate(cx,
					layer[i][0].getHeight() + y);
			// The level text fits 90% of a column, with its bottom edge resting on the top of the
			// level bar.
			float s = (w / 3f * .9f) / levels_text[i].getWidth();
			
			if (s < 1)
				Engine.getRenderer().scale(s, s);
			levels_text[i].drawXY(-(int) levels_text[i].getWidth() / 2,
					-(int) levels_text[i].getHeight());
			Engine.getRenderer().restore();

			// The six carac drawers stack below the level bar, one drawer height apart.
			for (int j = 0; j < 6; j++) {
				caracs[i * 6 + j].setX(cx - caracs[i * 6 + j].getWidth() / 2.0f);
				caracs[i * 6 + j].setY(layer[i][0].getHeight() + y
						+ levels[i].getHeight() + caracs[i * 6 + j].getHeight()
						* j);
			}
		}

	}
}
