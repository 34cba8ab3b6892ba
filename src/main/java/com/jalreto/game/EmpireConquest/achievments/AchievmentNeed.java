/*
 * Models one achievement goal, draws it as a list row, counts its progress and awards gold once
 * when it is reached. A goal is a kill or damage target, either as a lifetime total or over a
 * window of days, and it can be limited to one team member (from) or one opponent (to). Goals are
 * built by chaining the fluent setters after the constructor. Callers report events through kill()
 * or hit(). Each one snapshots the percent, updates the totals and today's bucket, marks the goal
 * done and calls justDone at most once, then calls updated(). updated() sends the 50%/90% messages
 * and drops the cached texts so the next render rebuilds them. write and readV0 use the same field
 * order.
 */
package com.jalreto.game.EmpireConquest.achievments;

import com.elrinix.Engine;
import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.jalreto.game.EmpireConquest.App;
import com.jalreto.game.EmpireConquest.Fonts;
import com.jalreto.game.EmpireConquest.K;
import com.jalreto.game.EmpireConquest.MsgUi;
import com.jalreto.game.EmpireConquest.R;
import com.jalreto.game.EmpireConquest.Snds;
import com.jalreto.game.EmpireConquest.inGame.GoodMan;
import com.jalreto.game.EmpireConquest.inGame.data.Daily;
import com.jalreto.game.EmpireConquest.inGame.data.Data;
import com.jalreto.game.EmpireConquest.inGame.data.GoodManData;
import com.jalreto.game.EmpireConquest.inGame.data.TeamManager;
import com.jalreto.game.EmpireConquest.styles.AchievmentsDescStyle;
import com.jalreto.game.EmpireConquest.styles.AchievmentsTitleStyle;
import com.jalreto.game.EmpireConquest.styles.GoldStyle;
import com.jalreto.game.EmpireConquest.ui.GoldBox;
import com.jalreto.game.lib.EControl;
import com.jalreto.game.lib.LayersUtils;
import com.jalreto.game.lib.MyInputStream;
import com.jalreto.game.lib.MyOutputStream;
import com.jalreto.game.lib.textSharing.FactoryText;
import com.jalreto.game.lib.textSharing.TextContent;

import java.io.IOException;
import java.io.OptionalDataException;

public class AchievmentNeed extends EControl implements Data {
    Layer bg = LayerManager.get(540);
    Layer badman_layer;
    static Layer doneLayer;
    /**
     * Default face layer. from() replaces it with the chosen team member's face.
     */
    Layer goodman_layer = LayerManager.get(573);
    String res;
    int uid;
    boolean intermsg = true;
    /**
     * A value of -1 means unset. When days is -1 the goal uses lifetime totals instead of daily
     * buckets.
     */
    int days = -1;
    int needKill = -1;
    int gold_earn = -1;
    int needDegats = -1;
    GoldBox price;
    TextContent title;
    TextContent desc;
    TextContent percent;
    /**
     * Created only by tokillIn or by reading a saved window. Slot 0 is the one kill() adds to.
     */
    Daily<Integer> killedDaily;

    int killed = 0;
    Daily<Integer> degatsDaily;
    int degats = 0;
    /**
     * A value of -1 means any opponent or team member matches.
     */
    int id_badman = -1;
    int id_goodman = -1;
    /**
     * Once true it is never reset here, which keeps the gold reward from being paid twice.
     */
    boolean done = false;

    /**
     * Silences only the 50%/90% progress messages. The completion message from justDone is still
     * sent.
     */
    public AchievmentNeed nointermsg() {
        intermsg = false;
        return this;
    }

    /**
     * A null title makes the next onRenderProc rebuild the title, percent, price box and
     * description.
     */
    private void invalidate() {
        title = null;
    }

    public AchievmentNeed() {
        setHeight(Engine.scalei(10) + bg.getHeight());
    }

    /**
     * res is the name of a string resource, resolved through R.string.
     */
    public String name() {
        return Engine.getResString(LayersUtils.res(R.string.class, res));
    }

    static FactoryText factoryTitle;
    static FactoryText factoryPrice;
    static FactoryText factoryDesc;

