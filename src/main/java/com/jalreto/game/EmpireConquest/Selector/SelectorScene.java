/*
 * Builds the room-selection screen for one world and starts games from it. The constructor reads
 * the world's map and the player's progress from two files named by world number. On any failure
 * it generates a new map sized and tuned by world number, then saves both files. The board is
 * wrapped in a vertically scrolling list that opens on the last unlocked room. Tapping a room runs
 * load, which sets GameScene's static board and its win and loss callbacks before switching
 * scenes. onRender layers the background, the list, the header and title, and a fade overlay
 * driven by transitionProgress.
 */
package com.jalreto.game.EmpireConquest.Selector;

import com.elrinix.Engine;
import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.jalreto.game.EmpireConquest.Fonts;
import com.jalreto.game.EmpireConquest.GameScene;
import com.jalreto.game.EmpireConquest.MsgUi;
import com.jalreto.game.EmpireConquest.PackSelector;
import com.jalreto.game.EmpireConquest.R;
import com.jalreto.game.EmpireConquest.Snds;
import com.jalreto.game.EmpireConquest.Tuto;
import com.jalreto.game.EmpireConquest.inGame.BoardDrawer;
import com.jalreto.game.EmpireConquest.inGame.data.DataFile;
import com.jalreto.game.EmpireConquest.styles.GoldStyle;
import com.jalreto.game.gamelib.gamestates.Piece;
import com.jalreto.game.lib.List;
import com.jalreto.game.lib.textSharing.FactoryText;
import com.jalreto.game.lib.textSharing.TextContent;
import com.jalreto.game.lib.transition.TransitionScene;

import java.io.IOException;

public class SelectorScene extends TransitionScene {

	Layer bg;
	Layer bgTile;
	Layer head = LayerManager.get(568);
	int dongeonNBR;
	public DataSelector dataSelector;
	TextContent title;
	public Piece fstRoom;
	/**
	 * Shared by all instances and built on the first construction only.
	 */
	static FactoryText factoryTitle;
	float transitionProgress;

