/*
 * Shop control that draws one weapon at its own size with an alpha that eases back toward 1, and
 * can clone itself with the same geometry.
 */
package com.jalreto.game.EmpireConquest.shop;

import com.jalreto.game.EmpireConquest.inGame.arme.Arme;
import com.jalreto.game.lib.EControl;

class ArmeControl extends EControl {
	public Arme a;
	
	float alpha;
	
	public ArmeControl(Arme p) {
		System.gc();
		a = p;	
		alpha = 1f;
	}

	@Override
	public void onRenderProc() {		
		a.draw(null, 0, 0, (int) getWidth(), (int)getHeight(), alpha);
	}
	
	/**
	 * Copies the weapon and its position, size, scale and pivot; the clone starts at alpha 1.
	 */
	public ArmeControl copy(){
		Arme a = this.a.copy();
		ArmeControl c = new ArmeControl(a);
		c.x = x;
		c.y = y;
		c.width = width;
		c.height = height;
		c.scaleX = scaleX;
		c.scaleY = scaleY;
		c.pivotX = pivotX;
		c.pivotY = pivotY;		
		return c;
	}
	
	
	
	@Override
	public void onActionProc() {
		super.onActionProc();
		// Moves alpha 0.5% toward 1 per tick; e.g. 0 becomes 0.005, then 0.009975.
		alpha = alpha*0.995f + 0.005f;
	}

	public void setAlpha(float value) {
		alpha = value;
	}
}