    @Override
    public void onRenderProc() {
        int marginX = ((Engine.getVirtualWidth() - bg.getWidth()) / 2);
        bg.drawXY(marginX, 0);
        marginX += Engine.scalei(10);
        int marginY = Engine.scalei(10);

        // The text factories are static, so all rows share them, and each is created on first
        // render.
        if (factoryTitle == null) {
            factoryTitle = new FactoryText(new AchievmentsTitleStyle());
        }
        if (factoryPrice == null) {
            GoldStyle goldStyle = new GoldStyle();
            goldStyle.setSize(Fonts.achievmentGoldSize());
            factoryPrice = new FactoryText(goldStyle);
        }
        if (factoryDesc == null) {
            factoryDesc = new FactoryText(new AchievmentsDescStyle());
        }
        // Percent text is built for every goal, description text only for kill goals, and only
        // when no bad man is set.
        if (title == null) {
            title = factoryTitle.make(name());
            percent = factoryDesc.make("" + percenti(), "%");
            price = new GoldBox(false, gold_earn);

            // The price box is drawn at 70% scale, right-aligned, and centered vertically on the
            // title line.
            final float s = 0.7f;
            price.setScaleX(s);
            price.setScaleY(s);
            price.setX(Engine.getVirtualWidth() - marginX - price.getWidth() * s - Engine.scalef(15));
            price.setY(marginY + ((title.getHeight() - price.getHeight() * s) / 2));

            if (needKill != -1) {

                if (id_goodman == -1 && id_badman == -1) {

                    // The description starts after the face picture and margin. It is drawn in raw
                    // coordinates, outside the title's translation.
                    descDX = goodman_layer.getWidth() + marginX + Engine.scalei(10);
                    if (days != -1) {

                        desc = factoryDesc.makeFormat(Engine.getResString(R.string.kill_in),
                                needKill + "", days + "");
                    } else {
                        desc = factoryDesc.makeFormat(Engine.getResString(R.string.kill),
                                needKill + "");
                    }
                } else if (id_goodman != -1 && id_badman == -1) {
                    descDX = goodman_layer.getWidth() + marginX + Engine.scalei(10);
                    if (days != -1) {
                        desc = factoryDesc.makeFormat(Engine.getResString(R.string.killWithIn),
                                needKill + "", days + "");
                    } else {
                        desc = factoryDesc.makeFormat(Engine.getResString(R.string.killWith),
                                needKill + "");
                    }
                }

            }
        }

        // A finished goal shows the done badge instead of the price and percent.
        if (done) {
            if (doneLayer == null) {
                doneLayer = LayerManager.get(574);
            }
            doneLayer.drawXY(Engine.getVirtualWidth() - marginX - doneLayer.getWidth(), (bg.getHeight() - doneLayer.getHeight()) / 2);
        } else {
            price.onRender();
            percent.drawXY((int) (bg.getWidth() + marginX - percent.getWidth() - Engine.scalei(20)),
                    (int) (bg.getHeight() - marginY - percent.getHeight()));
        }

        if (goodman_layer != null) {
            goodman_layer.drawXY(marginX, (bg.getHeight() - goodman_layer.getHeight()) / 2);
            marginX += goodman_layer.getWidth();
        }

        Engine.getRenderer().save();
        Engine.getRenderer().translate(marginX, marginY);
        // Shrinks the title to fit between the face and the price box and never enlarges it. For
        // example, 200 units of space and a 250-wide title give a scale of 0.8.
        float s = (price.getX() - marginX) / title.getWidth();
        if (s < 1)
            Engine.getRenderer().scale(s, s);
        title.draw();
        Engine.getRenderer().restore();
        if (desc != null) {
            Engine.getRenderer().save();
            Engine.getRenderer().translate(descDX, (int) (bg.getHeight() - marginY - desc.getHeight()));
            // The description may take at most 70% of the width after descDX. For example, with a
            // width of 500 and descDX of 100 it gets 280, so a 350-wide text is scaled to 0.8.
            s = (getWidth() - descDX) * 0.7f / desc.getWidth();
            if (s < 1)
                Engine.getRenderer().scale(s, s);
            desc.draw();
            Engine.getRenderer().restore();
        }
    }

    int descDX;

