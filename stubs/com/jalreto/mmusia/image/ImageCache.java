package com.jalreto.mmusia.image;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Stand-in for the cross-promotion library's image cache: without a server there is no icon.
 */
public class ImageCache {
	public static Bitmap requestAppOfTheDayBitmap(Activity a) {
		return null;
	}
}
