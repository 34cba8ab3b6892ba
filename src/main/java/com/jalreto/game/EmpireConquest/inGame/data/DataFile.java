/*
 * Saves and loads Data objects as gzip-compressed files in the app's files directory. save creates
 * the directory if needed, then writes through a gzip stream and the custom writer. get opens the
 * first source that exists, reads it back through the same gzip and reader chain, and falls back
 * to bundled copies when no saved file is present.
 */
package com.jalreto.game.EmpireConquest.inGame.data;

import com.elrinix.Engine;
import com.jalreto.game.EmpireConquest.K;
import com.jalreto.game.lib.LayersUtils;
import com.jalreto.game.lib.MyInputStream;
import com.jalreto.game.lib.MyOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class DataFile
{
    static String dirname =  Engine.getActivity().getFilesDir().getAbsolutePath();

    public static synchronized void save(Data d, String filename) throws IOException
    {
        File dir = new File(dirname);
        if ( ! dir.exists())
            dir.mkdir();
        
        // The filename is appended straight to the directory path with no separator added, so it
        // needs its own leading separator to land inside that directory.
        OutputStream    file = new FileOutputStream(dirname + filename);
        try
        {
            GZIPOutputStream    gzip = new GZIPOutputStream(file);
            MyOutputStream  out = new MyOutputStream(gzip);
        
            d.write(out);
            
            // Closing the writer and the gzip stream finishes the gzip trailer. The finally block
            // only makes sure the underlying file is closed.
            out.close();
            gzip.close();
        }
        finally
        {
            file.close();
        }
    }
    
    public static void get(Data d, String filename) throws IOException, ClassNotFoundException
    {
        InputStream file;
        try
        {
            file = new FileInputStream(dirname + filename);
        }
        catch (Exception ex)
        {
            // Fallback order: the saved file, then an asset with the same name, then a pack
            // resource named "BIN_" plus the upper-cased filename. If that last lookup also fails,
            // the asset's IOException is rethrown.
            try
            {
                file = Engine.getContext().getAssets().open(filename);
            }
            catch (IOException ioe)
            {
                try
                {
                    file = Engine.getPack().get(LayersUtils.res(K.class, "BIN_" + filename.toUpperCase())).getStream();
                }
                catch (Exception e)
                {
                    throw ioe;
                }
            }
        } 

        try
        {
            GZIPInputStream    gzip = new GZIPInputStream(file);
            MyInputStream   in = new MyInputStream(gzip);
            
            d.read(in);
            
            in.close();
            gzip.close();
        }
        finally
        {
            file.close();
        }
    }
}
