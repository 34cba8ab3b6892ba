/*
 * A single unit on a tactical board: it keeps its stats, weapons and move and attack points, and
 * it plays its own animations against the shared Clock.t. A move runs as follows. selectCases
 * floods the reachable cells into a Selectable with a step cost for each. composeChemin walks back
 * from the target through costs that fall by one to fill the chemin queue. cheminStep then pops
 * one step at a time, and draw interpolates the position and commits each finished step with
 * board.move. move, attack and die raise board.inAnim when they start an animation, and draw or
 * draw2 lowers it when that animation ends. Sound names become resource ids in sounds() and are
 * loaded lazily from draw2, and data() copies the unit's settings into a GoodManData.
 */
package com.jalreto.game.EmpireConquest.inGame;

import com.elrinix.Engine;
import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.elrinix.Sound;
import com.jalreto.game.EmpireConquest.App;
import com.jalreto.game.EmpireConquest.K;
import com.jalreto.game.EmpireConquest.SoundMusic;
import com.jalreto.game.EmpireConquest.inGame.arme.Arme;
import com.jalreto.game.EmpireConquest.inGame.arme.drawer.AttackDrawer;
import com.jalreto.game.EmpireConquest.inGame.arme.drawer.ImpactDrawer;
import com.jalreto.game.EmpireConquest.inGame.data.ArmeData;
import com.jalreto.game.EmpireConquest.inGame.data.GoodManData;
import com.jalreto.game.EmpireConquest.inGame.data.TreeData;
import com.jalreto.game.cardsLib.Clock;
import com.jalreto.game.gamelib.banquise.Direction;
import com.jalreto.game.lib.LayersUtils;

import java.util.LinkedList;

public class GoodMan
{
    public static final float baseTimeAttack = 900;
    public static final float baseTimeDie = 1000;
    public static final float baseTimeMove = 300;
    /**
     * Shared counter across all instances; each new unit takes the next value as its uid when its
     * fields are initialised.
     */
    static int guid = 0;
    boolean alwaysMove;
    public TreeData ameliorations;
    public Arme arme;
    public Arme[] armes;
    AttackDrawer attack;
    int attackTargetX;
    int attackTargetY;
    public boolean canMove;
    /**
     * Remaining steps of the current path, ordered from the first cell after the start to the
     * target; composeChemin fills it and cheminStep consumes it.
     */
    LinkedList<Chemin> chemin;
    float cx;
    float cy;

    /**
     * Half-cell drawing offset toward a neighbouring obstacle, set by animIn; nDec counts how many
     * more finished steps keep it before it is blended out.
     */
    float decX;
    float decY;

    public int def;

    float destX;
    float destY;
    public float exTimeMove;

    /**
     * Clock.t of the last animation frame change; changeL and the idle branch of draw compare
     * against it with timeChangeL.
     */
    long ext_ChangeLayer;
    public int id;

    public ImpactDrawer impact;
    /**
     * Frame counter that grows without bound; drawLay reduces it modulo the frame count of the
     * current state's row.
     */
    private int index_lay;
    Chemin last;
    public String layerFaceTeamManager;
    public String layerFaceTeamManagerSelected;

    public boolean leftRight;
    Layer markSol;
    private int maxPointMove;
    int nDec;
    public int pointMove;
    public int returnDeg;
    public Sound soundAttacked;
    public Sound soundDie;
    public int soundResAttacked;
    public int soundResDie;
    public int soundResWalk;
    private SoundMusic soundWalk;
    public int stun;
    public int team;
    /**
     * Each timeStart field is zero while its animation is inactive; draw and draw2 test them in
     * this order to pick which animation runs.
     */
    long timeStartAttack;
    long timeStartDec;
    long timeStartDie;
    long timeStartMove;
    public int xp;
    int barHeight = Engine.scalei(5);
    public float timeDie = 1000;
    public float timeMove = 300;
    public float timeAttack = 900;
    long timeChangeL = 100;
    boolean firstMove = true;

    public int uid = guid++;
    public Layer layerFace;
    float w, decTop;
    Layer layerHp;
    Layer layerNoHp;
    private Layer[][] layers;
    public GoodManState state;
    public int maxHp;
    public int hp;
    public int attackPortee;
    private int maxPointAttack;
    public int pointAttack;
    public int attackMin;
    public int attackMax;
    private int chanceCritique;
    public int lvl;

