/*
 * Draws a world's room-selection board and turns taps on it into room loads. Each frame the floor
 * and obstacles come from the shared BoardDrawer, then each room gets an overlay. Locked rooms get
 * a lock icon, and unlocked rooms found in the done list get a badge. A touch counts as a tap only
 * if it is released quickly and with little vertical movement, and a tap inside an unlocked room's
 * box calls the scene's load. The setters must supply rooms, unlocked and done before the first
 * render or touch, because both paths iterate or search them.
 */
package com.jalreto.game.EmpireConquest.Selector;

import com.elrinix.Engine;
import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.elrinix.interfaces.ITouchable;
import com.elrinix.ui.Control;
import com.jalreto.game.EmpireConquest.inGame.BoardDrawer;
import com.jalreto.game.cardsLib.Clock;
import com.jalreto.game.gamelib.common.Couple;
import com.jalreto.game.gamelib.gamestates.DongeonGenerator;
import com.jalreto.game.gamelib.gamestates.Piece;
import com.jalreto.game.gamelib.gamestates.RoomLink;
import com.jalreto.game.lib.EControl;

import java.util.LinkedList;

public class BoardWalker extends EControl implements ITouchable {
	LinkedList<Piece> done;
	LinkedList<Piece> unlocked;

	LinkedList<Couple<Couple<Integer, Integer>, RoomLink>> doors;
	LinkedList<Piece> rooms;
	BoardDrawer drawer;
	int casesX, casesY;
	/**
	 * Largest vertical move, in raw screen pixels, between touch down and touch up that still
	 * counts as a tap.
	 */
	int maxDy = 50;
	int touchY;
	long touchDownTime;
	/**
	 * Longest press still counted as a tap, compared against a difference of Clock.t readings.
	 */
	long maxTouchTime = 300;
	Layer lockedLay;
	Layer doneLay;
	Piece exSelected;
	SelectorScene scene;

    public BoardWalker(BoardDrawer drawer, int casesX, int casesY) {
		this.drawer = drawer;
		this.casesX = casesX;
		this.casesY = casesY;
	}
	
    @Override
	public void onRender() {
		// Refreshed every frame so the drawer is offset by the parent control's current y.
		drawer.dec_dy = -((Control) getParent()).getY();
		super.onRender();
	}
    
    @Override
	public void onRenderProc() {
		this.drawer.drawSol(1);
		this.drawer.drawObstacles(1);
		
		for (Piece room : rooms) {
			drawRoom(room);
		}
	}
	
	public void drawRoom(Piece room) {
		int x = (int) drawer.x(room.x, room.y);
		int y = (int) drawer.y(room.x, room.y);
		
		int xb = (int) drawer.x(room.x + casesX - 1, room.y + casesY - 1);
		int yb = (int) drawer.y(room.x + casesX - 1, room.y + casesY - 1);
		
		// Both layers are fetched on the first drawn room and assigned together, so checking one
		// is enough.
		if (doneLay == null) {
			lockedLay = LayerManager.get(555);
			doneLay = LayerManager.get(574);
		}
		// Unlocked rooms that are not done get no overlay at all.
		if (unlocked.contains(room)){
			if (done.contains(room)){
				doneLay.drawXY(xb - doneLay.getWidth(), y - doneLay.getHeight());
			}
		} else {
			// Centres the lock on the midpoint of the first and last tile positions: x=100,
			// xb=300, width 40 gives (400-40)/2=180, so the icon spans 180..220 around 200.
			lockedLay.drawXY(
				(xb + x - lockedLay.getWidth()) / 2, 
				(yb + y - lockedLay.getHeight()) / 2
			);
		}
	}

    @Override
	public void onActionProc() {
		Engine.addTouchListener(this);
		super.onActionProc();
	}

	public void setArrows(LinkedList<Couple<Couple<Integer, Integer>, RoomLink>> doors) {
		this.doors = doors;
	}
	public void setDone(LinkedList<Piece> done) {
		this.done = done;
	}

	public void setUnlocked(LinkedList<Piece> unlocked) {
		this.unlocked = unlocked;
	}
	
	public void setRooms(LinkedList<Piece> rooms) {
		this.rooms = rooms;
	}

	@Override
	public boolean onProcessTouchDown(int x, int y) {
		float[] pos = new float[] {x,y};
		EControl.mapPoint(this, pos);
		// Only the time and raw y are kept, since the tap test on release compares raw
		// coordinates.
		touchDownTime = Clock.t;
		touchY = y;
		return false;
	}

	@Override
	public boolean onProcessTouchUp(int tx, int ty) {
		float[] pos = new float[] {tx,ty};
		EControl.mapPoint(this, pos);
		float px = (int)pos[0]; 
		float py = (int)pos[1];
		// the tap test uses the raw screen y, as stored on touch down
		if (Clock.t - touchDownTime < maxTouchTime && Math.abs(touchY-ty) < maxDy){
			for (Piece room : rooms) {
				// The corners come from the first and last tile, and min/max accept either axis
				// direction; the strict comparisons make a touch exactly on an edge miss.
				float x1 = drawer.x(room.x, room.y);   
				float y1 = drawer.y(room.x + DongeonGenerator.taillePieceX - 1, room.y + DongeonGenerator.taillePieceY - 1);   
				float x2 = drawer.x(room.x + DongeonGenerator.taillePieceX - 1, room.y + DongeonGenerator.taillePieceY - 1);   
				float y2 = drawer.y(room.x, room.y);
				if (px > Math.min(x1,x2) && px < Math.max(x1,x2)
						&& py > Math.min(y1,y2) && py < Math.max(y1,y2)){
					// Locked rooms are ignored, and with no scene set a tap does nothing.
					if (unlocked.contains(room) && scene != null){
						scene.load(room.x, room.y);
					}
				}
				
			}
			return false;
		}
		return false;
	}
}
