/*
 * Shows the achievement goals as a scrolling list scene and keeps their progress in a data file.
 * The constructor loads the goal array through DataFile. If that throws, it builds a default set
 * of kill goals and saves it at once. Uids are then given by array position, so the order in the
 * file decides each uid. The goal objects returned by lst() are the same ones drawn in the list
 * and written by write().
 */
package com.jalreto.game.EmpireConquest.achievments;

import com.elrinix.Engine;
import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.jalreto.game.EmpireConquest.App;
import com.jalreto.game.EmpireConquest.HomeScene;
import com.jalreto.game.EmpireConquest.inGame.data.Data;
import com.jalreto.game.EmpireConquest.inGame.data.DataFile;
import com.jalreto.game.lib.EControl;
import com.jalreto.game.lib.List;
import com.jalreto.game.lib.MyInputStream;
import com.jalreto.game.lib.MyOutputStream;
import com.jalreto.game.lib.transition.TransitionScene;

import java.io.IOException;
import java.io.OptionalDataException;

public class Achievment extends TransitionScene implements Data {

    public AchievmentNeed[] lst() {
        return achievments;
    }

    private static Achievment instance;
    Layer bg;
    Layer logo;
    List<AchievmentNeed> achievmentList;
    EControl container;

    /**
     * Returns the single shared instance, creating it on the first call. Every call disables it,
     * enables it again and makes it visible.
     */
    public static Achievment get() {
        if (instance == null) {
            instance = new Achievment();
        }
        instance.setEnabled(false);
        instance.setEnabled(true);
        instance.setVisible(true);
        return instance;
    }

    /**
     * Any exception from loading falls back to the defaults below. That includes a missing file or
     * the RuntimeException that read throws on an unknown version, and the defaults then overwrite
     * the file.
     */
    private Achievment() {
        try {
            DataFile.get(this, filename);
        } catch (Exception e) {
            e.printStackTrace();

            // Defaults are three solo kill goals, three goals for each of team indexes 1, 0 and 2,
            // and six goals over a 1 or 7 day window. from(id) indexes TeamManager.GetTeam(), so
            // the team needs at least three entries here.
            achievments = new AchievmentNeed[] {
            // solo
                    new AchievmentNeed("Noob", 500).tokill(10).nointermsg(),
                    new AchievmentNeed("Experimented", 1000).tokill(50).nointermsg(),
                    new AchievmentNeed("Genocide", 5000).tokill(300),
                    // with
                    new AchievmentNeed("Beginner", 500).tokill(15).from(1).nointermsg(),
                    new AchievmentNeed("Adult", 1000).tokill(50).from(1).nointermsg(),
                    new AchievmentNeed("Hardcore", 5000).tokill(100).from(1),
                    new AchievmentNeed("Beginner", 500).tokill(15).from(0).nointermsg(),
                    new AchievmentNeed("Adult", 1000).tokill(50).from(0).nointermsg(),
                    new AchievmentNeed("Hardcore", 5000).tokill(100).from(0),
                    new AchievmentNeed("Beginner", 500).tokill(15).from(2).nointermsg(),
                    new AchievmentNeed("Adult", 1000).tokill(50).from(2).nointermsg(),
                    new AchievmentNeed("Hardcore", 5000).tokill(100).from(2),
                    // kills within a number of days
                    new AchievmentNeed("GoodDay", 500).tokillIn(10, 1).nointermsg(),
                    new AchievmentNeed("GoodWeek", 500).tokillIn(50, 7).nointermsg(),
                    new AchievmentNeed("WarDay", 1000).tokillIn(100, 1),
                    new AchievmentNeed("WarWeek", 2000).tokillIn(200, 7),
                    new AchievmentNeed("BloodyDay", 3000).tokillIn(500, 1),
                    new AchievmentNeed("BloodyWeek", 5000).tokillIn(1000, 7), };
            // Saving right away means the next launch reads the file instead of rebuilding the
            // defaults.
            save();
        }
        // assign uids by position
        for (int i = 0; i < achievments.length; i++) {
            achievments[i].uid = i;
        }

        bg = LayerManager.get(1);
        logo = LayerManager.get(576);

        // The list starts 20 scaled units below the logo, and its height leaves out the logo area
        // and the ads strip.
        int y0 = logo.getHeight() + Engine.scalei(20);
        int w = Engine.getVirtualWidth();
        float h = Engine.getVirtualHeight() - y0 - App.adsHeight();
        achievmentList = new List<AchievmentNeed>(achievments, 0, y0, w, h);
        achievmentList.lockedScroll = true;
        achievmentList.setEnabled(true);
        achievmentList.setVisible(true);
        container = new EControl();
        addChild(container);
        container.addChild(achievmentList);
    }

    @Override
    public void onRenderProc() {
        if (bg != null) {
            bg.draw();
            logo.drawXY((Engine.getVirtualWidth() - logo.getWidth()) / 2, Engine.scalei(10));

        }
    }

    @Override
    public void goBack() {
        // Back presses are ignored while a transition is running.
        if (!inTransition()) {
            setEnabled(false);
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        // Hiding the scene always switches to a new HomeScene.
        Engine.setScene(new HomeScene());
    }

    public void save() {
        try {
            DataFile.save(this, filename);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Format: an int version (0), the goal count, then each goal's own record in array order.
     */
    @Override
    public void write(MyOutputStream out) throws IOException {
        out.writeInt(0);// version

        int len = achievments.length;
        out.writeInt(len);
        for (int j = 0; j < len; j++) {
            achievments[j].write(out);
        }
    }

    @Override
    public void read(MyInputStream in) throws OptionalDataException, ClassNotFoundException, IOException {
        int version = in.readInt();
        if (version != 0) {
            throw new RuntimeException();
        }
        readV0(in);
    }

    /**
     * Replaces the whole array with new goals whose count comes from the stream.
     */
    public void readV0(MyInputStream in) throws OptionalDataException, ClassNotFoundException, IOException {
        int len = in.readInt();
        achievments = new AchievmentNeed[len];
        for (int j = 0; j < len; j++) {
            achievments[j] = new AchievmentNeed();
            achievments[j].read(in);
        }
    }

    AchievmentNeed[] achievments;
    static String filename = "achievments.dat";

    @Override
    public void onShow() {
        super.onShow();
        App.setCustomVars();
        Engine.getTracker().track("Achievments");
    }

    /**
     * Slides the list in from below. At fraction 0 the container sits one full screen height down,
     * at 0.5 it is half a screen down, and at 1 it is at y=0.
     */
    @Override
    public void transition(float fraction) {
        container.setY(Engine.getVirtualHeight() * (1f - fraction));
    }
}
