/*
 * Runs one battle on a grid of GoodMan references indexed [y][x], from the arrival of both teams
 * to the call of gameScene.won() or gameScene.lost(). The constructor queues every character with
 * a spawn cell, and onActionProc places them one at a time, then starts the turns: odd turns give
 * control to a PersoTouchListener, even turns to the Ai. attack, hit, move and die change the grid
 * and the selection (persoInfos) that both onActionProc and onRenderProc read. Clock.t is
 * refreshed at the start of every frame method and of newTurn, and all timers here compare against
 * it.
 */
package com.jalreto.game.EmpireConquest.inGame;

import android.os.SystemClock;

import com.elrinix.Engine;
import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.elrinix.Renderer;
import com.elrinix.Text;
import com.elrinix.TextStyle;
import com.jalreto.game.EmpireConquest.App;
import com.jalreto.game.EmpireConquest.GameScene;
import com.jalreto.game.EmpireConquest.R;
import com.jalreto.game.EmpireConquest.Tuto;
import com.jalreto.game.EmpireConquest.achievments.Achievment;
import com.jalreto.game.EmpireConquest.achievments.AchievmentNeed;
import com.jalreto.game.EmpireConquest.inGame.arme.Arme;
import com.jalreto.game.EmpireConquest.inGame.arme.potion.PotionSoin;
import com.jalreto.game.EmpireConquest.inGame.data.DataMap;
import com.jalreto.game.EmpireConquest.inGame.data.GoodManData;
import com.jalreto.game.EmpireConquest.inGame.hud.EmptyHud;
import com.jalreto.game.EmpireConquest.inGame.hud.Hud;
import com.jalreto.game.EmpireConquest.inGame.touchListeners.GameTouchListener;
import com.jalreto.game.EmpireConquest.inGame.touchListeners.PersoTouchListener;
import com.jalreto.game.EmpireConquest.styles.GoldStyle;
import com.jalreto.game.cardsLib.Clock;
import com.jalreto.game.gamelib.common.Couple;
import com.jalreto.game.lib.Button2bg;
import com.jalreto.game.lib.EControl;
import com.jalreto.game.lib.textSharing.FactoryText;
import com.jalreto.game.lib.textSharing.TextContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Random;

public class Board extends EControl {
    static TextStyle style = new HudTextStyle();
    static FactoryText factoryText = new FactoryText(
            Board.style);
    /**
     * When true, queued characters arrive every 100 ms instead of 1000 ms and every character's
     * timeMove is cut to a fifth of its stored exTimeMove.
     */
    boolean accelerationMode;
    boolean ai;
    boolean deja_bouge;
    boolean doneMove;
    long doneTime;
    GoodMan exPersoInfo;
    /**
     * Running animation count; any nonzero value makes inAnim() true, which holds back character
     * arrivals, HUD display and turn changes.
     */
    public int inAnim;
    public boolean intuto;
    /**
     * Clock.t of the last queued character placed; paces the queue and delays tutorial checkpoint
     * 1 by one second.
     */
    long lastAdd;
    /**
     * Two rows of stat drawers for persoInfos, built lazily by makelines and dropped by select so
     * they are rebuilt for the new selection.
     */
    CaracDrawer[][] lines;
    public boolean lost;
    int nPerso;
    /**
     * Currently selected character; drives the stat panel, the face in the header, the attack
     * overlay layer and the move highlight colour.
     */
    private GoodMan persoInfos;
    float scaleDone;
    boolean startedWon;
    TextContent text_hp;
    TextContent text_pa;
    TextContent text_pm;
    Layer tileSelected;
    /**
     * Start time of the "your turn" banner; 0 puts fanim far beyond 3, so no banner shows until
     * the first player turn sets it.
     */
    long timeAnimYourTurn;
    long timeShuffle;
    long timeWon;
    boolean toNewTurn;
    /**
     * Time at which newTurn_real runs; 0 means no turn change is pending.
     */
    long toNewTurnTime;
    GameTouchListener touchListener;
    public boolean won;
    boolean wonCalled;
    Text your_turn;
    Random r = new Random();
    public int myTeam = 0;
    public int ennemyTeam = 1;
    /**
     * Milliseconds between the first frame that sees a win or loss and the call to gameScene,
     * during which the board fades out.
     */
    long totalTimeWon = 1500;
    float speedYourTurn = 1;
    Layer curseur = LayerManager.get(366);
    Layer header = LayerManager.get(92);
    DataMap dataMap;
    LinkedList<Congrat> congrats;
    public BoardDrawer drawer;
    private GameScene gameScene;
    Ai comportement_ai;
    GoodMan[][] perso;
    public Selectable attack;
    public Selectable move;
    /**
     * Arrival queue, each entry shaped as ((team id, (spawn x, spawn y)), data); the data's own x
     * and y give the cell the character finally takes.
     */
    LinkedList<Couple<Couple<Integer, Couple<Integer, Integer>>, GoodManData>> goodmandatas;

    Button2bg done;
    public Hud hud;

    /**
     * Turn counter: 0 before the first turn, then odd for the player and even for the Ai.
     */
    int turn;

