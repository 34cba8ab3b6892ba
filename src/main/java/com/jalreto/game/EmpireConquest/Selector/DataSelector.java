/*
 * Builds and stores a dungeon map split into equal rectangular rooms, along with which rooms the
 * player has finished or opened. makeMap asks a DongeonGenerator for the layout and turns its cell
 * codes into floor and wall layer indexes. It then walks the room graph depth-first from the first
 * room. Each room gets a difficulty one higher than the room it was reached from, a decorated
 * layout picked by score, and a generated group of enemies; per-room colour tints are applied
 * last. read and write save and restore the map, room size, wall-layer count, doors and room
 * origins in one fixed order, and unlock records a finished room and opens every room joined to it
 * by a door.
 */
package com.jalreto.game.EmpireConquest.Selector;


import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.jalreto.game.EmpireConquest.K;
import com.jalreto.game.EmpireConquest.inGame.Board;
import com.jalreto.game.EmpireConquest.inGame.GoodMan;
import com.jalreto.game.EmpireConquest.inGame.SilentSelectable;
import com.jalreto.game.EmpireConquest.inGame.arme.Arme;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeLight;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeNoObstacle;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeQueen;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeTour;
import com.jalreto.game.EmpireConquest.inGame.arme.drawer.ArmeDrawerCondensation;
import com.jalreto.game.EmpireConquest.inGame.arme.drawer.ArmeDrawerLine;
import com.jalreto.game.EmpireConquest.inGame.arme.drawer.ArmeDrawerRotation;
import com.jalreto.game.EmpireConquest.inGame.arme.drawer.ImpactDrawerFactory;
import com.jalreto.game.EmpireConquest.inGame.arme.norme.Infinie;
import com.jalreto.game.EmpireConquest.inGame.data.Data;
import com.jalreto.game.EmpireConquest.inGame.data.DataMap;
import com.jalreto.game.EmpireConquest.inGame.data.GoodManData;
import com.jalreto.game.EmpireConquest.inGame.data.TeamManager;
import com.jalreto.game.gamelib.MathUtils;
import com.jalreto.game.gamelib.common.Couple;
import com.jalreto.game.gamelib.gamestates.DongeonGenerator;
import com.jalreto.game.gamelib.gamestates.Piece;
import com.jalreto.game.gamelib.gamestates.RoomLink;
import com.jalreto.game.lib.EArrays;
import com.jalreto.game.lib.LayersUtils;
import com.jalreto.game.lib.MyInputStream;
import com.jalreto.game.lib.MyOutputStream;

import java.io.IOException;
import java.io.OptionalDataException;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

public class DataSelector implements Data {
	/**
	 * Room height in cells, copied from the generator and used to cut a room's window out of the
	 * whole map; taillePieceX is the matching width.
	 */
	public int taillePieceY;
	public int taillePieceX;

	/**
	 * Number of wall and door layer slots at the start of obstaclesLayers (25 after makeMap);
	 * decoration slots start right after it, so decore needs it set by makeMap or read first.
	 */
	private int nbrWallsPorte;
	public userDataSelector datas=new userDataSelector();
	public LinkedList<Piece> rooms;

	/**
	 * Each door pairs an (int, int) couple with the RoomLink whose two endpoints are the origins
	 * of the rooms it joins; unlock reads those endpoints.
	 */
	public LinkedList<Couple<Couple<Integer,Integer>,RoomLink>> doors;
	/**
	 * Races available per room, matched to rooms with equals during the fill walk; every visited
	 * room needs an entry.
	 */
	public LinkedList<Couple<Piece,HashSet<Integer>>> populations;
	public LinkedList<RoomLink> LinkedRooms;
	public int sizeX;
	public int sizeY;
	DataMap datamap;
	/**
	 * Passed to the generator as its npersos setting on every makeMap call.
	 */
	static int npersos=25;
	@Override
	public void read(MyInputStream i) throws OptionalDataException,
			ClassNotFoundException, IOException {
		// The first int is a format version; only 0 is known, and any other value throws a
		// RuntimeException before anything more is read.
		int version=i.readInt();
		switch (version) {
		case 0: readV0(i); break;//version 0
		default: throw new RuntimeException();
		}

	}
	/**
	 * Reads fields in exactly the order write emits them; sizeX and sizeY are taken from the
	 * loaded DataMap rather than the stream. populations, LinkedRooms and datas are not in the
	 * stream and keep their current values.
	 */
	private void readV0(MyInputStream i) throws OptionalDataException,
	ClassNotFoundException, IOException {
		datamap=new DataMap();
		datamap.read(i);
		taillePieceX = i.readInt();
		taillePieceY = i.readInt();
		nbrWallsPorte =i.readInt();

		sizeX=datamap.sizeX;
		sizeY=datamap.sizeY;
		int s=i.readInt();
		doors=new LinkedList<Couple<Couple<Integer,Integer>,RoomLink>>();
		int j;
		for (j=0;j<s;j++) {
			// Six ints per door: the couple's two values, then p1 x and y, then p2 x and y.
			Couple<Couple<Integer,Integer>,RoomLink> c=new Couple<Couple<Integer,Integer>,RoomLink>(
					new Couple<Integer,Integer>(0,0), new RoomLink()); 
			c.f1.f1 = i.readInt();
			c.f1.f2 = i.readInt();
			c.f2.p1.x = i.readInt();
			c.f2.p1.y = i.readInt();
			c.f2.p2.x = i.readInt();
			c.f2.p2.y = i.readInt();
			doors.add(c);
		}

		s=i.readInt();
		rooms=new LinkedList<Piece>();
		for (j=0;j<s;j++) {
			Piece c=new Piece();
			c.x = i.readInt();
			c.y = i.readInt();
			rooms.add(c);
		}

	}
	@Override
	public void write(MyOutputStream o) throws IOException {
		// Version 0 tag goes first so read dispatches to readV0; any change to the order below
		// must be mirrored there.
		o.writeInt(0);
		datamap.write(o);
		o.writeInt(taillePieceX);
		o.writeInt(taillePieceY);
		o.writeInt(nbrWallsPorte);
		o.writeInt(doors.size());
		for (Couple<Couple<Integer,Integer>,RoomLink> c:doors) {
			o.writeInt(c.f1.f1);
			o.writeInt(c.f1.f2);
			o.writeInt(c.f2.p1.x);
			o.writeInt(c.f2.p1.y);
			o.writeInt(c.f2.p2.x);
			o.writeInt(c.f2.p2.y);
		}
		o.writeInt(rooms.size());
		for (Piece c:rooms) {
			o.writeInt(c.x);
			o.writeInt(c.y);

		}


	}

