/*
 * Builds a quit confirmation overlay: a full-screen background, a caption, a yes button that runs
 * the Runnable passed in, an optional button that starts MMUSIABeforeExitActivity, and a no button
 * that hides the dialog. Centre ads are shown when the dialog is built and hidden again in onHide.
 * The transition alpha fades the buttons directly and is kept so that onRenderProc can draw the
 * background and caption with it. The buttons are laid out in the band below the ad rectangle, and
 * the caption sits above it.
 */
package com.jalreto.game.EmpireConquest.ui;

import android.content.Intent;

import com.elrinix.Activity;
import com.elrinix.Engine;
import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.elrinix.Text;
import com.jalreto.game.EmpireConquest.App;
import com.jalreto.game.EmpireConquest.R;
import com.jalreto.game.EmpireConquest.Snds;
import com.jalreto.game.EmpireConquest.styles.LegendStyle;
import com.jalreto.game.lib.Button2bg;
import com.jalreto.game.lib.EControl;
import com.jalreto.game.lib.transition.TransitionNode;
import com.jalreto.mmusia.activities.MMUSIABeforeExitActivity;

public class DialogQuit extends TransitionNode {

	float alpha;
	Button2bg childs[];
	Layer bg;
	int w, h;
	Text quitTxt;
	Button2bg yes, no;

	public DialogQuit(Runnable r, boolean moreGames) {
		super("quit");
		// The array is sized to hold exactly the buttons created, so the optional button takes
		// index 1 and the no button always fills the last slot.
		if (moreGames)
			childs = new Button2bg[3];
		else
			childs = new Button2bg[2];
		App.showCenterAds();
		bg = LayerManager.get(447);
		w = Engine.getVirtualWidth();
		h = Engine.getVirtualHeight();
		quitTxt = Text.createFromRes(R.string.quit);
		quitTxt.setStyle(new LegendStyle());
		// set() returns the button itself, which lets the caller's Runnable be stored on the
		// anonymous subclass while it is built.
		yes = (Button2bg) new Button2bg() {

			Runnable action;

			public Button2bg set(Runnable action) {
				this.action = action;
				return this;
			};

			@Override
			protected Layer getBgBtnOn() {
				return LayerManager.get(554);
			}

			@Override
			protected Layer getBgBtnOff() {
				return LayerManager.get(554);
			}

			@Override
			public void onTouchUp(int x, int y) {
				super.onTouchUp(x, y);
				Snds.sndBtn();
				// The caller's action runs only after the base touch handling and the click sound.
				action.run();
			};
		}.set(r);
		childs[0] = yes;
		Button2bg moregamesbtn = null;
		if (moreGames) {
			moregamesbtn = new Button2bg() {

				@Override
				public void onTouchUp(int x, int y) {
					super.onTouchUp(x, y);
					Snds.sndBtn();
					Activity a = Engine.getActivity();
					a.startActivity(new Intent(a, MMUSIABeforeExitActivity.class));
				}

				@Override
				protected Layer getBgBtnOn() {
					return LayerManager.get(544);
				}

				@Override
				protected Layer getBgBtnOff() {
					return LayerManager.get(544);
				}
			};
			addChild(moregamesbtn);
			childs[1] = moregamesbtn;
		}

		no = (Button2bg) new Button2bg() {

			@Override
			public void onTouchUp(int x, int y) {
				super.onTouchUp(x, y);

				DialogQuit.this.hide();
				Snds.sndBtn();
			}

			@Override
			protected Layer getBgBtnOn() {
				return LayerManager.get(547);
			}

			@Override
			protected Layer getBgBtnOff() {
				return LayerManager.get(547);
			}
		};
		addChild(yes);
		addChild(no);
		childs[moreGames ? 2 : 1] = no;

		// The row is centred halfway between the ad's bottom edge and the screen bottom; for
		// example, a height of 1000 and an ad bottom of 600 give y = 800.
		EControl.align((Engine.getVirtualHeight() + App.squareCenterAdRect.bottom) / 2, childs);
	}

	@Override
	public void transition(float alpha) {
		// The alpha is kept because the background and caption are drawn with it on every frame.
		this.alpha = alpha;
		for (Button2bg c : childs)
			c.setAlpha(alpha);
	}

	@Override
	public void onRenderProc() {
		bg.drawXYWHB(0, 0, Engine.getVirtualWidth(), Engine.getVirtualHeight(), alpha);
		// The caption is centred horizontally and placed at (adTop - textHeight) / 2; an ad top of
		// 300 and a text height of 40 give y = 130.
		quitTxt.drawXYAZB(w / 2, (int) (App.squareCenterAdRect.top - quitTxt.getHeight()) / 2, 0, 1, alpha);
	}

	@Override
	public void onActionProc() {}

	@Override
	public void onHide() {
		super.onHide();
		App.hideAds();
	}
}
