package com.jalreto.game.lib.Style;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.elrinix.Text;
import com.elrinix.TextStyle;

/**
 * Two styles drawn at the same origin, t1 under t2 (an outline or shadow under the letters).
 * Subclasses may pass nulls and set t1 and t2 afterwards: the setters reach them when called.
 */
public class TwoRenderTextStyle<A extends TextStyle, B extends TextStyle> implements TextStyle {
	public A t1;
	public B t2;
	private Text text;
	private final Rect r = new Rect();

	public TwoRenderTextStyle(A t1, B t2) {
		this.t1 = t1;
		this.t2 = t2;
	}

	/** The union of both styles' bounds. */
	public void getTextBounds(String s, int start, int end, Rect bounds) {
		t1.getTextBounds(s, start, end, bounds);
		t2.getTextBounds(s, start, end, r);
		bounds.union(r);
	}

	public void render(Canvas c, float x, float y, String s) {
		t1.render(c, x, y, s);
		t2.render(c, x, y, s);
	}

	public void setTextObject(Text t) {
		text = t;
		t1.setTextObject(t);
		t2.setTextObject(t);
	}

	public Text getTextObject() {
		return text;
	}

	public void setTypeface(Typeface typeface) {
		t1.setTypeface(typeface);
		t2.setTypeface(typeface);
	}

	public Typeface getTypeface() {
		return t2.getTypeface();
	}

	public void setSize(float size) {
		t1.setSize(size);
		t2.setSize(size);
	}

	public float getSize() {
		return Math.max(t1.getSize(), t2.getSize());
	}

	/** The colour of the front style. */
	public void setColor(int color) {
		t2.setColor(color);
	}

	public int getColor() {
		return t2.getColor();
	}
}
