/*
 * Writes each value as a length or flag and then its content, so that MyInputStream can tell null
 * from empty when reading it back.
 */
package com.jalreto.game.lib;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The game's save format, big-endian: a string is a presence flag then UTF, an array its length
 * (-1 for null) then its elements. MyInputStream reads it back.
 */
public class MyOutputStream extends DataOutputStream {

	public MyOutputStream(OutputStream out) {
		super(out);
	}

	public void writeString(String s) throws IOException {
		// The flag comes first so a null string takes one byte; writeUTF throws
		// UTFDataFormatException above 65535 encoded bytes.
		writeBoolean(s != null);
		if (s != null)
			writeUTF(s);
	}

	public void writeIntArray(int[] a) throws IOException {
		// Example: {7, 9} writes 2, 7, 9 as three 4-byte ints, 12 bytes; null writes -1 alone.
		writeInt(a == null ? -1 : a.length);
		if (a != null)
			for (int v : a)
				writeInt(v);
	}

	public void writeFloatArray(float[] a) throws IOException {
		writeInt(a == null ? -1 : a.length);
		if (a != null)
			for (float v : a)
				writeFloat(v);
	}

	public void writeBoolArray(boolean[] a) throws IOException {
		writeInt(a == null ? -1 : a.length);
		if (a != null)
			for (boolean v : a)
				writeBoolean(v);
	}

	public void writeStringArray(String[] a) throws IOException {
		writeInt(a == null ? -1 : a.length);
		if (a != null)
			for (String v : a)
				writeString(v);
	}

	public void writeStringArrayArray(String[][] a) throws IOException {
		// Rows are written one by one with their own lengths, so jagged or null rows survive.
		writeInt(a == null ? -1 : a.length);
		if (a != null)
			for (String[] v : a)
				writeStringArray(v);
	}

	public void writeFloatArrayArray(float[][] a) throws IOException {
		writeInt(a == null ? -1 : a.length);
		if (a != null)
			for (float[] v : a)
				writeFloatArray(v);
	}
}
