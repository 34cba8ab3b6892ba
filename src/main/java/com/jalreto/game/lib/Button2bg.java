/*
 * A two-state button whose pressed and released looks are separate Sprite children, each showing a
 * Layer supplied by the subclass. Touch down shows the "on" sprite and touch up restores the "off"
 * one. Hit testing and the control's size follow the off sprite. align runs from the constructor,
 * before subclass fields are initialised, so getBgBtnOn/Off may return null there; reloadLayers
 * can attach the layers later.
 */
package com.jalreto.game.lib;

import com.elrinix.Layer;

public abstract class Button2bg extends EControl {

	public Sprite backgroundOn = new Sprite();
	public Sprite backgroundOff = new Sprite();

	abstract protected Layer getBgBtnOn();

	abstract protected Layer getBgBtnOff();

	@Override
	public void onTouchDown(int tx, int ty) {
		setBackgroundOn();
	}

	private void setBackgroundOff() {
		backgroundOn.hide();
		backgroundOff.show();
	}

	@Override
	public void onTouchUp(int tx, int ty) {
		super.onTouchUp(tx, ty);
		setBackgroundOff();
    }
	
	private void setBackgroundOn() {
		backgroundOn.show();
		backgroundOff.hide();
	}

	Layer onLayer;
	Layer offLayer;
	float marginLeft;
	float marginTop;

	public Button2bg() {
		align();
	}

	public void reloadLayers() {
		onLayer = getBgBtnOn();
		offLayer = getBgBtnOff();
		// Only swaps the layers: the sizes set by align are kept and the children are not added
		// again.
		backgroundOn.l = onLayer;
		backgroundOff.l = offLayer;

	}

	public void align() {
		onLayer = getBgBtnOn();
		offLayer = getBgBtnOff();
		addChild(backgroundOn);
		addChild(backgroundOff);
		// With both layers present, the control takes the off layer's size and the pivots go to
		// the top-left corner, so the margins place the sprites from that corner.
		if (onLayer != null && offLayer != null) {
			backgroundOn.l = onLayer;
			backgroundOff.l = offLayer;

			backgroundOn.setWidth(onLayer.getWidth());
			backgroundOn.setHeight(onLayer.getHeight());
			backgroundOff.setWidth(offLayer.getWidth());
			backgroundOff.setHeight(offLayer.getHeight());
			backgroundOn.setPivotX(0);
			backgroundOn.setPivotY(0);
			backgroundOff.setPivotX(0);
			backgroundOff.setPivotY(0);
			setWidth(offLayer.getWidth());
			setHeight(offLayer.getHeight());
			setBackgroundOff();
			setBgMarginLeft(0);
			setBgMarginTop(0);
		} else {
			// Without layers, both sprites copy whatever size the control already has.
			backgroundOn.setWidth(getWidth());
			backgroundOn.setHeight(getHeight());
			backgroundOff.setWidth(getWidth());
			backgroundOff.setHeight(getHeight());
			backgroundOn.setPivotX(0);
			backgroundOn.setPivotY(0);
			backgroundOff.setPivotX(0);
			backgroundOff.setPivotY(0);
		}
	}

	public boolean hit(int x, int y) {
		return EControl.hit(backgroundOff, x, y);
	}

	public void setBgMarginLeft(float margin) {
		marginLeft = margin;
		backgroundOff.setX(margin);
		backgroundOn.setX(margin);
	}

	public void setBgMarginTop(float margin) {
		marginTop = margin;
		backgroundOff.setY(margin);
		backgroundOn.setY(margin);
	}

	public void setBgScaleX(float scale) {
		// Needs onLayer and offLayer to be set by align or reloadLayers. For example, scale 0.5 on
		// a 200-pixel off layer gives the off sprite a width of 100, and the control takes the on
		// sprite's width.
		backgroundOn.setWidth(onLayer.getWidth() * scale);
		backgroundOff.setWidth(offLayer.getWidth() * scale);
		setWidth(backgroundOn.getWidth());
	}

	public void setBgScaleY(float scale) {
		backgroundOn.setHeight(onLayer.getHeight() * scale);
		backgroundOff.setHeight(offLayer.getHeight() * scale);
		setHeight(backgroundOn.getHeight());
	}
	
	@Override
	public void onRender() {
		// Chosen every frame, so changing enabled switches the image without a reload; with no
		// disabled layer the off layer is kept.
		if (disabledLayer != null && !this.enabled) 
			backgroundOff.l = disabledLayer;
		else
			backgroundOff.l = offLayer;
		super.onRender();
	}


	Layer disabledLayer;

	public void setDisabledLayer(Layer backDisabled) {
		this.disabledLayer = backDisabled;
	}
	
	public void setAlpha(float alpha) {
		backgroundOn.setAlpha(alpha);
		backgroundOff.setAlpha(alpha);
	}
	public float getAlpha() {
		// Reads the off sprite only; setAlpha keeps both sprites equal.
		return backgroundOff.getAlpha();
	}
}
