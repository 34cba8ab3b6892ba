/*
 * Serializable snapshot of a unit: its stats, weapons, layer and face resource names, sounds,
 * board position, level progress and optional upgrade tree. toGoodMan turns the stored names into
 * Layer objects through LayerManager, rebuilds weapons from their ArmeData and copies the
 * remaining fields onto a new GoodMan. read and write share the version-0 field order, with the
 * upgrade tree preceded by a presence flag. xp applies experience and level-ups, and the weapon
 * and potion helpers reassign armes to a rebuilt array.
 */
package com.jalreto.game.EmpireConquest.inGame.data;

import android.util.Log;

import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.jalreto.game.EmpireConquest.K;
import com.jalreto.game.EmpireConquest.inGame.Board;
import com.jalreto.game.EmpireConquest.inGame.GoodMan;
import com.jalreto.game.EmpireConquest.inGame.arme.Arme;
import com.jalreto.game.EmpireConquest.inGame.arme.potion.ArmePotion;
import com.jalreto.game.lib.EArrays;
import com.jalreto.game.lib.LayersUtils;
import com.jalreto.game.lib.MyInputStream;
import com.jalreto.game.lib.MyOutputStream;

import java.io.IOException;
import java.io.OptionalDataException;

public class GoodManData implements Data
{

    public GoodManData()
    {
    
    }
    
    public GoodManData(GoodMan g)
    {
        // The unit fills this object itself through data(this), so the result depends on which
        // fields that method sets.
        g.data(this);
    }
    
    /**
     * Shallow copy: layers, armes and the ameliorations tree are shared with the original. The
     * potion helpers write entries into the shared armes array in place, so they also affect the
     * other object.
     */
    public GoodManData copy()
    {
        GoodManData o = new GoodManData();
        o.layers = layers;
        o.hp = hp;
        o.attackMax = attackMax;
        o.attackMin = attackMin;
        o.pointMove = pointMove;
        o.pointAttack = pointAttack;
        o.portee = portee;
        o.def = def;
        o.armes = armes;
        o.chanceCritique = chanceCritique;
        o.x = x;
        o.y = y;
        o.layerFace = layerFace;
        o.layerFaceTeamManager = layerFaceTeamManager;
        o.layerFaceTeamManagerSelected = layerFaceTeamManagerSelected;
        o.xp = xp;
        o.lvl = lvl;
        o.ameliorations = ameliorations;
        o.id = id;
        o.timeDie = this.timeDie;
        o.timeMove = this.timeMove;
        o.timeAttack = this.timeAttack;
        o.alwaysMove = alwaysMove;
        o.soundAttacked = soundAttacked;
        o.soundDie = soundDie;
        o.soundWalk = soundWalk;
        o.leftRight = leftRight;
        
        return o;
    }
    
    public GoodMan toGoodMan(Board b)
    {
        // Each row of stored names becomes a row of Layer objects resolved through K's resource
        // ids, and rows may differ in length.
        Layer[][] layerGrid = new Layer[layers.length][];
        for (int i=0; i<layerGrid.length; ++i)
        {
            if (layers[i] == null)
            {
                Log.e("Dev", "layer " + i + " is null");
            }
            
            layerGrid[i] = new Layer[layers[i].length];
            for (int j=0; j<layerGrid[i].length; ++j)
            {
                layerGrid[i][j] = LayerManager.get(LayersUtils.res(K.class, layers[i][j]));
            }
        }
        
        Arme[] armeArray;
        
        // A null armes array gives a unit with no weapons.
        if (armes == null)
            armeArray = new Arme[0];
        else
            armeArray = new Arme[armes.length];
        
        for (int i=0; i<armeArray.length; ++i)
        {
            armeArray[i] = armes[i].ToArme();
        }
        
        // layerFace is optional, and null leaves the unit without a face layer.
        Layer layerFace = null;
        if (this.layerFace != null)
        {
            layerFace = LayerManager.get(LayersUtils.res(K.class, this.layerFace));
        }
        
        // The first weapon becomes the equipped one; with none, none is equipped.
        GoodMan out = new GoodMan(layerFace, b, 
                layerGrid,
                hp, attackMin, attackMax, 
                pointMove, portee, pointAttack, chanceCritique).armes(armeArray);
        if (armeArray.length > 0)
            out.arme(armeArray[0]);
        
        // Fields the constructor does not take are assigned afterwards. x, y and ameliorations are
        // not passed to the unit here.
        out.xp = xp;
        out.lvl = lvl;
        out.id = id;
        out.def = def;
        out.timeDie = timeDie;
        out.timeMove = timeMove;
        out.timeAttack = timeAttack;
        out.layerFaceTeamManager = layerFaceTeamManager;
        out.layerFaceTeamManagerSelected = layerFaceTeamManagerSelected;
        
        out.alwaysMove(alwaysMove);
        out.sounds(soundAttacked, soundDie, soundWalk);
        
        out.leftRight = leftRight;
        
        return out;
    }
    
