package com.jalreto.game.lib;

import com.elrinix.Layer;

/**
 * A box that a tap turns on or off; active flips before onTouchUp runs.
 */
public abstract class CheckBox extends EControl {
	public boolean active;

	protected abstract Layer getOn();

	protected abstract Layer getOff();

	public CheckBox() {
		Layer l = getOff();
		setWidth(l.getWidth());
		setHeight(l.getHeight());
	}

	public void active() {
		active = true;
	}

	@Override
	public boolean onProcessTouchUp(int x, int y) {
		if (pressed && hit(x, y))
			active = !active;
		return super.onProcessTouchUp(x, y);
	}

	@Override
	public void onRenderProc() {
		(active ? getOn() : getOff()).drawXYWH(0, 0, (int) width, (int) height);
	}
}
