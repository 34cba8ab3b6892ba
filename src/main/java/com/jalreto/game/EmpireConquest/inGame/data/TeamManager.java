/*
 * Keeps one shared team record in memory: the heroes, a chest of items, total gold, a seven-slot
 * daily gold tally and play time. get() loads that record through DataFile the first time it is
 * called, and builds a starting team with newTeam() if loading throws. write() and read() use the
 * same field order, and save() passes the current instance back to DataFile. The static helpers
 * arr, myteam and monster find which animation resource names exist and fill missing directions
 * from the ones found.
 */
package com.jalreto.game.EmpireConquest.inGame.data;

import com.elrinix.LayerManager;
import com.jalreto.game.EmpireConquest.K;
import com.jalreto.game.EmpireConquest.inGame.Board;
import com.jalreto.game.EmpireConquest.inGame.Carac;
import com.jalreto.game.EmpireConquest.inGame.GoodMan;
import com.jalreto.game.EmpireConquest.inGame.arme.Arme;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeCooldown;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeDistMultiplier;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeDoubleHit;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeEject;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeHeal;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeInvocation;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeLifeStealer;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeLight;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeMoreDomage;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeNoMove;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeNoObstacle;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeQueen;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeShieldDeg;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeStun;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeTeleportation;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeTour;
import com.jalreto.game.EmpireConquest.inGame.arme.drawer.ArmeDrawerCondensation;
import com.jalreto.game.EmpireConquest.inGame.arme.drawer.ArmeDrawerLine;
import com.jalreto.game.EmpireConquest.inGame.arme.drawer.ArmeDrawerRotation;
import com.jalreto.game.EmpireConquest.inGame.arme.drawer.ImpactDrawerFactory;
import com.jalreto.game.EmpireConquest.inGame.arme.norme.Infinie;
import com.jalreto.game.EmpireConquest.inGame.arme.norme.Manathan;
import com.jalreto.game.EmpireConquest.inGame.arme.potion.ArmePotion;
import com.jalreto.game.EmpireConquest.shop.ShopOrganiserScene;
import com.jalreto.game.lib.LayersUtils;
import com.jalreto.game.lib.MyInputStream;
import com.jalreto.game.lib.MyOutputStream;

import java.io.IOException;
import java.io.OptionalDataException;
import java.util.LinkedList;

/**
 * Singleton with a private constructor; code reaches it through get() so all callers share one
 * instance and one save file.
 */
public class TeamManager implements Data {

    /**
     * Chest contents. The add and remove helpers at the end replace the whole array instead of
     * editing it in place.
     */
    public ArmeData[] coffre;
    /**
     * Stays null until get() runs, so calling save() before get() passes null to DataFile.save.
     */
    private static TeamManager instance;
    /**
     * Team members in a fixed order. read() expects index 0 to be the member whose fifth weapon
     * wraps its first, as newTeam() builds it.
     */
    GoodManData[] goodmans;
    /**
     * Gold total. loot() can lower it with a negative amount; nothing shown clamps it at zero.
     */
    int or;
    static String filename = "team_data.dat";
    /**
     * Daily is generic, and Java cannot create a T[] directly, so each anonymous subclass supplies
     * mkdatas to build the typed backing array, here with seven slots.
     */
    Daily<Integer> orLastDays = new Daily<Integer>(7) {
        @Override
        public Integer[] mkdatas(int length) {
            return new Integer[length];
        }
    };
    /**
     * Total play time in milliseconds. It is written, read and saved, but nothing shown adds to
     * it.
     */
    long playedMilisec;
    Daily<Long> playedMiliSecLastDays = new Daily<Long>(7) {
        @Override
        public Long[] mkdatas(int length) {
            return new Long[length];
        }
    };

    /**
     * Private so the only instances come from get() and newTeam(); read() fills in the fields
     * afterwards.
     */
    private TeamManager() {

    }

    /**
     * Writes a version tag of 0 first so read() can choose the right decoder. The order after that
     * is gold, play time, the two daily tables as count then (date, value) pairs, the team and the
     * chest; readV0 must consume the fields in exactly this order.
     */
    @Override
    public void write(MyOutputStream output) throws IOException {

        output.writeInt(0);
        output.writeInt(or);
        output.writeLong(playedMilisec);

        int len = orLastDays.length();
        output.writeInt(len);
        for (int j = 0; j < len; j++) {
            output.writeInt(orLastDays.getDate(j));
            Integer i = orLastDays.get(j);
            // An empty daily slot is stored as 0, so after a reload the slot holds 0 instead of
            // null. orToday() treats both the same.
            output.writeInt(i == null ? 0 : i);
        }
        len = playedMiliSecLastDays.length();
        output.writeInt(len);
        for (int j = 0; j < len; j++) {
            output.writeInt(playedMiliSecLastDays.getDate(j));
            Long i = playedMiliSecLastDays.get(j);
            output.writeLong(i == null ? 0 : i);
        }

        // Each element is written through its own write(); a null entry in either array would fail
        // here, so the arrays must be fully filled before saving.
        output.writeInt(goodmans.length);
        for (int j = 0; j < goodmans.length; j++) {
            goodmans[j].write(output);
        }
        output.writeInt(coffre.length);
        for (int j = 0; j < coffre.length; j++) {
            coffre[j].write(output);
        }

    }

