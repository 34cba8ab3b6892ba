/*
 * Maps a grid board to screen pixels and draws its floor tiles, animated obstacles and sprites.
 * The constructor copies per-cell tints and the tile and obstacle indexes from the map data. It
 * sizes each cell so the grid fills the target width and whatever height the top and bottom
 * margins leave. Row 0 sits at the bottom of the board, with screen y computed as hIngame +
 * marginTop minus row heights, and caseX/caseY invert that mapping for pointer coordinates.
 * global_dx and global_dy shift every computed position, and dec_dy shifts the vertical visibility
 * window used by drawB and drawA.
 */
package com.jalreto.game.EmpireConquest.inGame;

import com.elrinix.Engine;
import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.jalreto.game.EmpireConquest.K;
import com.jalreto.game.EmpireConquest.inGame.data.DataMap;
import com.jalreto.game.cardsLib.Clock;
import com.jalreto.game.lib.LayersUtils;

public class BoardDrawer {

	/**
	 * Timestamp taken at construction; drawObstacle counts 100-unit steps of Clock.t since this
	 * moment to pick animation frames.
	 */
	long time = Clock.t;
	
	Layer tileBg;
	/**
	 * Tint arrays are indexed [row][column]; the first set tints floor tiles in drawSol and the
	 * "2" set tints obstacles in drawObstacle.
	 */
	float[][] color_r;
	float[][] color_g;
	float[][] color_b;
	float[][] color_r2;
	float[][] color_g2;
	float[][] color_b2;
	public float marginTop;
	public int sizeX;
	public int sizeY;
	float marginLeft;
	public float wTile;
	public float hTile;
	float wIngame;
	public float hIngame;
	/**
	 * Both grids are [row][column] copies of flat row-major map arrays; an obstacle value of 0
	 * means no obstacle and a value n selects obstacleLayers[n-1].
	 */
	int[][] tilesIndex;
	int[][] obstaclesIndex;
	public Layer[] tilesLayers;
	public Layer[][] obstacleLayers;
	public float[] obstacleH;
	public Layer[] bg_board;
	public float[] bg_board_cx;
	public float[] bg_board_cy;
	
	public float global_dx;
	public float global_dy;
	
	public float dec_dy;
	 
	public BoardDrawer(DataMap mapData, float marginTop, float marginBottom, float targetWidth,float targetHeight) {
		this.tileBg = mapData.tileBg == null ? null : 
			LayerManager.get(LayersUtils.res(K.class, mapData.tileBg));
		this.color_r = mapData.color_r;
		this.color_g = mapData.color_g;
		this.color_b = mapData.color_b;
		this.color_r2 = mapData.color_r2;
		this.color_g2 = mapData.color_g2;
		this.color_b2 = mapData.color_b2;
		this.marginTop = marginTop;
		sizeX = mapData.sizeX;
		sizeY = mapData.sizeY;
		marginLeft = 0;
		// Example: targetWidth 300 and sizeX 3 give wTile 100; targetHeight 200 with margins 10
		// and 10 and sizeY 2 give hTile 90 and hIngame 180.
		wTile = targetWidth / (float) sizeX;
		hTile = (targetHeight - marginTop - marginBottom) / (float) sizeY;
		wIngame = wTile * sizeX;
		hIngame = hTile * sizeY;
		tilesIndex = new int[sizeY][sizeX];
		obstaclesIndex = new int[sizeY][sizeX];
		// Flat index is y*sizeX+x, so with sizeX 3 the cell x=2, y=1 reads element 5.
		for(int y=0 ; y<sizeY ; y++)
		  for(int x=0 ; x<sizeX ; x++)
		    obstaclesIndex[y][x] = mapData.obstaclesIndex[y*sizeX+x];
		int i,j,k;
		tilesLayers = new Layer[mapData.mapLayers.length];
		for(i=0 ; i<mapData.mapLayers.length ; i++) 
		  tilesLayers[i] = LayerManager.get(LayersUtils.res(K.class, mapData.mapLayers[i]));
		obstacleLayers = new Layer[mapData.obstaclesLayers.length][];
		for(i=0 ; i<mapData.obstaclesLayers.length ; i++) {
		  obstacleLayers[i] = new Layer[mapData.obstaclesLayers[i].length];
		  for(j=0 ; j<mapData.obstaclesLayers[i].length ; j++)
		    obstacleLayers[i][j] = LayerManager.get(LayersUtils.res(K.class, mapData.obstaclesLayers[i][j]));
		  }
		// Heights are stored in thousandths of a tile height: 500 with hTile 90 gives 45 pixels
		// added above the cell.
		obstacleH = new float[obstacleLayers.length];
		for(i=0 ; i<obstacleH.length ; i++) 
		  obstacleH[i] = mapData.obstacleH[i] * hTile / 1000.0f;
		for(i=0 ; i<sizeY ; i++)
		  for(k=0 ; k<sizeX ; k++)
		    tilesIndex[i][k] = mapData.layersIndex[i*sizeX+k];
		// bg_board stays null when the map has none, and drawSol checks for that.
		if(mapData.bg_board!=null) {
		  bg_board = new Layer[mapData.bg_board.length];
		  bg_board_cx = new float[mapData.bg_board.length];
		  bg_board_cy = new float[mapData.bg_board.length];
		  for(i=0 ; i<mapData.bg_board.length ; i++) {
            bg_board[i] = LayerManager.get(LayersUtils.res(K.class, mapData.bg_board[i]));
            bg_board_cx[i] = mapData.bg_board_cx[i];
            bg_board_cy[i] = mapData.bg_board_cy[i];
		  }
		}
	}
	
