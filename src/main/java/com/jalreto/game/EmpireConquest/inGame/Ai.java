/*
 * Drives a computer-controlled team, one unit action per call. newTurn must run first each turn:
 * it records a board hash, clears the cache of positions seen, shuffles the cell looper and builds
 * sumDeg, a map of how much damage enemies could deal on each cell. Each onAction call caches the
 * current position, then walks the looper to the next own unit and tries, in order, moving into
 * attack range, attacking, retreating when below half health, or advancing toward the nearest
 * enemy. When no unit acts, it makes one random move if nothing changed this turn, otherwise it
 * ends the turn.
 */
package com.jalreto.game.EmpireConquest.inGame;

import java.util.Random;
import java.util.TreeSet;

public class Ai
{
	/**
	 * Team number whose units this AI moves; units with any other team value are treated as
	 * enemies.
	 */
	int team;
	long initBoard;
	/**
	 * Hashes of positions already reached this turn; deja checks candidate moves against it so a
	 * unit does not walk back into a board seen before.
	 */
	TreeSet<Long> cache;
	
	/**
	 * Sums, over occupied cells, the cell index y*sizeX+x times uid*uid+317, treating the unit at
	 * (fx,fy) as if it stood on (tx,ty); pass -1s to hash the board as it is. Example on a 5-wide
	 * board: uid 2 at (1,0) adds 1*321=321, and moved to (2,1) it adds 7*321=2247.
	 */
	public long hash(Board view,int fx, int fy, int tx, int ty) 
	{
		long out=0;
		for (int x=0;x<view.drawer.sizeX;x++) 
			for (int y=0;y<view.drawer.sizeY;y++) 
			{
				GoodMan g=view.perso(x,y);
				int cx,cy;
				if (fx==x && fy==y) {cx=tx;cy=ty;}
				else {cx=x;cy=y;}
				if (g!=null) 
					out+=(long)(cy*view.drawer.sizeX+cx)*(long)(g.uid*g.uid+317);
			}
		return out;
	}
	
	public Ai(int team) {
		this.team=team;
	}

	public void newTurn(Board view) {
		initBoard=hash(view,-1,-1,-1,-1);
		cache=new TreeSet<Long>();
		if (loop==null) loop=new XyLooper(view.drawer);
		loop.reset(); loop.shuffle();
		calcAttackEnnemy(view);
	}
	
	public boolean deja(Board b,int fx, int fy, int tx, int ty) {
		return cache.contains(hash(b,fx,fy,tx,ty));
	}

	private XyLooper loop;
	public void onAction(Board b) {
		// Recording the current board first makes later deja calls reject moves that would return
		// to it.
		cache.add(hash(b,-1,-1,-1,-1));
		int x,y;
		if (!b.inAnim()) 
		{
			calcAttackEnnemy(b);
			GoodMan g;
			boolean first=loop.first();
			boolean reset=true;
			while(true) {
				x=loop.x();
				y=loop.y();
				g=b.perso(x,y);
				if (g!=null && g.team==team) {
					boolean moveOut=g.hp<g.maxHp()/2;
					// After a move, the looper jumps to the destination so the next call resumes
					// with the same unit, which can then attack from there.
					if (tryMoveAttack(g,b,x,y,moveOut)) 
					{loop.goto_((int)g.destX,(int)g.destY); return;}
					if (tryAttack_low_life(g,b,x,y)) { 
						return;}
					if (moveOut &&
							tryMoveOut(g,b,x,y,true,g.pointMove)) 
					{loop.goto_((int)g.destX,(int)g.destY); return;}
					
					if (!moveOut
							&& avance(g,b,x,y)
							) 
					{loop.goto_((int)g.destX,(int)g.destY); return;}
				}
				// No own unit acted on this pass through the cells.
				if (!loop.hasNext()) {
					if ((reset) && (!first) && (!b.inAnim())) loop.reset();
					loop.prev();
					if ((first) && (!b.inAnim())) {
						if (initBoard==hash(b,-1,-1,-1,-1)) {
							// nothing changed this turn: try one random move
							initBoard=-1;
							loop.reset();
							while(true) {
								x=loop.x();
								y=loop.y();
								g=b.perso(x,y);
								if ((g!=null) && (g.team==team) && (g.pointMove!=0)) {
									if (randMove(g,b,x,y)) 
										return;}
								if (!loop.hasNext()) return;
								loop.next();
							}
						}
						b.newTurn();}
					return;
					}
				loop.next();
				}
			}
		}

