package com.elrinix.ui;

import com.elrinix.Engine;
import com.elrinix.Renderer;
import com.elrinix.interfaces.ITouchable;
import com.elrinix.node.Container;
import com.elrinix.node.Node;

/**
 * A box in its parent's space: x, y is its top-left corner, and it turns (radians) and scales
 * around its pivot, given from that corner. Children draw in its local space.
 */
public class Control extends Container implements ITouchable {
	protected float x, y, width, height;
	protected float pivotX, pivotY;
	protected float scaleX = 1, scaleY = 1;
	protected float angle;
	protected int alignHorizontal, alignVertical;
	protected int bevelX, bevelY;
	protected boolean pressed;

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getWidth() {
		return width;
	}

	/** The pivot follows the centre of the new size. */
	public void setWidth(float width) {
		this.width = width;
		pivotX = width / 2;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
		pivotY = height / 2;
	}

	public void setPivotX(float pivotX) {
		this.pivotX = pivotX;
	}

	public void setPivotY(float pivotY) {
		this.pivotY = pivotY;
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public float getAngle() {
		return angle;
	}

	public void setAlignHorizontal(int value) {
		alignHorizontal = value;
	}

	public void setAlignVertical(int value) {
		alignVertical = value;
	}

	public void setBevelX(int bevelX) {
		this.bevelX = bevelX;
	}

	public void setBevelY(int bevelY) {
		this.bevelY = bevelY;
	}

	/** Position of the top-left corner in frame space, through every Control ancestor. */
	public float getAbsoluteX() {
		float[] p = { 0, 0 };
		localToFrame(this, p);
		return p[0];
	}

	public float getAbsoluteY() {
		float[] p = { 0, 0 };
		localToFrame(this, p);
		return p[1];
	}

	/** A frame point to the local space of n, through every Control from the root down, in place. */
	public static void frameToLocal(Node n, float[] p) {
		if (n == null)
			return;
		frameToLocal(n.getParent(), p);
		if (n instanceof Control) {
			Control c = (Control) n;
			float dx = p[0] - c.x - c.pivotX, dy = p[1] - c.y - c.pivotY;
			float cos = (float) Math.cos(c.angle), sin = (float) Math.sin(c.angle);
			p[0] = (dx * cos + dy * sin) / c.scaleX + c.pivotX;
			p[1] = (-dx * sin + dy * cos) / c.scaleY + c.pivotY;
		}
	}

	/** A point of the local space of n to the frame, in place. */
	public static void localToFrame(Node n, float[] p) {
		for (; n != null; n = n.getParent())
			if (n instanceof Control) {
				Control c = (Control) n;
				float px = (p[0] - c.pivotX) * c.scaleX, py = (p[1] - c.pivotY) * c.scaleY;
				float cos = (float) Math.cos(c.angle), sin = (float) Math.sin(c.angle);
				p[0] = c.x + c.pivotX + px * cos - py * sin;
				p[1] = c.y + c.pivotY + px * sin + py * cos;
			}
	}

	/** True when the frame point falls inside this control's box, visible or not. */
	public boolean hit(int x, int y) {
		return inBox(this, x, y);
	}

	/** Whether the frame point falls in c's box, by geometry alone: visible or not. */
	protected static boolean inBox(Control c, int x, int y) {
		float[] p = { x, y };
		frameToLocal(c, p);
		return p[0] >= 0 && p[0] < c.getWidth() && p[1] >= 0 && p[1] < c.getHeight();
	}

	public void onTouchDown(int x, int y) {
	}

	public void onTouchUp(int x, int y) {
	}

	@Override
	public void onActionProc() {
		Engine.addTouchListener(this);
	}

	public boolean onProcessTouchDown(int x, int y) {
		if (hit(x, y)) {
			pressed = true;
			onTouchDown(x, y);
		}
		return false;
	}

	public boolean onProcessTouchMove(int x, int y) {
		return false;
	}

	public boolean onProcessTouchUp(int x, int y) {
		if (pressed && hit(x, y))
			onTouchUp(x, y);
		pressed = false;
		return false;
	}

	@Override
	public void onRender() {
		if (visible) {
			Renderer r = Engine.getRenderer();
			r.save();
			r.translate(x + pivotX, y + pivotY);
			r.rotate(angle);
			r.scale(scaleX, scaleY);
			r.translate(-pivotX, -pivotY);
			onRenderProc();
			renderChildren();
			r.restore();
		}
	}
}