    public boolean ready;

    long timeStart;

    /**
     * Builds the board layout, queues both teams for arrival, creates the end-turn button and HUD,
     * and marks the board ready; a null dataMap is rejected at once.
     */
    public Board(GameScene g, DataMap dataMap, GoodManData[] team) {
        this.dataMap = dataMap;
        this.congrats = new LinkedList<Congrat>();
        if (dataMap == null)
            throw new RuntimeException();
        int marginTop = Engine.scalei(60);
        int marginBottom = (int) (App.adsHeight() + 1);

        drawer = new BoardDrawer(dataMap, marginTop, marginBottom,
                Engine.getVirtualWidth(),
                Engine.getVirtualHeight());
        gameScene = g;
        comportement_ai = new Ai(ennemyTeam);

        // The grid uses the drawer's dimensions, so its size follows the map loaded into
        // BoardDrawer.
        perso = new GoodMan[drawer.sizeY][drawer.sizeX];
        this.attack = new SilentSelectable(this);
        this.move = new SilentSelectable(this);

        // random team ...
        if (team != null) {
            // Each row lists three x columns; one row is drawn at random and the team members take
            // its columns in order, keeping their own y.
            int[][] places = {
                    { 1, 3, 5 },
                    { 2, 5, 6 },
                    { 2, 3, 4 },
                    { 3, 4, 5 }
            };
            int i = (int) (Math.random() * places.length);
            int j = 0;
            for (GoodManData data : team) {
                data.x = places[i][j++];
            }
        }

        // Player team first, then the map's enemies; goodmandatas stays null if both are empty.
        addTeam(team, myTeam);
        addTeam(dataMap.ennemys, ennemyTeam);

        // Reorders the whole queue, both teams mixed, by the path cost from each entry's spawn
        // cell to its final cell; Collections.sort is stable, so equal costs keep the
        // player-before-enemy insertion order.
        if (goodmandatas != null) {
            ArrayList<Couple<Couple<Integer, Couple<Integer, Integer>>, GoodManData>> tmp = new ArrayList<Couple<Couple<Integer, Couple<Integer, Integer>>, GoodManData>>();
            for (Couple<Couple<Integer, Couple<Integer, Integer>>, GoodManData> c : goodmandatas) {
                tmp.add(c);
            }
            goodmandatas = new LinkedList<Couple<Couple<Integer, Couple<Integer, Integer>>, GoodManData>>();
            Collections
                    .sort(tmp,
                            new Comparator<Couple<Couple<Integer, Couple<Integer, Integer>>, GoodManData>>() {
                                @Override
                                public int compare(
                                        Couple<Couple<Integer, Couple<Integer, Integer>>, GoodManData> lhs,
                                        Couple<Couple<Integer, Couple<Integer, Integer>>, GoodManData> rhs) {
                                    // Each comparison rebuilds both selections with selectCases
                                    // from the entry's spawn cell, using 1000, 1000 as the last
                                    // two arguments, then reads the cout value at the entry's own
                                    // x, y.
                                    SilentSelectable s1 = new SilentSelectable(
                                            Board.this);
                                    rhs.f2.toGoodMan(Board.this)
                                            .selectCases(Board.this, s1,
                                                    rhs.f1.f2.f1,
                                                    rhs.f1.f2.f2, 1000, 1000);
                                    SilentSelectable s2 = new SilentSelectable(
                                            Board.this);
                                    lhs.f2.toGoodMan(Board.this).selectCases(
                                            Board.this, s2, lhs.f1.f2.f1,
                                            lhs.f1.f2.f2, 1000, 1000);
                                    int c1 = s1.cout(rhs.f2.x, rhs.f2.y);
                                    int c2 = s2.cout(lhs.f2.x, lhs.f2.y);

                                    // rhs minus lhs gives descending order: with lhs cost 3 and
                                    // rhs cost 7 the result is 4, so lhs goes after rhs and the
                                    // character with the longest path arrives first.
                                    return c1 - c2;
                                }
                            });

            for (Couple<Couple<Integer, Couple<Integer, Integer>>, GoodManData> c : tmp) {
                goodmandatas.add(c);
            }
        }

        // End-turn button: ends the turn once every queued character has arrived, and before that
        // only asks for faster arrivals.
        done = new Button2bg() {
            @Override
            protected Layer getBgBtnOn() {
                // Layer 93 once loaded(), 94 while characters are still arriving; the on and off
                // states use the same image.
                return loaded() ? LayerManager.get(93)
                        : LayerManager.get(94);
            }

            @Override
            protected Layer getBgBtnOff() {
                return loaded() ? LayerManager.get(93)
                        : LayerManager.get(94);
            }

            boolean loaded;

            @Override
            public void onAction() {
                super.onAction();
                // Calls reloadLayers when loaded() holds and the local flag is false, since the
                // two getters above return a different layer from then on.
                if (!loaded && loaded()) {
                    reloadLayers();
                }
            }

            @Override
            public void onTouchUp(int x, int y) {
                if (loaded())
                    newTurn();
                else
                    animAccelerate();
            }
        };
        // Enlarged by ten scaled pixels each way and pinned to the right edge; makelines keeps the
        // stat panel left of this button.
        done.setWidth(done.getWidth() + Engine.scalei(10));
        done.setHeight(done.getHeight() + Engine.scalei(10));
        done.setX(Engine.getVirtualWidth() - done.getWidth());
        addChild(done);

        hud = new EmptyHud(this);
        // HUD sits directly under the playing area, at marginTop plus the in-game height.
        hud.setY(drawer.marginTop + drawer.hIngame);
        turn = 0;

        ready = true;
        timeStart = Clock.t;
    }

