/*
 * Supplies the engine's startup Parameters from application-level settings. hd and md sort the
 * screen by its squared diagonal, and that class picks the virtual resolution, the scale
 * multiplier and the asset pack suffix. Orientation swaps virtual width and height. Subclasses
 * provide the root scene and the ad and analytics ids, and may override the renderer, atlas,
 * sound-channel and pack-extension defaults. The Parameters object reads those back on each call.
 */
package com.jalreto.game.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import com.elrinix.Application;
import com.elrinix.Engine;
import com.elrinix.Parameters;
import com.elrinix.node.Scene;

public abstract class GameApplication extends Application {

	public enum Orientation { Landscape, Portrait }
	/**
	 * Portrait by default; overriding it with Landscape makes getVirtualWidth return the longer
	 * side.
	 */
	public Orientation getOrientation() {
		return Orientation.Portrait;
	}
	public abstract Scene getRoot();
	public abstract String adBannerId();
	public abstract String adSquareId();
	public abstract String adAdmobBannerId();
	public abstract String adAdmobSquareId();	
	public abstract String mmusiaRefComplement();
	public abstract String getAnalyticsChannel();
	public abstract boolean getDebugToolMessage(); 
	
	public static void showFacebookPage(String root) {
		Engine.getTracker().track("BtnFacebook/" + root);
		openURL("http://www.facebook.com/ExamplePublisher");
	}
	
	public static void openURL(String url) {
		Activity context = Engine.getActivity();
		try {
			context.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getEngineMode() {
		return 0;
	}
	
	public int getRendererType() {
		// Renderer 1 above SDK level 4, otherwise 0; GameActivity shows 1 as "O".
		return (Engine.getAndroidSDKVersion()>4?1:0);
	}

	public Scene getScene() {
		return getRoot();
	}
	
	public boolean hd() {
		int diag = Engine.getScreenDiagonal();
		// Compares the squared diagonal with a fixed threshold. md's threshold is lower, so any hd
		// screen is also md.
		return (diag*diag > 1331200);
	}
	
	public boolean md() {
		int diag = Engine.getScreenDiagonal();
		return (diag*diag > 748800);
	}
	
	public Parameters getParameters() {
		return new Parameters() {
			public Scene getRootScene() {
				return getScene();
			}
			@Override
			public int getVirtualWidth() {
				// An md screen gives 480x720 in portrait and 720x480 in landscape.
				if (getOrientation().equals(Orientation.Portrait))
					return normalVirtualWidth();
				else
					return normalVirtualHeight();
			}
			public int normalVirtualHeight() {
				return hd() ? 960 : md() ? 720 : 480;
			}
			public int normalVirtualWidth() {
				return hd() ? 640 : md() ? 480 : 320;
			}
			@Override
			public int getVirtualHeight() {
				if (getOrientation().equals(Orientation.Portrait))
					return normalVirtualHeight();
				else
					return normalVirtualWidth();
			}
			@Override
			public int getRendererType() {
				return GameApplication.this.getRendererType();
			}
			@Override
			public boolean getActionCounterEnabled() {
				return true;
			}
			@Override
			public boolean getRenderCounterEnabled() {
				return true;
			}
			@Override
			public String getMMUSIA_Lang() {
				String s = "en";
				try {
					// Keeps "en" when the current activity is not a GameActivity or the lookup
					// throws.
					s = ((GameActivity)Engine.getActivity()).getResources("mmusia_lng");
				} catch (Exception e) {
				}
				return s;
			}
			@Override
			public String getMMUSIA_refComplement() {
				return GameApplication.this.mmusiaRefComplement();
			}
			public int getMaxTouchQueueLength() {
				return 1000;
			}
			public int getMaxTouchListeners() {
				return 1000;
			}
			@Override
			public boolean getTracker_Enable() {
				return true;
			}
			@Override
			public boolean useAntialiasing() {
				return GameApplication.getAntiAliasing();
			}
			@Override
			public String getTracker_ApiKey() {
				return getAnalyticsChannel();
			}
			@Override
			public boolean getDebugTool_Enable() {
				return getDebugToolMessage();
			}
			@Override
			public int getEngineMode() {
				return GameApplication.this.getEngineMode();
			}
			@Override
			public float getMultiplier() {
				// 2 for hd, 1.5 for md, 1 otherwise, matching the virtual widths 640, 480 and 320
				// as multiples of 320.
				return (hd() 
						? 2f
						: (md() 
								? 1.5f 
								: 1f
						  )
					);
			}
			@Override
			public String getAdMobMediation_BannerID() {
				return adBannerId();
			}
			@Override
			public String getAdMobMediation_SquareID() {
				return adSquareId();
			}
			@Override
			public String getPackName() {
				// Empty for standard screens, so no suffix is chosen.
				return (hd() 
						? "HD"
						: (md() 
								? "MD" 
								: ""
						  )
					);
			}
			@Override
			public int getAtlasWidth() {
				return GameApplication.this.getAtlasWidth();
			}
			@Override
			public int getAtlasHeight() {
				return GameApplication.this.getAtlasHeight();
			}
			@Override
			public int getSFXChannels() {
				return GameApplication.this.getSFXChannels();
			}
			@Override
			public String getPackExtention() {
				return GameApplication.this.getPackExtention();
			}
		};
	}
	public String getPackExtention() {
		return ".WAV";
	}
	public int getSFXChannels() {
		return 3;
	}
	public int getAtlasWidth() {
		return 1024;
	}
	public int getAtlasHeight() {
		return 512;
	}
	public static final int sdkVersion() {
		// Parses the SDK string to an int and throws NumberFormatException if it is not numeric.
		return Integer.valueOf(Build.VERSION.SDK);
	}
	public static void setAntiAliasing(boolean value) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Engine.getContext());
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("AntiAliasing", value);
		editor.commit();
	}
	public static boolean getAntiAliasing() {
		return true;
	}
}
