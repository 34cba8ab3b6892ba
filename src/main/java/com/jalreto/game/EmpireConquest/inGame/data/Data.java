/*
 * Contract for objects that write themselves to the game's binary streams and read themselves back
 * in the same field order.
 */
package com.jalreto.game.EmpireConquest.inGame.data;

import com.jalreto.game.lib.MyInputStream;
import com.jalreto.game.lib.MyOutputStream;

import java.io.IOException;
import java.io.OptionalDataException;

public interface Data
{
    public void read(MyInputStream is) throws OptionalDataException,
        ClassNotFoundException, IOException;
    
    public void write(MyOutputStream os) throws IOException;
}
