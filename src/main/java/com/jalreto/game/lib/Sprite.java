package com.jalreto.game.lib;

import com.elrinix.Layer;

/**
 * Draws its layer stretched over its box, with its alpha; draws nothing without a layer.
 */
public class Sprite extends EControl {
	public Layer l;
	private float alpha = 1;

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public float getAlpha() {
		return alpha;
	}

	@Override
	public void onActionProc() {
	}

	@Override
	public void onRenderProc() {
		if (l != null)
			l.drawXYWHB(0, 0, (int) width, (int) height, alpha);
	}
}