    /**
     * Windowed goals sum the first days slots, counting null slots as 0. If both a kill and a
     * damage target are set, the damage ratio wins because it is computed last. The result is
     * clamped to 100 and truncated, so 7 of 15 kills gives 46.
     */
    private int percenti() {
        float percent = 0;
        if (days == -1) {
            if (needKill != -1)
                percent = (float) killed / (float) needKill;
            if (needDegats != -1)
                percent = (float) degats / (float) needDegats;
        } else {
            // sum over the tracked days
            int sum = 0;
            int i;
            if (needKill != -1) {

                for (i = 0; i < days; i++) {
                    Integer integer = killedDaily.get(i);
                    if (integer != null) {
                        sum += integer;
                    }
                }
                percent = (float) sum / (float) needKill;
            }
            if (needDegats != -1) {
                sum = 0;
                for (i = 0; i < days; i++) {
                    Integer integer = degatsDaily.get(i);
                    if (integer != null) {
                        sum += integer;
                    }
                }
                percent = (float) sum / (float) needDegats;
            }
        }

        return (int) Math.min(100, percent * 100f);
    }

    public AchievmentNeed(String res, int gold) {
        this();
        this.res = res;
        this.gold_earn = gold;
    }

    public AchievmentNeed tokill(int i) {
        this.needKill = i;
        return this;
    }

    /**
     * Tracks kills over days daily slots, for example (100, 1) means 100 kills within a single
     * day's slot.
     */
    public AchievmentNeed tokillIn(int needKill, int days) {
        this.needKill = needKill;
        this.days = days;
        killedDaily = new Daily<Integer>(days) {
            @Override
            public Integer[] mkdatas(int l) {
                return new Integer[l];
            }
        };
        return this;
    }

    public AchievmentNeed toDomageIn(int needDegats, int days) {
        this.needDegats = needDegats;
        this.days = days;
        degatsDaily = new Daily<Integer>(days) {
            @Override
            public Integer[] mkdatas(int l) {
                return new Integer[l];
            }
        };
        return this;
    }

    public AchievmentNeed todomage(int i) {
        this.needDegats = i;
        return this;
    }

    /**
     * A non-negative id indexes the team array to load that member's face layer. An id of -1 keeps
     * the current layer.
     */
    public AchievmentNeed from(int id) {
        id_goodman = id;

        if (id != -1) {
            GoodManData[] mans = TeamManager.GetTeam();

            this.goodman_layer = LayerManager.get(LayersUtils.res(K.class,
                    mans[id].layerFace));
        }

        return this;
    }

    public AchievmentNeed to(int id) {
        id_badman = id;
        return this;
    }

    public boolean filter(GoodMan goodman, GoodMan badman) {
        // Returns true when the event must be ignored. For example, after from(1) a kill by a
        // goodman with id 2 is filtered out.
        return ((id_goodman != -1 && id_goodman != goodman.id) || (id_badman != -1 && id_badman != badman.id));
    }

    public void kill(GoodMan goodman, GoodMan badman) {
        if (needKill == -1)
            return;
        if (filter(goodman, badman)) {
            return;
        }
        // The percent is taken before counting so that updated() can detect threshold crossings.
        int percent = percenti();
        killed++;
        // Lifetime goals have no daily buckets. set(value) writes to the same slot get(0) reads.
        if (killedDaily != null) {
            Integer integer2 = killedDaily.get(0);
            if (integer2 == null) {
                killedDaily.set(1);
            } else {
                killedDaily.set(integer2 + 1);
            }
        }
        // Windowed goals complete on the sum over the window. killed still grows as a lifetime
        // count either way.
        if (days != -1) {
            int sum = 0;
            for (int i = 0; i < days; i++) {
                Integer integer = killedDaily.get(i);
                if (integer != null) {
                    sum += integer;
                }
            }
            if (!done && sum >= needKill) {
                done = true;
                justDone(this);
            }
        } else {
            if (!done && killed >= needKill) {
                done = true;
                justDone(this);
            }
        }
        updated(percent);
    }

    private void updated(int p) {
        int percent = percenti();
        // A message is sent only when a threshold is crossed. For example, 45 to 52 sends one and
        // 52 to 60 sends none. A jump from 40 to 95 sends a single message.
        if ((p < 50 && percent >= 50) || (p < 90 && percent >= 90))
            if (intermsg)
                MsgUi.add(String.format(Engine.getResString(R.string.achievment_percent), name(),
                        percent + ""));
        // The row is redrawn only when the whole-number percent changes.
        if (percent != p) {
            invalidate();
        }
    }

