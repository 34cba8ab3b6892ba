package com.jalreto.game.gamelib.gamestates;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Random;

import com.jalreto.game.gamelib.common.Couple;

/**
 * Makes a dungeon map of sizeX x sizeY cells (y grows upwards on screen): rooms of taillePieceX x
 * taillePieceY on a grid of columns taillePieceX wide and rows taillePieceY + 1 apart, walled,
 * with doors between linked rooms. The first room is at x 0, y sizeY - 1 - taillePieceY; the
 * farthest row holds a single boss room, centred off the column grid. Every room is reachable
 * from the first through doors.
 * <p>
 * tab[y][x]: 0 void, 1 wall, 2 wall corner, 3 floor, 4..11 door pieces (PORTELEFT2, PORTERIGHT2,
 * PORTELEFT1, PORTERIGHT1, PORTEBOTTOM1, PORTETOP1, PORTEBOTTOM2, PORTETOP2).
 */
public class DongeonGenerator {
	public static int taillePieceX = 8, taillePieceY = 8;
	static final int WALL = 1, CORNER = 2, FLOOR = 3, LEFT2 = 4, RIGHT2 = 5, LEFT1 = 6, RIGHT1 = 7, BOTTOM1 = 8,
			TOP1 = 9, BOTTOM2 = 10, TOP2 = 11;

	public int sizeX, sizeY, npersos;
	public int[][] tab;
	public LinkedList<Piece> rooms;
	public LinkedList<Couple<Couple<Integer, Integer>, RoomLink>> doors;
	public LinkedList<Couple<Piece, HashSet<Integer>>> populations;
	public LinkedList<RoomLink> LinkedRooms;
	private int[][] mur;
	private final Random random = new Random();

	public void makeSquareMap() {
		tab = new int[sizeY][sizeX];
		mur = new int[sizeY][sizeX];
		rooms = new LinkedList<Piece>();
		doors = new LinkedList<Couple<Couple<Integer, Integer>, RoomLink>>();
		populations = new LinkedList<Couple<Piece, HashSet<Integer>>>();
		LinkedRooms = new LinkedList<RoomLink>();
		int cols = sizeX / taillePieceX, rows = sizeY / (taillePieceY + 1) - 1;
		Piece[][] grid = new Piece[rows][cols];
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < cols; c++)
				grid[r][c] = room(c * taillePieceX, rowY(r));
		Piece boss = room((sizeX - taillePieceX) / 2, rowY(rows));
		// A random spanning tree of the grid, grown from the first room, then a few more links.
		boolean[][] in = new boolean[rows][cols];
		ArrayList<int[]> frontier = new ArrayList<int[]>();
		in[0][0] = true;
		addNeighbours(frontier, 0, 0, rows, cols);
		ArrayList<int[]> extra = new ArrayList<int[]>();
		while (!frontier.isEmpty()) {
			int[] e = frontier.remove(random.nextInt(frontier.size()));
			if (in[e[2]][e[3]]) {
				extra.add(e);
				continue;
			}
			in[e[2]][e[3]] = true;
			link(grid[e[0]][e[1]], grid[e[2]][e[3]]);
			addNeighbours(frontier, e[2], e[3], rows, cols);
		}
		Collections.shuffle(extra, random);
		for (int i = 0; i < extra.size() / 3; i++) {
			int[] e = extra.get(i);
			link(grid[e[0]][e[1]], grid[e[2]][e[3]]);
		}
		link(grid[rows - 1][random.nextInt(cols)], boss);
		for (Piece p : rooms) {
			HashSet<Integer> races = new HashSet<Integer>();
			int n = 1 + random.nextInt(3);
			while (races.size() < n)
				races.add(random.nextInt(npersos));
			populations.add(new Couple<Piece, HashSet<Integer>>(p, races));
		}
	}

	private int rowY(int r) {
		return sizeY - 1 - taillePieceY - r * (taillePieceY + 1);
	}

	/** The wall sprite of a wall cell: 1 left, 2 bottom, 3 right, 4 top, 5..8 corners. */
	public int murIndex(int x, int y) {
		return mur[y][x];
	}

	private static void addNeighbours(ArrayList<int[]> frontier, int r, int c, int rows, int cols) {
		if (c + 1 < cols)
			frontier.add(new int[] { r, c, r, c + 1 });
		if (c > 0)
			frontier.add(new int[] { r, c, r, c - 1 });
		if (r + 1 < rows)
			frontier.add(new int[] { r, c, r + 1, c });
		if (r > 0)
			frontier.add(new int[] { r, c, r - 1, c });
	}

	private Piece room(int x0, int y0) {
		Piece p = new Piece(x0, y0);
		rooms.add(p);
		int xm = taillePieceX - 1, ym = taillePieceY - 1;
		for (int y = 0; y <= ym; y++)
			for (int x = 0; x <= xm; x++) {
				boolean left = x == 0, right = x == xm, bottom = y == 0, top = y == ym;
				int m = left ? (bottom ? 7 : top ? 5 : 1) : right ? (bottom ? 8 : top ? 6 : 3) : bottom ? 2 : top ? 4 : 0;
				tab[y0 + y][x0 + x] = m == 0 ? FLOOR : m >= 5 ? CORNER : WALL;
				mur[y0 + y][x0 + x] = m;
			}
		return p;
	}

	/** A door between two rooms side by side, or one above the other (b farther from the start). */
	private void link(Piece a, Piece b) {
		if (a.y == b.y ? b.x < a.x : b.y > a.y) {
			Piece t = a;
			a = b;
			b = t;
		}
		int dx, dy;
		if (a.y == b.y) {
			// a on the left: its right wall meets b's left wall, at rows 3 and 4.
			dx = a.x + taillePieceX - 1;
			dy = a.y + taillePieceY / 2 - 1;
			door(dx, dy, RIGHT1, dx, dy + 1, RIGHT2);
			door(b.x, dy, LEFT1, b.x, dy + 1, LEFT2);
		} else {
			// b lies below a: a's bottom wall faces b's top wall across one row of corridor.
			int lo = Math.max(a.x, b.x) + 1, hi = Math.min(a.x, b.x) + taillePieceX - 2;
			dx = lo + random.nextInt(hi - lo);
			dy = a.y;
			door(dx, a.y, BOTTOM1, dx + 1, a.y, BOTTOM2);
			door(dx, b.y + taillePieceY - 1, TOP1, dx + 1, b.y + taillePieceY - 1, TOP2);
			tab[a.y - 1][dx] = tab[a.y - 1][dx + 1] = FLOOR;
		}
		RoomLink l = new RoomLink(a, b);
		LinkedRooms.add(l);
		doors.add(new Couple<Couple<Integer, Integer>, RoomLink>(new Couple<Integer, Integer>(dx, dy), l));
	}

	private void door(int x1, int y1, int code1, int x2, int y2, int code2) {
		tab[y1][x1] = code1;
		tab[y2][x2] = code2;
		mur[y1][x1] = mur[y2][x2] = 0;
	}
}