	/**
	 * Used only by decore; makeMap's local floats named r and g hide it inside that method.
	 */
	Random r=new Random();
	/**
	 * sizeX and sizeY must be set before the call, since the generator and every per-cell array
	 * take their size from them. initial_difficulty is the difficulty of the first room, and each
	 * step away from it along the fill walk adds one.
	 */
	public void makeMap(int initial_difficulty) {
		datamap=new DataMap();
		DongeonGenerator dongeonGenerator=new DongeonGenerator();
		dongeonGenerator.sizeX=sizeX;
		dongeonGenerator.sizeY=sizeY;
		dongeonGenerator.npersos=npersos;
		dongeonGenerator.makeSquareMap();
		taillePieceX=DongeonGenerator.taillePieceX;
		taillePieceY=DongeonGenerator.taillePieceY;
		rooms=dongeonGenerator.rooms;
		doors=dongeonGenerator.doors;
		populations=dongeonGenerator.populations;
		LinkedRooms=dongeonGenerator.LinkedRooms;
		this.datas=new userDataSelector();
		datas.nrooms=rooms.size();
		datamap.sizeX=sizeX;
		datamap.sizeY=sizeY;
		// Starts empty so each room's enemies can be appended with EArrays.concat during the fill.
		datamap.ennemys=new GoodManData[0];

		String prefix="DUNGEON";

		// Floor cells index these four names: 0 and 1 alternate in a checkerboard, and 2 and 3 are
		// the rarer variants.
		datamap.mapLayers=new String[]{prefix+"_SOL",prefix+"_SOL2",prefix+"_SOL_1",prefix+"_SOL2_2"};

		int nObstacle=7;
		// 25 wall and door names; slot i is stored in obstaclesIndex as i+1, so walls and doors
		// take values 1 to 25 and 0 means no obstacle.
		String[] s=new String[]{prefix+"_MURLEFT",prefix+"_MURLEFT",prefix+"_MURLEFT1",prefix+"_MURLEFT2",
				prefix+"_MURTOP",prefix+"_MURTOP1",prefix+"_MURTOP2",
				prefix+"_MURRIGHT",prefix+"_MURRIGHT1",prefix+"_MURRIGHT2",
				prefix+"_MURBOTTOM",prefix+"_MURBOTTOM1",prefix+"_MURBOTTOM2",
				prefix+"_MURCOINBOTTOMLEFT",
				prefix+"_MURCOINBOTTOMRIGHT",
				prefix+"_MURCOINTOPLEFT",
				prefix+"_MURCOINTOPRIGHT",
				prefix+"_PORTELEFT2",prefix+"_PORTERIGHT2",
				prefix+"_PORTELEFT1",prefix+"_PORTERIGHT1",
				prefix+"_PORTEBOTTOM1",
				prefix+"_PORTETOP1",
				prefix+"_PORTEBOTTOM2",
				prefix+"_PORTETOP2"};

		nbrWallsPorte=s.length;


		datamap.obstaclesLayers=new String[nbrWallsPorte+nObstacle][];
		datamap.obstacleH=new int[nbrWallsPorte+nObstacle];


		for (int i=0; i<nbrWallsPorte; i++) {
			datamap.obstaclesLayers[i]=new String[]{s[i]};
			datamap.obstacleH[i]=0;
		}


		// The seven obstacle sets fill slots 25 to 31, stored as 26 to 32, with height 250, while
		// walls and doors keep height 0.
		for (int i=0;i<nObstacle;i++) {
			datamap.obstaclesLayers[nbrWallsPorte+i]=getObstacle(prefix+"_OBSTACLE"+(i+1));
			datamap.obstacleH[nbrWallsPorte+i]=250;
		}
		datamap.layersIndex=new int[datamap.sizeX*datamap.sizeY];
		datamap.obstaclesIndex=new int[datamap.sizeX*datamap.sizeY];
		// Maps the generator's wall code from murIndex to a slot in s; for instance, code 2 gives
		// slot 10, the first bottom wall name.
		int[] c=new int[]{0,1,10, 7,4,
				15, 16, 13, 14, 17,18,
				19,20,21,22,23,24};

		for (int y=0;y<datamap.sizeY;y++)
			for (int x=0;x<datamap.sizeX;x++){
				// Generator code 0 marks a cell outside any room; it gets floor index 5 and no
				// obstacle.
				if (dongeonGenerator.tab[y][x]==0) {
					datamap.layersIndex[datamap.sizeX*y+x]=5;
					continue;
				}

				// Checkerboard floor with a 10% chance of shifting to the alternate pair; for
				// example, cell (3,4) gives 1, or 3 after the shift.
				datamap.layersIndex[datamap.sizeX*y+x]=(x+y)%2;
				if (Math.random()<0.1) datamap.layersIndex[datamap.sizeX*y+x]+=2;

				// Codes 1 and 2 are walls, and their slot comes from murIndex through c.
				if ((dongeonGenerator.tab[y][x]==1)||(dongeonGenerator.tab[y][x]==2)) {

					int bx=dongeonGenerator.murIndex(x, y);

					bx=c[bx];
					// Slots 1, 4, 7 and 10 are the first plain left, top, right and bottom walls;
					// 5% of them move one or two slots on to the numbered variants, such as slot 4
					// to 5 or 6.
					if (bx==1 || bx==4 ||bx==7 ||bx==10 ) {
						if (Math.random()<0.05) {
							if (Math.random()<0.5) bx+=1;
							else  bx+=2;
						}
					}
					datamap.obstaclesIndex[datamap.sizeX*y+x]=bx+1;

				} else if (dongeonGenerator.tab[y][x]>=4 && (dongeonGenerator.tab[y][x]<=11))  {
					// Codes 4 to 11 become stored values 18 to 25, the eight door slots 17 to 24.
					datamap.obstaclesIndex[datamap.sizeX*y+x]=dongeonGenerator.tab[y][x]+14;	
				}
			}

		LinkedList<String> bg=new LinkedList<String>() ; 
		LinkedList<Float> bg_cx=new LinkedList<Float>() ,bg_cy=new LinkedList<Float>();
		datamap.tileBg=null;

		// Fills every room reachable from the first room; the background choices come back in the
		// three parallel lists and are copied into arrays below.
		remplis(datamap,rooms.peek(),initial_difficulty,bg,bg_cx,bg_cy);
		datamap.bg_board=new String[bg.size()];
		datamap.bg_board_cx=new float[bg.size()];
		datamap.bg_board_cy=new float[bg.size()];
		bg.toArray(datamap.bg_board);

		int k=0;
		for (Float f: bg_cx) {datamap.bg_board_cx[k++]=f;}
		k=0;
		for (Float f: bg_cy) {datamap.bg_board_cy[k++]=f;}


		// The first room starts unlocked.
		datas.unlocked.add(rooms.peek());
		datamap.color_r=new float[datamap.sizeY][datamap.sizeX];
		datamap.color_g=new float[datamap.sizeY][datamap.sizeX];
		datamap.color_b=new float[datamap.sizeY][datamap.sizeX];

		datamap.color_r2=new float[datamap.sizeY][datamap.sizeX];
		datamap.color_g2=new float[datamap.sizeY][datamap.sizeX];
		datamap.color_b2=new float[datamap.sizeY][datamap.sizeX];



		// r and g are random phases that advance a little per room, so rooms close together in
		// list order get similar tints; each channel stays within 1 ± 0.2 for the first set and 1
		// ± 1/6 for the second.
		float r,g;
		r=(float) (Math.random()*Math.PI*2);
		g=(float) (Math.random()*Math.PI*2);
		for (Piece p: rooms) {
			r+=0.01;
			g+=0.03;

			// Assumes every room lies fully inside the map, since cells are addressed as room
			// origin plus offset.
			for (int y=p.y;y<p.y+taillePieceY;y++)
				for (int x=p.x;x<p.x+taillePieceX;x++) {
					datamap.color_r[y][x]=1 + (float) Math.cos( r*3)/5;
					datamap.color_g[y][x]=1 + ((float) Math.sin(r*7))/5;
					datamap.color_b[y][x]=1 + ((float) Math.cos(r*2))/5;
					// Stored values 26 and up are the decoration obstacles, which keep a neutral
					// second tint of 1.
					if (datamap.obstaclesIndex[datamap.sizeX*y+x]>=26) {
						datamap.color_r2[y][x]=1f;
						datamap.color_g2[y][x]=1f;
						datamap.color_b2[y][x]=1f;
					}
					else {
						datamap.color_r2[y][x]=1f + (float) Math.cos( g*11 )/6;
						datamap.color_g2[y][x]=1f + (float) Math.sin(g*7)/6;
						datamap.color_b2[y][x]=1f+ ((float) Math.sin(g*5))/6;

					}
				}			
		}
		}
	private String[] getObstacle(String string) {
		// Delegates to TeamManager.arr; the result becomes one obstacle slot's layer list.
		return TeamManager.arr(string);
	}
	private void remplis(DataMap d, Piece peek,int initial_difficulty,LinkedList<String> bg,LinkedList<Float> bg_cx, LinkedList<Float> bg_cy){
		// Orders pieces by x then y, so the TreeSet treats two pieces with the same origin as the
		// same room whatever Piece.equals says; equal coordinates give 0.
		Comparator<Piece> c=new Comparator<Piece>() {

			@Override
			public int compare(Piece p1, Piece p2) {
				int i=0;
				if (p1.x<p2.x) return -1; else  if (p1.x>p2.x) return 1; else{ 
					if (p1.y<p2.y) return -1; else  if (p1.y>p2.y) return 1; 
				}
				return i;
			}

		};
		// Visited set for the depth-first walk, which stops revisits through cycles in
		// LinkedRooms.
		Set<Piece> treeSet=new TreeSet<Piece>(c);
		remplis(d,peek,initial_difficulty,treeSet,bg,bg_cx,bg_cy);
	}
	/**
	 * peek is generated with the difficulty it was given, then each unvisited room linked to it in
	 * either direction is visited with one more. Example: starting at 1, the first room is 1, a
	 * linked room is 2, and a room first reached through that one is 3, even if a shorter path
	 * exists elsewhere.
	 */
	private void remplis(DataMap d, Piece peek,int initial_difficulty, Set<Piece> remplis,LinkedList<String> bg,LinkedList<Float> bg_cx, LinkedList<Float> bg_cy) {
		if (remplis.contains(peek)) return;
		else remplis.add(peek);

		// About 10% of rooms get one background centred on the room: 70% water, otherwise 10% fire
		// and the rest ice, so roughly 3% fire and 27% ice overall.
		if (Math.random()<0.1) {
			bg_cx.add(peek.x+taillePieceX/2f);
			bg_cy.add(peek.y+taillePieceY/2f);

			if (Math.random()<0.7) bg.add("DUNGEON_BG_EAU");
			else if (Math.random()<0.1) bg.add("DUNGEON_BG_FEU");
			else bg.add("DUNGEON_BG_GLACE");
		}
		boolean found=false;
		for (Couple<Piece, HashSet<Integer>> couple:populations){
			if (peek.equals(couple.f1)) {
				this.remplis(d,peek,initial_difficulty, couple.f2);
				found=true;
				break;
			}
		}
		// A room missing from populations aborts the whole map build with a RuntimeException.
		if (!found) throw new RuntimeException();

		initial_difficulty++;
		for (RoomLink d2:LinkedRooms) {
			if ((d2.p1.x==peek.x) && (d2.p1.y==peek.y)) remplis(d,d2.p2,initial_difficulty,remplis,bg,bg_cx,bg_cy);
			if ((d2.p2.x==peek.x) && (d2.p2.y==peek.y)) remplis(d,d2.p1,initial_difficulty,remplis,bg,bg_cx,bg_cy);
		}

	}