    public GoodMan(Layer face, Board board, Layer[][] layers, int hp, int attackMin, int attackMax, int pointMove, int portee, int pointAttack, int chanceCritique)
    {
        // Without an explicit face, the first frame of the Wait_Bottom row is used; the modulo
        // keeps the row index valid when the table has fewer rows than states.
        if (face == null && layers != null)
        {
            layerFace = layers[GoodManState.Wait_Bottom.ordinal() % layers.length][0];
        } else
        {
            layerFace = face;
        }
        if (layerFace != null)
        {
            w = layerFace.getWidth();
            // decTop lifts the sprite, and the hp bar in draw2, by the face height minus a fixed
            // scaled margin.
            decTop = layerFace.getHeight() - Engine.scalei(40);
        }
        // Full and empty hp bar layers, drawn on top of each other in draw2.
        layerHp = LayerManager.get(101);
        layerNoHp = LayerManager.get(99);
        this.layers = layers;
        state = GoodManState.Wait_Bottom;
        maxHp = hp;
        // maxHp keeps the raw value while hp goes through appi, which returns it unchanged, so a
        // new unit starts at full health and draw2 shows no bar.
        this.hp = appi(Carac.Hp, hp);
        setMaxPointMove(pointMove);
        attackPortee = portee;
        maxPointAttack = pointAttack;
        this.pointAttack = maxPointAttack;
        this.attackMin = attackMin;
        this.attackMax = attackMax;
        this.chanceCritique = chanceCritique;
        lvl = 1;
    }

    public static Layer[][] one_lay(int res, int w, int decTop, Board board)
    {
        // One layer sized to the unit width and a tile height plus decTop; every state row shares
        // the same one-frame array, so each state draws the same image.
        Layer lay = LayersUtils.dimLayer(res, w, (int) (board.drawer.hTile + decTop));
        Layer layer[] = { lay };
        Layer out[][] = new Layer[GoodManState.values().length][];
        for (int i = 0; i < out.length; i++)
        {
            out[i] = layer;
        }
        return out;
    }

    private float app(Carac carac, int i)
    {
        // Returns i unchanged; the Carac argument is not read, so every stat accessor built on app
        // or appi yields the stored value.
        return i;
    }

    private int appi(Carac carac, int i)
    {
        return i;
    }

    public int attackPortee()
    {
        return attackPortee(arme);
    }

    public int attackPortee(Arme arm)
    {
        // Range is the unit's own range plus the weapon's; arm must not be null.
        return appi(Carac.Portee, attackPortee + arm.portee());
    }

    public float chanceCritique()
    {
        return app(Carac.Critick, chanceCritique);
    }

    @Override
    public void finalize() throws Throwable
    {
        // Each resource id is freed only when its sound was actually loaded by loadSounds.
        if (soundAttacked != null)
            App.freeSound(soundResAttacked);
        if (soundDie != null)
            App.freeSound(soundResDie);
        if (soundWalk != null)
            App.freeSound(soundResWalk);
        super.finalize();
    }

    public int getAttack(Board b, GoodMan g)
    {
        return arme.getAttack(b, this, g);
    }

    public int getAttack_(GoodMan g, Board b)
    {
        // Defence sets the fraction removed: gdef = exp(-15/def), with def 0 treated as 1. With
        // def 1 almost nothing is removed (exp(-15)), and with def 15 gdef is e^-1 ≈ 0.37, so
        // about 63% of the roll gets through.
        double gdef = Math.exp(-15f / (g.def == 0 ? 1 : g.def));
        // The roll leans toward attackMax as chanceCritique grows, and chanceCritique 0 always
        // gives attackMin. Example: min 10, max 20, crit 2, random 0.5 gives 10 + 10·(1 − e^-1) ≈
        // 16.3; against def 15 that is 16.3·0.63 ≈ 10.3, truncated to 10.
        double attack = attackMin() + (attackMax() - attackMin()) * (1 - Math.exp(-Math.random() * chanceCritique()));
        return (int) (attack * (1 - gdef));
    }

    public int getAttackReturned(Board b, GoodMan g, int degats)
    {
        // The share of damage sent back stays below one half, and it is 0 when the other unit's
        // returnDeg is 0. Example: returnDeg 15 and degats 20 give e^-1/2 ≈ 0.18, so 3.67 is
        // truncated to 3.
        double rateReturn = g.returnDeg == 0 ? 0 : Math.exp(-15f / g.returnDeg) / 2;
        return (int) (degats * rateReturn);
    }

