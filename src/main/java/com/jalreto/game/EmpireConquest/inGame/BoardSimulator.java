/*
 * Runs a looping attack preview on a 3x2 board: the player's character in column 0 of row 0
 * repeatedly attacks a very sturdy target in column gx2. The constructor builds an in-memory
 * DataMap with two alternating floor layers, no obstacles and white tints, then wires a
 * BoardDrawer into a Board and places both characters. Each render call advances the loop only
 * while the board has no animation running. It then draws the floor and every character in two
 * passes, draw then draw2. shootHimSelf and attackEmptyCase change the loop by removing the
 * target.
 */
package com.jalreto.game.EmpireConquest.inGame;

import com.elrinix.Engine;
import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.jalreto.game.EmpireConquest.inGame.arme.Arme;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeTour;
import com.jalreto.game.EmpireConquest.inGame.arme.drawer.ArmeDrawerRotation;
import com.jalreto.game.EmpireConquest.inGame.data.DataMap;
import com.jalreto.game.EmpireConquest.inGame.data.GoodManData;
import com.jalreto.game.EmpireConquest.inGame.data.TeamManager;
import com.jalreto.game.lib.EControl;

public class BoardSimulator extends EControl {
	DataMap datamap;
	BoardDrawer boardDrawer;
	Board board;
	GoodMan playerGood;
	GoodMan enemyGood;
	/**
	 * Target column on row 0; shootHimSelf sets it to 0, the player's own cell.
	 */
	int gx2;
	int cycles;
	/**
	 * Counts render calls that reach the attack branch; every 100th one triggers an action, and
	 * cycles counts those actions.
	 */
	int ticks;
	Arme attackArme;
	
