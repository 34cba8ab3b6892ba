/*
 * Answers the feature queries using the platform itself. The TV check asks the package manager,
 * views can be switched to software layers, and orientation counts as inverted from SDK 11 on.
 * Decode options disable density scaling and take their pixel format from the engine.
 */
package com.elrinix.features;

import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.View;

import com.elrinix.Engine;

public final class FeatureWrapper11 extends FeatureWrapper {

	@Override
	public boolean isGoogleTV() {
		// This is true only when the package manager reports the system feature named by this
		// string.
		return Engine.getApplication().getPackageManager().hasSystemFeature("com.google.android.tv");
	}

	@Override
	public void setLayerTypeSofware(View v) {
		if (v != null) {
			// A software layer with a null paint is requested, and a null view is ignored.
			v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}
	
	@Override
	public BitmapFactory.Options getBitmapOptions()
	{
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // With scaling off and all three densities at zero, bitmaps decode at their source pixel
        // size.
        opt.inPurgeable = false;
        opt.inDither = false;
        opt.inScaled = false;
        opt.inInputShareable = true;
        opt.inScreenDensity = 0;
        opt.inTargetDensity = 0;
        opt.inDensity = 0;
        
        // Colour mode 1, colour mode 0, any other mode and the listed Build.MODEL values all take
        // the pixel format from Engine.getPixelFormat().
        int cm = Engine.getColorMode();
        if (cm == 1)
        {
        	opt.inPreferredConfig = Engine.getPixelFormat();
        }
        else
        if (cm == 0)
        {
            opt.inPreferredConfig = Engine.getPixelFormat();
        }
        else
        {
        	if ("GT-I9000".equals(Build.MODEL) || "SGH-T959".equals(Build.MODEL) || "SCH-I500".equals(Build.MODEL) ||
        			"SAMSUNG-SGH-I897".equals(Build.MODEL) || "Droid".equals(Build.MODEL) || "Milestone".equals(Build.MODEL) ||
        			"Archos5".equals(Build.MODEL))
        	{
                opt.inPreferredConfig = Engine.getPixelFormat();
        	}
        	else
        	{
                opt.inPreferredConfig = Engine.getPixelFormat();
        	}
        }

        return opt;
	}

	@Override
	public boolean isOrientationInverted() {
		// SDK 10 gives false and SDK 11 gives true.
		return Engine.getAndroidSDKVersion() >= 11;
	}

}
