/*
 * Shows one world in the pack selector as a castle image, with a second layer filling it from the
 * bottom to match the share of completed rooms. That share is read from the world's user data file
 * in the constructor. A short tap with little vertical movement selects the world on the
 * PackSelector for play. The title and percent text factories are static and shared by all worlds.
 */
package com.jalreto.game.EmpireConquest;

import android.os.SystemClock;

import com.elrinix.Engine;
import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.jalreto.game.EmpireConquest.Selector.SelectorScene;
import com.jalreto.game.EmpireConquest.Selector.userDataSelector;
import com.jalreto.game.EmpireConquest.inGame.data.DataFile;
import com.jalreto.game.EmpireConquest.styles.AchievmentsDescStyle;
import com.jalreto.game.EmpireConquest.styles.GoldStyle;
import com.jalreto.game.lib.EControl;
import com.jalreto.game.lib.LayersUtils;
import com.jalreto.game.lib.textSharing.FactoryText;
import com.jalreto.game.lib.transition.TransitionNode;

import java.io.IOException;

public class World extends TransitionNode {

    /**
     * Built once by the first constructor and reused by every later World.
     */
    static FactoryText factoryTitle, factoryPercent;
    int worldIndex;
    PackSelector packSelector;
    float alpha;
    Layer background;
    Layer bg2;
    userDataSelector datas;
    float percent;
    long touchDownTime;
    /**
     * A release within 200 ms of the press and within 30 units vertically counts as a tap. Slower
     * or dragged touches select nothing.
     */
    long maxTouchTime = 200;
    int touchY;
    int maxDy = 30;

    public World(int worldIndex, PackSelector packSelector) {
        super("world");
        this.background = LayerManager.get(LayersUtils.res(K.class, "UI_CHATEAU"));
        this.bg2 = LayerManager.get(563);
        this.worldIndex = worldIndex;
        this.packSelector = packSelector;
        if (factoryTitle == null) {
            GoldStyle style = new GoldStyle();
            style.setSize(Fonts.worldSize());
            factoryTitle = new FactoryText(style);
        }
        if (factoryPercent == null) {
            AchievmentsDescStyle style = new AchievmentsDescStyle();
            style.setSize(Fonts.worldPercentSize());
            factoryPercent = new FactoryText(style);
        }

        // percent is done rooms over nrooms from this world's save; for example, 3 of 12 gives
        // 0.25. If loading throws, percent stays 0.
        try {
            datas = new userDataSelector();
            DataFile.get(datas, SelectorScene.userName(worldIndex));
            int done = datas.done.size();
            int nrooms = datas.nrooms;
            this.percent = ((float) done) / nrooms;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // The node takes the size of the castle image.
        setWidth(background.getWidth());
        setHeight(background.getHeight());
    }

    @Override
    public void transition(float alpha) {
    }

    @Override
    public boolean onProcessTouchDown(int x, int y) {
        // Records only the press time and y for the tap test in onProcessTouchUp; the method
        // returns false in every case.
        if (hit(x, y)) {
            touchDownTime = SystemClock.elapsedRealtime();
            touchY = y;
        }
        return false;
    }

    @Override
    public boolean onProcessTouchUp(int x, int y) {
        if (hit(x, y)) {
            long dt = SystemClock.elapsedRealtime() - touchDownTime;
            if (dt < maxTouchTime) {
                int dy = Math.abs(touchY - y);
                if (dy < maxDy) {
                    // Points the selector at this world for play and disables it.
                    packSelector.dongeonNbr = worldIndex;
                    packSelector.target = PackSelector.Target.Play;
                    packSelector.setEnabled(false);
                    packSelector.selected = worldIndex;
                }
            }
        }
        return false;
    }

    @Override
    public void onActionProc() {
        Engine.addTouchListener(this);
    }

    @Override
    public void setX(float x) {
        // The given x is the horizontal center of the castle, and setY treats y as its bottom
        // edge.
        super.setX(x - background.getWidth() / 2);
    }

    @Override
    public void setY(float y) {
        super.setY(y - background.getHeight());
    }

    @Override
    public boolean hit(int x, int y) {
        return EControl.hit(this, x, y);
    }

    @Override
    public void onRenderProc() {
        // Each pair of triangles fills a rectangle: the first pair covers the whole castle, the
        // second pair covers bg2 from y down to the bottom.
        background.drawTris(0, 0, 0, (int) getHeight(), (int) getWidth(), (int) getHeight(), 0, 0);
        background.drawTris(0, 0, (int) getWidth(), 0, (int) getWidth(), (int) getHeight(), 0, 0);
        {
            // The fill grows as percent to the power 1.5: 0.25 gives 0.125, so bg2 covers the
            // bottom eighth, and 1 covers the whole image.
            float p = (float) (percent * Math.sqrt(percent));
            int y = (int) (getHeight() * (1.f - p));
            bg2.drawTris(0, y, 0, (int) getHeight(), (int) getWidth(), (int) getHeight(), 0, 0);
            bg2.drawTris(0, y, (int) getWidth(), y, (int) getWidth(), (int) getHeight(), 0, 0);
        }
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

}
