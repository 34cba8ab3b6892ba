/*
 * Base for the round menus shown on a hero's tile. A subclass stores the tile, board and listener,
 * adds its buttons as children, then calls align. align converts the tile to a screen point and
 * spreads the buttons on a circle around it. Touch down and move are never claimed. A release
 * outside the box the size of the hud layer, centred on that point, asks the listener to close the
 * menu.
 */
package com.jalreto.game.EmpireConquest.inGame.hud;


import com.elrinix.Engine;
import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.elrinix.ui.Control;
import com.jalreto.game.EmpireConquest.inGame.Board;
import com.jalreto.game.EmpireConquest.inGame.touchListeners.PersoTouchListener;
import com.jalreto.game.lib.EControl;

public abstract class Hud extends EControl {

	protected float angle;
	
	protected Board board;
	
	protected float x0, y0;
	
	/**
	 * The spinning ring drawn by the subclasses; its width and height also set the dismissal box
	 * in onProcessTouchUp.
	 */
	protected Layer hud = LayerManager.get(98);
	int x,y;
	PersoTouchListener persoListener;
	
	// Places the children evenly on a circle around the selected tile, kept inside the screen horizontally
	protected void align() {
		x0 = board.drawer.x(x,y); 
		y0 = board.drawer.y(x,y);
		float radius = Engine.scalef(37.0f);
		// The centre is clamped to 1.2 radii from either side, so buttons sitting one radius out
		// still fit on screen.
		if (x0 < radius*1.2f) {
			x0 = radius*1.2f;
		}
		if (x0 > Engine.getVirtualWidth()-radius*1.2f) {
			x0 = Engine.getVirtualWidth()-radius*1.2f;
		}
		// With no children the loop is skipped, so the division by nchilds never runs; x0 and y0
		// are still set.
		final int nchilds = super.childCount();
		for (int i = 0 ; i < nchilds; ++i) {
			// Button i sits at angle -2πi/n. For three buttons this gives 0, -120° and -240°, and
			// button 0 is always at angle 0.
			float angular = (float)(-2.0*Math.PI*i/nchilds);
			final float x = x0 + (float) Math.cos(angular)*radius; 
			final float y = y0 + (float) Math.sin(angular)*radius;
			// Subtracting half the size centres each button on its point of the circle.
			gc(i).setX(x-gc(i).getWidth()/2.0f);
			gc(i).setY(y-gc(i).getHeight()/2.0f);			
		}
	}
	
	public abstract void reload();
	
	protected Control gc(int i) {
		return (Control)super.getChild(i);
	}
	
	@Override
	public boolean onProcessTouchDown(int x, int y) {
		return false;
	}

	@Override
	public boolean onProcessTouchMove(int x, int y) {
		return false;
	}
	
	@Override
	public boolean onProcessTouchUp(int x, int y) {
		// The check only runs when a listener is set. The method returns false so the release is
		// never claimed.
		if (persoListener != null && (x < x0-hud.getWidth()/2 || y < y0-hud.getHeight()/2 || x > x0+hud.getWidth()/2 || y > y0+hud.getHeight()/2)) {
			persoListener.removeHud();
		}
		return false;
	}

}