    /**
     * Reads the version tag and sends the stream to the matching decoder; any unknown tag throws a
     * bare RuntimeException, which get() catches before it builds a fresh team. After decoding,
     * the weapon link is set up again, using the array order from newTeam: index 4 is the cooldown
     * around the double hit and index 0 is the base attack. This needs member 0 to have at least
     * five weapons and that child chain to be present.
     */
    @Override
    public void read(MyInputStream input) throws OptionalDataException, ClassNotFoundException, IOException {
        int version = input.readInt();
        switch (version) {
            case 0:
                readV0(input);
                break;
            default:
                throw new RuntimeException();

        }

        // relink the warrior's double hit to his base attack after loading
        goodmans[0].armes[4].child.child = this.goodmans[0].armes[0];
    }

    /**
     * Mirrors write() for version 0. The daily table counts come from the stream, so the loop
     * sizes follow what was saved, not the seven slots set at construction.
     */
    public void readV0(MyInputStream input) throws OptionalDataException, ClassNotFoundException, IOException {
        or = input.readInt();
        playedMilisec = input.readLong();
        int len = input.readInt();
        for (int j = 0; j < len; j++) {
            orLastDays.setDate(j, input.readInt());
            // The int is autoboxed into the Integer table. The saved zeros come back as 0, not
            // null.
            orLastDays.set(j, input.readInt());
        }
        len = input.readInt();
        for (int j = 0; j < len; j++) {
            playedMiliSecLastDays.setDate(j, input.readInt());
            playedMiliSecLastDays.set(j, input.readLong());
        }

        // Fresh arrays are allocated at the stored sizes, and each element is created empty and
        // then fills itself from the stream in the same order write() used.
        goodmans = new GoodManData[input.readInt()];
        for (int j = 0; j < goodmans.length; j++) {
            goodmans[j] = new GoodManData();
            goodmans[j].read(input);
        }
        coffre = new ArmeData[input.readInt()];
        for (int j = 0; j < coffre.length; j++) {
            coffre[j] = new ArmeData();
            coffre[j].read(input);
        }
    }

    /**
     * Synchronized so two saves cannot run DataFile.save on the shared instance at the same time;
     * get() is not synchronized.
     */
    public static synchronized void save() throws IOException {
        DataFile.save(instance, filename);
    }


    /**
     * Lazy loader. It creates an empty instance first so DataFile.get can fill its fields, and
     * returns the cached instance on every later call.
     */
    public static TeamManager get() {
        if (instance != null) {
            return instance;
        }
        try {
            instance = new TeamManager();
            DataFile.get(instance, filename);
        } catch (Exception e) {
            e.printStackTrace();
            instance = newTeam();
        }
        return instance;
    }

    /**
     * Static shortcut that goes through get(), so it can trigger the first load. The instance
     * method below does not.
     */
    public static GoodManData[] GetTeam() {
        return get().goodmans;
    }

    public GoodManData[] getTeam() {
        return goodmans;
    }

    /**
     * Reads slot 0 of the daily gold table and maps an empty slot to 0.
     */
    public int orToday() {
        Integer i = orLastDays.get(0);
        return i != null ? i : 0;
    }

    public int or() {
        return or;
    }

    /**
     * Only gains are added to the daily tally, through the one-argument set that works on the
     * current slot, while the total changes by any amount. Example: with 30 in today's slot and or
     * at 100, loot(20) sets the slot to 50 and or to 120. loot(-40) then leaves the slot at 50 and
     * sets or to 80.
     */
    public void loot(int add) {
        if (add > 0) {
            orLastDays.set(orToday() + add);
        }
        or += add;
    }

