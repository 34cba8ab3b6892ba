/*
 * Home menu scene, kept as one shared instance. The constructor builds the buttons from numbered
 * layers and aligns them in two rows: a bottom row of small buttons and a main row with play, shop
 * and achievements above it. A fresh team (first member at xp 0 and level 1) sets `small`, which
 * hides facebook, share, shop and achievements and makes the play button pulse. Most button
 * presses record a `target` and disable the scene, and `onHide` later switches on that `target` to
 * open the next scene. Per frame, `onAction` and `onRender` also drive the quit dialog, queued
 * `MsgUi` messages and the tutorial.
 */
package com.jalreto.game.EmpireConquest;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.elrinix.Engine;
import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.elrinix.ui.Control;
import com.jalreto.game.EmpireConquest.Selector.SelectorScene;
import com.jalreto.game.EmpireConquest.achievments.Achievment;
import com.jalreto.game.EmpireConquest.inGame.data.GoodManData;
import com.jalreto.game.EmpireConquest.inGame.data.TeamManager;
import com.jalreto.game.EmpireConquest.shop.ShopOrganiserScene;
import com.jalreto.game.EmpireConquest.ui.DialogQuit;
import com.jalreto.game.cardsLib.Clock;
import com.jalreto.game.lib.AppOfDayButton;
import com.jalreto.game.lib.Button2bg;
import com.jalreto.game.lib.EControl;
import com.jalreto.game.lib.GameActivity;
import com.jalreto.game.lib.transition.TransitionNode;
import com.jalreto.game.lib.transition.TransitionScene;
import com.jalreto.mmusia.activities.MMUSIAMoreGamesActivity;

public class HomeScene extends TransitionScene {
	/**
	 * The destination a button records before the scene disables itself; `onHide` reads it to
	 * choose the next scene.
	 */
	enum Target {Play, MoreGames, Facebook, Settings, Team, Achievments, Shop, Back};
	
	/**
	 * Created lazily by `get()` and reused from then on.
	 */
	static HomeScene instance; 
	Layer bg;
	Layer logo;
	TransitionNode pause;
	Target target;
	/**
	 * Fixed in the constructor from the team's first member, so it keeps its value for the life of
	 * this instance.
	 */
	boolean small;
	/**
	 * Each call re-enables and shows the shared instance, and enabling restarts the home music
	 * through `setEnabled`.
	 */
	public static HomeScene get() {
		if (instance == null) instance = new HomeScene();
		instance.setEnabled(true);
		instance.setVisible(true);
		return instance;
	}
	
