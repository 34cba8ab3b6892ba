/*
 * Round action menu for the hero on one tile: move, attack, and potion when any of the hero's
 * weapons is a potion. reload builds the three kinds of button, each greyed by the same mask layer
 * when unavailable, then aligns them and reports their positions to the tutorial. A tap runs move,
 * attack or potion, which drive the PersoTouchListener. When the tile holds no hero, nothing is
 * built and the listener's toReload flag is raised.
 */
package com.jalreto.game.EmpireConquest.inGame.hud;

import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.elrinix.ui.Control;
import com.jalreto.game.EmpireConquest.Tuto;
import com.jalreto.game.EmpireConquest.inGame.Board;
import com.jalreto.game.EmpireConquest.inGame.GoodMan;
import com.jalreto.game.EmpireConquest.inGame.arme.Arme;
import com.jalreto.game.EmpireConquest.inGame.arme.potion.ArmePotion;
import com.jalreto.game.EmpireConquest.inGame.touchListeners.PersoTouchListener;
import com.jalreto.game.lib.Button2bg;
import com.jalreto.game.lib.EControl;

public class SelectActionHud extends Hud {
	boolean showPotions;
	
	public SelectActionHud(int x, int y, Board board, PersoTouchListener persoListener) {
		this.persoListener = persoListener;
		this.board = board;
		this.x = x;
		this.y = y;
		this.reload();
	}
	
	@Override
	public void onRenderProc() {
		hud.drawXYA((int) x0,(int) y0, angle);
		// The ring turns π/20 each rendered frame, a full turn every 40 frames.
		angle += Math.PI/20.0;
	}
	
	protected void move() {
		// The menu is closed and the listener switched to move mode before the reachable tiles are
		// marked in board.move.
		persoListener.removeHud();
		persoListener.modeMove();
		GoodMan goodMan = board.perso(x, y);
		goodMan.selectCases(board, board.move, x, y);
	}
	
	protected void attack() {
		// attack and potion both ask the listener for the weapon menu on this tile and differ only
		// in the flag passed.
		persoListener.mkHudAttack(x, y, false);
	}
	
	protected void potion() {
		persoListener.mkHudAttack(x, y, true);
	}
	
	private boolean potion(Arme a) {
		return (a instanceof ArmePotion);
	}

	@Override
	public void reload() {
		GoodMan goodMan = board.perso(x, y);
		if (goodMan != null) {
			boolean potionb = false;
			// Any weapon that is an ArmePotion counts, whether enabled or not.
			for (int i = 0 ; i < goodMan.armes.length; ++i) {
				if (potion(goodMan.armes[i])) {
					potionb = true;
				}
			}
			Control move = new Button2bg() {
				GoodMan goodMan;
				Layer icon,masque;
				public Control set(GoodMan goodMan) {
					this.goodMan = goodMan;
					icon = LayerManager.get(469);
					masque= LayerManager.get(447);
					this.setWidth(board.drawer.wTile);
					// The height is also taken from wTile, so the button is square.
					this.setHeight(board.drawer.wTile);
					return this;
				}
				@Override
				protected Layer getBgBtnOn() {return null;}
				@Override
				protected Layer getBgBtnOff() {return null;}
				@Override
				public void onRenderProc() {
					icon.drawXYWH(0, 0, (int)this.getWidth(), (int)this.getHeight());
					// The mask only greys the icon; hit still accepts touches when the hero cannot
					// move.
					if (!this.goodMan.canMove) {
						masque.drawXYWH(0, 0, (int)this.getWidth(), (int)this.getHeight());
					}
				}
				
				@Override
				public boolean hit(int x, int y) {
					return EControl.hit(this, x, y);
				}
				
				@Override
				public void onTouchUp(int tx, int ty) {
					super.onTouchUp(tx,ty);
					SelectActionHud.this.move();
				}
			}.set(goodMan);
			Control attack = new Button2bg() {
				GoodMan goodMan;
				Layer icon,masque;
				public Control set(float size, GoodMan goodMan) {
					icon = LayerManager.get(466);
					this.goodMan = goodMan;
					masque= LayerManager.get(447);
					this.setWidth(size);
					this.setHeight(size);
					align();
					return this;
				}
				@Override
				protected Layer getBgBtnOn() {return null;}
				@Override
				protected Layer getBgBtnOff() {return null;}
				@Override
				public void onRenderProc() {
					icon.drawXYWH(0, 0, (int)this.getWidth(), (int)this.getHeight());
					if (this.goodMan.pointAttack == 0) {
						masque.drawXYWH(0, 0, (int)this.getWidth(), (int)this.getHeight());
					}
				}
				
				@Override
				public boolean hit(int x, int y) {
					// While pointAttack is 0, hit rejects every touch, so the greyed attack button
					// cannot be pressed.
					return (this.goodMan.pointAttack!=0)?EControl.hit(this, x, y):false;
				}

				@Override
				public void onTouchUp(int tx, int ty) {
					super.onTouchUp(tx,ty);
					SelectActionHud.this.attack();
				}
			}.set(this.board.drawer.wTile, goodMan);
			
			// The attack button is added first, so it is child 0 and sits at angle 0. Move comes
			// next at -180° with two buttons, or -120° when a potion button makes three.
			this.addChild(attack);
			this.addChild(move);
			Button2bg potion2 = null;
			if (potionb) {
				potion2 = new Button2bg() {
					GoodMan goodMan;
					Layer icon,masque;
					public Button2bg set(GoodMan goodMan) {
						icon = LayerManager.get(471);
						this.setWidth(board.drawer.wTile);
						this.setHeight(board.drawer.wTile);
						this.goodMan = goodMan;
						masque= LayerManager.get(447);
						align();
						return this;
					}
					@Override
					protected Layer getBgBtnOn() {return null;}
					@Override
					protected Layer getBgBtnOff() {return null;}
					@Override
					public void onTouchUp(int tx, int ty) {
						SelectActionHud.this.potion();
					}
					@Override
					public void onRenderProc() {
						icon.drawXYWH(0, 0, (int)this.getWidth(), (int)this.getHeight());
						if (this.goodMan.pointAttack == 0) {
							masque.drawXYWH(0, 0, (int)this.getWidth(), (int)this.getHeight());
						}
					}
					
					@Override
					public boolean hit(int x, int y) {
						return (this.goodMan.pointAttack!=0)?EControl.hit(this, x, y):false;
					}
				}.set(goodMan);
				this.addChild(potion2);
			}
			
			
			// Aligning after all children are added spaces them by the final count.
			this.align();
			
			// The flag is cleared only once a hero was found and the buttons were built.
			persoListener.toReload = false;
			// Checkpoints are reported only while the board is not animating and the game is not
			// won. Checkpoints 2 and 4 are tutorial-only. Checkpoint 9 fires whenever a potion
			// button exists and the hero is hurt, for example hp 5 of maxHp 10.
			if (!board.inAnim() && !board.won) {
				if (board.intuto) {
					Tuto.checkPoint(2, move.getX(), move.getY(),move.getWidth(),move.getHeight());
					Tuto.checkPoint(4,attack.getX(), attack.getY(),attack.getWidth(),attack.getHeight());
				}
				if (potion2 == null || goodMan.hp == goodMan.maxHp) {
					return;
				} else {
					Tuto.checkPoint(9,potion2.getX(), potion2.getY(),potion2.getWidth(),potion2.getHeight());
					return;
				}
			}
		} else {
			persoListener.toReload = true;
		}
	}
}
