/*
 * Supplies the card typeface, read from an asset on each call, and two text sizes scaled through
 * Engine.scalef.
 */
package com.jalreto.game.cardsLib;

import android.graphics.Typeface;

import com.elrinix.Engine;

public class CardsFont {
	public static Typeface getTypeFace() {
		return Typeface.createFromAsset(Engine.getActivity().getAssets(), "10-muc-zeit-medium.ttf");
	}

	public static float cardSize() {
		return Engine.scalef(20);
	}

	public static float btnChronoSize() {
		return Engine.scalef(17);
	}
}
