/*
 * Declares device-dependent queries that each subclass answers differently: TV check, software
 * layering, bitmap decode options and orientation inversion.
 */
package com.elrinix.features;

import android.graphics.BitmapFactory;
import android.view.View;

public abstract class FeatureWrapper {
	
	public abstract boolean isGoogleTV();
	
	public abstract void setLayerTypeSofware(View v);
	
	public abstract BitmapFactory.Options getBitmapOptions();
	
	public abstract boolean isOrientationInverted();

}