	@Override
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		if (b) 
			Snds.musicHome();
	}
	
	Button2bg appOfDay;
	Button2bg facebook;
	Button2bg share;
	Button2bg settings;
	Button2bg moregames;
	/**
	 * Rest X positions of the bottom row, recorded after alignment; `transition` offsets each
	 * button from these.
	 */
	float xshare, xfb, xapp, 
	xsettings, xmoregames;
	
	Button2bg shop;
	Button2bg btnPlay;
	Button2bg achievments;
	
	public HomeScene() {
		// Reads the first team member, so an empty array would throw here.
		GoodManData[] g = TeamManager.GetTeam();
		small = g[0].xp == 0 && g[0].lvl == 1;
		
		this.bg = LayerManager.get(1);
		logo =  LayerManager.get(576);

		
		appOfDay = new Button2bg() {
			@Override
			protected Layer getBgBtnOn() {
				return LayerManager.get(539);
			}
			
			@Override
			protected Layer getBgBtnOff() {
				return LayerManager.get(539);
			}
			
			// An empty touch-up, so pressing the frame button itself does nothing.
			@Override
			public void onTouchUp(int x, int y) {
			}
		};
		// A square of side w has a diagonal equal to the button width, so it stays inside that
		// width at any rotation. For example, width 100 gives w ≈ 70.7, and the offset (100 −
		// 70.7) / 2 ≈ 14.6 centres it.
		float w = appOfDay.getWidth() / (float)Math.sqrt(2);
		Control c = new AppOfDayButton( (appOfDay.getWidth() - w) / 2, (appOfDay.getHeight() - w) / 2,  w, w);
		appOfDay.addChild(c);
		
		facebook = new Button2bg() {
			@Override
			protected Layer getBgBtnOn() {
				return LayerManager.get(543);
			}
			
			@Override
			protected Layer getBgBtnOff() {
				return LayerManager.get(543);
			}
			
			@Override
			public void onTouchUp(int x, int y) {
				App.showFacebookPage("Home");
				Snds.sndBtn();
			}
		};
		
		share = new Button2bg() {
			@Override
			protected Layer getBgBtnOn() {
				return LayerManager.get(551);
			}
			
			@Override
			protected Layer getBgBtnOff() {
				return LayerManager.get(551);
			}
			
			@Override
			public void onTouchUp(int x, int y) {
				((GameActivity)Engine.getActivity()).share("Home");
				Snds.sndBtn();
			}
		};
		
		settings = new Button2bg() {
			@Override
			protected Layer getBgBtnOn() {
				return LayerManager.get(550);
			}
			
			@Override
			protected Layer getBgBtnOff() {
				return LayerManager.get(550);
			}
			
			@Override
			public void onTouchUp(int x, int y) {
				Snds.sndBtn();
				HomeScene.this.setEnabled(false);
				HomeScene.this.target = Target.Settings;
			}
			
		};
		
		moregames = new Button2bg() {
			@Override
			protected Layer getBgBtnOn() {
				return LayerManager.get(546);
			}
			
			@Override
			protected Layer getBgBtnOff() {
				return LayerManager.get(546);
			}
			
			@Override
			public void onTouchUp(int x, int y) {
				Snds.sndBtn();
				// Opens the activity directly instead of going through `target` and `onHide`, so
				// the home scene stays enabled.
				super.onTouchUp(x, y);
				Context c = Engine.getActivity();
		        Intent intent = new Intent(c, MMUSIAMoreGamesActivity.class);
		        c.startActivity(intent);
			}
			
		};
		addChild(appOfDay);
		addChild(facebook);
		
		addChild(settings);
		addChild(share);
		addChild(moregames);
		
		
		// Facebook and share are still added in small mode but left out of the row; `transition`
		// later parks them off screen. The row sits 3/4 of a button height above the bottom edge:
		// height 800 and button 80 give y = 740.
		if (this.small)
			EControl.align(Engine.getVirtualHeight() - settings.getHeight() * 3 / 4, new Control[] { appOfDay, settings, moregames } );
		else
			EControl.align(Engine.getVirtualHeight() - settings.getHeight() * 3 / 4, new Control[] { appOfDay, facebook, share, settings, moregames } );
		// Read only after alignment, because `EControl.align` has just set the X values.
		xshare = share.getX();
		xfb = facebook.getX();
		xapp = appOfDay.getX();
		xsettings = settings.getX();
		xmoregames = moregames.getX();
			
		shop = new Button2bg() {
			
			@Override
			public void onTouchUp(int x, int y) {
				HomeScene.this.setEnabled(false);
				HomeScene.this.target = Target.Shop;
				Snds.sndBtn();
			}

			@Override
			public Layer getBgBtnOff() {
				return LayerManager.get(553);
			}

			@Override
			public Layer getBgBtnOn() {
				return LayerManager.get(553);
			}
		};
		addChild(shop);
		
		btnPlay = new Button2bg() {
			
			@Override
			public void onTouchUp(int x, int y) {
				HomeScene.this.setEnabled(false);
				HomeScene.this.target = Target.Play;
				Snds.sndBtn();
			}

			@Override
			public Layer getBgBtnOff() {
				return LayerManager.get(542);
			}

			@Override
			public Layer getBgBtnOn() {
				return LayerManager.get(542);
			}
		};
		addChild(btnPlay);
		
		achievments = new Button2bg() {

			@Override
			public void onTouchUp(int x, int y) {
				HomeScene.this.setEnabled(false);
				HomeScene.this.target = Target.Achievments;
				Snds.sndBtn();
			}

			@Override
			public Layer getBgBtnOff() {
				return LayerManager.get(541);
			}

			@Override
			public Layer getBgBtnOn() {
				return LayerManager.get(541);
			}

		};
		addChild(achievments);
		
		
		setVisible(true);
		
		// The main row sits half a play-button height plus a quarter of a small-button height
		// above the bottom row.
		float y =  moregames.getY() -  btnPlay.getHeight() / 2f - settings.getHeight() / 4f;
		EControl.align(y, new Control[] { achievments, btnPlay, shop });
	}
	
	@Override
	public void onHide() {
		super.onHide();
		// `target` must be set before the scene hides; if it is null, this switch throws.
		switch (target) {
		case Play:
			// A fresh team skips pack selection and loads the first selector room directly.
			if (small) {
				SelectorScene s = new SelectorScene(0);
				SelectorScene.load(s.fstRoom.x, s.fstRoom.y, 0, s.dataSelector);
			}
			else {
				PackSelector s = new PackSelector();
				s.setEnabled(true);
		        Engine.setScene(s);
			}
			break;
		case MoreGames:
			break;
		case Facebook:
			break;
		case Settings:
			Engine.setScene(new SettingsScene());
			break;
		case Team:
			TeamManagerScene s = new TeamManagerScene();
			s.setEnabled(true);
			Engine.setScene(s);
			break;
		case Achievments:
			Achievment a = Achievment.get();
			Engine.setScene(a);
			break;
		case Shop:
			ShopOrganiserScene shop = ShopOrganiserScene.get( ShopOrganiserScene.Target.Menu);
			shop.setEnabled(true);
			Engine.setScene(shop);
			break;
		case Back:
			// Reuses the shared instance; `get()` already re-enables it.
			HomeScene.get().setEnabled(true);
			Engine.setScene(HomeScene.get());
			break;
		}
	}
	
	@Override
	public void transition(float time) {
		// With time going toward 1, `dec` shrinks from a full screen width to 0, so the bottom row
		// slides in from the right. For example, w = 480 at time 0.75 gives an offset of 120. The
		// angle 2π·√(1 − time) goes from one full turn down to none.
		int w = Engine.getVirtualWidth();
		float dec = (1 - time) * w; 
		float angle = (float) (2 * Math.PI * ((float) Math.sqrt(1 - time)));
		
		achievments.setAlpha(time);
		shop.setAlpha(time);
		btnPlay.setAlpha(time);
		
		appOfDay.setX(xapp + dec);
		moregames.setX(xmoregames + dec);
		
		if (!small) {
			share.setX(xshare + dec);
			facebook.setX(xfb + dec);
		} else {
			// Hidden buttons are pushed to x = −1000 on every transition step, which keeps them
			// off screen.
			share.setX(- 1000);
			facebook.setX(- 1000);
			achievments.setX(-1000);
			shop.setX(-1000);
		}
		settings.setX(xsettings + dec);
		
			
		share.setAngle(angle);
		facebook.setAngle(angle);
		appOfDay.setAngle(angle);
		
		settings.setAngle(angle);
		moregames.setAngle(angle);
		
	}

	@Override
	public void onRenderProc() {
		bg.draw();
		// The logo is centred on the background width, 10 scaled units from the top.
		logo.drawXY((bg.getWidth() - logo.getWidth()) / 2, Engine.scalei(10));
	}
	
	@Override
	public void onRender() {
		super.onRender();
		
		// Messages, the tutorial and then the dialog are drawn after the scene, so each later one
		// appears on top.
		MsgUi.onRenders();
		Tuto.draw("HomeScene");
		if (pause != null) 
			pause.onRender();
	}
	@Override
	public void onAction() {
		Tuto.action("HomeScene");
		Clock.t = SystemClock.elapsedRealtime();
		// While the dialog exists, only the dialog and the back-button check run; the scene's own
		// controls get no actions. Once the dialog is hidden, the reference is dropped.
		if (pause != null) {
			pause.onAction();
			super.onActionTestBackButton();
			if (!pause.isVisible())
				pause = null;
		} else
			super.onAction();
		
		MsgUi.onActions(false);
		

		if (small) {
			// The scale swings between 1 − 1/15 and 1 + 1/15, and the angle between ±π/10, over a
			// period of 2π·700 ≈ 4400 ms.
			float s = 1 + (float)Math.sin(Clock.t / 700f) / 15f;
			btnPlay.setScaleX(s);
			btnPlay.setScaleY(s);
			btnPlay.setAngle((float)(Math.sin(Clock.t / 700f) * Math.PI / 10));
		}
	}
	
	@Override
	public void goBack() {
		// Back presses are ignored while the scene or the dialog is mid-transition. The first
		// press opens the quit dialog and the next one hides it.
		if (!inTransition() && !(pause != null && pause.inTransition())) {
			if (pause == null) {
				pause = new DialogQuit(new Runnable() {
					
					@Override
					public void run() {
						Engine.Quit();
					}
				}, true);
				pause.show();
			} else if (!pause.inTransition()) {
				pause.hide();
			}
		}
	}
	
}
