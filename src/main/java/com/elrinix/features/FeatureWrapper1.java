/*
 * Gives the plainest answers to the feature queries: no TV, no layer change, no orientation
 * inversion.
 */
package com.elrinix.features;

import android.graphics.BitmapFactory;
import android.view.View;

import com.elrinix.Engine;

public final class FeatureWrapper1 extends FeatureWrapper {

	@Override
	public boolean isGoogleTV() {
		return false;
	}

	@Override
	public void setLayerTypeSofware(View v) {
	}

	@Override
	public BitmapFactory.Options getBitmapOptions() {
        // A new Options object is built on each call, and its only set field is the engine's pixel
        // format.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Engine.getPixelFormat();
        
        return opt;
	}

	@Override
	public boolean isOrientationInverted() {
		return false;
	}

}