    public boolean isarme(Arme a)
    {
        return arme == a;
    }

    public int getMaxPointMove()
    {
        return maxPointMove;
    }

    public int maxHp()
    {
        return appi(Carac.Hp, maxHp);
    }

    public int maxPointAttack()
    {
        return appi(Carac.Pa, maxPointAttack);
    }

    public int maxPointMove()
    {
        return appi(Carac.Pm, getMaxPointMove());
    }

    public void setMaxPointMove(int maxPointMove)
    {
        this.maxPointMove = maxPointMove;
    }

    public void newTurn(Board b, int x, int y)
    {
        // A stunned unit loses this whole turn with zero points, and stun drops by one; stun 2
        // costs two turns.
        if (stun == 0)
        {

            pointMove = maxPointMove();
            pointAttack = maxPointAttack();
        } else
        {
            pointMove = 0;
            pointAttack = 0;
            stun--;
        }
        // Must come after the points are reset, because canMove floods using the new pointMove.
        resetState(b, x, y);
    }

    public void resetState(Board b, int x, int y)
    {
        canMove = canMove(b, x, y);
    }

    /**
     * Runs the same flood as a real move into a selectable that is not shown, and reports true
     * when any cell other than the unit's own is reachable.
     */
    public boolean canMove(Board b, int x, int y)
    {
        boolean canMove = false;
        int n = 0;
        Selectable s = new SilentSelectable(b);
        selectCases(b, s, x, y);
        for (int ix = 0; ix < b.drawer.sizeX; ix++)
        {
            for (int iy = 0; iy < b.drawer.sizeY; iy++)
            {
                if (ix == x && iy == y)
                    continue;
                if (s.selected(ix, iy))
                {
                    n++;
                }
            }
        }
        canMove = n > 0;
        return canMove;
    }

    public boolean canAttack(Board b, int x, int y)
    {
        // Each enabled weapon is tried in turn through the overload below, which replaces the
        // equipped arme as it goes. The unit ends holding the first weapon that can attack, or the
        // last one tried.
        for (int i = 0; i < armes.length; i++)
        {
            if (canAttack(b, x, y, i))
            {
                return true;
            }
        }
        return false;
    }

    public boolean canAttack(Board b, int x, int y, int arme)
    {
        boolean canAttack = false;
        int n = 0;
        if (armes[arme].enabled)
        {
            Selectable s = new SilentSelectable(b);
            // Side effect: the tested weapon becomes the equipped arme, because selectAttack and
            // canAttackEmptyCase read this.arme.
            this.arme = armes[arme];
            selectAttack(b, s, x, y);
            for (int ix = 0; ix < b.drawer.sizeX; ix++)
            {
                for (int iy = 0; iy < b.drawer.sizeY; iy++)
                {
                    if (s.selected(ix, iy))
                    {
                        // Weapons that target empty cells count free selected cells, and all
                        // others count occupied ones; team is not checked here.
                        if (this.arme.canAttackEmptyCase())
                        {
                            if (b.perso(ix, iy) == null)
                                n++;
                        } else if (b.perso(ix, iy) != null)
                            n++;
                    }
                }
            }
            canAttack = n > 0;
            return canAttack;
        } else
        {
            return canAttack;
        }
    }

    public void changeL()
    {
        // Advances the animation frame at most once per timeChangeL of Clock.t, however often draw
        // is called.
        long dt_ChangeLayer = Clock.t - ext_ChangeLayer;
        if (dt_ChangeLayer > timeChangeL)
        {
            index_lay++;
            ext_ChangeLayer = Clock.t;
        }
    }

    public void animIn(Board board, int x, int y, int ix, int iy)
    {
        // dx and dy give the four orthogonal neighbours: left, right, down (+1 y), up (−1 y).
        int dx[] = new int[4];
        dx[0] = -1;
        dx[1] = 1;

        int dy[] = new int[4];
        dy[2] = 1;
        dy[3] = -1;
        // The unit is first placed on the entry cell (ix, iy) and then walked back to (x, y).
        board.move(x, y, ix, iy);
        // A large budget lets the flood in move reach (x, y) from anywhere; the cost of that path
        // is then subtracted from it.
        pointMove = 1000;
        move(board, ix, iy, x, y);
        for (int i = 0; i < dx.length; i++)
        {
            int deltaX = dx[i], deltaY = dy[i];
            if (board.inBoard_noObstacle(ix + deltaX, iy + deltaY))
            {
                // If a neighbour of the entry cell has an obstacle index of at least 18, the
                // sprite is drawn half a cell toward it for the first step and then blended back.
                if (board.obstacleIndex(ix + deltaX, iy + deltaY) >= 18)
                {
                    decX = deltaX / 2.0f;
                    decY = deltaY / 2.0f;
                    nDec = 1;
                }
            }
        }
    }