	SilentSelectable sumDeg;
	
	/**
	 * Rebuilds sumDeg: for each enemy, every cell it could hit after any reachable move gets
	 * attackMax*maxPointAttack added once. Example: enemies worth 6 and 10 that can both reach a
	 * cell leave 16 there.
	 */
	private void calcAttackEnnemy(Board b) {
		GoodMan[][] save=b.perso;
		// Units are removed during the scan so ranges ignore blocking units; b.perso is restored
		// at the end.
		b.perso=new GoodMan[b.perso.length][b.perso[0].length];
		if (sumDeg==null) sumDeg=new SilentSelectable(b);
		else sumDeg.unselectAll();
		SilentSelectable altSum=new SilentSelectable(b);
		SilentSelectable move=new SilentSelectable(b);
		SilentSelectable deg=new SilentSelectable(b);
		int incr;
		for (int py=0;py<b.drawer.sizeY;py++)
			for (int px=0;px<b.drawer.sizeX;px++) 
				{
				GoodMan adv=save[py][px];
				if (adv!=null && adv.team!=team) {
					incr=(int)(adv.attackMax()*adv.maxPointAttack());
					if (adv.armes!=null && adv.armes.length!=0) adv.arme=adv.armes[0];
					move.unselectAll();
					adv.selectCases(b, move, px, py);
					altSum.unselectAll();
					// cherche pour chaque case accessible les besoins d'attaque
					for (int y=b.drawer.sizeY-1;y>=0;y--)
						for (int x=0;x<b.drawer.sizeX;x++)
						if (move.selected(x, y)) 
							{
							deg.unselectAll();
							adv.selectAttack(b, deg, x, y);
							deg.fillSelectedWith(move.cout(x, y));
							deg.addTo(altSum);
							}
					for (int y=b.drawer.sizeY-1;y>=0;y--)
						for (int x=0;x<b.drawer.sizeX;x++)
						if (b.inBoard(x,y) && altSum.selected(x,y)) {
							if (sumDeg.selected(x,y)) {
								sumDeg.select(x, y, sumDeg.cout(x, y)+incr);
								}
							else sumDeg.select(x, y, incr);
							}
				}
			}
		b.perso=save;
	}
	
