package com.jalreto.game.lib.textSharing;

import android.graphics.Rect;

import com.elrinix.Text;
import com.elrinix.TextStyle;

/**
 * Parts laid out left to right on one baseline; x, y is the top-left corner of the whole.
 */
public class TextContent {
	private final TextStyle style;
	private final Text[] parts;
	private final Rect r = new Rect();

	TextContent(TextStyle style, Text[] parts) {
		this.style = style;
		this.parts = parts;
	}

	/** How far below the whole's top part i's box starts, so that all baselines meet. */
	private int[] drops() {
		int[] d = new int[parts.length];
		int top = 0;
		for (int i = 0; i < parts.length; i++) {
			String s = parts[i].getText();
			style.getTextBounds(s, 0, s.length(), r);
			d[i] = r.top;
			top = Math.min(top, r.top);
		}
		for (int i = 0; i < parts.length; i++)
			d[i] -= top;
		return d;
	}

	public void drawXY(int x, int y) {
		drawXYB(x, y, 1);
	}

	public void drawXYB(int x, int y, float alpha) {
		int[] d = drops();
		for (int i = 0; i < parts.length; i++) {
			Text t = parts[i];
			t.drawXYWHB(x, y + d[i], (int) t.getWidth(), (int) t.getHeight(), alpha);
			x += (int) t.getWidth();
		}
	}

	public void draw() {
		drawXY(0, 0);
	}

	public float getWidth() {
		float w = 0;
		for (Text t : parts)
			w += (int) t.getWidth();
		return w;
	}

	public float getHeight() {
		int[] d = drops();
		float h = 0;
		for (int i = 0; i < parts.length; i++)
			h = Math.max(h, d[i] + parts[i].getHeight());
		return h;
	}

	public String getText() {
		StringBuilder b = new StringBuilder();
		for (Text t : parts)
			b.append(t.getText());
		return b.toString();
	}
}