    /**
     * True only after the queue exists and has drained; false while goodmandatas is null.
     */
    protected boolean loaded() {
        return goodmandatas != null && goodmandatas.isEmpty();
    }

    /**
     * Speeds up arrivals everywhere except the scene position (pack 0, cx 0, cy at sizeY - 1 -
     * taillePieceY) where onActionProc sets intuto.
     */
    protected void animAccelerate() {
        if (!(gameScene.cx == 0
                && gameScene.cy == gameScene.datamap.sizeY - 1
                        - gameScene.datamap.taillePieceY && gameScene.packNbr == 0))
            this.accelerationMode = true;
    }

    /**
     * Chooses one spawn cell for a whole team: the cell holding obstacle index 18 to 25 that
     * touches, by a free in-board orthogonal neighbour, the lowest cout reached by a selectCases
     * run from the first member's position. Every member is then queued with that spawn cell; an
     * empty or null team adds nothing.
     */
    private void addTeam(GoodManData[] team, int id) {
        if (team == null || team.length == 0)
            return;
        if (goodmandatas == null)
            this.goodmandatas = new LinkedList<Couple<Couple<Integer, Couple<Integer, Integer>>, GoodManData>>();
        SilentSelectable s = new SilentSelectable(this);
        team[0].toGoodMan(this).selectCases(this, s, team[0].x, team[0].y,
                1000, 1000);

        // dx and dy hold the four orthogonal offsets (-1,0), (1,0), (0,1), (0,-1); d starts at
        // 1000, so px, py stay at 0, 0 if no matching cell is found.
        int ix, iy, px = 0, py = 0, d = 1000, dx[] = new int[4], dy[] = new int[4];
        dx[0] = -1;
        dx[1] = +1;
        dy[2] = +1;
        dy[3] = -1;
        for (ix = 0; ix < drawer.sizeX; ix++)
            for (iy = 0; iy < drawer.sizeY; iy++)
                for (int i = 0; i < 8; i++)
                    if (obstacle(ix, iy, i + 18)) {
                        for (int j = 0; j < dx.length; j++) {
                            int nx = dx[j];
                            int ny = dy[j];
                            if (inBoard(nx + ix, ny + iy)
                                    && s.selected(nx + ix, ny + iy)) {
                                // Strict comparison keeps the first cell found on ties, in
                                // column-major scan order.
                                if (s.cout(nx + ix, ny + iy) < d) {
                                    d = s.cout(nx + ix, ny + iy);
                                    px = ix;
                                    py = iy;
                                }
                            }
                        }
                    }
        s.unselectAll();
        team[0].toGoodMan(this).selectCases(this, s, px, py, 1000, 1000);

        for (iy = 0; iy < drawer.sizeY; iy++) {
            String str = "";

            for (ix = 0; ix < drawer.sizeX; ix++) {
                str += String.format("%3d", s.cout(ix, iy));
                str += ",";
            }
        }

        nPerso++;

        // Every member shares the same (id, (px, py)) key, so all of them animate in from the same
        // cell.
        for (GoodManData g : team)
            goodmandatas.add(new Couple<Couple<Integer, Couple<Integer, Integer>>, GoodManData>(
                    new Couple<Integer, Couple<Integer, Integer>>(id,
                            new Couple<Integer, Integer>(px, py)), g));
    }

    /**
     * Puts the character at its final cell at once, then starts the entry animation from the spawn
     * cell ix, iy, selects it and builds the stat panel for it.
     */
    private void addPerso(GoodManData g, int team, int ix, int iy) {
        GoodMan goodman = g.toGoodMan(this);
        goodman.team = team;
        this.perso[g.y][g.x] = goodman;
        nPerso++;
        goodman.animIn(this, g.x, g.y, ix, iy);
        this.select(goodman);
        makelines();
    }

    /**
     * Ends the current turn with a 250 ms gap before newTurn_real; clearing the touch listener and
     * ai during that gap lets neither side act.
     */
    public void newTurn() {
        Clock.t = SystemClock.elapsedRealtime();
        this.touchListener = null;
        this.ai = false;
        this.toNewTurnTime = Clock.t + 250;
        done.setEnabled(false);
        hud.setEnabled(false);
        hud.setVisible(false);
    }

