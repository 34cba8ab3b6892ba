/*
 * Shows a server-provided "app of the day" icon as a tappable control. The constructor starts a
 * background thread that checks MMUSIA.api twice, ten seconds apart, and fetches the bitmap
 * whenever the advertised id changes. The render pass later turns that bitmap into a Layer, and a
 * touch acts only once that Layer exists.
 */
package com.jalreto.game.lib;

import android.graphics.Bitmap;

import com.elrinix.Engine;
import com.elrinix.Layer;
import com.jalreto.mmusia.MMUSIA;
import com.jalreto.mmusia.image.ImageCache;

public class AppOfDayButton extends EControl {
	Bitmap appOfDayBitmap;
	Layer appOfDayLayer;
	
    public AppOfDayButton(float x, float y, float width, float height) { 
    	this.x = x; 
    	this.y = y; 
    	setWidth(width);
    	setHeight(height);
    	request();
    } 
    
    private void request() {
    	Runnable r = new Runnable() {
			
			@Override
			public void run() {
		    	// Passing -1 makes any real id count as new, and the returned id lets the second
		    	// pass skip the fetch when the id is unchanged.
		    	int last = load(-1);
		    	
		    	try {
					Thread.sleep(10000); // Pause 10 secondes
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		    	load(last); // Appel a MMUSIA une 2em fois
			}
			
			public int load(int last) {
		    	try {
					// Sleeps 1, 2, 3 and then 4 seconds, 10 seconds at most, and stops early once
					// api is set.
					for (int i = 1; i<5;i++){ // Attend jusque 1+2+3+4 secondes qu'un retour serveur soit disponible.
						if (MMUSIA.api != null)
							break;
						Thread.sleep(i * 1000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				if (MMUSIA.api != null && MMUSIA.api.appodayIconUrl != null)
				{
					if (MMUSIA.api.appodayId != last) 
					{
						appOfDayBitmap = ImageCache.requestAppOfTheDayBitmap(Engine.getActivity());
						// Clearing the layer makes onRenderProc rebuild it from the new bitmap.
						appOfDayLayer = null;
						last = MMUSIA.api.appodayId;
					}
				} else {
					last = -1;
				}
				return last;
			}
		};
		new Thread(r).start();
    }
 
	@Override
	public void onTouchDown(int x, int y) {
		if (appOfDayLayer != null) {
			Engine.getTracker().track("appoftheday");
			MMUSIA.openAppOfTheDay(Engine.getActivity());
		}
	}

	@Override
	public void onRenderProc() {
		// Read once: the loading thread may clear the field between two reads.
		Layer l = appOfDayLayer;
		if (l == null) {
			if (appOfDayBitmap != null) {
				appOfDayLayer = l = Layer.createFromBitmap(appOfDayBitmap);
			}
		}

		if (l != null) {
			l.drawXYWH(0, 0, (int)width, (int)height);
		}
	}
}
