/*
 * Team screen with one portrait button per member, a presentation panel and an upgrade tree
 * (Arbre) for the selected member, a gold box, and buttons leading to the shop and to the pack
 * selector. select() rebuilds the panel and the tree and drops btn and gold; gold is then
 * recreated on the next render at the stored goldX. A navigation button sets target and disables
 * the scene, handing control to TransitionScene, whose transition(f) stores the fade value f that
 * every layer uses as alpha. onActionProc refreshes Clock.t, updates the children and registers
 * tutorial checkpoints over the buttons, the panel and the tree.
 */
package com.jalreto.game.EmpireConquest;

import android.os.SystemClock;

import com.elrinix.Engine;
import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.elrinix.ui.Control;
import com.jalreto.game.EmpireConquest.inGame.Carac;
import com.jalreto.game.EmpireConquest.inGame.data.GoodManData;
import com.jalreto.game.EmpireConquest.inGame.data.TeamManager;
import com.jalreto.game.EmpireConquest.inGame.data.TreeData;
import com.jalreto.game.EmpireConquest.shop.ShopOrganiserScene;
import com.jalreto.game.EmpireConquest.ui.GoldBox;
import com.jalreto.game.cardsLib.Clock;
import com.jalreto.game.lib.Button2bg;
import com.jalreto.game.lib.EControl;
import com.jalreto.game.lib.LayersUtils;
import com.jalreto.game.lib.transition.TransitionScene;

public class TeamManagerScene extends TransitionScene {

	Layer bg_full0;
	Layer bg_full_part1;
	Layer bg_full_part2;
	Layer bg_full_part3;

	GoodManData[] team;
	PersoBtn[] b;

	float barreH;

	GoldBox gold;

	int selected;

	float goldX;

	PersoPresentation presentation;

	Arbre arbre;

	float f;

	Button2bg btn;
	float btnX;
	float btnY;

	public TeamManagerScene() {

		App.setCustomVars();

		Engine.getTracker().track("Upgrade");

		bg_full_part1 = LayerManager.get(477);
		bg_full_part2 = LayerManager.get(478);
		bg_full_part3 = LayerManager.get(479);
		bg_full0 = LayerManager.get(1);
		
		team = TeamManager.GetTeam();
		b = new PersoBtn[team.length];

		// This code expects exactly three team members: color has three entries indexed by member,
		// and b[0] and b[2] are used directly.
		int color[] = { 0x550033FF, 0x55FF8000, 0x5508FFE1 };

		for (int i = 0; i < team.length; i++) {

			Layer lay = LayerManager.get(LayersUtils.res(K.class, team[i].layerFaceTeamManager));

			Layer lay2 = LayerManager.get(LayersUtils.res(K.class, team[i].layerFaceTeamManagerSelected));

			b[i] = new PersoBtn(lay, lay2, this, i, false, false, color[i]);
			
		}

		b[0].left = true;
		b[2].right = true;

		barreH = Engine.scalef(50);

		EControl.align(b[0].getHeight() / 2f + barreH, b);

		int witem = LayerManager.get(488).getWidth();

		int wd = Engine.getVirtualWidth();

		// The outer buttons sit on the quarter points of the virtual width. For example, with
		// wd=800 and witem=100, b[0].x=150 and b[2]'s right edge is at 650 (integer division).
		b[0].setX(wd / 4 - witem / 2);
		b[2].setX(wd * 3 / 4 + witem / 2 - b[2].getWidth());

		Button2bg btnShop = new Button2bg() {

			@Override
			protected Layer getBgBtnOn() {
				return LayerManager.get(454);
			}

			@Override
			protected Layer getBgBtnOff() {
				return LayerManager.get(454);
			}

			@Override
			public void onTouchUp(int x, int y) {
				TeamManagerScene.this.target = ShopOrganiserScene.get(ShopOrganiserScene.Target.Team);
				TeamManagerScene.this.setEnabled(false);
				Snds.sndBtn();
			}
		};

		Button2bg btnWar = new Button2bg() {

			@Override
			protected Layer getBgBtnOn() {
				return LayerManager.get(450);
			}

			@Override
			protected Layer getBgBtnOff() {
				return LayerManager.get(450);
			}

			@Override
			public void onTouchUp(int x, int y) {
				TeamManagerScene.this.setEnabled(false);
				TeamManagerScene.this.target = new PackSelector();
				Snds.sndBtn();
			}
		};

		Button2bg btnTeam = new Button2bg() {

			@Override
			protected Layer getBgBtnOn() {
				return LayerManager.get(455);
			}

			@Override
			protected Layer getBgBtnOff() {
				return LayerManager.get(455);
			}

			@Override
			public void onRenderProc() {

				Layer l = LayerManager.get(463);
				l.drawXYAZ((int) (this.width / 2f), (int) (this.height / 2f),
						0, 1f);

				super.onRenderProc();
			}
		};

		gold = new GoldBox(true);
		goldXY();

		// The three navigation buttons are laid out between the gold box's right edge and the
		// screen's right edge, on the gold box's vertical centre.
		EControl.align(gold.getX() + gold.getWidth(),
				Engine.getVirtualWidth(), gold.getY() + gold.getHeight() / 2f,
				new Control[] { btnWar, btnShop, btnTeam });

		addChild(btnShop);
		addChild(btnTeam);
		addChild(btnWar);

		selected = -1;

		setEnabled(true);

		// After alignment, gold and btnWar swap places: btnWar takes gold's old x, and gold is
		// right-aligned to btnWar's old right edge. goldX keeps that value so goldXY reuses it
		// whenever gold is rebuilt.
		float v = gold.getX();

		goldX = btnWar.getX() + btnWar.getWidth() - gold.getWidth();

		gold.setX(goldX);

		btnWar.setX(v);

	}