    // Collects the resource names s, s_1, s_2, ... that exist; null if s itself does not exist
    public static String[] arr(String s) {
        String[] result = null;
        // Any exception from LayersUtils.res counts as the name being absent; that is the only
        // existence test used here.
        try {
            LayersUtils.res(K.class, s);
        } catch (Exception e) {
            return result;
        }

        // Keeps names in the order found, so the result lists the base name first, followed by the
        // numbered names that exist.
        LinkedList<String> ss = new LinkedList<String>();
        ss.add(s);
        int i = 1;
        // err counts every missing index and is never reset, so the search stops at the fifth miss
        // in total, not the fifth in a row, and gaps in the numbering use up that budget.
        int err = 0;
        boolean err3 = false;
        while (true) {
            try {
                String ns = s + "_" + i;
                LayersUtils.res(K.class, ns);
                // When index 3 was missing but index 4 exists, the base name goes in before s_4.
                // Example: with s, s_1, s_2 and s_4 present, the result is [s, s_1, s_2, s, s_4].
                // The misses at 3, 5, 6, 7 and 8 end the loop.
                if (i == 4 && err3) {
                    ss.add(s);
                }
                ss.add(ns);
            } catch (Exception e) {
                // Only a miss at index 3 sets the flag; a miss at any other index just counts
                // toward the limit.
                if (i == 3) {
                    err3 = true;
                }
                err++;
                // Fifth miss: the collected names are copied into an array and returned. With only
                // s present, i runs from 1 to 5 and the result is [s].
                if (err > 4) {
                    result = new String[ss.size()];
                    int n = 0;
                    for (String part : ss) {
                        result[n++] = part;
                    }
                    break;
                }
            }
            i++;
        }
        return result;
    }

    /**
     * Turns a numeric hero index into the string form used in resource names.
     */
    private static String[][] myteam(int index) {
        return myteam("" + index);
    }

    /**
     * Returns 14 name arrays indexed by the trailing numbers: 0 dead, 1 to 4 attack directions, 5
     * to 8 movement directions, and 9 to 13 filled from earlier slots. A null entry means arr
     * found no base resource for that name.
     */
    public static String[][] myteam(String index) {
        String[][] out = {
                arr("HEROS_" + index + "_DEAD"),// 0
                arr("HEROS_" + index + "_ATTACK_DOS"),// 1
                arr("HEROS_" + index + "_ATTACK_FACE"),// 2
                arr("HEROS_" + index + "_ATTACK_LEFT"),// 3
                arr("HEROS_" + index + "_ATTACK_RIGHT"),// 4
                arr("HEROS_" + index + "_DOS"),// 5
                arr("HEROS_" + index + "_FACE"),// 6
                arr("HEROS_" + index + "_LEFT"),// 7
                arr("HEROS_" + index + "_RIGHT"),// 8
                arr("HEROS_" + index + "_DOS"),// 9
                arr("HEROS_" + index + "_FACE"),// 10
                arr("HEROS_" + index + "_LEFT"),// 11
                arr("HEROS_" + index + "_RIGHT"),// 12
                arr("HEROS_" + index + "_FACE"),// 13
        };
        // The order of the fallbacks matters. 8 takes 7 before 7 is replaced by 6, so when both
        // right and left are absent, 8 stays null until it takes 6 in the next step. Face (slot 6)
        // is the final source for every missing direction and for the death animation.
        if (out[5] == null) {
            out[5] = out[6];
        }
        if (out[8] == null) {
            out[8] = out[7];
        }
        if (out[7] == null) {
            out[7] = out[6];
        }
        if (out[8] == null) {
            out[8] = out[6];
        }
        if (out[0] == null) {
            out[0] = out[6];
        }
        if (out[8] == null) {
            out[8] = out[7];
        }
        // Each missing attack direction uses the movement array for the same direction, four slots
        // later. Example: a missing ATTACK_LEFT in slot 3 takes slot 7.
        for (int j = 1; j < 5; j++) {
            if (out[j] == null) {
                out[j] = out[j + 4];
            }
        }
        // This runs in sequence, so slots 9 to 12 share the arrays of 5 to 8. Slot 13 copies slot
        // 9, which by then holds the DOS array, so the FACE lookup made for 13 is replaced.
        for (int j = 9; j <= 13; j++) {
            out[j] = out[j - 4];
        }
        return out;
    }

