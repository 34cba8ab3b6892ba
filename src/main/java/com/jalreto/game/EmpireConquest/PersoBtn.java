/*
 * A toggle-style button that crossfades between an unselected and a selected image and eases its
 * scale between 0.8 and 1. Touch release inside it reports its index to the team manager, which is
 * expected to call selected back on each button. Every render frame moves scale 10% and alpha 5%
 * toward their targets, so changes animate rather than jump.
 */
package com.jalreto.game.EmpireConquest;

import com.elrinix.Layer;
import com.jalreto.game.lib.EControl;

class PersoBtn extends EControl {

	Layer unselectedLayer;
	Layer selectedLayer;
	TeamManagerScene teamManager;
	int index;
	private boolean selected;
	float targetScale;
	float scale;
	public int color;
	float alpha;
	float alphaFactor;
	/**
	 * When set, the scaled image stays flush with that edge; if both are set, right wins.
	 */
	boolean left;
	boolean right;

	PersoBtn(Layer unselectedLayer, Layer selectedLayer, TeamManagerScene teamManager, int index, boolean left, boolean right, int color) {
		this.left = left;
		this.right = right;
		this.unselectedLayer = unselectedLayer;
		this.selectedLayer = selectedLayer;
		this.teamManager = teamManager;
		this.index = index;
		setWidth(unselectedLayer.getWidth());
		setHeight(unselectedLayer.getHeight());
		this.color = color;
		// Because alpha starts at 0, the forced call flips it to 1, so the chosen image shows
		// fully opaque at once while scale still grows from 0.
		if (index == 0) {
			selected(true, true);
		} else {
			selected(false, true);
		}
		setAlpha(1);
	}

	protected Layer getLay(boolean selected) {
		return selected ? selectedLayer : unselectedLayer;
	}

	@Override
	public boolean onProcessTouchUp(int tx, int ty) {

		if (super.hit(tx, ty)) {
			teamManager.select(index);
		}
		return false;
	}

	public void selected(boolean b) {
		selected(b, false);
	}

	public void selected(boolean b, boolean force) {
		if (b != selected || force) {
			// Flipping alpha while the two layers swap roles keeps both drawn opacities unchanged
			// this frame. The fade then restarts smoothly from there: alpha 0.7 on the old layer
			// becomes 0.3 on the new one.
			this.alpha = 1 - this.alpha;
			this.selected = b;
			if (selected)
				this.targetScale = 1f;
			else
				this.targetScale = 0.8f;
		}

	}

	@Override
	public void onRenderProc() {
		scale = 0.9f * scale + 0.1f * targetScale;
		alpha = 0.95f * alpha + 0.05f;
		float dx = 0;
		if (left) {
			// Shifts the centre so the scaled image keeps touching the left edge. With width 100
			// and scale 0.8, dx is -10, so the image spans 0..80.
			dx = -(getWidth() / 2f) * (1 - scale);
		}
		if (right)
			dx = (getWidth() / 2f) * (1 - scale);
		getLay(selected).drawXYAZB((int) (getWidth() / 2f + dx),
				(int) getHeight() / 2, 0, scale, alpha * alphaFactor);
		getLay(!selected).drawXYAZB((int) (getWidth() / 2f + dx),
				(int) getHeight() / 2, 0, scale, (1 - alpha) * alphaFactor);
	}

	public void setAlpha(float f) {
		alphaFactor = f;

	}

}
