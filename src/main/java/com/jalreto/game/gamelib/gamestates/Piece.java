package com.jalreto.game.gamelib.gamestates;

/**
 * A room, by the map cell of its corner; two pieces at the same cell are equal.
 */
public class Piece {
	public int x, y;

	public Piece() {
	}

	public Piece(int x, int y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Piece && ((Piece) o).x == x && ((Piece) o).y == y;
	}

	@Override
	public int hashCode() {
		return x * 31 + y;
	}
}