    /**
     * Builds the same 14-slot layout from MONSTER_ names and applies the same fallbacks, apart
     * from the repeated right-from-left step that myteam does last.
     */
    public static String[][] monster(String index) {
        String[][] out = {
                arr("MONSTER_" + index + "_DEAD"),// 0
                arr("MONSTER_" + index + "_ATTACK_DOS"),// 1
                arr("MONSTER_" + index + "_ATTACK_FACE"),// 2
                arr("MONSTER_" + index + "_ATTACK_LEFT"),// 3
                arr("MONSTER_" + index + "_ATTACK_RIGHT"),// 4
                arr("MONSTER_" + index + "_DOS"),// 5
                arr("MONSTER_" + index + "_FACE"),// 6
                arr("MONSTER_" + index + "_LEFT"),// 7
                arr("MONSTER_" + index + "_RIGHT"),// 8
                arr("MONSTER_" + index + "_DOS"),// 9
                arr("MONSTER_" + index + "_FACE"),// 10
                arr("MONSTER_" + index + "_LEFT"),// 11
                arr("MONSTER_" + index + "_RIGHT"),// 12
                arr("MONSTER_" + index + "_FACE"),// 13
        };
        if (out[5] == null) {
            out[5] = out[6];
        }
        if (out[8] == null) {
            out[8] = out[7];
        }
        if (out[7] == null) {
            out[7] = out[6];
        }
        if (out[8] == null) {
            out[8] = out[6];
        }
        if (out[0] == null) {
            out[0] = out[6];
        }
        for (int j = 1; j < 5; j++) {
            if (out[j] == null) {
                out[j] = out[j + 4];
            }
        }
        for (int j = 9; j <= 13; j++) {
            out[j] = out[j - 4];
        }
        return out;
    }

