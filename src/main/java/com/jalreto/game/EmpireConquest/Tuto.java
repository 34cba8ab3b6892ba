/*
 * Runs an on-screen tutorial for each scene key. Each key maps to an ordered list of steps, and a
 * saved per-key index records how many steps have been dismissed. draw and action set the current
 * key, then render the step at that index or register it for touches. A touch on that step
 * advances the index and saves it at once. Steps built with checkpoint stay hidden until
 * checkPoint reports the matching id, which can also move their rectangle. The static block builds
 * every list and loads the saved indices from the "tuto" data file.
 */
package com.jalreto.game.EmpireConquest;

import com.elrinix.Engine;
import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.elrinix.Renderer;
import com.elrinix.Text;
import com.elrinix.interfaces.ITouchable;
import com.jalreto.game.EmpireConquest.inGame.data.Data;
import com.jalreto.game.EmpireConquest.inGame.data.DataFile;
import com.jalreto.game.EmpireConquest.styles.TutoStyle;
import com.jalreto.game.cardsLib.Clock;
import com.jalreto.game.lib.LayersUtils;
import com.jalreto.game.lib.MyInputStream;
import com.jalreto.game.lib.MyOutputStream;

import java.io.IOException;
import java.io.OptionalDataException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Each instance is one step: a highlighted rectangle, a line of text, and the vertical position of
 * the character and bubble. The static fields are shared by all steps.
 */
public class Tuto implements ITouchable, Data {
    /**
     * visible set to false hides a step until its checkpoint fires. With into set, only touches
     * inside the highlighted rectangle advance the tutorial.
     */
    boolean visible = true, into;
    boolean is_cercle;
    int vw, vh;
    float x, y, w, h;
    int checkpoint;
    Text txt;
    int legendY;
    int resText;
    Layer cercle, main;
    /**
     * Character and bubble layers are shared and loaded by the first step constructed. The
     * constructor reads the bubble size to clip text, so they must be loaded before that.
     */
    static Layer bubble, perso;
    /**
     * Key passed to the latest draw or action call; checkPoint and touch handling act on this key.
     */
    static String item;
    /**
     * Per key, the ordered steps; tuto_index holds how many have been dismissed, which is also the
     * index of the step to show. Both maps are declared above the static block, so they exist
     * before it fills them.
     */
    static Map<String, Tuto[]> tutos = new TreeMap<String, Tuto[]>();
    static Map<String, Integer> tuto_index = new TreeMap<String, Integer>();
    /**
     * Persists tuto_index only, written as a count followed by key and value pairs.
     */
    static Data thisdata;
    /**
     * Padding that margins adds around each rectangle and the touch test subtracts again, so the
     * hit area equals the rectangle passed in.
     */
    int margin = Engine.scalei(20);

    /**
     * Values are halved with integer division before scaling, so x=5 becomes scalei(2). res is a
     * string resource id, and leggendY is the top edge of the character.
     */
    public Tuto(int x, int y, int w, int h, int res, int leggendY, boolean cercle, boolean into) {
        this.into = into;
        this.is_cercle = cercle;
        if (perso == null) {
            perso = LayerManager.get(531);
            bubble = LayerManager.get(530);
        }
        if (cercle)
            this.cercle = LayerManager.get(533);
        else
            this.cercle = LayerManager.get(532);
        main = LayerManager.get(534);
        vw = Engine.getVirtualWidth();
        vh = Engine.getVirtualHeight();
        this.x = Engine.scalei(x / 2);
        this.y = Engine.scalei(y / 2);
        this.w = Engine.scalei(w / 2);
        this.h = Engine.scalei(h / 2);
        // margins reads the margin field, which its field initializer sets before this body runs.
        margins();
        this.legendY = leggendY;
        String txt = Engine.getResString(res);
        this.resText = res;
        this.txt = Text.create(txt);
        // Text is clipped to the bubble minus 20 scaled units and wraps over at most 15 lines.
        this.txt.setClipWidth(bubble.getWidth() - Engine.scalei(20));
        this.txt.setClipHeight(bubble.getHeight() - Engine.scalei(20));
        this.txt.setAlignY(0);
        this.txt.setAlignX(0);
        this.txt.setWordWrap(true);
        this.txt.setMaxLines(15);
        this.txt.setStyle(new TutoStyle());
    }

    /**
     * Defaults into to true, so only touches inside the highlighted area dismiss the step.
     */
    public Tuto(int x, int y, int w, int h, int res, int leggendY, boolean cercle) {
        this(x, y, w, h, res, leggendY, cercle, true);
    }

