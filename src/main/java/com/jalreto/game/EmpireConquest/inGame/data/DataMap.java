/*
 * Holds a map's description and serializes it: background board images with their centre
 * coordinates, the grid size, layer and obstacle indices and names, the enemy units, and two sets
 * of red, green and blue float tables. write emits version 0 and then every field in a fixed
 * order. read checks that version and hands off to readV0, which reads the same fields in the same
 * order.
 */
package com.jalreto.game.EmpireConquest.inGame.data;

import com.jalreto.game.lib.MyInputStream;
import com.jalreto.game.lib.MyOutputStream;

import java.io.IOException;
import java.io.OptionalDataException;

public class DataMap implements com.jalreto.game.EmpireConquest.inGame.data.Data
{
    public String[] bg_board;
    public float[] bg_board_cx;
    public float[] bg_board_cy;
    public int sizeX;
    public int sizeY;
    
    public String tileBg;
    public int[] layersIndex;
    public String[] mapLayers;
    
    public int[] obstaclesIndex;
    public String[][] obstaclesLayers;
    public int[] obstacleH;
    
    public GoodManData[] ennemys;
    
    public float[][] color_r;
    public float[][] color_g;
    public float[][] color_b;
    
    public float[][]    color_r2;
    public float[][]    color_g2;
    public float[][]    color_b2;

    @Override
    public void read(MyInputStream is) throws OptionalDataException,
        ClassNotFoundException, IOException
    {
        // An unknown version throws an unchecked RuntimeException, not an IOException, so it
        // passes through DataFile.get's declared exceptions.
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

    public void readV0(MyInputStream is) throws OptionalDataException,
        ClassNotFoundException, IOException
    {
        bg_board = is.readStringArray();
        bg_board_cx = is.readFloatArray();
        bg_board_cy = is.readFloatArray();
        sizeX = is.readInt();
        sizeY = is.readInt();
        layersIndex = is.readIntArray();
        obstaclesIndex = is.readIntArray();
        obstaclesLayers = is.readStringArrayArray();
        obstacleH = is.readIntArray();
        mapLayers = is.readStringArray();
        
        // Enemies are stored as a count followed by each GoodManData's own versioned record. A
        // negative count makes the array creation throw.
        int len = is.readInt();
        ennemys = new GoodManData[len];
        
        for (int i=0; i<len; ++i)
        {
            ennemys[i] = new GoodManData();
            ennemys[i].read(is);
        }
        
        color_r = is.readFloatArrayArray();
        color_g = is.readFloatArrayArray();
        color_b = is.readFloatArrayArray();

        color_r2 = is.readFloatArrayArray();
        color_g2 = is.readFloatArrayArray();
        color_b2 = is.readFloatArrayArray();
    }
    
    @Override
    public void write(MyOutputStream os) throws IOException
    {
        // Version tag. A new layout needs a new number here, a matching case in read, and a field
        // order that mirrors its reader exactly.
        os.writeInt(0);
        
        os.writeStringArray(bg_board);
        os.writeFloatArray(bg_board_cx);
        os.writeFloatArray(bg_board_cy);
        os.writeInt(sizeX);
        os.writeInt(sizeY);
        os.writeIntArray(layersIndex);
        os.writeIntArray(obstaclesIndex);
        os.writeStringArrayArray(obstaclesLayers);
        os.writeIntArray(obstacleH);
        os.writeStringArray(mapLayers);
        
        // ennemys must be non-null here. An empty array writes a count of 0.
        os.writeInt(ennemys.length);
        for (int i=0; i<ennemys.length; ++i)
            ennemys[i].write(os);
        
        os.writeFloatArrayArray(color_r);
        os.writeFloatArrayArray(color_g);
        os.writeFloatArrayArray(color_b);

        os.writeFloatArrayArray(color_r2);
        os.writeFloatArrayArray(color_g2);
        os.writeFloatArrayArray(color_b2);
    }
}
