/*
 * Turns board taps into selecting, moving or attacking with characters, keeping the acting
 * character's cell in x and y and the current step in mode. Tapping an enemy highlights its move
 * cells and its reach from them (ShowEnnemy). Tapping a friend selects it and opens the action HUD
 * (ShowMy); modeMove and attaque then set the mode, so the next tap on a highlighted cell performs
 * the move or attack. Taps are ignored while the board animates or while mode is ShowMy.
 */
package com.jalreto.game.EmpireConquest.inGame.touchListeners;

import com.jalreto.game.EmpireConquest.inGame.Board;
import com.jalreto.game.EmpireConquest.inGame.GoodMan;
import com.jalreto.game.EmpireConquest.inGame.NotACase;
import com.jalreto.game.EmpireConquest.inGame.Selectable;
import com.jalreto.game.EmpireConquest.inGame.SilentSelectable;
import com.jalreto.game.EmpireConquest.inGame.hud.EmptyHud;
import com.jalreto.game.EmpireConquest.inGame.hud.SelectActionHud;
import com.jalreto.game.EmpireConquest.inGame.hud.SelectArmeHud;

public class PersoTouchListener  implements GameTouchListener{

	Board board;
	/**
	 * Set after a move; while true, onAction reloads the HUD each time the board is not animating.
	 */
	public boolean toReload;
	/**
	 * Board cell of the acting character; set when a friend is selected and moved to the
	 * destination after a move.
	 */
	public int x, y;
	enum Mode{
		ShowEnnemy,
		ShowMy,
		Move,
		Attaque,	
	}
	Mode mode;
	public PersoTouchListener(Board b){
		this.board = b;
	}

	/**
	 * Clears both highlight sets, then swaps in the weapon picker HUD; canDrop is passed straight
	 * through.
	 */
	public void mkHudAttack(int x, int y, boolean canDrop){
		board.attack.unselectAll();
		board.move.unselectAll();
		board.hud = new SelectArmeHud(x, y, board, this, canDrop);		
	}
	
	public void mkHud(int x, int y){
		board.attack.unselectAll();
		board.move.unselectAll();
		board.hud = new SelectActionHud(x, y, board, this);
	}

	/**
	 * Clears highlights, shows an empty HUD and resets mode, so the next tap starts a fresh
	 * selection.
	 */
	public void removeHud(){
		board.attack.unselectAll();
		board.move.unselectAll();
		board.hud = new EmptyHud(board);
		mode = null;
	}

	@Override
	public void onAction() {
		if (toReload){
			if (!board.inAnim()){
				board.hud.reload();
			}
		}
	
	}
	

	/**
	 * Maps the screen point to a cell and dispatches on mode and on the character there; returns
	 * true when something was selected or moved, false after an attack, a cleared selection or a
	 * tap off the board (NotACase).
	 */
	private boolean trySelectPerso(int x, int y){
		try {
			int casex = board.drawer.caseX(x);
			int casey = board.drawer.caseY(y);
			GoodMan b = board.perso(casex, casey);			
			// Attacks only if the cell is highlighted, the acting character still exists and the
			// weapon's empty-cell rule matches: a weapon that can hit empty cells needs b null,
			// any other needs a character there.
			if (mode != null && mode.equals(Mode.Attaque) && board.attack.selected(casex, casey) && board.perso(this.x,this.y) != null && (board.perso(this.x, this.y).arme.canAttackEmptyCase() == (b==null))){
				board.perso(this.x, this.y).attack(board, this.x, this.y, casex, casey);
				removeHud();
				return false;
			} else {				
				if (b == null){ 
					if (mode != null && mode.equals(Mode.Move)) { 
						// The destination must be highlighted; x and y then follow the character
						// so later actions target its new cell.
						if (board.move.selected(casex, casey)) { 		 
							board.move.unselectAll();
							board.perso(this.x, this.y).move(board, this.x, this.y, casex, casey);
							toReload = true;
							this.x = casex;
							this.y = casey;
							return true;
						} else {
							mode = null;
							removeHud();
						}
					} else {
						removeHud();
						mode = null;
					}			
				} else {
			
					// Same attack test; b is non-null here, so only weapons that cannot hit empty
					// cells pass.
					if (mode != null && mode.equals(Mode.Attaque) && board.attack.selected(casex, casey) && board.perso(this.x,this.y) != null && (board.perso(this.x, this.y).arme.canAttackEmptyCase() == (b==null))){
						board.perso(this.x, this.y).attack(board, this.x, this.y, casex, casey);
						removeHud();
					} else {
						// Enemy tapped: highlights its move range, then merges the attack reach
						// from every reachable cell into board.attack, giving its full threat
						// area.
						if (b.team != board.myTeam){
							removeHud();
							board.select(board.perso(casex, casey));		
							b.selectCases(board, board.move, casex, casey);
							for(int i = 0; i < board.drawer.sizeX; i++){
								for(int j = 0; j < board.drawer.sizeY; j++){
									if (board.move.selected(i, j)){
										// A fresh SilentSelectable per cell collects that cell's
										// reach before being added to board.attack.
										Selectable e = new SilentSelectable(board);
										b.selectAttack(board,  e ,i , j);
										e.addTo(board.attack);
									}
								}
							}
							mode = Mode.ShowEnnemy;
							return true;
						} else {
							selectFriendPerso(casex, casey, casex, casey);	
							return true;
						}
					}
				}
			}			
		} catch (NotACase e) {
			return false;
		}
		return false;
	}

	/**
	 * Records the cell, selects its character and opens the action HUD at screen point x, y; mkHud
	 * clears old highlights first.
	 */
	public void selectFriendPerso(int casex, int casey, int x, int y) {
		this.x = casex;
		this.y = casey;
		board.select(board.perso(casex, casey));	
		mode = Mode.ShowMy;
		mkHud(x, y);
	}

	@Override
	public boolean onProcessTouchDown(int x, int y) {
		if (!board.inAnim()){
			// While a friend's HUD is open, board taps do nothing, so the next step must come from
			// modeMove, attaque or removeHud.
			if (mode != Mode.ShowMy) trySelectPerso(x, y);
		}
		return false;
	}

	@Override
	public boolean onProcessTouchMove(int x, int y) {
		
		return false;
	}

	@Override
	public boolean onProcessTouchUp(int x, int y) {
		
		return false;
	}


	public void modeMove() {
		mode = Mode.Move;
		
	}

	public void attaque() {
		mode = Mode.Attaque;		
	}

	@Override
	public void newTurn() {
		removeHud();		
	}
	
	
}