    public void onAction() {
        Engine.addTouchListener(this);
    }

    /**
     * alphaPart is clamped to 1 and then scaled by 0.8; draw passes 0.6, which gives 0.48 and
     * alpha 122. The color is 0x010101 with that alpha in the top byte.
     */
    public void onRender(float alphaPart) {
        App.hideBannerAds();
        alphaPart = alphaPart > 1.f ? 1.f : alphaPart;
        alphaPart = alphaPart < 0.f ? 0.f : alphaPart * 0.8f;
        int alpha = (int) (255 * alphaPart);
        int color = 0x010101 + (alpha << 24);
        Renderer r = Engine.getRenderer();
        int y1 = (int) y;
        int y2 = (int) (y + h);
        int x1 = (int) x;
        int x2 = (int) (x + w);
        // afficher cercle
        cercle.drawXYWHB(x1, y1, x2 - x1, y2 - y1, alpha / 255.f);
        // Four rectangles dim the areas above, below, left and right of the highlight, leaving the
        // highlight itself uncovered.
        r.drawRect(0, 0, vw, y1, color);
        r.drawRect(0, y2, vw, vh - y2, color);
        r.drawRect(0, y1, x1, y2 - y1, color);
        r.drawRect(x2, y1, vw - x2, y2 - y1, color);
        // draw personnage et bulle
        int mx = (Engine.getVirtualWidth() - perso.getWidth() - bubble.getWidth()) / 2;
        perso.drawXY(mx, legendY);

        int bx = mx + perso.getWidth();
        int by = legendY + (perso.getHeight() - bubble.getHeight()) / 2;
        bubble.drawXY(bx, by);
        int wTitle = Engine.getVirtualWidth() * 3 / 5;

        // Text is centered in the bubble and shrunk only when wider than 3/5 of the virtual width,
        // never enlarged. save and restore keep the translation and scale from reaching later
        // drawing.
        Engine.getRenderer().save();
        Engine.getRenderer().translate(bubble.getWidth() / 2 + bx, bubble.getHeight() / 2 + by);
        float sTitle = wTitle / txt.getWidth();
        if (sTitle < 1) {
            Engine.getRenderer().scale(sTitle, sTitle);
        }
        txt.drawXY((int) (-txt.getWidth() / 2f), (int) (-txt.getHeight() / 2f));
        Engine.getRenderer().restore();

        // The pointer offset swings between 0 and a sixth of its height, one cycle per 2000 units
        // of Clock.t.
        float dec = (float) ((1 + Math.sin((float) (Clock.t / 2 % 1000 * Math.PI / 500))) * main.getHeight() / 4) / 3;
        // For areas in the upper half the pointer is drawn below the center; otherwise it is
        // turned half a turn and drawn above the center.
        if (y < Engine.getVirtualHeight() / 2)
            main.drawXY((int) (x + w / 2f - main.getWidth() / 2), (int) (y + h / 2f + dec));
        else
            main.drawXYA((int) (x + w / 2f), (int) (y + h / 2f - dec - main.getWidth() / 2), (float) Math.PI);
    }

    /**
     * A qualifying touch increments the current key's index and saves it at once, so the next draw
     * shows the following step. The method returns false only when into is set and the touch
     * landed inside; every other case returns true.
     */
    public boolean onProcessTouchDown(int tx, int ty) {
        boolean transformed = true;
        if (!into || (tx > x + margin && ty > y + margin && tx < x + w - margin && ty < y + h - margin)) {
            Integer index = tuto_index.get(Tuto.item);
            if (index == null)
                index = 0;
            tuto_index.remove(Tuto.item);
            tuto_index.put(Tuto.item, index + 1);
            try {
                Tuto.save();
            } catch (IOException e) {
                e.printStackTrace();
            }
            transformed = !into ? true : false;
        }

        return transformed;
    }

    public boolean onProcessTouchMove(int x, int y) {
        return true;
    }

    public boolean onProcessTouchUp(int x, int y) {
        return true;
    }

    /**
     * Used by the static block: hides the step and records the id that checkPoint must report to
     * reveal it.
     */
    public Tuto checkpoint(int i) {
        this.checkpoint = i;
        visible = false;
        return this;
    }

    /**
     * The new rectangle is taken in final coordinates, without the halving and scaling the
     * constructor applies, and is then padded by margins.
     */
    public void checkPoint_(int i, float x, float y, float w, float h) {
        if (i == this.checkpoint) {
            this.visible = true;
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            margins();
        }
    }

    public void checkPoint_(int i) {
        if (i == this.checkpoint) {
            this.visible = true;
        }
    }