	/**
	 * Rows are painted from the top row down to row 0, so cells lower on screen are drawn later
	 * and cover those above. A tile index not below tilesLayers.length draws no tile, and tileBg
	 * overlays only cells where x+y is odd, forming a checkerboard.
	 */
	public void drawSol(float alpha) {
		int x,y;
		for(y=sizeY-1 ; y>=0 ; y--)
		  for(x=0 ; x<sizeX ; x++) {
			float lineColor_r = color_r[y][x];
			float lineColor_g = color_g[y][x];
			float lineColor_b = color_b[y][x];
			if(this.tilesLayers.length>this.tilesIndex[y][x])
		      this.drawB(this.tilesLayers[this.tilesIndex[y][x]], x, y, 0, alpha, lineColor_r, lineColor_g, lineColor_b);
			if(this.tileBg!=null && (x + y) % 2 == 1)
		      this.drawB(this.tileBg, x, y, 0, alpha, lineColor_r, lineColor_g, lineColor_b);
		  }
		  
		if(this.bg_board!=null) {
		  // Each background image spans 8 by 11 cells and is centred on its cell's centre, shifted
		  // half a cell left and half a cell down.
		  int w = (int) (wTile * 8.0f);
	      int h = (int) (hTile * 11.0f);
		  for(int i=0 ; i<this.bg_board.length ; i++)
		    this.bg_board[i].drawXYWHB(
		      (int) ( this.x(bg_board_cx[i],bg_board_cy[i]) - (w/2) - (wTile /2.0f) ), 
		      (int) ( this.y(bg_board_cx[i],bg_board_cy[i]) - (h/2) + (hTile /2.0f) ), w, h, alpha);
		  }
	}
	
	public void drawWA(Layer layer, float _x, float _y, float w,float addinH, float alpha) {
		drawWA(layer, _x, _y, w, addinH, alpha, false);
	}


	/**
	 * Draws a sprite of width w centred horizontally in the cell and bottom-aligned with it,
	 * extending addinH above the cell. It is skipped when wholly outside the virtual screen, and
	 * dec_dy is not used here. With reverse, the renderer is translated to x and mirrored, and the
	 * layer is drawn at -w. The image therefore covers the same span x..x+w flipped, and
	 * save/restore keep the transform from leaking to later draws.
	 */
	public void drawWA(Layer layer, float _x, float _y, float w,float addinH, float alpha, boolean reverse) {
		int x = (int) (marginLeft + this.wTile * _x + (this.wTile - w) / 2.0f + global_dx);
		// y is the top of the drawn rectangle: with hIngame 180, marginTop 10 and hTile 90, row 0
		// starts at 100 and row 1 at 10, before addinH and global_dy.
		int y = (int) (hIngame + marginTop - (1 + _y) * hTile - addinH + global_dy);
		
		if (x <= Engine.getVirtualWidth() 
				&& !(x + w < 0)
				&& y <= Engine.getVirtualHeight()
				&& !(y + hTile + addinH < 0))
		{ 
			if (reverse) {
				Engine.getRenderer().save();
				Engine.getRenderer().translate(x, y);
				Engine.getRenderer().scale(-1, 1);
				layer.drawXYWHB(-(int)w, 0, (int)w, (int) (hTile + addinH), alpha);
				Engine.getRenderer().restore();
			} else {
				layer.drawXYWHB(x, y, (int)w, (int) (hTile + addinH), alpha);
			}
		}
	}

	public void drawW(Layer layer, float _x, float _y, float w,float addinH) {
		this.drawWA(layer, _x, _y, w, addinH, 1.0f);
	}
	
	public void draw(Layer layer, float _x, float _y, float addinH) {
		this.drawB(layer, _x, _y, addinH, 1.0f, 1, 1, 1); 
	}
	
	public void draw(Layer layer, float _x, float _y, float addinH, float color_r, float color_g, float color_b) {
		this.drawB(layer, _x, _y, addinH, 1.0f, color_r, color_g, color_b); 
	}
	