	/**
	 * @return si on peu bouger
	 */
	private boolean tryMoveOut(GoodMan g, Board b,
			int x, int y, boolean dott,int pointMove) {
		// With dott true, moves to the reachable unseen cell with the least threat and returns
		// true, unless that cell is no safer than the current one. With dott false nothing moves:
		// the result tells whether, from (x,y) with pointMove points, some cell has threat below
		// g.hp; for example hp 8 and a best threat of 5 gives true. A current cell with no threat
		// ends both early: false when moving, true when checking.
		int minX,minY;
		if (sumDeg.selected(x, y)) {
			if (sumDeg.cout(x, y)==0) return !dott;}
		else return !dott;
		int minAttack=1000000;
		minX=-1; minY=0;
		
		SilentSelectable move=new SilentSelectable(b);
		g.selectCases(b, move, x, y,pointMove,pointMove);
		move.unselect(x,y);
		boolean movecon=true;
		XyLooper loop=new XyLooper(b.drawer);
		loop.shuffle();	
		while (movecon) {
			int rx=loop.x();
			int ry=loop.y();
			if ((rx!=x || ry!=y) &&
				!deja(b,x,y,rx,ry) &&
					 move.selected(rx, ry)) {
				if (sumDeg.selected(rx, ry)) {
					if (minAttack>sumDeg.cout(rx, ry)) {
						minAttack=sumDeg.cout(rx, ry);
						minX=rx;minY=ry;
					} 
				} else {
					minAttack=0;
					minX=rx;minY=ry;
				}
			}
			if (!loop.hasNext()) movecon=false;
			else loop.next();
		}
		// Staying put beats a move to a cell no safer than this one.
		if (dott && minAttack>=sumDeg.cout(x, y)) return false;
		if (minX!=-1) {
			if (dott) g.move(b,x,y,minX,minY);
			else return minAttack<g.hp;
			return true;
		}
		return false;
	}
	/**
	 * @return true if a move toward a cell from which an enemy can be attacked was started
	 */
	private boolean tryMoveAttack(GoodMan g,Board
			b,int x,int y,boolean moveOut) {
		
		// Among reachable cells from which an enemy is in attack range, picks the cheapest to
		// reach, with ties going to the first in shuffled order; a hurt unit only accepts cells
		// from which tryMoveOut says it could still retreat with its leftover points.
		if (!g.canAttack()) return false;
		if (!g.canMove()) return false;
		SilentSelectable move=new SilentSelectable(b);
		SilentSelectable attack=new SilentSelectable(b);
		g.selectCases(b, move, x, y);
		int weight_move=-1;
			XyLooper loop=new XyLooper(b.drawer);
			int rx,ry,targetX=-1,targetY=-1;
			loop.shuffle();
			while(true) {
				rx=loop.x();
				ry=loop.y();
				// The unit's own cell hashes to the board as it stands, which onAction cached.
				if ((rx==x && ry==y) || !deja(b,x,y,rx,ry)) {
					if (move.selected(rx, ry)) {
						attack.unselectAll();
						g.selectAttack(b, attack, rx, ry);
						GoodMan adv;
						for (int py=b.drawer.sizeY-1;py>=0;py--) 
							for (int px=0;px<b.drawer.sizeX;px++) { 
								adv=b.perso(px, py);
								if (attack.selected(px, py)
										&& adv!=null
									&& adv.team!=g.team){
									if (
									(!moveOut ||
										tryMoveOut(g,b,rx,ry,false,g.pointMove-move.cout(rx,ry))))
									{
										int tmp=move.cout(rx,ry);
										if (tmp<weight_move || weight_move==-1) {
											targetX=rx;targetY=ry;weight_move=tmp;
											}
										}
								}
							}
					}}
				if (loop.hasNext()) loop.next(); else break;}
			if (weight_move!=-1) {
				// Already in range: returning false lets onAction fall through to
				// tryAttack_low_life.
				if (targetX==x && targetY==y) return false;
				g.move(b,x,y,targetX,targetY);
				
				return true;
			}
		return false;
	}

	/**
	 * Counts the unseen reachable cells other than its own, draws an index, then repeats the same
	 * scan to find that cell. Example: three candidates and a draw of 2 pick the third in scan
	 * order.
	 */
	private boolean randMove(GoodMan g,Board b,int x,int y) {
		if (!g.canMove()) return false;
		Random rand=new Random();
		
		SilentSelectable move=new SilentSelectable(b);
		g.selectCases(b, move, x, y);
		move.unselect(x,y);
		int num=0;
		for (int sy=b.drawer.sizeY-1;sy>=0;sy--) 
			for (int sx=0;sx<b.drawer.sizeX;sx++) 
			if (!deja(b,x,y,sx,sy) && move.selected(sx,sy)) {
				num++;}
		if (num==0) return false;
		num=rand.nextInt(num);
		for (int sy=b.drawer.sizeY-1;sy>=0;sy--) 
			for (int sx=0;sx<b.drawer.sizeX;sx++) 
			if (((!deja(b,x,y,sx,sy))) && (move.selected(sx,sy)))
					if (num--==0) 
						{g.move(b,x,y,sx,sy);
							return true;}
		return false;
	}

