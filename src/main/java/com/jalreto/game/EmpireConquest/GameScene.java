/*
 * The play scene for one map. The constructor builds the board from the static board map and the
 * current team, sends a tracking event, shows the banner ad and starts the music. Render and
 * action run the board until the game ends; after that, only the win or loss overlay runs. The
 * back button opens and closes a quit dialog, which takes over action while it exists. won and
 * lost run the static onWon and onLost callbacks, which must be set before the game can end.
 */
package com.jalreto.game.EmpireConquest;

import android.os.SystemClock;

import com.elrinix.Engine;
import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.jalreto.game.EmpireConquest.Selector.DataSelector;
import com.jalreto.game.EmpireConquest.Selector.SelectorScene;
import com.jalreto.game.EmpireConquest.inGame.Board;
import com.jalreto.game.EmpireConquest.inGame.EndCastle;
import com.jalreto.game.EmpireConquest.inGame.Loot;
import com.jalreto.game.EmpireConquest.inGame.Lost;
import com.jalreto.game.EmpireConquest.inGame.data.DataMap;
import com.jalreto.game.EmpireConquest.inGame.data.TeamManager;
import com.jalreto.game.EmpireConquest.ui.DialogQuit;
import com.jalreto.game.cardsLib.Clock;
import com.jalreto.game.gamelib.gamestates.Piece;
import com.jalreto.game.lib.transition.TransitionNode;
import com.jalreto.game.lib.transition.TransitionScene;

public class GameScene extends TransitionScene {

    public int cx;
    public int cy;
    public DataSelector datamap;
    public int packNbr;

    Board gameBoard;
    Layer background;
    public   Layer  bg_ingame;
    TransitionNode loots;
    Lost lost;
    public static Runnable onWon, onLost;


    /**
     * Must be set before the constructor runs, because the board is built from it.
     */
    public static DataMap board;
    public boolean ended;

    public GameScene(final int pack,final int x,final int y, final DataSelector d) {
        super();
        System.gc();
        System.runFinalization();
        this.cx=x;
        this.cy=y;
        this.datamap =d;
        this.gameBoard = new Board(this, board, TeamManager.GetTeam());
        this.background=LayerManager.get(1);
        this.bg_ingame=LayerManager.get(2);
        this.packNbr=pack;

        App.setCustomVars();
        // The event name uses integer division. With taillePieceX 3, taillePieceY 2, x 7 and y 4,
        // the index is 2 + 4 = 6.
        Engine.getTracker().track("Play/" + pack + "/" + (x/d.taillePieceX + y*2/d.taillePieceY));
        App.showBannerAds();
        // The music flag is true when x is not a multiple of taillePieceX, which is the same test
        // won uses to choose the end-castle overlay.
        Snds.musicIngame(x%d.taillePieceX==0?false:true);
    }
    
    float transitionValue;

    @Override
    public synchronized void onRenderProc() {

        // Only one overlay or the board is drawn after the background, with loots taking priority
        // over lost and lost over the board.
        background.draw();
        if(loots!=null)loots.onRender();
        else if(lost!=null)lost.onRender();
        else if(gameBoard!=null&&gameBoard.ready)gameBoard.onRender();
    }
    
    /**
     * Synchronized like onRenderProc, so an action step and a render step never run at once on
     * this scene.
     */
    public synchronized void onActionProc() {

        if(gameBoard!=null&&gameBoard.ready)gameBoard.onAction();
        if(loots!=null)loots.onAction();
        if(lost!=null)lost.onAction();
    }
    TransitionNode pause;

    @Override
    public void transition(float v) {

        transitionValue=v;
    }

    /**
     * Ignored while the scene or the dialog is in transition. The first call opens a quit dialog
     * that returns to the selector for the same pack, and a later call hides it.
     */
    public void goBack() {

        if(inTransition())return;
        if(pause!=null&&pause.inTransition())return;
        if(pause==null){
            App.hideAds();
            pause=new DialogQuit(new java.lang.Runnable() {
                @Override
                public void run() {
                    App.hideAds();
                    SelectorScene s =  new SelectorScene(packNbr);
                    s.setEnabled(true);
                    s.setVisible(true);
                    Engine.setScene(s);
                }
            },false);
            pause.show();
        }
        else {
            if(!pause.inTransition())pause.hide();
        }
    }

    public void won(){
        ended=true;
        // A column not divisible by taillePieceX gives the end-castle overlay for that piece;
        // otherwise the loot overlay is shown. With taillePieceX 3, x 7 gives EndCastle and x 6
        // gives Loot.
        if(cx%datamap.taillePieceX!=0){ 
            App.hideAds();
            loots =new EndCastle(gameBoard,this, datamap.datas,new Piece(cx,cy));
            onWon.run();
            loots.show();
        }
    	else{
            App.hideAds();
            loots =new Loot(gameBoard,this);
            onWon.run();
            loots.show();
        }
    }
    
    public void onRender() {
        // The shared clock is updated before the scene renders, so animations use the current
        // frame time.
        Clock.t = SystemClock.elapsedRealtime();
        super.onRender();
        MsgUi.onRenders();
        Tuto.draw("GameScene");

        if(pause!=null)pause.onRender();
    }
    public void onAction() {
        Clock.t = SystemClock.elapsedRealtime();
        // While the dialog exists, only the dialog and the back-button test get actions, and the
        // scene itself is frozen.
        if(pause!=null){
            pause.onAction();
            super.onActionTestBackButton();
            // Dropping the dialog once it is hidden lets the next goBack create a new one.
            if(!pause.isVisible())pause=null;
            Tuto.action("GameScene");
        }
        else {
            Tuto.action("GameScene");
            super.onAction();
        }
        // Messages are told whether play is still running, which is the case only when neither end
        // overlay exists.
        MsgUi.onActions(loots==null&&lost==null);
    }

    /**
     * The loss callback runs before the overlay is created, whereas won creates its overlay before
     * running the callback.
     */
    public void lost(){
        ended=true;
        App.hideAds();
        onLost.run();
        lost=new Lost(gameBoard,this);
        lost.show();
    }

    public void onHide() {

        super.onHide();
        App.hideAds();
    }
}