	public void drawB(Layer layer, float _x, float _y, float addinH, float alpha) {
	    this.drawB(layer, _x, _y, addinH, alpha, 1, 1, 1); 
	}
	
	/**
	 * Fills the whole cell width. Sizes are rounded up after adding 0.6, so wTile 100 draws 101
	 * pixels wide and overlaps the next cell slightly.
	 */
	public void drawB(Layer layer, float _x, float _y, float addinH, float alpha, float color_r, float color_g, float color_b) { 
		int x = (int) (marginLeft + this.wTile * _x + global_dx);
		int y = (int) (hIngame + marginTop - (1 + _y) * hTile - addinH + global_dy);
		
		if (x <= Engine.getVirtualWidth() 
				&& !(x + wTile < 0)
				&& !(y > Engine.getVirtualHeight() + dec_dy)
				&& !(y + hTile + addinH < dec_dy))
		{ 
		  layer.drawXYWHC(x, y, (int) Math.ceil(wTile + 0.6f), (int) Math.ceil(hTile + addinH + 0.6f), color_r, color_g, color_b, alpha);
		}
	}
	
	/**
	 * x and y return the screen centre of a cell and accept fractional cell coordinates.
	 */
	public float x(float _x, float _y) {
		return marginLeft + (0.5f + _x) * wTile + global_dx;
	}

	public float y(float _x, float _y) {
		return hIngame + marginTop - (0.5f + _y) * hTile + global_dy;
	}
	
	/**
	 * Draws the layer centred on the cell, rotated by angular and scaled so its width equals
	 * wTile. The visibility test uses the unscaled layer width as its margin on both axes.
	 */
	public void drawA(Layer layer, float _x, float _y, float angular) { 
		int w = layer.getWidth();
		float scale = wTile / w;
		
		int x = (int) (marginLeft + (_x + 0.5f) * wTile + global_dx);
		int y = (int) (hIngame + marginTop - (_y + 0.5f) * hTile  + global_dy);
		
		if (x - w <= Engine.getVirtualWidth() 
				&& x + w >= 0
				&& !(y > Engine.getVirtualHeight() + dec_dy)
				&& !(y+w < dec_dy))
		{
		  layer.drawXYAZ(x, y, angular, scale);
		}
	}

	/**
	 * Example with marginLeft 0, global_dx 0 and wTile 100: x 250 gives column 2, while x 300
	 * gives 3, which is not below sizeX 3, so NotACase is thrown.
	 */
	public int caseX(int x) throws NotACase {
		int tmp = (int) (x - global_dx);
		if (tmp < marginLeft) {
			throw new NotACase();
		}
		tmp = (int) ((tmp - marginLeft) / wTile);
		if (tmp >= sizeX) {
			throw new NotACase();
		}
		if (tmp < 0) {
			throw new NotACase();
		}
		return tmp;
	}
	
	public int caseY(int y) throws NotACase {
		int tmp = (int) (y - global_dy);
		if (tmp < marginTop) {
			throw new NotACase();
		}
		tmp = (int) ((tmp - marginTop) / hTile);
		// The row is flipped because row 0 is at the bottom. With marginTop 10, hTile 90 and sizeY
		// 2, y 50 gives row 1, y 120 gives row 0, and y 200 gives -1, which throws.
		tmp = sizeY - 1 - tmp;
		if (tmp >= sizeY) {
			throw new NotACase();
		}
		if (tmp < 0) {
			throw new NotACase();
		}
		return tmp;
	}
	
	/**
	 * The seed accumulates across cells in drawing order, so neighbouring cells start at different
	 * frames. With sizeY 2, cell (0,1) gets 11 and cell (1,1) gets 11+11+319 = 341.
	 */
	public void drawObstacles(float alpha) {
	  int i=0;
	  int x = 0;
	  int y;
	  for(y=sizeY-1 ; y>=0 ; y--)
	    for(x=0 ; x<sizeX ; x++) {
	      i = i + y * 11 + x * 319;
	      drawObstacle(x, y, i, alpha);
		  }
	}

	public void drawObstacle(int x, int y, int seed, float alpha) {
        long pas = 100l;

        // The frame is (seed + ox) modulo the group size, and ox grows by one every 100 Clock
        // units.
        int ox=(int) ((Clock.t - time)/pas);
        int i = seed + ox;
        // Dessin des obstacles (animé)
        int z=obstaclesIndex[y][x]-1;
        if (obstaclesIndex[y][x] != 0) {
          Layer[] lst = obstacleLayers[obstaclesIndex[y][x]-1];
          Layer l = lst[i % lst.length];
          this.drawB(l, x, y, obstacleH[z], alpha, color_r2[y][x], color_g2[y][x], color_b2[y][x]);
        }
	}
	
	/**
	 * Bottom edge of the board on screen, not including global_dy.
	 */
	public float getHeight() {
		return marginTop + hIngame;
	}
	
}
