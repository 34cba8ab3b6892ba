package com.jalreto.game.lib;

import com.elrinix.Engine;
import com.elrinix.node.Node;
import com.elrinix.ui.Control;

/**
 * The game's base control, with the layout and hit helpers that its screens share. Touch points
 * are frame (buffer) pixels.
 */
public class EControl extends Control {

	public EControl() {
		super();
	}

	/** Spreads the controls evenly over the screen width, each centred vertically on centerY. */
	public static void align(float centerY, Control... cs) {
		align(0, Engine.getVirtualWidth(), centerY, cs);
	}

	/**
	 * Spreads the controls from left to right between x0 and x1 with equal gaps at both ends and
	 * between them, each centred vertically on centerY.
	 */
	public static void align(float x0, float x1, float centerY, Control... cs) {
		float total = 0;
		for (Control c : cs)
			total += c.getWidth();
		float gap = (x1 - x0 - total) / (cs.length + 1);
		float x = x0 + gap;
		for (Control c : cs) {
			c.setX(x);
			c.setY(centerY - c.getHeight() / 2);
			x += c.getWidth() + gap;
		}
	}

	/**
	 * The vertical counterpart: spreads the controls from top to bottom between y0 and y1 with
	 * equal gaps; centerX centres them horizontally when it is above 1 (callers place x themselves
	 * otherwise).
	 */
	public static void valign(float centerX, float y0, float y1, Control... cs) {
		float total = 0;
		for (Control c : cs)
			total += c.getHeight();
		float gap = (y1 - y0 - total) / (cs.length + 1);
		float y = y0 + gap;
		for (Control c : cs) {
			c.setY(y);
			if (centerX > 1)
				c.setX(centerX - c.getWidth() / 2);
			y += c.getHeight() + gap;
		}
	}

	/** Whether the frame point falls in c's box, by geometry alone: visible or not. */
	public static boolean hit(Control c, int x, int y) {
		return inBox(c, x, y);
	}

	/** A frame point to the space of n's children, in place. */
	public static void mapPoint(Node n, float[] pt) {
		Control.frameToLocal(n, pt);
	}

	/** A point of the space of n's children to the frame, in place. */
	public static void mapPoint_rev(Node n, float[] pt) {
		Control.localToFrame(n, pt);
	}
}
