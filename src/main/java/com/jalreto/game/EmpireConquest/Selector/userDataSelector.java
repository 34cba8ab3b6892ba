/*
 * Holds one world's saved progress: the done and unlocked room positions, a room count, and the
 * current position cx, cy. write emits a version tag of 0, then nrooms, cx and cy, then each list
 * as a count followed by x,y pairs. read dispatches on the tag and throws a RuntimeException for
 * any other tag. Only each room's x and y are stored.
 */
package com.jalreto.game.EmpireConquest.Selector;

import com.jalreto.game.EmpireConquest.inGame.data.Data;
import com.jalreto.game.gamelib.gamestates.Piece;
import com.jalreto.game.lib.MyInputStream;
import com.jalreto.game.lib.MyOutputStream;

import java.io.IOException;
import java.io.OptionalDataException;
import java.util.LinkedList;

public class userDataSelector implements Data {

	public LinkedList<Piece> done = new LinkedList<Piece>();
	public LinkedList<Piece> unlocked = new LinkedList<Piece>();
	public int nrooms;
	public int cx;
	public int cy;

	@Override
	public void write(MyOutputStream o) throws IOException {
		// The version tag must match a case in read.
		o.writeInt(0);
		o.writeInt(nrooms);
		o.writeInt(cx);
		o.writeInt(cy);
		o.writeInt(done.size());
		for (Piece p : done) {
			o.writeInt(p.x);
			o.writeInt(p.y);
		}
		o.writeInt(unlocked.size());
		for (Piece p : unlocked) {
			o.writeInt(p.x);
			o.writeInt(p.y);
		}
	}

	@Override
	public void read(MyInputStream o) throws OptionalDataException, ClassNotFoundException, IOException {
		int id = o.readInt();
		switch (id) {
		case 0:
			readV0(o);
			break;
		default:
			throw new RuntimeException();
		}
	}

	private void readV0(MyInputStream o) throws OptionalDataException, ClassNotFoundException, IOException {
		nrooms = o.readInt();
		cx = o.readInt();
		cy = o.readInt();
		int size = o.readInt();
		// Reading replaces both lists with new objects, so anything holding the old lists keeps
		// the old contents.
		this.done = new LinkedList<Piece>();
		for (int k = 0; k< size; k++) {
			Piece p = new Piece();
			p.x = o.readInt();
			p.y = o.readInt();
			done.add(p);
		}
		size = o.readInt();
		this.unlocked = new LinkedList<Piece>();
		for (int k = 0; k< size; k++) {
			Piece p = new Piece();
			p.x = o.readInt();
			p.y = o.readInt();
			unlocked.add(p);
		}
	}
}
