/*
 * Wraps another text style and forwards every call to it, shifting only the drawing origin by a
 * fixed offset. Putting one inside a TwoRenderTextStyle gives a drop shadow under the letters.
 */
package com.jalreto.game.lib.Style;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.elrinix.Text;
import com.elrinix.TextStyle;

/**
 * Another style drawn moved by dx, dy.
 */
public class DecStyle<T extends TextStyle> implements TextStyle {
	public T style;
	private final float dx, dy;

	public DecStyle(float dx, float dy, T style) {
		this.dx = dx;
		this.dy = dy;
		this.style = style;
	}

	public void getTextBounds(String text, int start, int end, Rect bounds) {
		// The bounds are the wrapped style's own and are not moved by dx, dy.
		style.getTextBounds(text, start, end, bounds);
	}

	public void render(Canvas c, float x, float y, String text) {
		// Example: with dx 2 and dy 3, drawing at 10, 20 draws the wrapped style at 12, 23.
		style.render(c, x + dx, y + dy, text);
	}

	public void setTextObject(Text t) {
		// Setters reach the wrapped object itself, so another holder of that style sees the
		// change.
		style.setTextObject(t);
	}

	public Text getTextObject() {
		return style.getTextObject();
	}

	public void setTypeface(Typeface typeface) {
		style.setTypeface(typeface);
	}

	public Typeface getTypeface() {
		return style.getTypeface();
	}

	public void setSize(float size) {
		style.setSize(size);
	}

	public float getSize() {
		return style.getSize();
	}

	public void setColor(int color) {
		style.setColor(color);
	}

	public int getColor() {
		return style.getColor();
	}
}