    /**
     * Builds the starting save: three heroes with five weapons each, stats, sprites, one potion
     * each and skill trees, plus 150 gold and an empty chest. The weapon ids set here, 1 to 5 in
     * each kit, are the values the skill tree nodes refer to through armeId.
     */
    private static TeamManager newTeam() {
        GoodManData[] out = new GoodManData[3];
        // No board exists while building saved team data, so every GoodMan is created with a null
        // board.
        Board b = null;

        // This summoned unit is not part of the team. It is built first because the mage's
        // summoning weapon below takes it as its template.
        Arme armeInvocation = new ArmeTour(0, LayerManager.get(103), LayerManager.get(374),
                new ArmeDrawerRotation(LayerManager.get(374)));
        armeInvocation.enabled = true;
        armeInvocation.sound(LayersUtils.nameof(K.class, 411));
        GoodManData invocation = new GoodManData(new GoodMan(
                LayerManager.get(84),
                b,
                null,
                200,
                10,
                400,
                1,
                1,
                1,
                1).sounds(LayersUtils.nameof(K.class, 425), LayersUtils.nameof(K.class, 423), LayersUtils.nameof(K.class, 432))
                .arme(armeInvocation));
        // leftRight is true only when slot 8 is the same array object as slot 7, which happens
        // only through the fallback in myteam, since arr builds a new array on each call.
        invocation.layers = myteam("INVOCATION");
        invocation.leftRight = invocation.layers[7] == invocation.layers[8];
        invocation.toGoodMan(null);


        ///MAGE
        Arme armeMage = new ArmeMoreDomage<ArmeQueen>(0, new ArmeQueen(0, LayerManager.get(103), LayerManager.get(
                499), new ArmeDrawerLine(LayerManager.get(401)), false));
        // Only the first weapon of each kit is enabled here. The other four are created without
        // setting enabled.
        armeMage.setImpact(new ImpactDrawerFactory().particule(385));
        armeMage.id = 1;
        armeMage.enabled = true;
        Arme armeMageHeal = new ArmeHeal<>(new ArmeNoObstacle(new Infinie(), 0,
                LayerManager.get(103),
                LayerManager.get(502),
                new ArmeDrawerRotation(LayerManager.get(390)),
                true),
                15);
        armeMageHeal.setImpact(new ImpactDrawerFactory().scaleV(368));
        armeMageHeal.id = 2;
        // The summon and teleport weapons are nested two layers deep, so a.a reaches the innermost
        // weapon to allow it to target an empty square.
        ArmeCooldown<ArmeInvocation<ArmeQueen>> armeMageSpawn = new ArmeCooldown<ArmeInvocation<ArmeQueen>>(7, new ArmeInvocation<ArmeQueen>(new ArmeQueen(0, LayerManager.get(103), LayerManager.get(501),
                new ArmeDrawerRotation(LayerManager.get(373)), false), invocation));
        armeMageSpawn.a.a.setCanAttackEmptyCase();
        armeMageSpawn.id = 3;
        ArmeCooldown<ArmeTeleportation<ArmeNoObstacle>> armeMageTeleportation = new ArmeCooldown<ArmeTeleportation<ArmeNoObstacle>>(4, new ArmeTeleportation<>(new ArmeNoObstacle(new Infinie(), 3, LayerManager.get(
                103),
                LayerManager.get(503),
                new ArmeDrawerRotation(LayerManager.get(373)),
                false)));
        armeMageTeleportation.a.a.setCanAttackEmptyCase();
        armeMageTeleportation.setImpact(new ImpactDrawerFactory().particule(
                373));
        armeMageTeleportation.id = 4;
        ArmeCooldown<ArmeLight<ArmeQueen>> armeMageLight = new ArmeCooldown<>(12,
                new ArmeLight<>(new ArmeQueen(3, LayerManager.get(103), LayerManager.get(500),
                        new ArmeDrawerCondensation(LayerManager.get(401))), 100, 2));
        armeMageLight.a.impact = new ImpactDrawerFactory().line(401, 372,
                401);
        armeMageLight.id = 5;

        ///WARRIOR
        ArmeMoreDomage<ArmeQueen> armePawn;
        // Kept in a typed variable because the double hit below takes this same object as its
        // inner attack. That is the reference read() links again at armes[4].child.child after a
        // load.
        armePawn = new ArmeMoreDomage<ArmeQueen>(0, new ArmeQueen(0, LayerManager.get(116), LayerManager.get(525),
                new ArmeDrawerLine(LayerManager.get(391)),
                false));
        armePawn.enabled = true;
        armePawn.setImpact(new ImpactDrawerFactory().ray(369));
        armePawn.id = 1;
        Arme lifeStealer = new ArmeLifeStealer<>(new ArmeNoObstacle(new Infinie(), 0,
                LayerManager.get(116),
                LayerManager.get(529),
                new ArmeDrawerRotation(LayerManager.get(385)),
                true), 100);

        // The impact is set on both the cooldown wrapper and the inner weapon, each with its own
        // drawer.
        Arme armePawnLifeStealer = new ArmeCooldown<>(3, lifeStealer);
        armePawnLifeStealer.id = 2;
        armePawnLifeStealer.setImpact(new ImpactDrawerFactory().particule(385));
        lifeStealer.impact = new ImpactDrawerFactory().scaleV(367);
        Arme armePawnStun = new ArmeCooldown<>(
                5,
                new ArmeStun<>(
                        new ArmeQueen(0, LayerManager.get(116), LayerManager.get(528),
                                new ArmeDrawerRotation(LayerManager.get(383)),
                                false),
                        2));
        armePawnStun.id = 3;
        Arme armePawnShieldDeg = new ArmeCooldown<>(
                5,
                new ArmeShieldDeg(
                        LayerManager.get(116),
                        LayerManager.get(526),
                        new ArmeDrawerRotation(LayerManager.get(383)),
                        100));
        armePawnShieldDeg.id = 4;
        Arme armePawnDoubleHit = new ArmeCooldown<>(3, new ArmeDoubleHit<>(
                LayerManager.get(116),
                LayerManager.get(527),
                new ArmeDrawerLine(LayerManager.get(391)),
                armePawn,
                2));
        armePawnDoubleHit.id = 5;

        //GUNSLINGER
        Arme armeArcher = new ArmeMoreDomage<ArmeTour>(0, new ArmeTour(0,
                LayerManager.get(97),
                LayerManager.get(494), new ArmeDrawerLine(LayerManager.get(378))));
        armeArcher.setImpact(new ImpactDrawerFactory().scale(377));
        armeArcher.id = 1;
        armeArcher.enabled = true;
        Arme armeArcher2 = new ArmeCooldown<>(5, new ArmeNoObstacle(new Manathan(),
                1,
                LayerManager.get(97),
                LayerManager.get(495),
                new ArmeDrawerLine(LayerManager.get(378)),
                false));
        armeArcher2.setImpact(new ImpactDrawerFactory().scale(377));
        armeArcher2.id = 2;

        Arme armeArcher3 = new ArmeCooldown<>(10, new ArmeNoMove<>(
                new ArmeTour(0,
                        LayerManager.get(97),
                        LayerManager.get(498),
                        new ArmeDrawerLine(LayerManager.get(378))),
                2));
        armeArcher3.setImpact(new ImpactDrawerFactory().scale(377));
        armeArcher3.id = 3;

        Arme armeArcher4 = new ArmeCooldown<>(2, new ArmeEject<ArmeTour>(
                new ArmeTour(0,
                        LayerManager.get(97),
                        LayerManager.get(497),
                        new ArmeDrawerLine(LayerManager.get(378))),
                10));
        armeArcher4.setImpact(new ImpactDrawerFactory().scale(377));
        armeArcher4.id = 4;

        Arme armeArcher5 = new ArmeCooldown<>(7, new ArmeDistMultiplier<>(new ArmeQueen(0,
                LayerManager.get(97),
                LayerManager.get(496),
                new ArmeDrawerLine(LayerManager.get(378)))));
        armeArcher5.setImpact(new ImpactDrawerFactory().scale(377));
        armeArcher5.id = 5;

        // The order of this array is what read() relies on: base attack at 0, double hit at 4.
        Arme[] armes = new Arme[]{armePawn, armePawnLifeStealer, armePawnStun, armePawnShieldDeg, armePawnDoubleHit};
        Arme[] armesArcher = new Arme[]{armeArcher, armeArcher2, armeArcher3, armeArcher4, armeArcher5};

        armePawn.sound(LayersUtils.nameof(K.class, 409));
        armePawnLifeStealer.sound(LayersUtils.nameof(K.class, 410));
        armePawnStun.sound(LayersUtils.nameof(K.class, 410));
        armePawnShieldDeg.sound(LayersUtils.nameof(K.class, 410));
        armePawnDoubleHit.sound(LayersUtils.nameof(K.class, 409));

        // Warrior. The builder chain sets the active weapon, the full kit and three sound names,
        // then wraps the result as saved data.
        out[0] = new GoodManData(new GoodMan(
                LayerManager.get(575),
                b,
                null,
                100,
                40,
                50,
                2,
                1,
                1,
                0).arme(armePawn).armes(armes).sounds(
                LayersUtils.nameof(K.class, 430),
                LayersUtils.nameof(K.class, 421),
                LayersUtils.nameof(K.class, 432)));
        out[0].layers = myteam(1);
        out[0].layerFaceTeamManager = "SKILL_SELECT_WARRIOR_OFF";
        out[0].layerFaceTeamManagerSelected = "SKILL_SELECT_WARRIOR_ON";

        armeMage.sound(LayersUtils.nameof(K.class, 411));
        armeMageHeal.sound(LayersUtils.nameof(K.class, 412));
        armeMageSpawn.sound(LayersUtils.nameof(K.class, 412));
        armeMageTeleportation.sound(LayersUtils.nameof(K.class, 412));
        armeMageLight.sound(LayersUtils.nameof(K.class, 411));

        out[1] = new GoodManData(new GoodMan(
                LayerManager.get(571),
                b,
                null,
                60,
                20,
                20,
                3,
                2,
                1,
                0).arme(armeMage).armes(new Arme[]{armeMage, armeMageHeal, armeMageSpawn, armeMageTeleportation, armeMageLight}).sounds(
                LayersUtils.nameof(K.class, 430),
                LayersUtils.nameof(K.class, 421),
                LayersUtils.nameof(K.class, 432)));
        out[1].layers = myteam(2);
        out[1].layerFaceTeamManager = "SKILL_SELECT_MAGE_OFF";
        out[1].layerFaceTeamManagerSelected = "SKILL_SELECT_MAGE_ON";

        armeArcher.sound(LayersUtils.nameof(K.class, 413));
        armeArcher2.sound(LayersUtils.nameof(K.class, 413));
        armeArcher3.sound(LayersUtils.nameof(K.class, 413));
        armeArcher4.sound(LayersUtils.nameof(K.class, 413));
        armeArcher5.sound(LayersUtils.nameof(K.class, 413));

        out[2] = new GoodManData(new GoodMan(
                LayerManager.get(570),
                b,
                null,
                80,
                30,
                30,
                2,
                3,
                1,
                0).arme(armeArcher).armes(armesArcher).sounds(
                LayersUtils.nameof(K.class, 431),
                LayersUtils.nameof(K.class, 421),
                LayersUtils.nameof(K.class, 432)));
        out[2].layers = myteam(3);
        out[2].layerFaceTeamManager = "SKILL_SELECT_GUNSLINGER_OFF";
        out[2].layerFaceTeamManagerSelected = "SKILL_SELECT_GUNSLINGER_ON";

        // Every hero starts on row 1 in columns 1 to 3, with id equal to its index and one copy of
        // the first potion from the shop's list.
        for (int i = 0; i <= 2; i++) {
            out[i].x = i + 1;
            out[i].y = 1;
            out[i].id = i;
            out[i].addOnePotionLike(ShopOrganiserScene.potions(false)[0][0], 1);
            out[i].leftRight = out[i].layers[7] == out[i].layers[8];
        }

        // The general stat nodes for each class share the same Carac and label set and differ only
        // in their numbers; the last argument is distinct within each tree.
        TreeData mage_life = new TreeData(5, 100, 0, 50, 75, Carac.Hp, "SKILL_ALL_PDV", 0);
        TreeData mage_def = new TreeData(5, 450, 0, 50, 5, Carac.Def, "SKILL_ALL_DEFENSE", 2);
        TreeData mage_fight = new TreeData(10, 250, 0, 25, 50, Carac.Attack, "SKILL_ALL_ATTAQUE", 1);
        TreeData mage_pm = new TreeData(10, 5000, 0, 1, 1, Carac.Pm, "SKILL_ALL_PDMOUVEMENT", 4);
        TreeData mage_pa = new TreeData(15, 5000, 0, 2, 1, Carac.Pa, "SKILL_ALL_PDACTION", 3);
        TreeData mage_range = new TreeData(15, 5000, 0, 2, 1, Carac.Portee, "SKILL_ALL_RANGE", 5);

        TreeData warrior_life = new TreeData(5, 100, 0, 50, 200, Carac.Hp, "SKILL_ALL_PDV", 0);
        TreeData warrior_def = new TreeData(5, 450, 0, 50, 15, Carac.Def, "SKILL_ALL_DEFENSE", 2);
        TreeData warrior_fight = new TreeData(10, 250, 0, 50, 100, Carac.Attack, "SKILL_ALL_ATTAQUE", 1);
        TreeData warrior_pm = new TreeData(10, 5000, 0, 1, 1, Carac.Pm, "SKILL_ALL_PDMOUVEMENT", 4);
        TreeData warrior_pa = new TreeData(15, 5000, 0, 2, 1, Carac.Pa, "SKILL_ALL_PDACTION", 3);
        TreeData warrior_range = new TreeData(15, 5000, 0, 1, 1, Carac.Portee, "SKILL_ALL_RANGE", 5);

        TreeData gunslinger_life = new TreeData(5, 100, 0, 50, 100, Carac.Hp, "SKILL_ALL_PDV", 0);
        TreeData gunslinger_def = new TreeData(5, 450, 0, 50, 10, Carac.Def, "SKILL_ALL_DEFENSE", 2);
        TreeData gunslinger_fight = new TreeData(10, 250, 0, 25, 150, Carac.Attack, "SKILL_ALL_ATTAQUE", 1);
        TreeData gunslinger_pm = new TreeData(10, 5000, 0, 2, 1, Carac.Pm, "SKILL_ALL_PDMOUVEMENT", 4);
        TreeData gunslinger_pa = new TreeData(15, 5000, 0, 2, 1, Carac.Pa, "SKILL_ALL_PDACTION", 3);
        TreeData gunslinger_range = new TreeData(15, 5000, 0, 1, 1, Carac.Portee, "SKILL_ALL_RANGE", 5);

        // Weapon nodes: armeId matches the id given to the weapon of the same class above. For
        // example, the node built with armeId(3) refers to the mage's summoning weapon, whatever
        // its variable name suggests.
        TreeData mage_attack = new TreeData(1, 50, 0, 30, 20, Carac.Attack, "SKILL_MAGE_ATTAQUE", 6).armeId(1);
        TreeData mage_heal = new TreeData(5, 150, 0, 15, 100, Carac.Attack, "SKILL_MAGE_SOIN", 7).armeId(2);
        TreeData mage_tp = new TreeData(10, 500, 0, 5, 50, Carac.Attack, "SKILL_MAGE_INVOCATION", 8).armeId(3);
        TreeData mage_invoc = new TreeData(15, 1000, 0, 5, 1, Carac.Attack, "SKILL_MAGE_TP", 9).armeId(4);
        TreeData mage_eclair = new TreeData(20, 2500, 0, 4, 500, Carac.Attack, "SKILL_MAGE_ECLAIR", 10).armeId(5);

        TreeData warrior_attack = new TreeData(1, 50, 0, 50, 50, Carac.Attack, "SKILL_WARRIOR_ATTAQUE", 11).armeId(1);
        TreeData warrior_bouclier = new TreeData(5, 150, 0, 15, 300, Carac.Attack, "SKILL_WARRIOR_BOUCLIER", 12).armeId(4);
        TreeData warrior_stun = new TreeData(10, 500, 0, 10, 2, Carac.Attack, "SKILL_WARRIOR_STUN", 13).armeId(3);
        TreeData warrior_voldevie = new TreeData(15, 1000, 0, 5, 50, Carac.Attack, "SKILL_WARRIOR_VOLDEVIE", 14).armeId(2);
        TreeData warrior_doubleattaque = new TreeData(20, 3000, 0, 3, 5, Carac.Attack, "SKILL_WARRIOR_DOUBLEATTAQUE", 15).armeId(5);

        TreeData gunslinger_attack = new TreeData(1, 50, 0, 40, 35, Carac.Attack, "SKILL_GUNSLINGER_ATTAQUE", 16).armeId(1);
        TreeData gunslinger_mortier = new TreeData(5, 150, 0, 5, 1, Carac.Attack, "SKILL_GUNSLINGER_MORTIER", 17).armeId(2);
        TreeData gunslinger_tirpuissant = new TreeData(10, 500, 0, 10, 30, Carac.Attack, "SKILL_GUNSLINGER_TIRPUISSANT", 18).armeId(3);
        TreeData gunslinger_tirpoussant = new TreeData(15, 1000, 0, 5, 50, Carac.Attack, "SKILL_GUNSLINGER_TIRPOUSSANT", 19).armeId(4);
        TreeData gunslinger_tiraboutportant = new TreeData(20, 5000, 0, 1, 3, Carac.Attack, "SKILL_GUNSLINGER_TIRABOUTPORTANT", 20).armeId(5);


        // Every node is a copy, so the templates above are never linked into a tree. Each tree has
        // the five weapon nodes on its bottom spine, with left and right stat nodes under spine
        // levels two to four.
        TreeData mageTree = mage_attack.copy();
        mageTree.bottom = mage_heal.copy();
        mageTree.bottom.bottom = mage_tp.copy();
        mageTree.bottom.bottom.bottom = mage_invoc.copy();
        mageTree.bottom.bottom.bottom.bottom = mage_eclair.copy();
        mageTree.bottom.left = mage_def.copy();
        mageTree.bottom.right = mage_life.copy();
        mageTree.bottom.bottom.left = mage_fight.copy();
        mageTree.bottom.bottom.right = mage_pm.copy();
        mageTree.bottom.bottom.bottom.left = mage_range.copy();
        mageTree.bottom.bottom.bottom.right = mage_pa.copy();
        TreeData warriorTree = warrior_attack.copy();
        warriorTree.bottom = warrior_bouclier.copy();
        warriorTree.bottom.bottom = warrior_stun.copy();
        warriorTree.bottom.bottom.bottom = warrior_voldevie.copy();
        warriorTree.bottom.bottom.bottom.bottom = warrior_doubleattaque.copy();
        warriorTree.bottom.left = warrior_def.copy();
        warriorTree.bottom.right = warrior_life.copy();
        warriorTree.bottom.bottom.left = warrior_fight.copy();
        warriorTree.bottom.bottom.right = warrior_pm.copy();
        warriorTree.bottom.bottom.bottom.left = warrior_range.copy();
        warriorTree.bottom.bottom.bottom.right = warrior_pa.copy();
        TreeData gunslingerTree = gunslinger_attack.copy();
        gunslingerTree.bottom = gunslinger_mortier.copy();
        gunslingerTree.bottom.bottom = gunslinger_tirpuissant.copy();
        gunslingerTree.bottom.bottom.bottom = gunslinger_tirpoussant.copy();
        gunslingerTree.bottom.bottom.bottom.bottom = gunslinger_tiraboutportant.copy();
        gunslingerTree.bottom.left = gunslinger_def.copy();
        gunslingerTree.bottom.right = gunslinger_life.copy();
        gunslingerTree.bottom.bottom.left = gunslinger_fight.copy();
        gunslingerTree.bottom.bottom.right = gunslinger_pm.copy();
        gunslingerTree.bottom.bottom.bottom.left = gunslinger_range.copy();
        gunslingerTree.bottom.bottom.bottom.right = gunslinger_pa.copy();

        // Each hero gets a further copy of its class tree.
        out[0].ameliorations = warriorTree.copy();
        out[1].ameliorations = mageTree.copy();
        // Multiplies the mage's timeMove by 1.3.
        out[1].timeMove *= 1.3F;
        out[2].ameliorations = gunslingerTree.copy();
        // reconstitue is called on each finished tree before the hero's level is set to 1.
        for (int i = 0; i < out.length; i++) {
            out[i].ameliorations.reconstitue();
            out[i].lvl = 1;
        }


        // Built directly, not through get(), so the caller decides whether this becomes the shared
        // instance.
        TeamManager tm = new TeamManager();

        tm.goodmans = out;
        tm.or = 150;
        // An empty array, not null, so write() can record a count of zero without a null check.
        tm.coffre = new ArmeData[0];

        return tm;
    }


    /**
     * Replaces the chest with the array returned by the GoodManData helper, so any reference to
     * the old array held elsewhere becomes stale.
     */
    public static void remToCoffreOnePotionLike(ArmePotion one, int cpt) {
        TeamManager.get().coffre = GoodManData.remOnePotionLike(TeamManager.get().coffre, one, cpt);
    }

    /**
     * Like the removal above, this assigns the returned array back to coffre; the change is only
     * in memory until save() runs.
     */
    public static void addToCoffreOnePotionLike(ArmePotion one, int cpt) {
        TeamManager.get().coffre = GoodManData.addOnePotionLike(TeamManager.get().coffre, one, cpt);
    }
}
