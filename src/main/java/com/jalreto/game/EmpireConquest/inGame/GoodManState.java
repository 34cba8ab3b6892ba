/*
 * Enumerates a unit's animation states: most pair an action (attack, move or wait) with one of
 * four facings, plus Dead and Selected. getDirection maps a state to its facing, attack and move
 * pick the facing state toward a target cell, and getWait turns a facing back into the matching
 * Wait state.
 */
package com.jalreto.game.EmpireConquest.inGame;

import com.jalreto.game.gamelib.banquise.Direction;

public enum GoodManState {

	Dead,

	Attack_Top,
	Attack_Bottom,
	Attack_Left,
	Attack_Right,

	Move_Top,
	Move_Bottom,
	Move_Left,
	Move_Right,

	Wait_Top,
	Wait_Bottom,
	Wait_Left,
	Wait_Right,
	Selected;

	/**
	 * Dead and Selected have no facing of their own and report Nord.
	 */
	public Direction getDirection() {
		switch (this) {
		case Dead:
			return Direction.Nord;
		
		case Attack_Top:
		case Wait_Top:
		case Move_Top:
			return Direction.Nord;
		
		case Attack_Bottom:
		case Wait_Bottom:
		case Move_Bottom:
			return Direction.Sud;
		
		case Attack_Left:
		case Wait_Left:
		case Move_Left:
			return Direction.Est;
		
		case Attack_Right:
		case Wait_Right:
		case Move_Right:
			return Direction.Ouest;
		
		case Selected:
			return Direction.Nord;
		
		default:
			return null;
		}
	}

	/**
	 * Ties between |dx| and |dy| go to the vertical branch. Example: from (2,5) toward (4,1), dx=2
	 * and dy=-4, so the vertical branch runs, and y>cy gives Attack_Bottom.
	 */
	public static GoodManState attack(int x, int y, int cx, int cy) {
		final int dx = cx - x;
		final int dy = cy - y;

		if (Math.abs(dx) > Math.abs(dy)) {
			// dominate X
			if (x > cx)
				return GoodManState.Attack_Left;
			else
				return GoodManState.Attack_Right;
		} else {
			// dominate Y
			if (y > cy)
				return GoodManState.Attack_Bottom;
			else
				return GoodManState.Attack_Top;
		}
	}

	public static GoodManState move(int x, int y, int cx, int cy) {
		final int dx = cx - x;
		final int dy = cy - y;

		if (Math.abs(dx) > Math.abs(dy)) {
			// dominate X
			if (x > cx)
				return GoodManState.Move_Left;
			else
				return GoodManState.Move_Right;
		} else {
			// dominate Y
			if (y > cy)
				return GoodManState.Move_Bottom;
			else
				return GoodManState.Move_Top;
		}
	}

	public GoodManState getWait(Direction d) {
		if (this == null)
			return Wait_Bottom;

		switch (d) {
		case Sud:
			return Wait_Bottom;
		case Nord:
			return Wait_Top;
		case Est:
			return Wait_Left;
		case Ouest:
			return Wait_Right;
		default:
			return null;
		}
	}
	
	/**
	 * Keeps the current facing; Dead and Selected both become Wait_Top through Nord.
	 */
	public GoodManState getWait() {
		return getWait(getDirection());
	}

}
