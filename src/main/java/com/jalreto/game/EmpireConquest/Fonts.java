/*
 * Static helpers for the game's fonts. Both typeface getters return null when the language
 * resource is "hi"; otherwise each loads a new typeface from the same asset file on every call.
 * Every size helper passes a fixed base size through Engine.scalef, so sizes follow the engine's
 * scale factor.
 */
package com.jalreto.game.EmpireConquest;

import android.graphics.Typeface;

import com.elrinix.Engine;

public class Fonts {

	/**
	 * The result may be null, so callers must handle that.
	 */
	public static Typeface getTypeFace() {
		Typeface t;
		if (Engine.getResString(R.string.mmusia_lng).equals("hi"))
			t = null;
		else
			t = Typeface.createFromAsset(Engine.getActivity().getAssets(), "foo.ttf");
		return t;
	}

	public static Typeface getScoreTypeface() {
		Typeface t;
		if (Engine.getResString(R.string.mmusia_lng).equals("hi"))
			t = null;
		else
			t = Typeface.createFromAsset(Engine.getActivity().getAssets(), "foo.ttf");
		return t;
	}

	/**
	 * Each base value is the unscaled size; changing it changes that text everywhere the helper is
	 * used.
	 */
	public static float btnTextSize() {
		return Engine.scalef(30.0F);
	}

	public static float btnMedievalSize() {
		return Engine.scalef(60.0F);
	}

	public static float potionSize() {
		return Engine.scalef(15.0F);
	}

	public static float legendTreeSize() {
		return Engine.scalef(16.0F);
	}

	public static float degatsSize() {
		return Engine.scalef(35.0F);
	}

	public static float goldSize() {
		return Engine.scalef(20.0F);
	}

	public static float legendSize() {
		return Engine.scalef(25.0F);
	}

	public static float achievementsSize() {
		return Engine.scalef(14.0F);
	}

	public static float achievmentTitleSize() {
		return Engine.scalef(20.0F);
	}

	public static float achievmentGoldSize() {
		return Engine.scalef(18.0F);
	}

	public static float treeSize() {
		return Engine.scalef(12.0F);
	}

	public static float goodJobSize() {
		return Engine.scalef(50.0F);
	}

	public static float lvlupSize() {
		return Engine.scalef(18.0F);
	}

	public static float worldSize() {
		return Engine.scalef(30.0F);
	}

	public static float worldPercentSize () {
		return Engine.scalef(25.0F);
	}

	public static float tutoSize() {
		return Engine.scalef(18.0F);
	}

	public static float popupShopSize() { return Engine.scalef(22.0F); }


}
