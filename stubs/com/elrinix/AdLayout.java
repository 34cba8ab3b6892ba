package com.elrinix;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for an ad slot (no ad network is rebuilt): a plainly visible empty box of the ad's
 * size, placed by screen-pixel margins from the top-left corner of the game's view.
 */
public class AdLayout extends TextView {
	private int marginLeft, marginTop;
	final FrameLayout.LayoutParams params;

	AdLayout(Context c, int widthPx, int heightPx, int gravity) {
		super(c);
		setBackgroundColor(0xFF9E9E9E);
		setTextColor(Color.BLACK);
		setGravity(Gravity.CENTER);
		setText("Ad");
		params = new FrameLayout.LayoutParams(widthPx, heightPx, gravity);
		setLayoutParams(params);
	}

	public int getMarginLeft() {
		return marginLeft;
	}

	public void setMarginLeft(int px) {
		marginLeft = px;
		place();
	}

	public int getMarginTop() {
		return marginTop;
	}

	public void setMarginTop(int px) {
		marginTop = px;
		place();
	}

	/** Once given margins, the box is placed by them from the top-left corner. */
	private void place() {
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.leftMargin = marginLeft;
		params.topMargin = marginTop;
		setLayoutParams(params);
	}
}
