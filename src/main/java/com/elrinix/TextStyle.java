package com.elrinix;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * How a Text looks: it measures and draws strings from their baseline origin.
 */
public interface TextStyle {
	void getTextBounds(String text, int start, int end, Rect bounds);

	void render(Canvas c, float x, float y, String text);

	void setTextObject(Text t);

	Text getTextObject();

	void setTypeface(Typeface typeface);

	Typeface getTypeface();

	void setSize(float size);

	float getSize();

	void setColor(int color);

	int getColor();
}
