/*
 * Android activity that hosts the game. On creation it asks the App to set up its ad view, and it
 * supplies the R resources and a share address. It pauses the current music in onPause and resumes
 * it in onResume. Quitting from a GameScene returns to a new HomeScene and hides the ads instead
 * of closing.
 */
package com.jalreto.game.EmpireConquest;

import android.os.Bundle;

import com.elrinix.Engine;
import com.jalreto.game.lib.GameActivity;
import com.jalreto.game.lib.Resources;

public class StrategieActivity extends GameActivity {

	
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	        //  Send view on adView
	        App app = (App) getApplication();
	        app.onCreateAdView();
	    }



	 @Override
	public Resources getRResources() {
		return new Resources(R.class);
	}


	@Override
	public String getShareUrl() {
		return "http://share.example/game";
	}

	@Override
	public boolean aboutClose() {
		return  true;
	}

	@Override
	public boolean aboutTitle() {
		return  false;
	}

	
	@Override
	public void onPause(){
		super.onPause();
		Snds.musicStop();
	}

	@Override
	public void onResume(){
		super.onResume();
		Snds.musicContinue();
	}
	


	@Override
	protected void onQuit() {
		// Only a GameScene is intercepted; from any other scene the default quit runs.
		if (Engine.getScene() instanceof GameScene) {
			HomeScene s = new HomeScene();
			s.setEnabled(true);
			Engine.setScene(s);
			App.hideBannerAds();
			App.hideAds();
		} else {
			super.onQuit();
		}
	}
}
