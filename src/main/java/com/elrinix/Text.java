package com.elrinix;

import java.util.ArrayList;

import android.graphics.Rect;

/**
 * A string laid out in a box: on one line, or word-wrapped into lines (parcels) no wider than the
 * clip width and no more than the max lines. Alignment 1 is left or top, 2 right or bottom, any
 * other value centres. Sizes include a padding of a tenth of the style size on each side.
 */
public abstract class Text {
	String text = "";
	TextStyle style;
	Parcel[] parcels;
	private int alignX, alignY, clipWidth, clipHeight, maxLines;
	private boolean wordWrap;
	private float width, height;
	private final Rect r = new Rect();

	public static class Parcel {
		public int x, y;
		public String s;

		Parcel(int x, int y, String s) {
			this.x = x;
			this.y = y;
			this.s = s;
		}
	}

	protected Text() {
	}

	public static Text create() {
		Text t = new TextCanvas();
		t.setStyle(new PaintStyle());
		return t;
	}

	public static Text create(String s) {
		Text t = create();
		t.setText(s);
		return t;
	}

	public static Text createFromRes(int id) {
		return create(Engine.getResString(id));
	}

	public String getText() {
		return text;
	}

	public void setText(String s) {
		text = s == null ? "" : s;
		layout();
	}

	public TextStyle getStyle() {
		return style;
	}

	public void setStyle(TextStyle s) {
		style = s;
		layout();
		if (s != null && s.getTextObject() != this)
			s.setTextObject(this);
	}

	public boolean isEmpty() {
		return text.length() == 0;
	}

	public void setAlignX(int a) {
		alignX = a;
		layout();
	}

	public void setAlignY(int a) {
		alignY = a;
		layout();
	}

	public void setClipWidth(int w) {
		clipWidth = w;
		layout();
	}

	public void setClipHeight(int h) {
		clipHeight = h;
		layout();
	}

	public void setWordWrap(boolean b) {
		wordWrap = b;
		layout();
	}

	public boolean getWordWrap() {
		return wordWrap;
	}

	public void setMaxLines(int n) {
		maxLines = n;
		layout();
	}

	public int getMaxLines() {
		return maxLines;
	}

	public float getWidth() {
		layout();
		return width;
	}

	public float getHeight() {
		layout();
		return height;
	}

	/** Offset of the first baseline from the top of the box, which drawXY already applies. */
	public float getBaseLine() {
		return 0;
	}

	protected int padding() {
		return (int) (0.1f * style.getSize());
	}

	private int measure(String s) {
		style.getTextBounds(s, 0, s.length(), r);
		return r.width();
	}

	/**
	 * Lays the text out again; each setter and each size query calls it, since a style may change
	 * its size at any time.
	 */
	void layout() {
		if (style == null)
			return;
		int pad = padding();
		if (!wordWrap || clipWidth <= 0) {
			parcels = null;
			style.getTextBounds(text, 0, text.length(), r);
			width = r.width() + 2 * pad;
			height = r.height() + 2 * pad;
			return;
		}
		style.getTextBounds("Ag", 0, 2, r);
		int top = -r.top, lineHeight = (int) (r.height() * 1.25f) + 1;
		int room = clipWidth - 2 * pad;
		ArrayList<String> lines = new ArrayList<String>();
		for (String para : text.split("\n")) {
			String line = "";
			for (String word : para.split(" ")) {
				String next = line.length() == 0 ? word : line + " " + word;
				if (line.length() > 0 && measure(next) > room) {
					lines.add(line);
					line = word;
				} else
					line = next;
			}
			lines.add(line);
		}
		int n = lines.size();
		if (maxLines > 0)
			n = Math.min(n, maxLines);
		if (clipHeight > 0)
			n = Math.max(1, Math.min(n, (clipHeight - 2 * pad) / lineHeight));
		int maxW = 0;
		for (int i = 0; i < n; i++)
			maxW = Math.max(maxW, measure(lines.get(i)));
		parcels = new Parcel[n];
		for (int i = 0; i < n; i++) {
			String s = lines.get(i);
			style.getTextBounds(s, 0, s.length(), r);
			int free = maxW - r.width();
			int x = (alignX == 1 ? 0 : alignX == 2 ? free : free / 2) - r.left;
			parcels[i] = new Parcel(x, top + i * lineHeight, s);
		}
		width = maxW + 2 * pad;
		height = n * lineHeight + 2 * pad;
	}

	public abstract void free();

	public abstract void draw();

	/** Top-left corner of the box at x, y. */
	public abstract void drawXY(int x, int y);

	/** Centred on x, y and turned. */
	public abstract void drawXYA(int x, int y, float angle);

	public abstract void drawXYAZ(int x, int y, float angle, float zoom);

	public abstract void drawXYAZB(int x, int y, float angle, float zoom, float alpha);

	public abstract void drawXYWHB(int x, int y, int w, int h, float alpha);

	public abstract void drawXYWHB(int x, int y, int w, int h);

	public abstract void drawXYWHC(int x, int y, int w, int h, float r, float g, float b, float a);

	public abstract void drawXYAZC(int x, int y, float angle, float zoom, float rScale, float gScale, float bScale, float aScale);
}
