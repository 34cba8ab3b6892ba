/*
 * The game's application class. It supplies the engine's fixed settings (ad ids, atlas size,
 * renderer and engine mode, sound channels), creates three ad layouts and positions two of them,
 * and builds the home scene as root. Static helpers show and hide the ads; each checks for null,
 * so calling one before onCreateAdView does nothing. It also keeps a first-launch time in shared
 * preferences, which onEngineInitialize records after preparing sounds.
 */
package com.jalreto.game.EmpireConquest;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.preference.PreferenceManager;

import com.elrinix.AdLayout;
import com.elrinix.AdManager;
import com.elrinix.AdsKitLayout;
import com.elrinix.Engine;
import com.elrinix.Sound;
import com.elrinix.SoundManager;
import com.elrinix.ads.AdType;
import com.elrinix.node.Scene;
import com.jalreto.game.EmpireConquest.inGame.data.TeamManager;
import com.jalreto.game.lib.GameApplication;

public final class App extends GameApplication {

	public static boolean DEBUG = false;
	public static boolean mute = false;

	public static Sound loadSound(int snd) {
		return SoundManager.get(snd);
	}

	public static void freeSound(int snd) {

	}

	/**
	 * Sends three custom variables: the summed levels of team entries 0 to 2, the value of t.or()
	 * named "Gold", and the current SFX volume. The last argument is passed as the scope.
	 */
	public static void setCustomVars() {
		TeamManager t = TeamManager.get();
		int sumlvls = t.getTeam()[0].lvl + t.getTeam()[1].lvl + t.getTeam()[2].lvl;
		Engine.getTracker().setCustomVar(1, "SumLvls", "" + sumlvls, 3);
		Engine.getTracker().setCustomVar(2, "Gold", "" + t.or(), 3);
		Engine.getTracker().setCustomVar(3, "SoundLvl", "" + Engine.getSFXVolume(), 2);
	}

	/**
	 * Set by getRoot in buffer coordinates; it stays all zero if the centre ad has no layout.
	 */
	public static Rect squareCenterAdRect;

	public Scene getRoot() {
		// Reads the centre ad's margins, so it relies on onCreateAdView having set them. A null
		// AdLayout leaves the rect empty.
		getRect(squareCenterAdRect = new Rect(), squareCenterAd.getAdLayout(), 300, 250);
		HomeScene h = new HomeScene();
		h.setEnabled(true);
		return h;
	}

	@Override
	public String getAnalyticsChannel() {
		return "YOUR_ANALYTICS_ID";
	}

    public String adSquareId() {
        return null;
    }

    public String adBannerId() {
        return null;
    }

    public String adAdmobSquareId() {
        return "YOUR_ADMOB_SQUARE_ID";
    }

    public String adAdmobBannerId() {
        return "YOUR_ADMOB_BANNER_ID";
    }

	public String mmusiaRefComplement() {
		return "-EmpireConquest";
	}

	public int getAtlasWidth() {
		return 1024;
	}

	public int getAtlasHeight() {
		return 1024;
	}

	public boolean getDebugToolMessage() {
		return DEBUG;
	}

	public int getRendererType() {
		return 1;
	}

	public int getEngineMode() {
		return 1;
	}

	/**
	 * Ad height is 52 dp, converted from screen pixels to buffer y units.
	 */
	public static float adsHeight() {
		return Engine.Screen2BufferY(Engine.dpi(52));
	}

	private static AdsKitLayout squareBottomAd;
	private static AdsKitLayout squareCenterAd;
	private static AdsKitLayout bannerAd;

    /**
     * Each layout is registered with AdManager as soon as it is created, and the fields keep them
     * for the show and hide helpers.
     */
    public void onCreateAdView() {
		AdManager.add(squareBottomAd = new AdsKitLayout(AdType.SQUARE, adAdmobSquareId(),adSquareId()));
		AdManager.add(squareCenterAd = new AdsKitLayout(AdType.SQUARE, adAdmobSquareId(),adSquareId()));
		AdManager.add(bannerAd = new AdsKitLayout(AdType.BANNER, adAdmobBannerId(), adBannerId()));
		if (squareCenterAd.getAdLayout() != null) {
			// The cast applies before the division, so the halving is integer. With a 1280 px
			// screen and 250 dp equal to 500 px, the top margin is 390.
			squareCenterAd.getAdLayout().setMarginTop((int) (Engine.getScreenHeight() - Engine.dpi(250)) / 2);
			squareCenterAd.getAdLayout().setMarginLeft((int) (Engine.getScreenWidth() - Engine.dpi(300)) / 2);
			// The bottom square's top is screen height minus its own height, so its lower edge
			// sits at the bottom of the screen, centred across.
			squareBottomAd.getAdLayout().setMarginTop((int) (Engine.getScreenHeight() - Engine.dpi(250)));
			squareBottomAd.getAdLayout().setMarginLeft((int) (Engine.getScreenWidth() - Engine.dpi(300)) / 2);
		}

	}

	private static long lastTime = 0;

	/**
	 * Returns the seconds since the time stored under "first_game". The first call with nothing
	 * stored saves the current time and returns 0. Stored 1000 and now 1090 gives 90.
	 */
	public synchronized static int secondes_depuis_premier_lancement(){
		long now = System.currentTimeMillis()/1000;
		long time;
		// A nonzero lastTime would skip the preferences read; otherwise the stored value is read
		// each call.
		if(lastTime!=0){
			time=lastTime;
		}
		else{
			SharedPreferences settings=PreferenceManager.getDefaultSharedPreferences(Engine.getActivity());
			if(settings.contains("first_game"))time=settings.getLong("first_game", now);
			else{
				time=now;
				SharedPreferences.Editor editor = settings.edit();
				editor.putLong("first_game", time);
				editor.commit();
			}
		}
		return (int)(now-time);
	}

	@Override
	public int getSFXChannels() {
		return 6;
	}

	@Override
	public void onEngineInitialize() {
		super.onEngineInitialize();
		Snds.sndsPrepare();
		secondes_depuis_premier_lancement();

	}
	/**
	 * Margins are in screen pixels and w and h in dp, and all four edges are converted to buffer
	 * coordinates. With a null layout the rect keeps its current values.
	 */
	private void getRect(Rect rect,AdLayout l,int w,int h){
		if (l == null) return;
		rect.left=(int)Engine.Screen2BufferX(l.getMarginLeft());
		rect.top=(int)Engine.Screen2BufferY(l.getMarginTop());
		rect.right=rect.left+(int)Engine.Screen2BufferX(Engine.dpi(w));
		rect.bottom=rect.top+(int)Engine.Screen2BufferY(Engine.dpi(h));
	}

	public static void hideAds() {
		if (squareBottomAd != null)
			squareBottomAd.hide();
		if (squareCenterAd != null)
			squareCenterAd.hide();
		if(bannerAd!= null)
			bannerAd.hide();
	}
	public static void showCenterAds() {
		if (squareCenterAd != null)
			squareCenterAd.show();
	}
	public static void showBottomAds(){
		if (squareBottomAd != null)
			squareBottomAd.show();
	}

	public static void showBannerAds(){
		if(bannerAd != null)
			bannerAd.show();
	}

	public static void hideBannerAds(){
		if(bannerAd != null)
			bannerAd.hide();
	}
	@Override
	public boolean md() {
		return false;
	}

	@Override
	public boolean hd() {
		return true;
	}

	@Override
	public String getPackExtention(){
		return ".WAV";
	}
}