    public boolean cheminStep(Board b, int x, int y)
    {
        Chemin c = chemin.poll();
        if (c == null)
            return true;
        // The facing is computed from the previous step, or from (x, y) on the first step, since
        // composeChemin leaves last null. Returns true only when the queue is empty.
        state = GoodManState.move(last != null ? last.x : x, last != null ? last.y : y, c.x, c.y);
        last = c;
        timeStartMove = Clock.t;
        destX = c.x;
        destY = c.y;
        return false;
    }

    public void draw(Board board, int x, int y, float alpha0)
    {
        float alpha = 1;
        if (timeStartMove != 0) // if moving
        {
            // Step finished: the board is updated for each step, so the next frame receives the
            // new cell as (x, y).
            if (Clock.t - timeStartMove > timeMove) // fin mvt
            {
                board.move(x, y, (int) destX, (int) destY);
                state = state.getWait();

                // While nDec is positive the offset survives one more step end; once it reaches 0
                // the next step end clears it.
                if (nDec == 0)
                {
                    decX = decY = 0;
                } else
                {
                    nDec--;
                }
                cx = destX + decX;
                cy = destY + decY;
                // If the path ends while an offset is still set, the return-offset branch takes
                // over instead of stopping immediately.
                if (chemin.size() == 0) // Fin du mouvement
                {
                    board.inAnim--;
                    timeStartMove = 0;
                    if (decX == 0 && decY == 0)
                    {
                        if (firstMove)
                        {
                            state = state.getWait(Direction.Sud);
                            firstMove = false;
                        }
                    } else
                        timeStartDec = Clock.t; // debut dec
                } else
                // debut etape
                {
                    cheminStep(board, x, y);
                }
            } else
            {
                if (soundWalk != null && !soundWalk.isPlaying())
                {
                    soundWalk.play();
                }
                // f runs from 0 to 1 over timeMove. Example: timeMove 300 and 150 elapsed gives f
                // 0.5, half way between the start and destX.
                float f = (Clock.t - timeStartMove) / timeMove;
                // With nDec 0 the offset fades over the step, from x + decX toward destX;
                // otherwise it stays fixed on top of the straight interpolation.
                if (nDec == 0)
                {
                    cx = (destX * f + (x + decX) * (1 - f));
                    cy = (destY * f + (y + decY) * (1 - f));
                } else
                {
                    cx = ((destX * f) + x * (1f - f)) + decX;
                    cy = ((destY * f) + y * (1f - f)) + decY;
                }
                changeL();
            }
        } else if (timeStartDie != 0)// if die
        {
            cx = x;
            cy = y;
            if (Clock.t - timeStartDie > timeDie)
            {
                board.die(x, y);
                board.inAnim--;
                timeStartDie = 0;
                return;
            }
            // The fade goes from 1 to 0 over timeDie (500 of 1000 elapsed gives alpha 0.5); at the
            // end the board removes the unit and nothing more is drawn.
            alpha = 1 - (Clock.t - timeStartDie) / timeDie;
            changeL();
            drawLay(board, alpha, alpha0);
            return;
        } else if (timeStartDec != 0) // if retour dec
        {
            if (Clock.t - timeStartDec > timeMove / 2f)
            {
                decX = decY = 0;
                cx = x;
                cy = y;
                timeStartDec = 0;
                if (firstMove)
                {
                    state = state.getWait(Direction.Sud);
                    firstMove = false;
                }
            } else
            {
                // The factor 2 makes the offset shrink to zero over half a move time.
                float f = (Clock.t - timeStartDec) * 2 / timeMove;
                cx = x + decX * (1 - f);
                cy = y + decY * (1 - f);
                changeL();
            }
        } else
        {
            // An idle unit falls back to frame 0 once a frame period has passed, unless alwaysMove
            // keeps it cycling.
            if (!alwaysMove && (Clock.t - ext_ChangeLayer) > timeChangeL)
                index_lay = 0;
            cx = x;
            cy = y;
        }
        // Own-team units with no reachable cell and no attack points are drawn at half opacity;
        // this reads the canMove field, not the method.
        if (team == board.myTeam && !canMove && pointAttack == 0)
            alpha = 0.5f;
        if (alwaysMove)
            changeL();
        drawLay(board, alpha, alpha0);
    }