    /**
     * Advances the turn and gives control to one side; every character's newTurn runs, and weapons
     * tick only for the side that has just finished, e.g. on turn 2 (Ai) the player's weapons run
     * nextTurn.
     */
    private void newTurn_real() {
        this.toNewTurnTime = 0;
        this.deja_bouge = false;
        if (touchListener != null)
            this.touchListener.newTurn();
        turn++;
        for (int y = 0; y < drawer.sizeY; y++)
            for (int x = 0; x < drawer.sizeX; x++)
                if (perso[y][x] != null) {
                    perso[y][x].newTurn(this, x, y);
                    // The team test equals the parity test for the player's characters on even
                    // turns and for enemies on odd turns.
                    if ((this.perso[y][x].team == myTeam) == (turn % 2 == 0)) {
                        if (perso[y][x].armes != null)
                            for (Arme a : perso[y][x].armes)
                                a.nextTurn();
                    }
                }
        if (turn % 2 == 0) {
            this.touchListener = null;// no touch
            this.ai = true;
            done.setEnabled(false);
            hud.setEnabled(false);
            hud.setVisible(false);
            this.comportement_ai.newTurn(this);
        } else {
            this.touchListener = new PersoTouchListener(this);
            this.ai = false;
            done.setEnabled(true);
            hud.setEnabled(true);
            hud.setVisible(true);
            this.timeAnimYourTurn = Clock.t;
        }
    }

    /**
     * Win needs an empty queue and no enemy left; sets the won flag as a side effect, and an empty
     * grid makes both won() and lost() true.
     */
    boolean won() {
        if (!goodmandatas.isEmpty())
            return false;
        for (int y = 0; y < drawer.sizeY; y++)
            for (int x = 0; x < drawer.sizeX; x++)
                if (perso[y][x] != null && perso[y][x].team != myTeam)
                    return false;
        won = true;
        return true;
    }

    boolean lost() {
        if (!goodmandatas.isEmpty())
            return false;
        for (int y = 0; y < drawer.sizeY; y++)
            for (int x = 0; x < drawer.sizeX; x++)
                if (perso[y][x] != null && perso[y][x].team == myTeam)
                    return false;
        lost = true;
        return true;
    }

    /**
     * Touch speeds the banner up fourfold while keeping its position: at 1.2 s into the banner at
     * speed 1, timeAnimYourTurn becomes Clock.t minus 300 ms, and 0.3 times 4 again gives 1.2.
     */
    @Override
    public boolean onProcessTouchDown(int x, int y) {
        float fanim = (float) (Clock.t - timeAnimYourTurn) / 1000
                * speedYourTurn;
        speedYourTurn = 4;
        timeAnimYourTurn = Clock.t - (int) (fanim * 1000 / speedYourTurn);
        return false;
    }