	public SelectorScene(int dongeonNBR) {
		if (factoryTitle == null) {
			GoldStyle style = new GoldStyle();
			style.setSize(Fonts.worldSize());
			factoryTitle = new FactoryText(style);
		}
		
		// Worlds are numbered from zero internally, so world 0 is titled with 1.
		title = factoryTitle.make(String.format(Engine.getResString(R.string.world), (dongeonNBR + 1) + ""));
		
		bgTile = LayerManager.get(0);
		this.dongeonNBR = dongeonNBR;
		bg = LayerManager.get(1);
		dataSelector = new DataSelector();
		// Any exception here, such as a missing file or an unknown version tag, falls through to
		// generating a new world.
		try {
			DataFile.get(dataSelector, name(dongeonNBR));
			DataFile.get(dataSelector.datas, userName(dongeonNBR));
			fstRoom = new Piece(dataSelector.datas.cx, dataSelector.datas.cy);
		} catch (Exception e) {
			e.printStackTrace();

			// Worked values: world 0 gives 10 rooms at 0, world 2 gives 20 rooms at 30, world 4
			// gives 50 rooms at 100, and world 6 gives 50 rooms at 250.
			int difficulty = 0;
			int nbRooms = 1;
			if (dongeonNBR == 0) {
				nbRooms = 10;
				difficulty = 0;
			} else if (dongeonNBR < 3) {
				nbRooms = 20;
				difficulty = 10 + (dongeonNBR - 1) * 20;
			} else if (dongeonNBR < 5) {
				nbRooms = 50;
				difficulty = 50 + (dongeonNBR - 3) * 50;
			} else {
				nbRooms = 50;
				difficulty = 200 + (dongeonNBR - 5) * 50;
			}
			dataSelector.sizeX = 16;
			// Integer arithmetic gives 4.5 rows per room, so 20 rooms makes 90 rows and 10 rooms
			// makes 45.
			dataSelector.sizeY = nbRooms * 9 / 2;
			dataSelector.makeMap(difficulty);
			// The first generated room becomes both the starting room and the saved current
			// position.
			fstRoom = dataSelector.rooms.peek();
			dataSelector.datas.cx = fstRoom.x;
			dataSelector.datas.cy = fstRoom.y;

			try {
				DataFile.save(dataSelector, name(dongeonNBR));
				DataFile.save(dataSelector.datas, userName(dongeonNBR));
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			// Through the override below, this starts the selector music, and only on the
			// generation path.
			setEnabled(true);
		}

		float scale = 1;
		
		float width = Engine.getVirtualWidth();
		
		// Spans the full virtual width and keeps the map's aspect ratio: width 720 with sizeY 90
		// and sizeX 16 gives a height of 4050.
		BoardDrawer goDrawer = new BoardDrawer(dataSelector.datamap, 0, 0, width * scale, width * scale * dataSelector.sizeY / dataSelector.sizeX);
		
		PlayBoardWalker goBw = new PlayBoardWalker(this, goDrawer, dataSelector.taillePieceX,  dataSelector.taillePieceY);
		goBw.setArrows(dataSelector.doors);
		goBw.setRooms(dataSelector.rooms);
		// The walker holds these same list objects, so in-place changes to them show on the board.
		goBw.setUnlocked(dataSelector.datas.unlocked);
		goBw.setDone(dataSelector.datas.done);
		
		// Board height in pixels is rows times tile height, plus a 20-unit scaled margin.
		goBw.setHeight(goDrawer.sizeY * goDrawer.hTile);
		goBw.setHeight(goBw.getHeight() + Engine.scalef(20));

		// The list starts 18 scaled units below the top, under the header and title.
		int y = Engine.scalei(18);
		List<PlayBoardWalker> lst = new List<PlayBoardWalker>(
				new PlayBoardWalker[] { goBw },
				0, y, Engine.getVirtualWidth(), Engine.getVirtualHeight() - y);

		this.addChild(lst);
		lst.lockedScroll = true;

		// Requires at least one unlocked room; the last entry decides the initial scroll.
		Piece p = dataSelector.datas.unlocked.get(dataSelector.datas.unlocked.size() - 1);
		// Aims about one and a half rooms below that room; with taillePieceY 9 the target row is
		// p.y + 13.
		float r = goBw.drawer.y(p.x, p.y + dataSelector.taillePieceY + dataSelector.taillePieceY / 2);
		lst.scrolldy(r);
		lst.scrollAjust();
		// Set to 1 so the overlay in onRender is drawn with 1 - 1 = 0 until a transition updates
		// it.
		transitionProgress = 1;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (enabled){
			Snds.musicSelector();
		}
	}

	/**
	 * File holding the generated map for the world.
	 */
	public static String name(int dongeonNBR) {
		return "Dongeon" + dongeonNBR + ".dat";
	}

	/**
	 * File holding the player's progress for the world.
	 */
	public static String userName(int dongeonNBR) {
		return "UserDongeon" + dongeonNBR + ".dat";
	}

    @Override
	synchronized public void onRenderProc() {
	}

	@Override
	public void onAction() {
		Tuto.action("SelectorScene");
		super.onAction();
	}

	@Override
	synchronized public void onActionProc() {
	}

	public void load(int cx, int cy) {
		load(cx, cy, dongeonNBR, dataSelector );
	}

	public static void load(int cx, int cy, int dongeonNBR, DataSelector dataSelector) {
		// Does nothing while a GameScene is still running, for example on a second tap.
		if (Engine.getScene() instanceof GameScene){
			GameScene sc = (GameScene) Engine.getScene();
			if (!sc.ended){
				return;
			}
		}
		
		// GameScene reads these statics, so the board and both callbacks are set before the new
		// scene is built.
		GameScene.board = dataSelector.extract(dataSelector.datamap, cx, cy);
		// set copies the arguments into fields and returns the same instance, so the callback is
		// built and assigned in one expression.
		GameScene.onWon = new Runnable(){

			int cx;
			int cy;
			DataSelector dataSelector;
			int dongeonNBR;

			public Runnable set(int cx, int cy, DataSelector dataSelector, int dongeonNBR) {
				this.cx = cx;
				this.cy = cy;
				this.dataSelector = dataSelector;
				this.dongeonNBR = dongeonNBR;
				return this;
			}
			
			@Override
			public void run() {
				// A win unlocks rooms from this position, moves the current position here, and
				// saves the progress file; the map file is left as it is.
				dataSelector.unlock(cx, cy);
				dataSelector.datas.cx = cx;
				dataSelector.datas.cy = cy;
				try {
					DataFile.save(dataSelector.datas, userName(dongeonNBR));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.set(cx, cy, dataSelector, dongeonNBR);
		// A loss only moves the in-memory current position; nothing is saved.
		GameScene.onLost = new Runnable(){
			
			int cx;
			int cy;
			DataSelector dataSelector;

			public Runnable set(int cx, int cy, DataSelector dataSelector) {
				this.cx = cx;
				this.cy = cy;
				this.dataSelector = dataSelector;
				return this;
			}
			
			@Override
			public void run() {
				dataSelector.datas.cx = cx;
				dataSelector.datas.cy = cy;
			}
			
		}.set(cx, cy, dataSelector);
		
		Engine.setScene(new GameScene(dongeonNBR, cx, cy, dataSelector));
	}

	@Override
	public void onRender() {
		Engine.getRenderer().drawColor(0xFF335F7C);
		
		// Draws the tile at the bottom left, then a mirrored copy: after translating by width w
		// and flipping x, drawing at -w..0 lands at 2w..w, right beside the first.
		bgTile.drawXY(0, Engine.getVirtualHeight() - bgTile.getHeight());
		Engine.getRenderer().save();
		Engine.getRenderer().translate(bgTile.getWidth(), Engine.getVirtualHeight() - bgTile.getHeight());
		Engine.getRenderer().scale(-1, 1);
		bgTile.drawXY(-bgTile.getWidth(), 0);
		// Restores the transform so the children and the header are drawn unflipped.
		Engine.getRenderer().restore();
		
		super.onRender();
		head.draw();
		title.drawXY((int)(Engine.getVirtualWidth() - title.getWidth()) / 2, 0);
		// Full-screen fade overlay weighted by 1 - transitionProgress.
		bg.drawXYWHB(0, 0, Engine.getVirtualWidth(), Engine.getVirtualHeight(), 1 - transitionProgress);
        MsgUi.onRenders();
        MsgUi.onActions(false);
		Tuto.draw("SelectorScene");
	}

	@Override
	public void transition(float progress) {
		transitionProgress = progress;
	}

	@Override
	public void goBack() {
		// Back presses are ignored while a transition runs.
		if (!inTransition()) {
			Engine.setScene(new PackSelector());
		}
	}

}