	/**
	 * Generates one room on a copy of its window, then writes the chosen obstacles back into d and
	 * appends its enemies shifted by the room origin.
	 */
	private void remplis(DataMap d, Piece peek, int initial_difficulty, HashSet<Integer> races) {

		DataMap d2=extract(d,peek.x,peek.y);
		int bestScore=-1;
		// Rooms at difficulty 3 and up get decorations: one random layout plus five more, each
		// redrawn until score accepts it, with the highest score kept; rooms at 2 or less keep
		// their bare layout.
		if (initial_difficulty>2) {

			decore(d2);
			int score=this.score(d2);
			bestScore=score;
			for (int i=0;i<5;i++) {
				DataMap d3;
				do {
					d3=extract(d,peek.x,peek.y);
					decore(d3);
					score=this.score(d3);
				}while (score==-1000);
				if (score>bestScore) {
					d2=d3;
					bestScore=score;
				}

			}



		}



		// A room counts as a boss room when its x origin is not a multiple of the room width; with
		// a width of 9, origin 18 is a normal room and origin 19 is a boss room.
		mkEnnemis(d2, initial_difficulty,races,(peek.x%taillePieceX)!=0 );
		// An empty enemy array aborts the build with a RuntimeException.
		if (d2.ennemys.length==0) throw new RuntimeException();

		for (int dx=0; dx<taillePieceX; dx++)
			for (int dy=0; dy<taillePieceY; dy++) {
				int x=dx+peek.x;
				int y=dy+peek.y;
				// to indexes the whole map, and from indexes the room-sized copy, whose row width
				// is taillePieceX.
				int to=y*d.sizeX+x;
				int from=taillePieceX*dy+dx;
				d.obstaclesIndex[to]=d2.obstaclesIndex[from];
			}
		for (GoodManData e:d2.ennemys) {
			e.x+=peek.x;	
			e.y+=peek.y;	
		}
		d.ennemys=EArrays.concat(d.ennemys, d2.ennemys);		
	}
	/**
	 * Rates a decorated room. It returns -1000 to reject it; otherwise it returns the sum of the
	 * smallest and largest of the four corner maxima, so rooms with longer paths score higher.
	 * Example: corner maxima 6, 8, 10 and 7 give 6 + 10 = 16.
	 */
	private int score(DataMap d) {
		Board b=new Board(null, d, null);
		SilentSelectable bl,tl,br,tr;


		bl=new SilentSelectable(b);
		tl=new SilentSelectable(b);
		br=new SilentSelectable(b);
		tr=new SilentSelectable(b);
		// A unit with 50 move points is used to fill each selectable from an inner corner, one
		// cell in from both edges.
		GoodMan g=new GoodMan(null,b,null,0,0,0,50,0,0,3);
		g.newTurn(b, 0, 0);


		g.selectCases(b,tl, 1,1);
		g.selectCases(b,tr, d.sizeX-2,+1);
		g.selectCases(b,bl, 1,d.sizeY-2);
		g.selectCases(b,br, d.sizeX-2,d.sizeY-2);


		// every cell with an obstacle index of 18 or more needs a neighbour reachable from the top-left start
		for (int y=0; y<d.sizeY; y++)
			for (int x=0; x<d.sizeX; x++) {
				// Indexes rows by taillePieceX, which equals d.sizeX for maps made by extract;
				// values 18 and up are doors and decorations.
				if (d.obstaclesIndex[taillePieceX*y+x]<18) continue;
				boolean s=false;
				int[] dx={0,0,-1,1};
				int[] dy={-1,1,0,0};
				for (int i=0; i<dx.length;i++) {
					s|=tl.selected(dx[i]+x, dy[i]+y);
				}
				// A door or decoration with no reachable side cell rejects the layout.
				if (!s) return -1000;
			}


		// For each corner, the largest cout over the cells its selectable marked.
		int taille2TR=0,tailleTL=0,tailleBR=0,taileBL=0;

		for (int y=0; y<d.sizeY; y++)
			for (int x=0; x<d.sizeX; x++) {
				if (tr.selected(x, y)) if (taille2TR<tr.cout(x, y)) taille2TR=tr.cout(x, y);
				if (tl.selected(x, y)) if (tailleTL<tl.cout(x, y))  tailleTL=tl.cout(x, y);
				if (br.selected(x, y)) if (tailleBR<br.cout(x, y))  tailleBR=br.cout(x, y);
				if (bl.selected(x, y)) if (taileBL <bl.cout(x, y))  taileBL=bl.cout(x, y);
			}

		int max=MathUtils.max(taille2TR, tailleTL, tailleBR,taileBL);
		int min=MathUtils.min(taille2TR, tailleTL, tailleBR,taileBL);
		return min+max;

	}
	/**
	 * Fills d.ennemys with 1, 3, 4 or 5 enemies on row sizeY-2 at room-local columns, each with
	 * stats scaled from initial_difficulty. races must be non-empty, and each race plus 21 is used
	 * as a monster id, so races 0 to 24 keep the remap tables below in range.
	 */
	public static void mkEnnemis(DataMap d, int initial_difficulty, HashSet<Integer> races, boolean isBoss) {
		int nEnnemys=5;
		// nEnnemys/2 is the integer 2, while Math.random()*nEnnemys/2 stays a double, so the count
		// is 1 + [0, 2.5) + 2, giving 3, 4 or 5.
		nEnnemys=(int) (1+Math.random()*nEnnemys/2+nEnnemys/2);
		// For boss rooms below difficulty 300, the next test leaves the count at 3; above that, 4
		// becomes 5, leaving 3 or 5.
		if (isBoss && initial_difficulty<100) nEnnemys=1;
		if (isBoss && initial_difficulty<300) nEnnemys=3;
		if (isBoss && nEnnemys==4)  nEnnemys=5;

		// Each enemy missing from five raises the hp and attack of the rest; rooms below
		// difficulty 3 get a single enemy with no bonus.
		int manque=5-nEnnemys;
		if (initial_difficulty<3) {manque=0; nEnnemys=1;}
		d.ennemys=new GoodManData[nEnnemys];
		int n=0;
		// Column layouts indexed by enemy count; entries 0 and 2 are null because those counts
		// never occur, and one layout for the count is picked at random.
		int[][][] posx=new int[][][]{null, 
				new int[][]{{3},{4}},
				null, 
				new int[][]{{1,3,5},{2,5,6},{2,3,4},{3,4,5}},
				new int[][]{{1,3,4,6},{1,2,5,6},{2,3,4,5}},
				new int[][]{{1,2,4,5,6}}};
		int[][] posX=posx[nEnnemys];

		int[] posX_=posX[(int)(Math.random()*posX.length)];
		Integer[] racest=new Integer[races.size()];
		races.toArray(racest);


		for (int x:posX_) {
			// Ids start at race+21. In boss rooms the only enemy, or the middle one of 3 or 5,
			// becomes 100, and the others become 25 below difficulty 200 or 45 from 200 on.
			int Monster=racest[(int)(Math.random()*racest.length)]+21;
			if (isBoss) {
				if (nEnnemys==1 && n==0) Monster=100;
				if (nEnnemys==3) {if (n==1) Monster=100; else {if (initial_difficulty<200) Monster=25; else Monster=45;}}
				if (nEnnemys==5) {if (n==2) Monster=100; else {if (initial_difficulty<200) Monster=25; else Monster=45;}}
			}
			if (Monster!=100) {
				// Indexed by id-21, the table caps ids at 29 below difficulty 10 and at 40 below
				// 30. Example: race 12 gives 33, remapped to 23 below 10 and to 32 below 30.
				if (initial_difficulty<10) Monster=new int[]{21,22,22,24,25,26,27,28,29,29,21,22,23,24,25,21,22,23,24,25,21,22,23,24,25}[Monster-21];
				else if (initial_difficulty<30) Monster=new int[]{21,22,22,24,25,26,27,28,29,29,31,32,32,34,35,36,37,38,38,40,21,22,23,24,25}[Monster-21];
			}

			// Layer 105 stays as the fallback when the monster's attack layer cannot be resolved,
			// since any exception from the lookup is ignored.
			Layer l2=LayerManager.get(105);
			try {
				l2=LayerManager.get(LayersUtils.res(K.class,"MONSTER_"+Monster+"_ATTACK"));
			} catch(Exception ex){}


			// Base stats at difficulty 5 with no missing enemies: hp 45 + 20*4.2 = 129, attack 25
			// + 5*sqrt(5)*0.7 ≈ 32, def cos(1) + 3.5 ≈ 4.
			int hp=(int) (45+(initial_difficulty*4+manque)*4.2);
			int attack=(int) (25+initial_difficulty*(1+manque/2f)*Math.sqrt(initial_difficulty)*0.7f);
			int def=(int) Math.max(0,(float) Math.cos(initial_difficulty/5f)+initial_difficulty*0.7f);
			// Extra growth above 10, 15, 25, 50 and 75, and again past each hundred up to 900,
			// stacks on the base formulas.
			if (initial_difficulty>10) {
				hp+=(initial_difficulty-9)*50;
				def+=(initial_difficulty-10);
			}
			if (initial_difficulty>15) {
				attack+=(initial_difficulty)*3;
				def+=(initial_difficulty-10)/5;
			}


			if (initial_difficulty>25) {
				attack+=(initial_difficulty-25)*5;
				def+=(initial_difficulty-20)/5;
			}
			if (initial_difficulty>50) {
				attack+=(initial_difficulty-45)*10;
				def+=(initial_difficulty-45)/5;
			}
			if (initial_difficulty>75) {
				attack+=(initial_difficulty-70)*10;
				def+=(initial_difficulty-60)/5;
			}

			for (int i=1; i<10; i++) {
				if (initial_difficulty>i*100) {
					hp+=(initial_difficulty-i*100-10)*50;
					attack+=(initial_difficulty-(i*100-10))*10;
					def+=(initial_difficulty-i*100);
				}
			}

			//bonus malus par type de monstre
			float timeMove=0.7f;
			// attackMax starts about a ninth above attackMin, using integer division: attack 32
			// gives a range of 32 to 35.
			int attackMin=attack,attackMax=attack*10/9;
			int p=-1;
			int movepoint=0;
			boolean alwaysMove=false;

			
			Arme arme;
			int walk,death,attacked;
			// Each id band sets targeting, move points, weapon, hp, attack and def multipliers,
			// and sound ids: 100 is the boss, then 25 and below, 26 to 30, 31 to 35, 36 to 40, and
			// 41 up.
			if (Monster==100) {
				p=4;
				// Compound assignments with a float multiply in float and cast back to int, so hp
				// 129 becomes 516.
				hp*=4f;
				arme=new ArmeLight<Arme>(new ArmeTour(0,l2,l2,new ArmeDrawerCondensation(LayerManager.get(384))),attackMax*1,1);
				arme.sound(LayersUtils.nameof(K.class,419));
				arme.setImpact(new ImpactDrawerFactory().line(384, 384, 384));
				def*=1.8f;
				movepoint=2;
				timeMove*=1.2f;
				walk=432;
				death=423;
				attacked=425;
				alwaysMove=true;
			}
			else if (Monster<=25) {
				p=2;
				attackMin*=0.7f;
				attackMax*=0.7f;

				hp*=0.5f;
				def*=1.2f;
				movepoint=2;
				arme=new ArmeTour(0,l2,l2,new ArmeDrawerRotation(LayerManager.get(382)));
				arme.sound(LayersUtils.nameof(K.class,414));
				arme.setImpact(new ImpactDrawerFactory().particule(385));
				if (Monster==23) {
					hp*=1.3f;
					attackMin*=1.1f;
					attackMax*=1.1f;
				}
				walk=433;
				death=422;
				attacked=426;
			}
			else if (Monster<=30) {
				p=2;
				attackMin*=1.1f;
				attackMax*=1.1f;

				hp*=1.1f;
				def*=0.9f;
				movepoint=2;
				arme=new ArmeTour(0,l2,l2,new ArmeDrawerLine(LayerManager.get(386)));
				arme.sound(LayersUtils.nameof(K.class,415));
				arme.setImpact(new ImpactDrawerFactory().ray(385));
				if (Monster==30) {
					hp*=1.3f;
					attackMin*=1.1f;
					attackMax*=1.1f;
				}
				walk=432;
				death=422;
				attacked=425;
			}
			else if (Monster<=35) {
				p=1;


				timeMove*=1.1f;
				hp*=1.2f;
				def*=1.2f;
				movepoint=1;
				arme=new ArmeNoObstacle(new Infinie(), 1, l2,l2, new ArmeDrawerLine(LayerManager.get(380)),false);
				arme.sound(LayersUtils.nameof(K.class,416));
				arme.setImpact(new ImpactDrawerFactory().particule(385));
				if (Monster==33) {
					hp*=1.5f;
				}
				walk=432;
				death=422;
				attacked=429;
			}
			else if (Monster<=40) {
				p=2;
				timeMove*=0.8f;
				alwaysMove=true;
				// This band trades hp (a third) and attack (two fifths) for 8 move points and
				// alwaysMove.
				hp/=3;
				def*=0.8f;
				attackMin=attackMin*2/5;
				attackMax=attackMax*2/5;
				movepoint=8;
				arme=new ArmeTour(1,l2,l2,new ArmeDrawerRotation(LayerManager.get(392)),false);
				arme.sound(LayersUtils.nameof(K.class,418));
				arme.setImpact(new ImpactDrawerFactory().particule(385));
				if (Monster==39) {
					hp*=1.5f;
				}
				walk=435;
				death=422;
				attacked=428;
			}
			else {
				timeMove*=1.2f;
				
				attackMin=attackMin*7/5;
				attackMax=attackMax*7/5;
				p=1;
				movepoint=1;

				def*=1.3f;
				hp*=1.5f;

				if (Monster==45){
					hp*=1.1f;attackMin*=1.1f;attackMax*=1.1f;
				}
				arme=new ArmeQueen(0,l2,l2,new ArmeDrawerRotation(LayerManager.get(383)),false);
				arme.sound(LayersUtils.nameof(K.class,414));
				arme.setImpact(new ImpactDrawerFactory().particule(385));
				walk=434;
				death=422;
				attacked=427;
			}


			GoodManData g=new GoodManData(
					new GoodMan(null,null,null,hp,attackMin,attackMax,movepoint,p,1,3).ennemy().arme(arme)
					.alwaysMove(alwaysMove)
					.sounds(LayersUtils.nameof(K.class,attacked),LayersUtils.nameof(K.class, death),LayersUtils.nameof(K.class, walk))

					);
			// def and the move-time factor are applied to the data after construction.
			g.def=def;
			g.timeMove*=timeMove;

			String[] dead=TeamManager.arr("MONSTER_"+Monster+"_DEAD");
			String[] attack_dos=TeamManager.arr("MONSTER_"+Monster+"_ATTACK_DOS");
			String[] attack_face=TeamManager.arr("MONSTER_"+Monster+"_ATTACK_FACE");
			String[] attack_left=TeamManager.arr("MONSTER_"+Monster+"_ATTACK_LEFT");
			String[] attack_right=TeamManager.arr("MONSTER_"+Monster+"_ATTACK_RIGHT");
			String[] dos=TeamManager.arr("MONSTER_"+Monster+"_DOS");
			String[] face=TeamManager.arr("MONSTER_"+Monster+"_FACE");
			String[] left=TeamManager.arr("MONSTER_"+Monster+"_LEFT");
			String[] right=TeamManager.arr("MONSTER_"+Monster+"_RIGHT");

			// Missing animations fall back along a chain: back, left and death use face; right
			// uses left, or face when both are missing; each attack pose uses its walking pose.
			if (dos==null)dos=face;
			if (right==null) right=left;
			if (left==null) left=face;if (right==null) right=face;
			if (dead==null) dead=face;
			if (attack_dos==null) attack_dos=dos;
			if (attack_face==null) attack_face=face;
			if (attack_left==null) attack_left=left;
			if (attack_right==null) attack_right=right;
			// Fourteen layer lists in a fixed order: death, the four attack poses, then the four
			// walking poses twice, and face once more.
			g.layers=new String[][]{

					dead,
					attack_dos,
					attack_face,
					attack_left,
					attack_right,

					dos,
					face,
					left,
					right,
					dos,
					face,
					left,
					right,
					face,

			};
			g.x=x;
			g.y=d.sizeY-2;
			d.ennemys[n++]=g;
			// leftRight is set when right fell back to the same array as left.
			if (left==right) g.leftRight=true;

		}


	}
	/**
	 * Adds up to five pairs of decoration obstacles placed symmetrically: sym 0 mirrors through
	 * the centre, 1 across the vertical axis and 2 across the horizontal axis. A pair is placed
	 * only when both cells are empty, with x within 1..sizeX-2 and y within 2..sizeY-3.
	 */
	private void decore(DataMap d) {
		//decoration
		int sym=r.nextInt(3);
		for (int i=0;i<5;i++) {
			int x=r.nextInt(d.sizeX-2)+1;
			int y=r.nextInt(d.sizeY-4)+2;
			int x2=x;
			int y2=y;
			if (sym==0) {x2=d.sizeX-1-x;y2=d.sizeY-1-y;}
			else if (sym==1) {x2=d.sizeX-1-x;y2=y;}
			else if (sym==2) {x2=x;y2=d.sizeY-1-y;}
			if (d.obstaclesIndex[x+d.sizeX*y]==0 && d.obstaclesIndex[x2+d.sizeX*y2]==0) {
				// Picks a stored value past the walls and doors, which is 26 to 32 after makeMap.
				int o=r.nextInt(d.obstaclesLayers.length-nbrWallsPorte)+1+nbrWallsPorte;
				d.obstaclesIndex[x+d.sizeX*y]=o;
				d.obstaclesIndex[x2+d.sizeX*y2]=o;
			}
		}
	}
	/**
	 * Copies the taillePieceX by taillePieceY window at origin (x, y) into a room-sized DataMap.
	 * Layer name arrays are shared, index and colour arrays are new, and enemies inside the window
	 * are copied and shifted to room coordinates.
	 */
	DataMap extract(DataMap d, int x, int y) {
		DataMap d2=new DataMap();
		d2.tileBg=d.tileBg;
		d2.obstaclesLayers=d.obstaclesLayers;
		d2.obstacleH=d.obstacleH;

		d2.layersIndex=new int[this.taillePieceY*this.taillePieceX];
		d2.mapLayers=d.mapLayers;
		d2.sizeX=this.taillePieceX;
		d2.sizeY=this.taillePieceY;
		d2.obstaclesIndex=new int[this.taillePieceY*this.taillePieceX];

		// Keeps the last background whose centre lies strictly inside the window, moved to room
		// coordinates.
		if (d.bg_board!=null) {

			for (int i=0;i<d.bg_board.length;i++) {
				if (d.bg_board_cx[i]> x && d.bg_board_cx[i]<taillePieceX+x && d.bg_board_cy[i]> y && d.bg_board_cy[i]<taillePieceY+y) {
					d2.bg_board=new String[]{d.bg_board[i]};
					d2.bg_board_cx=new float[]{d.bg_board_cx[i]-x};
					d2.bg_board_cy=new float[]{d.bg_board_cy[i]-y};
				}
			}
		}
		if (d.color_r !=null){
			d2.color_r=new float[this.taillePieceY][this.taillePieceX];
			d2.color_g=new float[this.taillePieceY][this.taillePieceX];
			d2.color_b=new float[this.taillePieceY][this.taillePieceX];

			d2.color_r2=new float[this.taillePieceY][this.taillePieceX];
			d2.color_g2=new float[this.taillePieceY][this.taillePieceX];
			d2.color_b2=new float[this.taillePieceY][this.taillePieceX];

		}
		for (int dx=0; dx<this.taillePieceX; dx++)
			for (int dy=0; dy<this.taillePieceY; dy++) {
				int to=dy*d2.sizeX+dx;
				int from=(dy+y)*d.sizeX+dx+x;
				d2.obstaclesIndex[to]=d.obstaclesIndex[from];
				d2.layersIndex[to]=d.layersIndex[from];
				if (d.color_r !=null){
					d2.color_r[dy][dx] =d.color_r[dy+y][dx+x];
					d2.color_g[dy][dx] =d.color_g[dy+y][dx+x];
					d2.color_b[dy][dx] =d.color_b[dy+y][dx+x];
					d2.color_r2[dy][dx] =d.color_r2[dy+y][dx+x];
					d2.color_g2[dy][dx] =d.color_g2[dy+y][dx+x];
					d2.color_b2[dy][dx] =d.color_b2[dy+y][dx+x];
				}

			}

		LinkedList<GoodManData> li=new LinkedList<GoodManData>( );
		int nennemy=0;
		for (GoodManData e:d.ennemys) {
			if ((e.x>=x && e.x<this.taillePieceX+x && e.y>=y && e.y<this.taillePieceY+y)) {
				e=e.copy();
				e.x-=x;e.y-=y;li.add(e);nennemy++;}
		}
		d2.ennemys=new GoodManData[nennemy];
		li.toArray(d2.ennemys);
		return d2;

	}
	/**
	 * Marks the room at (cx, cy) done and unlocks the room on the other side of each door touching
	 * it; contains checks keep both lists free of repeats.
	 */
	public void unlock(int cx, int cy) {
		Piece p=new Piece(cx, cy);
		if (datas.done.contains(p)==false) datas.done.add(p);
		for (Couple<Couple<Integer, Integer>, RoomLink> d:doors) {
			if (d.f2.p1.x==cx && d.f2.p1.y==cy) 
				if (datas.unlocked.contains(d.f2.p2)==false)
					datas.unlocked.add(d.f2.p2);
			if (d.f2.p2.x==cx && d.f2.p2.y==cy) 
				if (datas.unlocked.contains(d.f2.p1)==false)
					datas.unlocked.add(d.f2.p1);


		}



	}

}