    /**
     * Per-frame logic: pending turn change, move speeds, arrivals or tutorial checks, end-button
     * pulse and fade, HUD visibility, then either the delayed win or loss call or the HUD, touch
     * listener and Ai updates.
     */
    @Override
    public void onActionProc() {
        Clock.t = SystemClock.elapsedRealtime();

        if (toNewTurnTime != 0 && Clock.t > toNewTurnTime) {
            newTurn_real();
        }

        Engine.addTouchListener(this);// for speedYourTurn

        // Seconds since doneMove became true, used as the phase of the button pulse.
        float f = (float) (Clock.t - doneTime) / 1000;
        if (accelerationMode) {
            for (int y = 0; y < dataMap.sizeY; y++)
                for (int x = 0; x < dataMap.sizeX; x++) {
                    GoodMan g = this.perso(x, y);
                    if (g != null) {
                        // exTimeMove stores the original speed the first time it is 0; a timeMove
                        // of 500 becomes 100 while accelerating.
                        if (g.exTimeMove == 0)
                            g.exTimeMove = g.timeMove;
                        g.timeMove = g.exTimeMove / 5;
                    }
                }
        } else if (!inAnim())
            for (int y = 0; y < dataMap.sizeY; y++)
                for (int x = 0; x < dataMap.sizeX; x++) {
                    GoodMan g = this.perso(x, y);
                    if (g != null) {
                        if (g.exTimeMove == 0)
                            g.exTimeMove = g.timeMove;
                        g.timeMove = g.exTimeMove;
                    }
                }

        if (goodmandatas.isEmpty()) {
            if (!inAnim() && !ai) {
                accelerationMode = false;
                if (!inAnim() && !won())
                    for (int y = 0; y < dataMap.sizeY; y++)
                        for (int x = 0; x < dataMap.sizeX; x++) {
                            GoodMan g = this.perso(x, y);
                            // Tutorial checkpoints 8 and 11 point at any wounded player character
                            // that still has attack points and carries a PotionSoin, except on the
                            // scene at cx 0, cy 0.
                            if (g != null && g.team == myTeam && g.hp < g.maxHp() && g.pointAttack != 0)
                                if (gameScene.cy == 0 && gameScene.cx == 0)
                                    ;
                                else
                                    for (Arme a : g.armes)
                                        if (a instanceof PotionSoin) {
                                            Tuto.checkPoint(8, drawer.x(x, y) - drawer.wTile / 2.0F,
                                                    drawer.y(x, y) - drawer.hTile / 2.0F, drawer.wTile,
                                                    drawer.hTile);
                                            Tuto.checkPoint(11, drawer.x(x, y) - drawer.wTile / 2.0F,
                                                    drawer.y(x, y) - drawer.hTile / 2.0F, drawer.wTile,
                                                    drawer.hTile);
                                        }
                        }
                if (!inAnim() && toNewTurn) {
                    toNewTurn = false;
                    newTurn();
                }
                if (intuto) {
                    if (!inAnim()) {
                        SilentSelectable s = new SilentSelectable(this);
                        for (int y = 0; y < dataMap.sizeY; y++)
                            for (int x = 0; x < dataMap.sizeX; x++)
                                if (perso(x, y) != null && perso(x, y).team == myTeam) {
                                    GoodMan g = perso(x, y);
                                    // Equips the first weapon just to compute its reach, flags
                                    // checkpoint 3 if an enemy is inside it, then gives the
                                    // previous weapon back.
                                    Arme a = g.arme;
                                    g.arme(g.armes[0]);
                                    g.selectAttack(this, s, x, y);
                                    for (int otherY = 0; otherY < dataMap.sizeY; otherY++)
                                        for (int otherX = 0; otherX < dataMap.sizeX; otherX++) {
                                            if (s.selected(otherX, otherY) && perso(otherX, otherY) != null
                                                    && perso(otherX, otherY).team != myTeam) {
                                                Tuto.checkPoint(3, drawer.x(x, y) - drawer.wTile / 2.0F,
                                                        drawer.y(x, y) - drawer.hTile / 2.0F, drawer.wTile,
                                                        drawer.hTile);
                                            }
                                        }
                                    g.arme(a);
                                }
                        if (persoInfos != null && persoInfos.team == myTeam) {
                            for (int y = 0; y < dataMap.sizeY; y++)
                                for (int x = 0; x < dataMap.sizeX; x++) {
                                    if (attack.selected(x, y) && perso(x, y) != null && perso(x, y).team != myTeam) {
                                        Tuto.checkPoint(6, drawer.x(x, y) - drawer.wTile / 2.0F,
                                                drawer.y(x, y) - drawer.hTile / 2.0F, drawer.wTile, drawer.hTile);
                                    }
                                }
                        }

                        // Checkpoint 7 targets the end-turn button once a move has been made this
                        // turn.
                        if (deja_bouge) {
                            Tuto.checkPoint(7, done.getX(), done.getY(), done.getWidth(),
                                    done.getHeight());
                        }
                    }
                }

                if (gameScene != null && gameScene.packNbr == 0 && gameScene.cx == 0
                        && gameScene.cy == gameScene.datamap.sizeY - 1
                                - gameScene.datamap.taillePieceY) {
                    if (Clock.t - lastAdd > 1000) {
                        intuto = true;
                        for (int x = 0; x < dataMap.sizeX; x++)
                            if (perso(x, 1) != null) {
                                Tuto.checkPoint(1, drawer.x(x, 1.0F) - drawer.wTile / 2.0F,
                                        drawer.y(x, 1.0F) - drawer.hTile / 2.0F, drawer.wTile, drawer.hTile);
                            }
                    }
                }
            }
        } else {
            // Places at most one character per interval and only when idle; taking the last entry
            // sets toNewTurn, which the next idle frame turns into the first turn.
            if (Clock.t - lastAdd > (accelerationMode ? 100 : 1000) && !inAnim()) {

                Couple<Couple<Integer, Couple<Integer, Integer>>, GoodManData> c = goodmandatas
                        .remove();
                addPerso(c.f2, c.f1.f1, c.f1.f2.f1, c.f1.f2.f2);
                lastAdd = Clock.t;
                if (goodmandatas.isEmpty())
                    toNewTurn = true;
            }
        }
        // Pulse scales between 1 and about 1.33; otherwise the scale moves 10% of the way back to
        // 1 each frame.
        if (doneMove) {
            scaleDone = 1 + Math.abs((float) Math.sin(f)) / 3;
        } else {
            scaleDone = .9f * scaleDone + .1f;
        }
        done.setScaleX(scaleDone);
        done.setScaleY(scaleDone);
        // Alpha eases toward 1 when enabled (fixed point of 0.9a + 0.1) and toward 0.5 when
        // disabled (fixed point of 0.9a + 0.05).
        if (done.isEnabled())
            done.setAlpha(.9f * done.getAlpha() + .1f);
        else
            done.setAlpha(.9f * done.getAlpha() + .05f);
        // HUD is hidden for the length of any animation.
        if (inAnim() && hud.isEnabled()) {
            hud.setEnabled(false);
            hud.setVisible(false);
        }
        // Back only on the player's turn, which alone has a touch listener.
        if (!inAnim() && !hud.isEnabled() && touchListener != null) {
            hud.setEnabled(true);
            hud.setVisible(true);
        }
        boolean won = won();
        boolean lost = lost();
        // The first frame with a result starts the timer; once totalTimeWon has passed, gameScene
        // is told exactly once through wonCalled.
        if (won || lost) {
            hud.setEnabled(false);
            hud.setVisible(false);
            if (startedWon) {
                if (!wonCalled && totalTimeWon < Clock.t - timeWon) {
                    wonCalled = true;
                    if (won)
                        gameScene.won();
                    if (lost)
                        gameScene.lost();
                }
            } else {
                timeWon = Clock.t;
                startedWon = true;
            }
        } else {
            if (hud != null)
                hud.onAction();

            Engine.addTouchListener(this);// for speedYourTurn

            if (touchListener != null) {
                touchListener.onAction();
                Engine.addTouchListener(touchListener);
            }
            if (ai)
                this.comportement_ai.onAction(this);
        }
    }

