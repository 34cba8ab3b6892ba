/*
 * Settings screen with three check boxes for sound effects, music and vibration. Each box starts
 * checked from the engine's current flags. Tapping one applies it to the engine, calls
 * App.setCustomVars, and tracks an event naming the setting and its new state. The boxes and their
 * labels sit inside a framed panel near the bottom, and the scene content slides up from below as
 * the transition progresses.
 */
package com.jalreto.game.EmpireConquest;

import com.elrinix.Engine;
import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.jalreto.game.EmpireConquest.styles.InfoStyle;
import com.jalreto.game.lib.CheckBox;
import com.jalreto.game.lib.EControl;
import com.jalreto.game.lib.textSharing.FactoryText;
import com.jalreto.game.lib.textSharing.TextContent;
import com.jalreto.game.lib.transition.TransitionScene;

public class SettingsScene extends TransitionScene {
	float transitionProgress;
	float scaleBox=1.5f;
	/**
	 * Panel size before scaleBox; the drawn height is boxH*scaleBox.
	 */
	int boxH=Engine.scalei(104);
	int boxW=Engine.scalei(264);
	FactoryText settingsLegend;
	TextContent sonsTxt;
	TextContent musiqueTxt;
	TextContent vibrationsTxt;
	Layer bg;
	Layer logo;
	Layer box;
	float boxY;
	CheckBox sons;
	CheckBox musique;
	CheckBox vibrations;
	public SettingsScene() {
		super();
		App.setCustomVars();
		Engine.getTracker().track("Settings");
		settingsLegend=new FactoryText(new InfoStyle());
		sonsTxt=settingsLegend.make(Engine.getResString(R.string.sound));
		musiqueTxt=settingsLegend.make(Engine.getResString(R.string.music));
		vibrationsTxt=settingsLegend.make(Engine.getResString(R.string.vibrations));
		bg=LayerManager.get(1);
		logo=LayerManager.get(576);
		box= LayerManager.get(447);
		// Places the panel so its bottom gap equals its side margin. With height 800, width 480,
		// boxW 264 and boxH 104, this gives 800 - 156 - 108 = 536.
		boxY=Engine.getVirtualHeight()-boxH*scaleBox-(Engine.getVirtualWidth()-boxW)/2;
		sons=new CheckBox(){

			@Override
			protected Layer getOn() {
				return LayerManager.get(565);
			}

			@Override
			protected Layer getOff() {
				return LayerManager.get(564);
			}

			@Override
			public void onTouchUp(int tx, int ty) {
				// Sets a full turn that onActionProc shrinks by 5% per frame, so the box visibly
				// unwinds back to 0.
				setAngle(6.2831855f);
				Snds.sndBtn();
				// While App.mute is set the engine flag is left alone, but the tap is still
				// tracked.
				if(!App.mute){
					Engine.setSFXEnabled(active);
				}
				App.setCustomVars();
				Engine.getTracker().track("Settings/Sounds/"+active);
			}
			
		};
		musique=new CheckBox(){

			@Override
			protected Layer getOn() {
				return LayerManager.get(565);
			}

			@Override
			protected Layer getOff() {
				return LayerManager.get(564);
			}

			@Override
			public void onTouchUp(int tx, int ty) {
				setAngle(6.2831855f);
				Snds.sndBtn();
				if(!App.mute){
					Engine.setMusicEnabled(active);
				}
				// Music playback follows the box even when mute blocks the engine flag.
				if(active)
					Snds.musicContinue();
				else
					Snds.musicStop();
				App.setCustomVars();
				Engine.getTracker().track("Settings/Music/"+active);
			}
			
		};
		vibrations=new CheckBox(){

			@Override
			protected Layer getOn() {
				return LayerManager.get(565);
			}

			@Override
			protected Layer getOff() {
				return LayerManager.get(564);
			}

			@Override
			public void onTouchUp(int tx, int ty) {
				setAngle(6.2831855f);
				Snds.sndBtn();
				Engine.setVibrateEnable(active);
				App.setCustomVars();
				Engine.getTracker().track("Settings/Vibrations/"+active);
			}
			
		};
		if(Engine.isVibrateEnable()){
			vibrations.active();
		}
		if(Engine.isSFXEnabled()){
			sons.active();
		}
		if(Engine.isMusicEnabled()){
			musique.active();
		}
		// Only the sound box gets a centred pivot and zero bevel.
		sons.setPivotX(sons.getWidth()/2f);
		sons.setPivotY(sons.getHeight()/2f);
		sons.setBevelX(0);
		sons.setBevelY(0);
		// Aligns the three boxes vertically within the panel's scaled height, which must happen
		// before the X positions below use their Y values.
		EControl.valign(1, boxY,boxY + boxH*scaleBox, sons, musique, vibrations);
		// Puts the boxes at the panel's right edge, pushed further right by one vertical step
		// between rows (sons to musique).
		sons.setX((Engine.getVirtualWidth() + boxW)/2 + sons.getY()-musique.getY());
		vibrations.setX(sons.getX());
		musique.setX(sons.getX());
		addChild(sons);
		addChild(vibrations);
		addChild(musique);
		setEnabled(true);
	}
	
	@Override
	public void onRender() {
		bg.draw();
		logo.drawXY((bg.getWidth()-logo.getWidth())/2, Engine.scalei(10));
		Engine.getRenderer().save();
		// At progress 0 the children and the panel are one screen height lower; at 1 they are in
		// place. The background and logo are drawn before save, so they do not slide.
		Engine.getRenderer().translate(0, (1-transitionProgress)*Engine.getVirtualHeight());
		super.onRender();
		Engine.getRenderer().restore();
	}

	@Override
	public void onRenderProc() {
		int marginX= (Engine.getVirtualWidth()-boxW)/2;
		
		box.drawXYWH(marginX,(int)boxY, boxW, (int) (boxH*scaleBox));
		// Labels are inset from the panel's left edge by the same distance the sound box sits
		// below the panel top.
		vibrationsTxt.drawXY((int)(sons.getY()-boxY)+marginX,(int) (vibrations.getY()));
		sonsTxt.drawXY((int)(sons.getY()-boxY)+marginX, (int) (sons.getY()));
		musiqueTxt.drawXY((int)(sons.getY()-boxY)+marginX, (int) (musique.getY()));
	}
	 
	@Override
	public void transition(float progress) {
		transitionProgress = progress; 
	}

	@Override
	public void goBack() {
		setEnabled(false);
		// Disabling first stops further input on the check boxes while the scene leaves.
		target = HomeScene.get();
	}

	@Override
	public void onActionProc() {
		super.onActionProc();
		sons.setAngle(sons.getAngle()*0.95f);
		vibrations.setAngle(vibrations.getAngle()*0.95f);
		musique.setAngle(musique.getAngle()*0.95f);
	}

}
