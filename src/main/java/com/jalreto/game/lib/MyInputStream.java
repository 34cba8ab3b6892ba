/*
 * Reads values in the order and layout that MyOutputStream wrote them, so each call must match the
 * write call made at that point of the stream.
 */
package com.jalreto.game.lib;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads what MyOutputStream writes.
 */
public class MyInputStream extends DataInputStream {

	public MyInputStream(InputStream in) {
		super(in);
	}

	public String readString() throws IOException {
		// A false flag means a null string was written, and no UTF bytes follow it.
		return readBoolean() ? readUTF() : null;
	}

	public int[] readIntArray() throws IOException {
		int n = readInt();
		// A length of -1 marks a null array; a length of 0 gives an empty array, not null.
		if (n < 0)
			return null;
		int[] a = new int[n];
		for (int i = 0; i < n; i++)
			a[i] = readInt();
		return a;
	}

	public float[] readFloatArray() throws IOException {
		int n = readInt();
		if (n < 0)
			return null;
		float[] a = new float[n];
		for (int i = 0; i < n; i++)
			a[i] = readFloat();
		return a;
	}

	public boolean[] readBoolArray() throws IOException {
		int n = readInt();
		if (n < 0)
			return null;
		boolean[] a = new boolean[n];
		for (int i = 0; i < n; i++)
			a[i] = readBoolean();
		return a;
	}

	public String[] readStringArray() throws IOException {
		int n = readInt();
		if (n < 0)
			return null;
		String[] a = new String[n];
		for (int i = 0; i < n; i++)
			a[i] = readString();
		return a;
	}

	public String[][] readStringArrayArray() throws IOException {
		int n = readInt();
		if (n < 0)
			return null;
		// Each row carries its own length, so rows can differ in size or be null.
		String[][] a = new String[n][];
		for (int i = 0; i < n; i++)
			a[i] = readStringArray();
		return a;
	}

	public float[][] readFloatArrayArray() throws IOException {
		int n = readInt();
		if (n < 0)
			return null;
		float[][] a = new float[n][];
		for (int i = 0; i < n; i++)
			a[i] = readFloatArray();
		return a;
	}
}