    /**
     * Draws the fading-in background, the shaking board with characters, obstacles and selection
     * overlays, then the unshaken stat panel, HUD, damage popups and the "your turn" banner.
     */
    @Override
    public void onRenderProc() {
        Clock.t = SystemClock.elapsedRealtime();
        // Shake factor goes from 1 at the hit to 0 over 700 ms; fstart goes from 0 to 1 over the
        // first 2000 ms of the battle.
        float f = timeShuffle == 0 ? 0 : 1 - ((float) (Clock.t - timeShuffle)) / 700;
        float fstart = ((float) (Clock.t - timeStart)) / 2000;
        if (f < 0) {
            f = 0;
            timeShuffle = 0;
        }
        if (fstart > 1)
            fstart = 1;
        Renderer r = Engine.getRenderer();
        // fstart becomes the alpha byte of the background colour: at 1 s it is 0x7F.
        r.drawColor(0x335f7c | ((int) (0xFF * fstart) << 24));
        gameScene.bg_ingame.drawXYWHB(0, Engine.getVirtualHeight() - gameScene.bg_ingame.getHeight(), Engine.getVirtualWidth(),
                gameScene.bg_ingame.getHeight(), fstart);

        header.draw();

        r = Engine.getRenderer();

        r.save();
        // Horizontal offset sin(100/f) * 20 * f squared, so f = 0.5 gives up to 5 pixels; at f = 0
        // the sine of infinity is NaN and the int cast yields 0.
        r.translate((int) ((float) Math.sin(100 / f) * 20 * f * f), 0);

        float alpha;
        // After a result the board fades from 1 to 0 over totalTimeWon.
        if (won || lost) {
            float fwon = 1 - (float) (Clock.t - timeWon) / totalTimeWon;
            if (fwon < 0)
                fwon = 0;
            if (fwon > 1)
                fwon = 1;
            alpha = fwon;
        } else
            alpha = fstart;
        drawer.drawSol(alpha);

        // draw perso et obstacle
        for (int y = drawer.sizeY - 1; y >= 0; y--)
            for (int x = 0; x < drawer.sizeX; x++) {
                if (perso[y][x] != null) {
                    perso[y][x].draw(this, x, y, alpha);
                }
                if (drawer.obstaclesIndex[y][x] != 0)
                    drawer.drawObstacle(x, y, x * 19 + y * 7, alpha);
            }

        for (int y = 0; y < drawer.sizeY; y++)
            for (int x = 0; x < drawer.sizeX; x++) {
                if (perso[y][x] != null) {
                    perso[y][x].draw2(this, x, y, alpha);
                }
            }

        if (persoInfos != null) {
            // Move highlight: layer 104 by default, or a per-id layer for the player's characters
            // with id 0, 1 or 2.
            tileSelected = LayerManager.get(104);
            if (persoInfos.team == myTeam) {
                if (persoInfos.id == 0)
                    tileSelected = LayerManager.get(115);
                if (persoInfos.id == 1)
                    tileSelected = LayerManager.get(102);
                if (persoInfos.id == 2)
                    tileSelected = LayerManager.get(96);
            }
        } else {
            tileSelected = LayerManager.get(104);
        }
        for (int y = drawer.sizeY - 1; y >= 0; y--)
            for (int x = 0; x < drawer.sizeX; x++) {
                if (attack.selected(x, y)) {
                    Layer attack_ = persoInfos == null ? null : persoInfos.arme
                            .layerSol();
                    if (attack_ != null) {
                        drawer.draw(attack_, x, y, 0);
                    }
                }
                if (move.selected(x, y)) {
                    // The selected character's own cell gets the cursor instead of the highlight.
                    if (persoInfos != null && persoInfos == perso(x, y)) {
                        drawer.draw(curseur, x, y, 0);
                    } else
                        drawer.draw(tileSelected, x, y, 0);
                }
            }

        // Restored before the panel and HUD so these do not shake.
        r.restore();
        if (persoInfos != null)
            showBottom();
        if (hud != null)
            hud.onRender();
        // Renders every popup, then keeps only the ones still enabled.
        LinkedList<Congrat> li = new LinkedList<Congrat>();
        for (Congrat c : congrats) {
            c.onRender(drawer);
            if (c.isEnabled())
                li.add(c);
        }
        congrats = li;

        float fanim = (float) (Clock.t - timeAnimYourTurn) / 1000
                * speedYourTurn;
        // Banner timeline in scaled seconds: 0 to 1 slides in from above with sqrt easing (fanim
        // 0.25 gives dec = -h/2), 1 to 2 holds, 2 to 3 drops by h times the squared excess.
        if (fanim < 3) {
            Layer l = LayerManager.get(91);
            if (your_turn == null) {
                your_turn = Text.createFromRes(R.string.your_turn);
                your_turn.setStyle(new GoldStyle());
            }
            int w = Engine.getVirtualWidth();
            int h = Engine.getVirtualHeight();
            float dec;
            if (fanim < 1) {
                fanim = (float) Math.sqrt(fanim);
                fanim = 1 - fanim;
                dec = -h * fanim;
            } else if (fanim < 2) {
                dec = 0;
            } else {
                fanim = fanim - 2;
                fanim = fanim * fanim;
                dec = h * fanim;
            }

            l.drawXY((w - l.getWidth()) / 2, (int) dec + (h - Engine.scalei(52)) / 2);
            your_turn.drawXY((w - (int) your_turn.getWidth()) / 2, (int) dec
                    + (h - (int) your_turn.getHeight()) / 2);
        } else {
            // Resets speed and start time so the banner stays off until the next player turn.
            speedYourTurn = 1;
            timeAnimYourTurn = 0;
        }
    }