    @Override
    public void read(MyInputStream is) throws OptionalDataException, ClassNotFoundException, IOException
    {
        // Same scheme as write: an int tag, then the version-0 layout. Any other tag throws.
        int version = is.readInt();
        switch (version)
        {
        case 0:
            readV0(is);
            break;
        default:
            throw new RuntimeException();
        }
    }

    private void readV0(MyInputStream is) throws OptionalDataException, ClassNotFoundException, IOException
    {
        id = is.readInt();
        leftRight = is.readBoolean();
        alwaysMove = is.readBoolean();
        soundAttacked = is.readString();
        soundDie = is.readString();
        soundWalk = is.readString();
        
        x = is.readInt();
        y = is.readInt();
        
        hp = is.readInt();
        attackMin = is.readInt();
        attackMax = is.readInt();
        pointMove = is.readInt();
        portee = is.readInt();
        pointAttack = is.readInt();
        chanceCritique = is.readInt();
        def = is.readInt();
        
        // After reading, armes is non-null, though it may be empty.
        int armeLen = is.readInt();
        armes = new ArmeData[armeLen];
        for (int i=0; i<armes.length; ++i)
        {
            armes[i] = new ArmeData();
            armes[i].read(is);
        }
        
        layerFace = is.readString();
        layerFaceTeamManager = is.readString();
        layerFaceTeamManagerSelected = is.readString();
        layers = is.readStringArrayArray();
        
        xp = is.readInt();
        lvl = is.readInt();
        
        timeDie = is.readFloat();
        timeMove = is.readFloat();
        timeAttack = is.readFloat();
        
        // Presence flag paired with the one in write. When it is false, ameliorations keeps its
        // current value, which is null on a fresh object.
        if (is.readBoolean())
        {
            ameliorations = new TreeData(); 
            ameliorations.read(is);
        }
    }

    @Override
    public void write(MyOutputStream os) throws IOException
    {
        os.writeInt(0);
        
        os.writeInt(id);
        os.writeBoolean(leftRight);
        os.writeBoolean(alwaysMove);
        os.writeString(soundAttacked);
        os.writeString(soundDie);
        os.writeString(soundWalk);
        
        os.writeInt(x);
        os.writeInt(y);
        
        os.writeInt(hp);
        os.writeInt(attackMin);
        os.writeInt(attackMax);
        os.writeInt(pointMove);
        os.writeInt(portee);
        os.writeInt(pointAttack);
        os.writeInt(chanceCritique);
        os.writeInt(def);
        
        // write needs a non-null armes, whereas toGoodMan accepts null.
        os.writeInt(armes.length);
        for (ArmeData a : armes)
        {
            a.write(os);
        }
        
        os.writeString(layerFace);
        os.writeString(layerFaceTeamManager);
        os.writeString(layerFaceTeamManagerSelected);
        os.writeStringArrayArray(layers);
        
        os.writeInt(xp);
        os.writeInt(lvl);
        
        os.writeFloat(timeDie);
        os.writeFloat(timeMove);
        os.writeFloat(timeAttack);
        
        if (ameliorations != null)
        {
            os.writeBoolean(true);
            ameliorations.write(os);
        }
        else
            os.writeBoolean(false);
    }

    public String[][] layers;
    public int hp;
    public int attackMax;
    public int attackMin;
    public int pointMove;
    public int pointAttack;
    public int portee;
    public int def;
    public ArmeData[] armes;
    public int chanceCritique;
    public int x;
    public int y;
    public String layerFace;
    public String layerFaceTeamManager;
    public String layerFaceTeamManagerSelected;
    public int xp;
    public int lvl;
    
    /**
     * Per-level gains. xp applies the same amounts as literals (15 hp, 2 def, 10 to each attack
     * bound).
     */
    public static final int incrPDV = 15;
    public static final int incrDefense = 2;
    public static final int incrAttaque = 10;
    
    
    public TreeData ameliorations;
    public int id;
    
    /**
     * Default animation durations for objects built with the no-arg constructor. read, copy or
     * GoodMan.data overwrite them.
     */
    float timeDie = 1000;
    public float timeMove = 300;
    float timeAttack = 900;
    
    public boolean alwaysMove;
    public String soundAttacked;
    public String soundDie;
    public String soundWalk;
    
    public boolean leftRight;
    