	@Override
	public void onRenderProc() {

		bg_full0.draw();

		int x1 = Engine.scalei(150);
		int x2 = x1 + bg_full_part2.getWidth();

		bg_full_part1.drawXYWHB(0, 0, x1, bg_full_part1.getHeight(), f);

		bg_full_part2.drawXYWHB(x1, 0, bg_full_part2.getWidth(),
				bg_full_part2.getHeight(), f);

		bg_full_part3.drawXYWHB(x2, 0, Engine.getVirtualWidth() - x2,
				bg_full_part2.getHeight(), f);

		// The whole screen is tinted with the selected member's colour, which is semi-transparent
		// at alpha 0x55.
		if (selected != -1)
			Engine.getRenderer().drawRect(0, 0, Engine.getVirtualWidth(),
					Engine.getVirtualHeight(), b[selected].color);

		if (presentation != null)
			presentation.onRender();

		if (arbre != null) {
			arbre.onRender();
		}

		// The button is pinned at a scaled x of 10 and fades with the scene, and its position is
		// recorded each frame.
		if (btn != null) {
			btn.setX(Engine.scalei(10));
			btn.setAlpha(f);
			btnX = btn.getX();
			btnY = btn.getY();
			btn.onRender();
		}

		for (int i = 0; i < team.length; i++)
			b[i].onRender();

		// select() sets gold to null, so it is rebuilt here on the next frame.
		if (gold == null) {
			gold = new GoldBox(true);
			goldXY();
		}

		gold.onRender();

		MsgUi.onRenders();
		
		// The first member is selected only after the first frame has been drawn.
		if (selected == -1) {
			select(0);
		}
		
		Tuto.draw("TeamManagerScene");
	}