    /**
     * Draws the selected character's face centred in the header band, at the same left margin as
     * its top margin for the player's characters and ten scaled pixels for enemies, then the stat
     * rows.
     */
    private void showBottom() {

        float y = (drawer.marginTop - persoInfos.layerFace.getHeight()) / 2.0F;
        float x = y;
        if (persoInfos.team != myTeam) {
            x = Engine.scalei(10);
            y = (drawer.marginTop - persoInfos.layerFace.getHeight()) / 2.0F;
        }
        persoInfos.layerFace.drawXY((int) x, (int) y);
        makelines();
        for (CaracDrawer[] cs : lines)
            for (CaracDrawer c : cs)
                c.onRender();
    }

    /**
     * Builds the stat panel only when lines is null, so it shows values from the moment of
     * selection until select runs again; it reads persoInfos and needs it non-null at that point.
     */
    public void makelines() {
        if (lines == null && lines == null) {
            lines = new CaracDrawer[][] {
                    {
                            new CaracDrawer(492, "", persoInfos.hp),
                            new CaracDrawer(488, "", persoInfos.attackMax),
                            new CaracDrawer(489, "", persoInfos.def)
                    },
                    {
                            new CaracDrawer(490, "", persoInfos.pointAttack),
                            new CaracDrawer(491, "",
                                    persoInfos.pointMove >= 100 ? persoInfos.getMaxPointMove() : persoInfos.pointMove),
                            new CaracDrawer(493, "", persoInfos.attackPortee),
                    }
            };
            // The rows span from the face's right side (plus the inherited x on both sides and ten
            // scaled pixels) to the end-turn button.
            float minX = x * 2 + persoInfos.layerFace.getWidth() + Engine.scalef(10);
            float maxX = Engine.getVirtualWidth() - done.getWidth();
            float h = lines[0][0].getHeight();
            // Three equal gaps around two rows: with marginTop 60 and row height 12, margin is 12
            // and the row centres sit at 18 and 42.
            float margin = (drawer.marginTop
                    - 2 * h) / 3;
            align(minX, maxX, h / 2 + margin, lines[0]);
            align(minX, maxX, 3 * h / 2 + 2 * margin, lines[1]);
        }
    }

    public boolean inBoard_noObstacle(int cx, int cy) {
        return cx >= 0 && cy >= 0 && cx < drawer.sizeX && cy < drawer.sizeY;
    }

    /**
     * Bounds are checked first, so obstacle() is never given an index outside the array.
     */
    public boolean inBoard(int cx, int cy) {
        return inBoard_noObstacle(cx, cy) && !obstacle(cx, cy);
    }

    /**
     * No bounds check here; callers must pass cells inside the grid.
     */
    public boolean obstacle(int cx, int cy) {
        return drawer.obstaclesIndex[cy][cx] != 0;
    }

    public boolean obstacle(int cx, int cy, int i) {
        return drawer.obstaclesIndex[cy][cx] == i;
    }

    /**
     * Returns null outside the grid instead of throwing.
     */
    public GoodMan perso(int cx, int cy) {
        return cy < perso.length && cy >= 0 && cx < perso[cy].length && cx >= 0 ? perso[cy][cx] : null;
    }

    /**
     * Moves the grid reference and keeps the moved character selected; after moving, it resets
     * every state and re-checks whether the player has anything left to do. Moving to the same
     * cell does nothing.
     */
    public void move(int x, int y, int destX, int destY) {
        if (x != destX || y != destY) {
            this.deja_bouge = true;
            perso[destY][destX] = perso[y][x];
            this.select(perso[y][x]);
            perso[y][x] = null;
            resetStates();
            testDoneMove();
        }
    }

