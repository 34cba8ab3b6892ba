package com.elrinix;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * Text drawn with one Paint, filled, white by default: the style a Text starts with, and the base
 * of styles that change the paint.
 */
public class PaintStyle implements TextStyle {
	protected final Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected Text t;

	public PaintStyle() {
		p.setColor(0xFFFFFFFF);
		p.setTextSize(Engine.scalef(12));
	}

	public void getTextBounds(String s, int start, int end, Rect bounds) {
		p.getTextBounds(s, start, end, bounds);
	}

	public void render(Canvas c, float x, float y, String s) {
		c.drawText(s, x, y, p);
	}

	/** Only keeps the text: Text.setStyle is what links the two. */
	public void setTextObject(Text text) {
		t = text;
	}

	public Text getTextObject() {
		return t;
	}

	public void setTypeface(Typeface typeface) {
		p.setTypeface(typeface);
	}

	public Typeface getTypeface() {
		return p.getTypeface();
	}

	public void setSize(float size) {
		p.setTextSize(size);
	}

	public float getSize() {
		return p.getTextSize();
	}

	public void setColor(int color) {
		p.setColor(color);
	}

	public int getColor() {
		return p.getColor();
	}
}
