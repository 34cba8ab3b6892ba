/*
 * Generates dungeon maps and checks that they can be played. generate sets a 16-column map whose
 * height grows with the room count, then runs makeSquareMap. The first test checks each room's
 * wall and floor codes, that there is exactly one boss room, and each room's population. It then
 * walks a breadth-first search from the start room to prove that every room is reachable. The
 * second test checks that DataSelector.makeMap fills its data from the same generator.
 */
package com.jalreto.game.EmpireConquest.Selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayDeque;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.jalreto.game.EmpireConquest.Game;
import com.jalreto.game.gamelib.common.Couple;
import com.jalreto.game.gamelib.gamestates.DongeonGenerator;
import com.jalreto.game.gamelib.gamestates.Piece;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-port-xhdpi")
public class DungeonTest {

	static DongeonGenerator generate(int nbRooms) {
		DongeonGenerator g = new DongeonGenerator();
		g.sizeX = 16;
		// Height is nbRooms × 9 / 2 rows, so 10, 20 and 50 rooms give 45, 90 and 225 rows.
		g.sizeY = nbRooms * 9 / 2;
		g.npersos = 25;
		g.makeSquareMap();
		return g;
	}

	/** Every room of every size DataSelector asks for: walled, populated, reachable on foot. */
	@Test
	public void everyGeneratedDungeonIsPlayable() {
		int tx = DongeonGenerator.taillePieceX, ty = DongeonGenerator.taillePieceY;
		for (int nbRooms : new int[] { 10, 20, 50 })
			for (int run = 0; run < 10; run++) {
				DongeonGenerator g = generate(nbRooms);
				Piece start = g.rooms.peek();
				// The start room sits at column 0 with its top ty + 1 rows above the bottom. For
				// 45 rows that is row 44 − ty.
				assertEquals(new Piece(0, g.sizeY - 1 - ty), start);
				int bosses = 0;
				for (Piece p : g.rooms) {
					// A room whose x is not a multiple of the room width is counted as the boss
					// room.
					if (p.x % tx != 0)
						bosses++;
					for (int y = 0; y < ty; y++)
						for (int x = 0; x < tx; x++) {
							int v = g.tab[p.y + y][p.x + x];
							boolean border = x == 0 || y == 0 || x == tx - 1 || y == ty - 1;
							// Border cells must be wall codes 1 or 2, or door codes 4 to 11.
							// Interior cells must be floor code 3.
							assertTrue(border ? v == 1 || v == 2 || v >= 4 && v <= 11 : v == 3);
							if (v == 1 || v == 2)
								assertTrue(g.murIndex(p.x + x, p.y + y) > 0 && g.murIndex(p.x + x, p.y + y) <= 16);
						}
				}
				assertEquals(1, bosses);
				assertEquals(g.rooms.size(), g.populations.size());
				for (Couple<Piece, HashSet<Integer>> c : g.populations) {
					assertFalse(c.f2.isEmpty());
					for (int race : c.f2)
						assertTrue(race >= 0 && race < 25);
				}
				// Walk from the start room's floor over floor and door cells.
				boolean[][] seen = new boolean[g.sizeY][g.sizeX];
				ArrayDeque<int[]> todo = new ArrayDeque<int[]>();
				todo.add(new int[] { start.x + 1, start.y + 1 });
				while (!todo.isEmpty()) {
					int[] c = todo.poll();
					int x = c[0], y = c[1];
					// Codes below 3 (walls and 0) block the walk. Floor 3 and doors 4 to 11 let it
					// through. Out-of-map and seen cells are dropped.
					if (x < 0 || y < 0 || x >= g.sizeX || y >= g.sizeY || seen[y][x] || g.tab[y][x] < 3)
						continue;
					seen[y][x] = true;
					todo.add(new int[] { x + 1, y });
					todo.add(new int[] { x - 1, y });
					todo.add(new int[] { x, y + 1 });
					todo.add(new int[] { x, y - 1 });
				}
				for (Piece p : g.rooms)
					assertTrue(seen[p.y + 1][p.x + 1]);
			}
	}

	@Test
	public void dataSelectorBuildsItsMapFromTheGenerator() {
		Game.start();
		DataSelector d = new DataSelector();
		d.sizeX = 16;
		d.sizeY = 45;
		// The 16 × 45 size matches what generate(10) would use.
		d.makeMap(30);
		assertEquals(d.rooms.size(), d.datas.nrooms);
		// The obstacle index holds one entry per cell: 16 × 45 = 720.
		assertEquals(16 * 45, d.datamap.obstaclesIndex.length);
		assertTrue(d.datamap.ennemys.length >= d.rooms.size());
		// The first room in the list is the one unlocked from the start.
		assertTrue(d.datas.unlocked.contains(d.rooms.peek()));
	}
}