	float alpha;
	/**
	 * Set by attackEmptyCase so that each 100th tick kills whatever stands on the target cell
	 * instead of attacking it.
	 */
	boolean toEmpty;
	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}
	
	public BoardSimulator(int idxPerso, float width, float height, Arme myArme, int targetCase) {
		this(idxPerso, width, height, myArme, targetCase, false);
	}
	
	public BoardSimulator(int idxPerso, float width, float height, Arme myArme, int targetCase, boolean playWithAllies) {
		width -= Engine.scalef(5);
		this.setWidth(width);
		this.setHeight(height);
		gx2 = targetCase;
		datamap = new DataMap();
		datamap.bg_board = new String[0];
		datamap.bg_board_cx = new float[0];
		datamap.bg_board_cy = new float[0];
		// A single 3x3 all-ones array is shared by all six tint channels; only its 2x3 part is
		// read.
		datamap.color_b = new float[][] {{1,1,1},{1,1,1},{1,1,1}};
		datamap.color_g = datamap.color_b;
		datamap.color_r = datamap.color_b;
		datamap.color_b2 = datamap.color_b;
		datamap.color_g2 = datamap.color_b;
		datamap.color_r2 = datamap.color_b;
		datamap.ennemys = new GoodManData[0];
		// Row-major with sizeX 3: row 0 is 0,1,0 and row 1 is 1,0,1, a checkerboard of the two
		// floor layers.
		datamap.layersIndex = new int[] {0, 1, 0, 1, 0, 1};
		datamap.mapLayers = new String[]{"DUNGEON_SOL", "DUNGEON_SOL2"};
		datamap.obstacleH = new int[0];
		datamap.obstaclesIndex = new int[] {0, 0, 0, 0, 0, 0};
		datamap.obstaclesLayers = new String[0][];
		datamap.sizeX = 3;
		datamap.sizeY = 2;
		datamap.tileBg = null;
		
		// Margins are 1/20 of the height, the width is 9/10, and marginLeft is then set to 1/20,
		// so the board is centred horizontally (0.05 + 0.9 + 0.05).
		boardDrawer = new BoardDrawer(datamap, 1f*this.width/20f, 1f*this.height/20f, 9f*width/10f, this.height);
		board = new Board(null, datamap, new GoodManData[0]);
		board.drawer = boardDrawer;
		boardDrawer.marginLeft = width/20;
		Arme arme = new ArmeTour(0, LayerManager.get(103), LayerManager.get(374),  new ArmeDrawerRotation(LayerManager.get(374)));
		// Target hp and def of 10000 let it take repeated hits, and its hp is refilled after each
		// attack anyway.
		GoodManData goodData = new GoodManData(new GoodMan(playWithAllies ? LayerManager.get(76) : LayerManager.get(129), board, null, 20000, 10, 400,  1, 1, 1, 1).arme(arme));
		goodData.def = 10000;
		goodData.hp = 10000;
		
		if (playWithAllies)
			goodData.layers = TeamManager.myteam("3");
		else
			goodData.layers = TeamManager.monster("21");
		
		this.playerGood = TeamManager.GetTeam()[idxPerso].toGoodMan(board);
		this.enemyGood = goodData.toGoodMan(board);
		this.enemyGood.team = 2;
		this.playerGood.maxPointAttack(1000);
		this.enemyGood.maxPointAttack(1000);

		this.attackArme = myArme;
		
		board.addPerso(playerGood, 0, 0);
		board.addPerso(enemyGood, gx2, 0);
		board.newTurn();
	}
	
	@Override
	public void onActionProc() {
	}
	
	@Override
	public void onRenderProc() {
		Layer l = LayerManager.get(476);
		l.drawXYWHB(0, 0, (int) getWidth(), (int) getHeight(), alpha);
	  if(!board.inAnim()) {
	    for(int x=1 ; x<boardDrawer.sizeX ; x++) {
		  GoodMan g = board.perso(x,0);
		  // Any character other than the target standing on row 0 outside column 0 is killed.
		  // Column 0 is excluded because the loop starts at x = 1.
		  if(g!=null && x!=gx2 && !GoodManState.Dead.equals(g.state))
	        g.die(board);
		  }
	    if(!board.inAnim()) {
	      // Once both cells are empty, the player comes back at full hp; if only the target cell
	      // is empty and the enemy still exists, the enemy is placed again.
	      if(board.perso(0,0)==null && board.perso(gx2,0)==null) {
	        playerGood.hp = playerGood.maxHp();
            board.addPerso(playerGood, 0, 0);
	        } 
	      else if (enemyGood != null && board.perso(gx2,0)==null) {
	        board.addPerso(enemyGood, gx2, 0);
	      } else {
	    	ticks++;
	        if (ticks % 100 == 0) {
	        	if (toEmpty && board.perso(gx2,0) != null) {
	        		board.perso(gx2,0).die(board);
	        	} else {
			      board.newTurn();
			      playerGood.arme(this.attackArme);
			      // A new attack is launched only when timeStartAttack is 0.
			      if (playerGood.timeStartAttack == 0)
			      {
			        playerGood.attack(board,0, 0, gx2, 0);
			      }
			      if(enemyGood!=null)
			        enemyGood.hp = enemyGood.maxHp();
	        	}
	        	cycles++;
	        }
	      }
	  }
	  }
	  // Drawing happens on every call whatever the animation state. The draw2 pass runs after
	  // every draw, so its output lies over all characters.
	  boardDrawer.drawSol(alpha);
	  
	  for(int y=0 ; y<boardDrawer.sizeY ; y++)
	    for(int x=0 ; x<boardDrawer.sizeX ; x++) {
	      GoodMan g = board.perso(x, y);
		  if(g!=null)
		    g.draw(board,x, y, alpha);
		  }
	  for(int y=0 ; y<boardDrawer.sizeY ; y++)
		for(int x=0 ; x<boardDrawer.sizeX ; x++) {
		  GoodMan g = board.perso(x, y);
		  if(g!=null)
			g.draw2(board,x, y, alpha);
		  }
	}
	
	/**
	 * perso is indexed [row][column]. Pointing gx2 at column 0 makes the next attack target the
	 * player's own cell.
	 */
	public void shootHimSelf() {
		enemyGood = null;
		board.perso[0][gx2] = null;
		gx2 = 0;
	}

	/**
	 * Keeps gx2 but clears the target; with toEmpty set, anything occupying that cell at the next
	 * 100th tick dies.
	 */
	public void attackEmptyCase() {
		toEmpty = true;
		enemyGood = null;
		board.perso[0][gx2] = null;
	}
	
}
