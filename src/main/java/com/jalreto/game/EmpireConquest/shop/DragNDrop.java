/*
 * Base for a draggable wrapper around one child control: a touch-down inside it starts a press and
 * records the grab offset, each move repositions it in parent coordinates keeping that offset, and
 * a touch-up after a press calls onDrop.
 */
package com.jalreto.game.EmpireConquest.shop;

import com.jalreto.game.lib.EControl;

abstract class DragNDrop<C extends EControl> extends EControl{

	C control;
	public DragNDrop(C c) {
		super();
		setControl(c);		
	}
	
	public void setControl(C c)
	{
		if (c != null)
		{
			control = c;
			addChild(c);	
		}
	}

	float dx, dy;

	@Override
	public boolean onProcessTouchUp(int x, int y) {
		if (pressed){
			onDrop(x,y);
		}
		pressed = false;
		return false;
		
	}
	@Override
	public boolean onProcessTouchDown(int x, int y) {
		if (hit(x,y)){
			float[] f = new float[]{x,y};
			mapPoint(getParent(), f);
			pressed = true;
			// place cancels the half-size terms, so the new x is the old x plus the finger's
			// travel and the item does not jump under the finger.
			dx = this.x - f[0] + getWidth()/2;
			dy = this.y - f[1] + getHeight()/2;			
		}
		return false;
	}

	abstract public void onDrop(int x, int y);
	
	void place(int x, int y){
		if (pressed){
			float[] f = new float[]{x,y};
			mapPoint(getParent(), f);
			this.x = f[0] - getWidth()/2 + dx;
			this.y = f[1] - getHeight()/2 + dy;			
		}	
	}
	
	@Override
	public boolean onProcessTouchMove(int x, int y) {
		place(x,y);
		return false;
	}
	
	
}