	/**
	 * Moves the unit to the reachable unseen cell nearest to any enemy, measured by that enemy's
	 * movement cost on an empty board; minmove keeps the least cost over all enemies. Returns
	 * false without moving if the best cell is its own.
	 */
	private boolean avance(GoodMan g, Board b, int x, int y) {
		if (!g.canMove()) return false;
		int max=1000;
		GoodMan [][]save=b.perso;
		GoodMan [][]empty=new GoodMan[b.perso.length][b.perso[0].length];
		SilentSelectable minmove=new SilentSelectable(b);
		SilentSelectable move=new SilentSelectable(b);
		for (int sy=b.drawer.sizeY-1;sy>=0;sy--) {
			for (int sx=0;sx<b.drawer.sizeX;sx++) {
				GoodMan p=b.perso(sx,sy);
				if (p!=null && p.team!=g.team) {
					move.unselectAll();
					// distances on an empty board, ignoring blocking units
					b.perso=empty;
					p.selectCases(b, move, sx, sy,max,max);
					
					b.perso=save;
					move.unselect(sx,sy);
					for (int y2=b.drawer.sizeY-1;y2>=0;y2--) {
						for (int x2=0;x2<b.drawer.sizeX;x2++) {
							if (move.selected(x2,y2)){
								if (!minmove.selected(x2, y2)){
									minmove.select(x2, y2,move.cout(x2,y2));
								}else {
									minmove.select(x2, y2,Math.min(move.cout(x2,y2),
											minmove.cout(x2, y2)));
								}
							}
						}
					}
				}
			}
		}
		move=new SilentSelectable(b);
		g.selectCases(b, move, x, y);
		int mindist=b.drawer.sizeX*b.drawer.sizeY+1;
		int mx=-1,my=-1;
		for (int y2=b.drawer.sizeY-1;y2>=0;y2--) {
			for (int x2=0;x2<b.drawer.sizeX;x2++) {
				if ((!deja(b,x,y,x2,y2))){
					if (move.selected(x2,y2))  {
						if (minmove.selected(x2,y2)) {
							int dist=minmove.cout(x2, y2);
							if (dist<mindist) {mindist=dist;
								mx=x2;my=y2;
							}
						}
					}
				}
				
			}
		}
		if (mx==-1) return false;
		if (mx==x && my==y) return false;
		g.move(b, x, y, mx, my);
		return true;
	}

	private boolean tryAttack_random(GoodMan g, Board b, int x, int y) {
		if (!g.canAttack()) return false;
		boolean endlabel=false;
		SilentSelectable attack=new SilentSelectable(b);
		GoodMan adv;
		
			g.selectAttack(b, attack, x, y);
			int rx,ry;
			XyLooper loop=new XyLooper(b.drawer);
			loop.shuffle();
			while(!endlabel) {
				rx=loop.x();
				ry=loop.y();
				adv=b.perso(rx,ry);
				if (attack.selected(rx, ry) && adv!=null && adv.team!=g.team){
					 g.attack(b, x, y, rx, ry);
					 endlabel=true;
					 return true;
				}
				if (loop.hasNext()) loop.next(); else endlabel=true;}
		return false;
	}

	/**
	 * Attacks the enemy in range that is left with the fewest hp after the hit, as given by
	 * getAttack, breaking ties by least overkill. Example with attack 4: targets at 5 and 3 hp end
	 * at 1 and 0, so the second is hit; if two targets would both reach 0, the one wasting fewer
	 * points is chosen.
	 */
	private boolean tryAttack_low_life(GoodMan g, Board b, int x, int y) {
		if (!g.canAttack()) return false;
		
		SilentSelectable attack=new SilentSelectable(b);
		GoodMan adv;
		
		g.selectAttack(b, attack, x, y);
		int rx,ry;
		XyLooper loop=new XyLooper(b.drawer);
		loop.shuffle();
		int minPerte=Integer.MAX_VALUE,minHP=Integer.MAX_VALUE,
		attack_,attackX=-1,attackY=-1;
		while(true) {
			rx=loop.x();
			ry=loop.y();
			adv=b.perso(rx,ry);
			if (attack.selected(rx, ry) && adv!=null && adv.team!=g.team){
				 attack_=g.getAttack(b, adv);
				 int hp=adv.hp-attack_;
				 int perte=0;
				 if (hp<0) {perte=-hp;hp=0;}
				if (attackX==-1 || (minHP>hp) || (minHP==hp && perte<minPerte)){
					attackX=rx;
					attackY=ry;
					minHP=hp;
					minPerte=perte;
					}
				}
			if (!loop.hasNext()) {
				if (attackY!=-1) {
					g.attack(b, x, y, attackX, attackY);
					return true;
					} else return false; }
			loop.next();}
	}
	
}