    /**
     * Total accumulated experience a unit must exceed to leave level lvl, computed as
     * 5*(lvl+2)^2*lvl. For example, lvl 2 needs 5*16*2 = 160 and lvl 3 needs 5*25*3 = 375, while
     * levels 1 and below need 0.
     */
    public static int xp_for_lvl(int lvl)
    {
        if (lvl <= 1)
            return 0;
        
        return 5 * (lvl+2) * (lvl+2) * lvl;
    }
    
    /** 
     * @return if LVL up
     */
    public boolean xp(int xp)
    {
        // Level 20 is the cap: once it is reached no experience is added, and the loop below stops
        // there.
        if (lvl == 20)
        {
            return false;
        }
        
        boolean bHappy = false;
        
        this.xp += xp;
        
        // Several levels can be gained at once. From lvl 1 with xp 0, a gain of 200 beats 0 (level
        // 2) and 160 (level 3) but not 375, so the unit ends at level 3 and the method returns
        // true. The comparison is strict, so exactly 160 stays at level 2.
        while (this.xp > xp_for_lvl(lvl))
        {
            hp += 15;
            def += 2;
            attackMin += 10;
            attackMax += 10;
            
            ++lvl;
            bHappy = true;
            
            if (lvl == 20)
                break;
        }
        
        return bHappy;
    }
    
    /**
     * Copies armes into an array one shorter. From the first element whose equals accepts arme
     * onward, each slot takes the next source element, so that element is skipped.
     */
    public void removeArme(Arme arme)
    {
        ArmeData[] nextArmesData = new ArmeData[armes.length-1];
        boolean passed = false;
        for (int i=0; i<nextArmesData.length; ++i)
        {
            if (armes[i].equals(arme))
                passed = true;
            
            nextArmesData[i] = armes[i+(passed?1:0)];
        }
        
        armes = nextArmesData;
    }
    
    /**
     * Appends a new ArmeData built from arme in the last slot. armes must be non-null.
     */
    public void addArme(Arme arme)
    {
        ArmeData[] nextArmesData = new ArmeData[armes.length+1];
        for (int i=0; i<armes.length; ++i)
            nextArmesData[i] = armes[i];
        
        nextArmesData[nextArmesData.length-1] = ArmeData.make(arme);
        armes = nextArmesData;
    }
    
    public void remOnePotionLike(ArmePotion a, int n)
    {
        // Reassigned because the helper may return a shorter array.
        armes = remOnePotionLike(armes, a, n);
    }
    
    public void addOnePotionLike(ArmePotion a, int n)
    {
        armes = addOnePotionLike(armes, a, n);
    }
    
    /**
     * Every potion entry matching a has its count lowered by n and is re-encoded in place. When
     * one reaches exactly 0, the later entries shift left over it and a copy one shorter is
     * returned at once; otherwise the same array comes back. Counts that drop below 0 are kept.
     * Example: a count of 3 with n 3 gives 0, so that entry is removed.
     */
    static ArmeData[] remOnePotionLike(ArmeData[] armes, ArmePotion a, int n)
    {
        int i=0;
        for (ArmeData armeData : armes)
        {
            Arme arme = armeData.ToArme();
            if (arme instanceof ArmePotion)
            {
                if (a.samepotion((ArmePotion) arme))
                {
                    ((ArmePotion) arme).nbr -= n;
                    armes[i] = ArmeData.make(arme);
                    if (((ArmePotion) arme).nbr == 0)
                    {
                        for (int j=i; j<armes.length-1; ++j)
                        {
                            armes[j] = armes[j+1];
                        }
                        
                        return EArrays.copyOf(armes, armes.length-1);
                    }
                }
            }
            
            ++i;
        }
        
        return armes;
    }
    
    /**
     * Adds n to the first matching potion entry in place and returns the same array. If nothing
     * matches, it returns a new array with a copy of a, holding count n, appended.
     */
    static ArmeData[] addOnePotionLike(ArmeData[] armes, ArmePotion a, int n)
    {
        int i=0;
        for (ArmeData armeData : armes)
        {
            Arme arme = armeData.ToArme();
            if (arme instanceof ArmePotion)
            {
                if (a.samepotion((ArmePotion) arme))
                {
                    ((ArmePotion) arme).nbr += n;
                    armes[i] = ArmeData.make(arme);
                    return armes;
                }
            }
            
            ++i;
        }
        
        ArmeData[] out = new ArmeData[armes.length+1];
        for (i=0; i<out.length-1; ++i)
            out[i] = armes[i];
        
        ArmePotion newPotion = (ArmePotion) a.copy();
        newPotion.nbr = n;
        // After the copy loop i equals out.length-1, so the new potion lands in the last slot.
        out[i] = ArmeData.make(newPotion);
        
        return out;
    }
}