    private void drawLay(Board board, float alpha, float alpha0)
    {
        // The sprite row is chosen by state ordinal, wrapped to the table size, and the frame by
        // index_lay.
        Layer faces[] = layers[state.ordinal() % layers.length];
        // r is true only when leftRight is set and the state is one of the three Right states; it
        // is passed to drawWA.
        boolean r = leftRight && (
            state.equals(GoodManState.Attack_Right) ||
            state.equals(GoodManState.Move_Right) ||
            state.equals(GoodManState.Wait_Right));
        
        board.drawer.drawWA(faces[index_lay % faces.length], cx, cy, w, decTop, alpha * alpha0, r);
    }

    public void draw2(Board board, int x, int y, float alpha)
    {
        // Loads any missing sound on every call before anything plays it; armes must be non-null,
        // since the loop in loadSounds dereferences it.
        loadSounds();
        if (timeStartAttack != 0)
        {
            if (Clock.t - timeStartAttack > timeAttack) // fin
            {
                board.inAnim--;
                // Damage is applied only when the attack animation ends, not when attack() is
                // called.
                board.attack(this, attackTargetX, attackTargetY);
                state = state == null ? GoodManState.Wait_Bottom : state.getWait();
                timeStartAttack = 0;
            } else
            // mi-att
            {
                float f = (Clock.t - timeStartAttack) / timeAttack;
                attack.draw(board, f, x, y, attackTargetX, attackTargetY);
            }
        }
        if (hp != maxHp)
        {
            // The bar shows only while hp differs from maxHp. Its width is 4/5 of a tile: with
            // wTile 50 it is 40, and hp 25 of 100 fills 10.
            float hpf = hp / (float) app(Carac.Hp, maxHp);
            int w = (int) (board.drawer.wTile * 4 / 5f);
            // Any nonzero hp keeps at least a scaled 2-unit sliver visible, and hp 0 draws an
            // empty bar.
            int i = hp == 0 ? 0 : Math.max(Engine.scalei(2), (int) (w * hpf));
            layerNoHp.drawXYWH((int) board.drawer.x(cx, cy) - w / 2, (int) (board.drawer.y(cx, cy) - board.drawer.hTile / 2f - decTop - 3 * barHeight / 2), w, barHeight);
            layerHp.drawXYWH((int) board.drawer.x(cx, cy) - w / 2, (int) (board.drawer.y(cx, cy) - board.drawer.hTile / 2f - decTop - 3 * barHeight / 2), i, barHeight);
        }
        if (stun != 0)
        {
            // The stun marker circles the tile on an ellipse that is half a tile wide and a
            // quarter tile tall, turning with Clock.t.
            float angle = Clock.t / 500f;
            Layer stuntLayers = LayerManager.get(393);
            float height = board.drawer.hTile;
            float width = board.drawer.wTile;
            stuntLayers.drawXYAZB((int) (board.drawer.x(x, y) + Math.cos(2 * angle) * width / 2), (int) (board.drawer.y(x, y) - height / 2f - Math.sin(2 * angle) * height / 4), angle * 2f, 1, alpha);
        }
        if (impact != null)
            impact.draw(board, x, y, alpha);
    }

    public void selectCases(Board board, Selectable s, int cx, int cy, int pointMove, int max)
    {
        // max counts the steps left; the recursion stops once it falls below zero.
        if (max == -1)
            return;
        // cout is the number of steps taken so far. With pointMove 3 the start gets 0, a neighbour
        // 1, and cells three steps out get 3.
        int cout = pointMove - max;
        // A cell is entered when it is on the board (the start is always allowed), when it is new
        // or reached no more cheaply than before, and when it is empty (except the start).
        if ((board.inBoard(cx, cy) || pointMove == max) && (!s.selected(cx, cy) || s.cout(cx, cy) >= cout) && (max == pointMove || board.perso(cx, cy) == null))

        {

            s.select(cx, cy, cout);

            selectCases(board, s, cx, cy - 1, pointMove, max - 1);
            selectCases(board, s, cx, cy + 1, pointMove, max - 1);
            selectCases(board, s, cx - 1, cy, pointMove, max - 1);
            selectCases(board, s, cx + 1, cy, pointMove, max - 1);

        }
    }