	public void select(int i) {

		for (int j = 0; j < team.length; j++)
			b[j].selected(i == j);

		selected = i;

		// toUpgrade and toUpgradeInt are copied from the previous panel, so they survive a change
		// of member.
		PersoPresentation exPresentation = presentation;

		presentation = new PersoPresentation(team[i], i);

		presentation.setY(b[0].getY() + b[0].getHeight());

		if (exPresentation != null) {
			presentation.toUpgrade = exPresentation.toUpgrade;
			presentation.toUpgradeInt = exPresentation.toUpgradeInt;
		}

		arbre = new Arbre(team[i], this);

		arbre.setY(Engine.scalef(185f));

		btn = null;

		arbre.select(team[i].ameliorations);

		gold = null;

	}

	/**
	 * Resetting selected to -1 forces a full rebuild. The node that select() chose is then
	 * unselected, and t is selected instead.
	 */
	public void reload(TreeData t) {

		int i = selected;

		selected = -1;

		select(i);

		arbre.unselect(arbre.selected);

		arbre.select(t);

	}

	@Override
	public void onAction() {
		Tuto.action("TeamManagerScene");
		super.onAction();
		MsgUi.onActions(false);
	}


	@Override
	public void onActionProc() {
		// Clock.t is refreshed in milliseconds before the children act, so timing checks such as
		// SoundMusic.isPlaying see the current time.
		Clock.t = SystemClock.elapsedRealtime();
		if (presentation != null)
			presentation.onAction();
		if (arbre != null)
			arbre.onAction();
		if (btn != null)
			btn.onAction();

		for (int i = 0; i < team.length; i++)
			b[i].onAction();

		// Checkpoint 100 spans the rectangle from b[0]'s top-left corner to b[2]'s bottom-right
		// corner.
		Tuto.checkPoint(100, b[0].getX(), b[0].getY(),
				b[2].getX() +  b[2].getWidth() - b[0].getX(),
				b[2].getY() +  b[2].getHeight() - b[0].getY());

		if (presentation != null) {
			Tuto.checkPoint(101, presentation.getX(), presentation.getY(),
					presentation.getWidth(), presentation.getHeight());
		}
		
		if (arbre != null) {
			// Checkpoints 102 and 104 are squares of side widthPower, centred on the tree's middle
			// column in the first row and one rowHeight lower.
			Tuto.checkPoint(102, arbre.getX() + arbre.middle - arbre.widthPower/2, 
					arbre.getY() + arbre.rowOffsetY- arbre.widthPower/2, 
					arbre.widthPower, arbre.widthPower);
			Tuto.checkPoint(104, arbre.getX() + arbre.middle - arbre.widthPower/2, 
					arbre.getY() + arbre.rowOffsetY- arbre.widthPower/2 + arbre.rowHeight, 
					arbre.widthPower, arbre.widthPower);
		}
		if (btn != null) {
			Tuto.checkPoint(103, btn.getX(), btn.getY(), btn.getWidth(), btn.getHeight());
		}

	}


	@Override
	public void onHide() {
		super.onHide();
	}

	@Override
	public void goBack() {
		// Back presses are ignored while a transition is running.
		if (inTransition())
			return;
		setEnabled(false);
		target = new HomeScene();
	}

	@Override
	public void transition(float f) {

		this.f = f;

		for (int j = 0; j < team.length; j++) {
			b[j].setAlpha(f);
		}
		if (presentation != null)
			presentation.setAlpha(f);

		if (arbre != null) {
			arbre.setAlpha(f);
		}

		if (gold != null)
			gold.setAlpha(f);
	}

	private void goldXY() {
		// A goldX of 0 means no position is set yet. The default uses the same margin for x and y,
		// for example (48 - 30) / 2 = 9 for a scaled bar of 48 and a box height of 30.
		if (goldX == 0) {
			goldX = (Engine.scalef(48f) - gold
					.getHeight()) / 2f;
		}
		gold.setX(goldX);
		gold.setY((Engine.scalef(48f) - gold.getHeight()) / 2f);
	}

	public void upgrade(int addon, Carac c) {
		if (presentation != null)
			presentation.upgrade(addon, c);
	}

}