    /**
     * Each call grows the rectangle by margin on every side again, so call it once for each new
     * rectangle.
     */
    public void margins() {
        this.x -= this.margin;
        this.y -= this.margin;
        this.w += 2 * this.margin;
        this.h += 2 * this.margin;
    }

    static {
        // vbottom places the character at the bottom edge and vTop at the top. Positions use the
        // doubled units the constructor halves. Steps with zero-size rectangles all have
        // checkpoints, so they stay hidden until game code reports real bounds.
        int vbottom = Engine.getVirtualHeight() - LayerManager.get(531).getHeight();
        int vTop = 0;
        int w = 640;
        int potionx1 = 140, potionx2 = 240, potionx3 = 350, potionx4 = 520;

        int pi = 570, pa = 670, pd = 770;

        tutos.put("ShopOrganiserScene", new Tuto[] {
                new Tuto(5, 110, w, 90, R.string.tuto_warior_shop, vbottom, false, false),
                new Tuto(5, 224, w, 90, R.string.tuto_mage_shop, vbottom, false, false),
                new Tuto(5, 342, w, 90, R.string.tuto_guns_shop, vbottom, false, false),
                new Tuto(5, 458, w, 90, R.string.tuto_coffre_shop, vbottom, false, false),
                new Tuto(potionx1, pi, 100, 100, R.string.tuto_potion_life, vTop, false, true),
                new Tuto(potionx1, pa, 100, 100, R.string.tuto_potion_attack, vTop, false, true),
                new Tuto(potionx1, pd, 100, 100, R.string.tuto_potion_defense, vTop, false, true),
                new Tuto(potionx2, pi, 100, 300, R.string.tuto_potion_biger, vTop, false, true) });
        tutos.put("ShopOrganiserScene_CLOSE", new Tuto[] {
                new Tuto(potionx3, pi, 300, 300, R.string.tuto_potion_chinese, vTop, false, false)
                        .checkpoint(13),
                new Tuto(5, 428, w, 150, R.string.tuto_go_team_tree, vbottom, false).checkpoint(12)

        });
        tutos.put("ShopOrganiserScene_OPEN", new Tuto[] {
                new Tuto(potionx4, pi, 100, 100, R.string.tuto_potion_action, vTop, false, true)
                        .checkpoint(14),
                new Tuto(potionx4, pa, 100, 100, R.string.tuto_potion_move, vTop, false, true),
                new Tuto(potionx4, pd, 100, 100, R.string.tuto_potion_range, vTop, false, true),
                new Tuto(5, 428, w, 150, R.string.tuto_go_team_tree, vbottom, false).checkpoint(12)

        });

        tutos.put("GameScene", new Tuto[] {
                new Tuto(0, 0, 110, 110, R.string.tuto_select_your_perso, vTop, false).checkpoint(1),
                new Tuto(0, 0, 70, 70, R.string.tuto_click_to_move, vTop, false).checkpoint(2),
                new Tuto(0, 0, 70, 70, R.string.tuto_click_to_pass, vbottom, false).checkpoint(7),
                new Tuto(0, 0, 110, 110, R.string.tuto_select_your_perso, vTop, false).checkpoint(3),
                new Tuto(0, 0, 70, 70, R.string.tuto_click_to_attack0, vTop, false).checkpoint(4),
                new Tuto(0, 0, 70, 70, R.string.tuto_click_to_attack1, vTop, false).checkpoint(5),
                new Tuto(0, 0, 70, 70, R.string.tuto_click_to_attack2, vTop, false).checkpoint(6),

                new Tuto(0, 0, 70, 70, R.string.tuto_select_hero_potion, vTop, false)
                        .checkpoint(8),
                new Tuto(0, 0, 70, 70, R.string.tuto_select_potion, vTop, false).checkpoint(9),

                new Tuto(0, 0, 70, 70, R.string.tuto_use_heal_potion, vTop, false)
                        .checkpoint(10),
                new Tuto(0, 0, 70, 70, R.string.tuto_use_potion, vTop, false).checkpoint(11),

        });
        tutos.put("TeamManagerScene", new Tuto[] {
                new Tuto(0, 0, 70, 70, R.string.tuto_team_select_hero, vbottom, false)
                        .checkpoint(100),
                new Tuto(0, 0, 70, 70, R.string.tuto_team_properties, vbottom, false)
                        .checkpoint(101), // Propriétés
                new Tuto(0, 0, 70, 70, R.string.tuto_select_attack, vbottom, false)
                        .checkpoint(102),
                new Tuto(0, 0, 70, 70, R.string.tuto_update_attack, vbottom, false)
                        .checkpoint(103),
                new Tuto(0, 0, 70, 70, R.string.tuto_level_5, vbottom, false) .checkpoint(104),
        });

        thisdata = new Data() {

            public void write(MyOutputStream o) throws IOException {
                o.writeInt(tuto_index.size());
                for (Map.Entry<String, Integer> s : tuto_index.entrySet()) {
                    o.writeString(s.getKey());
                    o.writeInt(s.getValue());
                }
            }

            public void read(MyInputStream i) throws OptionalDataException, ClassNotFoundException, IOException {
                int len = i.readInt();
                for (int j = 0; j < len; j++) {
                    String s = i.readString();
                    int val = i.readInt();
                    tuto_index.put(s, val);
                }
            }
        };
        // Loads indices saved earlier into tuto_index. If loading throws, the exception is printed
        // and the map keeps what it held.
        try {
            DataFile.get(thisdata, "tuto");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes one step and is separate from save, which stores only the indices. Version 0
     * comes first, and the text resource is stored by name and resolved back by name in readV0.
     */
    public void write(MyOutputStream o) throws IOException {
        o.writeInt(0);
        o.writeFloat(this.x);
        o.writeFloat(this.y);
        o.writeFloat(this.w);
        o.writeFloat(this.h);
        o.writeInt(this.checkpoint);
        o.writeInt(this.legendY);
        o.writeString(LayersUtils.nameof(R.string.class, resText));
        o.writeBoolean(is_cercle);
    }

    /**
     * Any version other than 0 consumes only the leading int and leaves the fields unchanged.
     * visible and into are never stored.
     */
    public void read(MyInputStream i) throws OptionalDataException, ClassNotFoundException, IOException {
        int version = i.readInt();
        if (version == 0)
            readV0(i);
    }

    public void readV0(MyInputStream i) throws OptionalDataException, ClassNotFoundException, IOException {
        this.x = i.readFloat();
        this.y = i.readFloat();
        this.w = i.readFloat();
        this.h = i.readFloat();
        this.checkpoint = i.readInt();
        this.legendY = i.readInt();
        this.resText = LayersUtils.res(R.string.class, i.readString());
        this.is_cercle = i.readBoolean();
    }

    /**
     * Static synchronized, so two concurrent saves never write the file at the same time.
     */
    public static synchronized void save() throws IOException {
        DataFile.save(thisdata, "tuto");
    }

    /**
     * Forwards to the step at the current key's index. Nothing happens when the key has no list or
     * every step is done.
     */
    public static void checkPoint(int index, float x, float y, float w, float h) {
        Tuto[] t = tutos.get(Tuto.item);
        Integer n = tuto_index.get(Tuto.item);

        if (t != null) {
            if (n == null)
                n = 0;
            if (n < t.length)
                t[n].checkPoint_(index, x, y, w, h);
        }
    }

    public static void checkPoint(int index) {
        Tuto[] t = tutos.get(Tuto.item);
        Integer n = tuto_index.get(Tuto.item);

        if (t != null) {
            if (n == null)
                n = 0;
            if (n < t.length)
                t[n].checkPoint_(index);
        }
    }

    /**
     * Sets the current key and renders the current step only if it is visible, always at alphaPart
     * 0.6.
     */
    public static void draw(String item) {
        Tuto.item = item;
        Tuto[] t = tutos.get(Tuto.item);
        Integer n = tuto_index.get(Tuto.item);
        if (t != null) {
            if (n == null)
                n = 0;
            if (n < t.length)
                if (t[n].visible)
                    t[n].onRender(0.6f);
        }
    }

    /**
     * Registers only a visible current step as a touch listener, so a hidden step can't be
     * dismissed.
     */
    public static void action(String item) {
        Tuto.item = item;
        Tuto[] t = tutos.get(Tuto.item);
        Integer n = tuto_index.get(Tuto.item);
        if (t != null) {
            if (n == null)
                n = 0;
            if (n < t.length)
                if (t[n].visible)
                    t[n].onAction();
        }
    }

    /**
     * With 5 steps and saved index 2 this returns 2. It returns 0 when no index is saved, and -1
     * when the index reaches 5 or the key is unknown.
     */
    public static int count(String item) {
        Tuto[] t = tutos.get(item);
        Integer n = tuto_index.get(item);
        if (t != null) {
            if (n == null)
                return 0;
            if (n < t.length)
                return n;
        }
        return -1;
    }

    /**
     * True for finished lists and also for keys that have no list.
     */
    public static boolean ended(String string) {
        return count(string) == -1;
    }
}
