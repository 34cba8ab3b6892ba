package com.jalreto.game.gamelib.gamestates;

/**
 * Two rooms joined by a door.
 */
public class RoomLink {
	public Piece p1 = new Piece(), p2 = new Piece();

	public RoomLink() {
	}

	public RoomLink(Piece p1, Piece p2) {
		this.p1 = p1;
		this.p2 = p2;
	}
}