    public void selectCases(Board board, Selectable s, int cx, int cy)
    {
        selectCases(board, s, cx, cy, pointMove, pointMove);
    }

    public void selectAttack(Board board, Selectable s, int cx, int cy)
    {
        arme.selectAttack(board, s, this, cx, cy);
    }

    public void composeChemin(Board b, Selectable s, int x, int y)
    {
        // Precondition: s must come from selectCases run from the unit's current cell.
        int c = s.cout(x, y);
        composeChemin(b, s, x, y, c);
    }

    private boolean composeChemin(Board b, Selectable s, int x, int y, int i)
    {
        // Clears last so that the next cheminStep measures its direction from the start cell.
        last = null;
        // Reaching cost 0 ends the search; a cell of cost 1 is adjacent to the start, so this base
        // case is always reached from a valid path.
        if (i == 0)
            return true;
        if (!b.inBoard(x, y))
            return false;
        if (!s.selected(x, y))
            return false;
        if (s.cout(x, y) != i)
            return false;
        // Neighbours are tried up, down, left, then right, and the first that leads back to the
        // start wins. Cells are added after the recursion, so the queue runs from the start toward
        // the target.
        if (composeChemin(b, s, x, y - 1, i - 1) || composeChemin(b, s, x, y + 1, i - 1) || composeChemin(b, s, x - 1, y, i - 1) || composeChemin(b, s, x + 1, y, i - 1))
        {
            chemin.add(new Chemin(x, y));
            return true;
        }
        return false;
    }

    /**
     * Points are spent by the flood-fill cost of the target cell. inAnim++ here is matched by the
     * decrement in draw() when the path is used up; an empty path takes none.
     */
    public void move(Board b, int x, int y, int cx, int cy)
    {
        // A selectable that is not shown keeps the costs used both for spending points and for
        // building the path.
        SilentSelectable s = new SilentSelectable(b);
        selectCases(b, s, x, y);
        pointMove -= s.cout(cx, cy);
        // A new queue drops any steps left over from an earlier path.
        chemin = new LinkedList<Chemin>();
        composeChemin(b, s, cx, cy);
        // cheminStep returns true when no path was built (for example when the target is the
        // start), so no animation is counted.
        if (!cheminStep(b, x, y))
            b.inAnim++;
        if (soundWalk != null)
        {
            soundWalk.play();
        }
    }

    public GoodMan ennemy()
    {
        team = 1;
        return this;
    }

    public void attack(Board b, int x, int y, int cx, int cy)
    {
        // The unit turns to face the target; attackTargetX and attackTargetY are read again in
        // draw2 when the animation ends.
        state = GoodManState.attack(x, y, cx, cy);
        attackTargetX = cx;
        attackTargetY = cy;
        b.inAnim++;
        timeStartAttack = Clock.t;
        // The weapon's cost is paid at once, before the hit resolves.
        pointAttack -= arme.getPointAttack();

        arme.playMusic();

    }

    public void die(Board b)
    {
        b.inAnim++;
        timeStartDie = Clock.t;
        state = GoodManState.Dead;
        if (soundDie != null)
            soundDie.play();
    }

    public float attackMin()
    {
        return app(Carac.Attack, attackMin);
    }

    public float attackMax()
    {
        return app(Carac.Attack, attackMax);
    }

    public boolean canAttack()
    {
        return pointAttack >= arme.getPointAttack() && arme.canAttack(this);
    }

    public boolean canMove()
    {
        // True while any move points remain, independently of the canMove field computed from the
        // board.
        return pointMove != 0;
    }

    public GoodMan arme(Arme arme)
    {
        this.arme = arme;
        this.attack = arme.layerAttack();
        markSol = arme.layerSol();
        return this;
    }

