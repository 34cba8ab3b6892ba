/*
 * Draws an upgrade tree for one character and handles taps on it. The tree is a chain of rows
 * linked through bottom, and each row has a centre node and optional left and right nodes, drawn
 * in a column at three quarters of the virtual width. A tap selects the node under it and puts a
 * buy or disabled button into the team scene's btn field, which the scene positions and owns.
 * Selection state lives both in each node's selected flag and in this control's selected field.
 */
package com.jalreto.game.EmpireConquest;

import com.elrinix.Engine;
import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.jalreto.game.EmpireConquest.inGame.data.GoodManData;
import com.jalreto.game.EmpireConquest.inGame.data.TreeData;
import com.jalreto.game.lib.Button2bg;
import com.jalreto.game.lib.EControl;

class Arbre extends EControl {
	int widthPower;
	int middle;
	int joinOffsetX;
	int rowHeight;
	int rowOffsetY;
	Layer leftJoin;
	Layer[] bottomJoin;
	GoodManData goodMan;
	TeamManagerScene teamScene;
	float alpha;
	TreeData selected;
	
	public void setAlpha(float alpha){
		this.alpha=alpha;
	}
	
	public Arbre(GoodManData goodMan, TeamManagerScene teamScene){
		this.teamScene=teamScene;
		this.goodMan=goodMan;
		// All layout values come from one scale: node diameter widthPower, row pitch rowHeight and
		// the first row's offset rowOffsetY. With scalei returning its input, rows sit at 25, 87,
		// 149 and so on.
		widthPower = Engine.scalei(38);
		middle = Engine.getVirtualWidth() * 3 / 4;
		leftJoin = LayerManager.get(520);
		bottomJoin = new Layer[] { LayerManager.get(524), LayerManager.get(521), LayerManager.get(522), LayerManager.get(523) };
		joinOffsetX = leftJoin.getWidth() + widthPower;
		rowHeight = Engine.scalei(24) + widthPower;
		rowOffsetY = Engine.scalei(25);
		setWidth(Engine.getVirtualWidth());
		setHeight(Engine.getVirtualHeight());
		setAlpha(1.0F);
		
		// Clears every node's selection, so a new tree starts with nothing selected. The counter i
		// is unused here.
		TreeData t = goodMan.ameliorations;
		int i = 0;
		while (t != null) {
			t.unselect();
			if (t.left != null)
				t.left.unselect();
			if (t.right != null)
				t.right.unselect();	
			t = t.bottom;
			i++;
		}
	}
	
	/**
	 * Claims every point, so the whole screen-sized control takes touches.
	 */
	@Override
	public boolean hit(int x, int y) {
		return true;
	}
	@Override
	public void onRenderProc() {
		TreeData t = goodMan.ameliorations;
		int i = 0;
		while (t != null) {
			if (t.left != null) {
				// The join image is centred on the row and starts half a node width right of the
				// left node's centre, linking it to the centre node.
				leftJoin.drawXYWHB(middle - joinOffsetX + widthPower / 2, rowHeight * i + rowOffsetY - (leftJoin.getHeight() / 2), leftJoin.getWidth(), leftJoin.getHeight(), alpha);
				t.left.draw(middle - joinOffsetX, rowHeight * i + rowOffsetY, goodMan, alpha);
			}
			if (t.right != null) {
				leftJoin.drawXYWHB(middle + widthPower / 2, rowHeight * i + rowOffsetY - (leftJoin.getHeight() / 2), leftJoin.getWidth(), leftJoin.getHeight(), alpha);
				t.right.draw(middle + joinOffsetX, rowHeight * i + rowOffsetY, goodMan,alpha);
			}
			t.draw(middle, rowHeight * i + rowOffsetY, goodMan,alpha);
			t = t.bottom;
			if (t != null) {
				// The join below row i uses bottomJoin[i] and is drawn only when another row
				// follows.
				bottomJoin[i].drawXYWHB(middle - bottomJoin[i].getWidth() / 2, rowHeight * i + rowOffsetY + widthPower / 2, bottomJoin[i].getWidth(), bottomJoin[i].getHeight(), alpha);
			}
			i++;
		}
		if(selected != null) {
			// The selected node's detail is drawn from this control's y down to the bottom of the
			// virtual screen, using the team scene's current button.
			selected.drawSelection(getY(),Engine.scalei(10),goodMan,Engine.getVirtualHeight() - getY(), teamScene.btn,alpha);
		}
	}