    /**
     * Announces completion, adds gold_earn as loot, refreshes the app's custom variables, tracks
     * the uid and plays the success sound.
     */
    private void justDone(AchievmentNeed achievmentNeed) {
        MsgUi.add(String.format(Engine.getResString(R.string.achievment_done), name()), true);
        TeamManager.get().loot(gold_earn);
        App.setCustomVars();
        Engine.getTracker().track("Achievments/Done" + uid);
        Snds.achievmentOK();
    }

    /**
     * Mirrors kill(), but adds power to the damage total and to today's damage bucket.
     */
    public void hit(GoodMan goodman, GoodMan badman, int power) {
        if (needDegats == -1)
            return;
        if (filter(goodman, badman)) {
            return;
        }
        int percent = percenti();

        degats += power;
        if (degatsDaily != null) {
            Integer integer2 = degatsDaily.get(0);
            if (integer2 == null) {
                degatsDaily.set(power);
            } else {
                degatsDaily.set(integer2 + power);
            }
        }

        if (days != -1) {
            int sum = 0;
            for (int i = 0; i < days; i++) {
                Integer integer = degatsDaily.get(i);
                if (integer != null) {
                    sum += integer;
                }
            }
            if (!done && sum >= needDegats) {
                done = true;
                justDone(this);
            }
        } else {
            if (!done && degats >= needDegats) {
                done = true;
                justDone(this);
            }
        }
        updated(percent);
    }

    /**
     * Each daily window is written as a presence flag followed by days (value, date) pairs, with
     * null values stored as 0. uid is not written. readV0 must read the fields in exactly this
     * order.
     */
    @Override
    public void write(MyOutputStream out) throws IOException {
        out.writeInt(0);// version
        // --version 0--
        out.writeBoolean(intermsg);
        out.writeString(res);
        out.writeInt(gold_earn);
        out.writeInt(days);
        out.writeInt(needKill);
        out.writeInt(needDegats);
        if (killedDaily == null) {
            out.writeBoolean(false);
        } else {
            out.writeBoolean(true);
            for (int i = 0; i < days; i++) {
                Integer in = killedDaily.get(i);
                if (in == null) {
                    out.writeInt(0);
                } else
                    out.writeInt(in);
                out.writeInt(killedDaily.getDate(i));
            }
        }
        out.writeInt(killed);
        if (degatsDaily == null) {
            out.writeBoolean(false);
        } else {
            out.writeBoolean(true);
            for (int i = 0; i < days; i++) {
                Integer in = degatsDaily.get(i);
                if (in == null) {
                    out.writeInt(0);
                } else
                    out.writeInt(in);
                out.writeInt(degatsDaily.getDate(i));
            }
        }
        out.writeInt(degats);
        out.writeInt(id_goodman);
        out.writeInt(id_badman);
        out.writeBoolean(done);
    }

    @Override

    public void read(MyInputStream in) throws OptionalDataException, ClassNotFoundException, IOException {
        int version = in.readInt();
        if (version != 0) {
            throw new RuntimeException();
        }

        readV0(in);
    }

    public void readV0(MyInputStream in) throws OptionalDataException, ClassNotFoundException, IOException {
        intermsg = in.readBoolean();
        res = (String) in.readString();
        gold_earn = in.readInt();
        days = in.readInt();
        needKill = in.readInt();
        needDegats = in.readInt();
        int j;
        if (in.readBoolean()) {
            // The window is rebuilt using days, which was read earlier, so the field order
            // matters. Saved zeros come back as 0 rather than null, which gives the same sums.
            killedDaily = new Daily<Integer>(days) {
                @Override
                public Integer[] mkdatas(int l) {
                    return new Integer[l];
                }
            };
            for (j = 0; j < days; j++) {
                killedDaily.set(j, in.readInt());
                killedDaily.setDate(j, in.readInt());
            }
        }

        killed = in.readInt();

        if (in.readBoolean()) {
            degatsDaily = new Daily<Integer>(days) {
                @Override
                public Integer[] mkdatas(int l) {
                    return new Integer[l];
                }
            };
            for (j = 0; j < days; j++) {
                degatsDaily.set(j, in.readInt());
                degatsDaily.setDate(j, in.readInt());
            }
        }
        degats = in.readInt();
        // from() reloads the face layer from the current team, so reading needs the team data
        // available.
        from(in.readInt());
        to(in.readInt());
        done = in.readBoolean();
    }
}