    public void data(GoodManData goodManData)
    {
        goodManData.id = id;
        goodManData.leftRight = leftRight;
        goodManData.soundAttacked = soundResAttacked == 0 ? null : LayersUtils.nameof(K.class, soundResAttacked);
        goodManData.soundDie = soundResDie == 0 ? null : LayersUtils.nameof(K.class, soundResDie);
        goodManData.soundWalk = soundResWalk == 0 ? null : LayersUtils.nameof(K.class, soundResWalk);
        goodManData.alwaysMove = alwaysMove;
        goodManData.attackMax = attackMax;
        goodManData.attackMin = attackMin;
        // The current hp is written, while the point and stat fields take their maximum or base
        // values.
        goodManData.hp = hp;
        goodManData.pointAttack = maxPointAttack;
        goodManData.pointMove = getMaxPointMove();
        goodManData.chanceCritique = chanceCritique;
        goodManData.def = def;
        goodManData.portee = attackPortee;

        ArmeData armeData = ArmeData.make(arme);
        // With no weapon list, a single entry built from the equipped arme is stored instead.
        ArmeData[] armeDatas = new ArmeData[Math.max(1, armes == null ? 1 : armes.length)];
        if (armes == null || armes.length == 0)
        {
            armeDatas[0] = armeData;
        } else
        {
            for (int i = 0; i < armeDatas.length; i++)
            {
                armeDatas[i] = ArmeData.make(armes[i]);
            }
        }
        goodManData.armes = armeDatas;
        goodManData.layerFace = layerString(layerFace);
        goodManData.layerFaceTeamManager = layerFaceTeamManager;
        goodManData.layerFaceTeamManagerSelected = layerFaceTeamManagerSelected;
        goodManData.ameliorations = ameliorations;
        goodManData.xp = xp;
        goodManData.lvl = lvl;

        if (layers != null)
        {
            goodManData.layers = new String[layers.length][];
            for (int i = 0; i < layers.length; i++)
            {
                goodManData.layers[i] = new String[layers[i].length];
                for (int j = 0; j < layers[i].length; j++)
                {
                    goodManData.layers[i][j] = layerString(layers[i][j]);
                }
            }
        }
    }

    public String layerString(Layer l)
    {
        return l == null ? null : LayersUtils.nameof(K.class, l.getK());
    }

    public void remove(Arme arme)
    {
        // Expects armes to hold at least one weapon. Entries after a match shift down by one; the
        // guard keeps the last entry from being written past the end while no match has been seen.
        Arme[] kept = new Arme[armes.length - 1];
        int dec = 0;
        for (int i = 0; i < armes.length; i++)
        {
            if (armes[i] == arme)
            {
                dec = 1;
            } else if (i != armes.length - 1 || dec == 1)
            {
                kept[i - dec] = armes[i];
            }
        }
        // When the weapon is absent, armes is left unchanged.
        if (dec == 1)
            armes = kept;
    }

    public void apply_attack(Board b, GoodMan p, int x, int y)
    {
        // A hit clears the target's stun before the weapon applies its effect.
        if (p != null)
            p.stun = 0;
        arme.use(b, this, p, x, y);
    }

    public void maxPointAttack(int i)
    {
        maxPointAttack = i;
    }

    public GoodMan alwaysMove(boolean alwaysMove)
    {
        this.alwaysMove = alwaysMove;
        return this;
    }

    public GoodMan armes(Arme[] armes)
    {
        this.armes = armes;
        return this;
    }

    class Chemin
    {
        public int x;
        public int y;

        public Chemin(int x, int y)
        {
            this.x = x;
            this.y = y;
        }
    }

    public GoodMan sounds(String soundAttackedName, String soundDieName, String soundWalkName)
    {
        // Names are turned into resource ids now, and a null name keeps the existing id; the
        // sounds themselves are loaded later in loadSounds.
        if (soundAttackedName != null)
            soundResAttacked = LayersUtils.res(K.class, soundAttackedName);
        if (soundDieName != null)
            soundResDie = LayersUtils.res(K.class, soundDieName);
        if (soundWalkName != null)
            soundResWalk = LayersUtils.res(K.class, soundWalkName);
        return this;
    }

    private void loadSounds()
    {
        // Zero means no sound; each sound is loaded once and then reused.
        if (soundResAttacked != 0 && soundAttacked == null)
        {
            soundAttacked = App.loadSound(soundResAttacked);
        }
        if (soundResDie != 0 && soundDie == null)
        {
            soundDie = App.loadSound(soundResDie);
        }
        if (soundResWalk != 0 && soundWalk == null)
        {
            soundWalk = new SoundMusic(App.loadSound(soundResWalk));
        }
        for (Arme a : armes)
        {
            if (a != null)
            {
                a.loadSound();
            }
        }
    }
}