	@Override
	public void onActionProc() {
		// Calls Engine.addTouchListener on every action pass.
		Engine.addTouchListener(this);
	}

	@Override
	public void onTouchUp(int x, int y) {
		// Hit-tests every node in every row and selects the one touched. Every other node is
		// unselected, which nulls the scene's button if that node was the selected one.
		TreeData t = goodMan.ameliorations;
		int i = 0;
		boolean selectOne = false;
		while (t != null) {
			if(ptArround(middle,rowHeight * i + rowOffsetY,x,y)){
				select(t);
				selectOne = true;
			} else {
				unselect(t);
			}
			if(t.left != null && ptArround(middle - joinOffsetX,rowHeight * i + rowOffsetY,x,y)) {
				select(t.left);
				selectOne = true;
			} else {
				unselect(t.left);
			}
			if(t.right != null && ptArround(middle + joinOffsetX,rowHeight * i + rowOffsetY,x,y)) {
				select(t.right);
				selectOne = true;
			} else {
				unselect(t.right);
			}
			t = t.bottom;
			i++;
		}
		// If nothing was hit, the previous selection is selected again, which restores its flag
		// and rebuilds its button. With no previous selection, nothing happens.
		if(!selectOne) {
			select(selected);
		}
	}
	
	/**
	 * The distance test uses the node centre (x, y) and the touch point (px, py), with y shifted
	 * by this control's y. The hit radius is widthPower / 2. If widthPower were 38, the radius is
	 * 19, so a touch 12 across and 15 down gives 144 + 225 = 369, which is not under 361 and
	 * misses.
	 */
	public boolean ptArround(int x,int y, int px,int py) {
		float dx=x - px;
		float dy=y - py + getY();
		dx *= dx;
		dy *= dy;
		int d = widthPower / 2;
		return dx + dy < d * d;
	}
	
	public void unselect(TreeData t){
		if(t != null) {
			t.unselect();
			if(selected == t){
				teamScene.btn = null;
			}
			t.selected = false;
		}
	}
	
	/**
	 * Records t as the selection and replaces the scene's button. If t can be bought, the button
	 * applies the upgrade when tapped; otherwise the button has another background and no tap
	 * action.
	 */
	public void select(TreeData t) {
		if(t != null) {
			selected = t;
			t.selected = true;
			if(t.canBuy(goodMan)) {
				teamScene.btn = new Button2bg() {TeamManagerScene scene; TreeData t;
					@Override
					protected Layer getBgBtnOff() {
						return LayerManager.get(487);
					}
					@Override
					protected Layer getBgBtnOn() {
						return LayerManager.get(487);
					}
					public Button2bg set(TreeData t,TeamManagerScene scene){
						this.scene = scene;
						this.t = t;
						return this;
					}
					// Applies the current selection, reloads the scene with the node captured at
					// creation, and drops the button once the selection can no longer be bought.
					public void onTouchUp(int x,int y) {
						selected.apply(goodMan,scene);
						teamScene.reload(t);
						if(!selected.canBuy(goodMan)){
							teamScene.btn = null;
						}
					}
				}.set(t,teamScene);
				teamScene.btn.setX(teamScene.btnX);
				teamScene.btn.setY(teamScene.btnY);
			} else {
				teamScene.btn = new Button2bg() {
					@Override
					protected Layer getBgBtnOff() {
						return LayerManager.get(486);
					}
					@Override
					protected Layer getBgBtnOn() {
						return LayerManager.get(486);
					}
				};
				teamScene.btn.setX(teamScene.btnX);
				teamScene.btn.setY(teamScene.btnY);
			}
		}
	}
}