    public void resetStates() {
        for (int x = 0; x < drawer.sizeX; x++)

            for (int y = 0; y < drawer.sizeY; y++)
                if (perso[y][x] != null)
                    perso[y][x].resetState(this, x, y);

    }

    /**
     * doneMove becomes true only when no player character can move or attack; doneTime is set only
     * on that change, so the pulse starts at phase 0.
     */
    private void testDoneMove() {
        for (int x = 0; x < drawer.sizeX; x++)
            for (int y = 0; y < drawer.sizeY; y++) {
                if (perso[y][x] != null && perso[y][x].team == myTeam) {
                    boolean attack = perso[y][x].canAttack(this, x, y);
                    boolean move = perso[y][x].canMove(this, x, y);
                    if (move || attack) {
                        doneMove = false;
                        return;
                    }
                }
            }
        if (!doneMove) {
            doneMove = true;
            doneTime = Clock.t;
        }
    }

    /**
     * An attack on an empty cell only runs apply_attack with a null target; otherwise both sides
     * of the player's team are selected before damage is applied.
     */
    public void attack(GoodMan goodMan, int x, int y) {
        GoodMan p = perso(x, y);
        if (p == null) {
            goodMan.apply_attack(this, p, x, y);
        } else {
            if (goodMan.team == myTeam)
                select(goodMan);
            if (p.team == myTeam)
                select(p);

            // Rolled first: a push moves the target through move(), whose check of what is left to
            // play puts each hero's first usable weapon back in hand.
            int degats = goodMan.getAttack(this, p);
            goodMan.apply_attack(this, p, x, y);

            hit(goodMan, p, x, y, degats);
            testDoneMove();
            resetStates();
        }
    }

    /**
     * Works out the damage returned from the unclamped damage, then caps the damage at the
     * target's hp: 15 damage on 10 hp returns damage for 15 but removes and reports 10. A negative
     * value raises the target's hp and starts no shake; zero does nothing.
     */
    public void hit(GoodMan goodMan, GoodMan p, int x, int y, int degats) {
        if (degats != 0) {
            int returnDeg = goodMan.getAttackReturned(this, p, degats);
            if (degats > p.hp)
                degats = p.hp;
            goodMan.hp -= returnDeg;
            // The attacker, like the target, dies at 0 hp or less.
            if (goodMan.hp <= 0) {
                // The attacker is removed from the grid by position and damage to the target is
                // still applied.
                die(persoX(goodMan), persoY(goodMan));
                if (goodMan.soundDie != null)
                    goodMan.soundDie.play();
            } else {
                if (p.team != goodMan.team && p.soundAttacked != null)
                    p.soundAttacked.play();
            }
            if (goodMan.team == myTeam) {
                AchievmentNeed[] achievmentNeeds = Achievment.get().lst();
                for (AchievmentNeed a : achievmentNeeds)
                    a.hit(goodMan, p, degats);
            }
            if (degats != 0 && goodMan.arme.congrat())
                congrats.add(new Congrat(degats, x, y));
            goodMan.arme.mayCongrat(congrats, x, y);
            p.hp -= degats;
            if (degats > 0)
                timeShuffle = Clock.t;
            if (p.hp <= 0) {
                p.die(this);
                // hp is pinned at 0 after death so it never shows as negative.
                p.hp = 0;
                if (goodMan.team == myTeam) {
                    AchievmentNeed[] achievmentNeeds = Achievment.get().lst();
                    for (AchievmentNeed a : achievmentNeeds)
                        a.kill(goodMan, p);
                }
            }
        }
    }

    /**
     * Drops the selection first when the removed character is the one selected, so the panel does
     * not show a character no longer on the grid.
     */
    public void die(int x, int y) {
        if (perso[y][x] != null && perso[y][x] == persoInfos)
            select(null);
        perso[y][x] = null;
        resetStates();
    }

    /**
     * Clearing lines makes the next makelines rebuild the panel for g; null clears the selection.
     */
    public void select(GoodMan g) {
        lines = null;
        persoInfos = g;
    }

    public int caseY(int ty) throws NotACase {
        return drawer.caseY(ty);
    }

    public int caseX(int tx) throws NotACase {
        return drawer.caseX(tx);
    }

    /**
     * Column-major scan; -1 when the character is not on the grid.
     */
    public int persoY(GoodMan p) {
        for (int x = 0; x < drawer.sizeX; x++)
            for (int y = 0; y < drawer.sizeY; y++)
                if (perso[y][x] == p)
                    return y;
        return -1;
    }

    public int persoX(GoodMan p) {
        for (int x = 0; x < drawer.sizeX; x++)
            for (int y = 0; y < drawer.sizeY; y++)
                if (perso[y][x] == p)
                    return x;
        return -1;
    }

    /**
     * Places a character with no animation, no count and no selection change.
     */
    public void addPerso(GoodMan g, int x, int y) {
        this.perso[y][x] = g;
    }

    /**
     * Raw obstacle index; 0 means a free cell.
     */
    public int obstacleIndex(int ix, int iy) {
        return drawer.obstaclesIndex[iy][ix];
    }

    public boolean inAnim() {
        return inAnim != 0;
    }
}
