/*
 * Holds an impact type and its layer keys, builds a new impact drawer from them, and saves or
 * loads them. The setters record the type and keys and return this for chaining; toImpact turns
 * that setting into one drawer per impact; write and read store it after a version number.
 */
package com.jalreto.game.EmpireConquest.inGame.arme.drawer;

import com.jalreto.game.EmpireConquest.K;
import com.jalreto.game.EmpireConquest.inGame.data.Data;
import com.jalreto.game.lib.LayersUtils;
import com.jalreto.game.lib.MyInputStream;
import com.jalreto.game.lib.MyOutputStream;

import java.io.IOException;
import java.io.OptionalDataException;

public class ImpactDrawerFactory implements Data
{
	/**
	 * Single-key setters change only k1 and t; k2 and k3 keep their earlier values.
	 */
	public ImpactDrawerFactory particule(int k)
	{
		k1 = k;
		t = Type.Particule;
		return this;
	}

	public ImpactDrawerFactory ray(int k)
	{
		k1 = k;
		t = Type.Ray;
		return this;
	}

	public ImpactDrawerFactory line(int k1, int k2, int k3)
	{
		this.k1 = k1;
		this.k2 = k2;
		this.k3 = k3;
		t = Type.Line;
		return this;
	}

	public ImpactDrawerFactory scale(int k)
	{
		k1 = k;
		t = Type.Scale;
		return this;
	}

	public ImpactDrawerFactory scaleV(int k)
	{
		k1 = k;
		t = Type.ScaleV;
		return this;
	}

	/**
	 * x, y and start reach only the Line case; with no type set, t is null and the switch throws
	 * NullPointerException.
	 */
	public ImpactDrawer toImpact(int x, int y, long start)
	{
		ImpactDrawer result = null;
		switch (t)
		{
			case Ray:
				result = new ImpactRay(k1);
				break;
			case Particule:
				result = new ImpactParticule(k1);
				break;
			case Scale:
				result = new ImpactScale(k1);
				break;
			case Line:
				result =  new ImpactLine(k1, k2, k3, x, y, start);
				break;
			case ScaleV:
				result =  new ImpactScaleV(k1);
				break;
		}

		return result;
	}

	@Override
	public void write(MyOutputStream o) throws IOException
	{
		o.writeInt(0);
		o.writeString(LayersUtils.nameof(K.class, k1));
		o.writeString(LayersUtils.nameof(K.class, k2));
		o.writeString(LayersUtils.nameof(K.class, k3));
		// The type is saved by enum position, so reordering Type changes what saved data loads as.
		o.writeInt(t.ordinal());
	}

	@Override
	public void read(MyInputStream i) throws OptionalDataException,
			ClassNotFoundException, IOException
	{
		int v = i.readInt();
		// Any version other than 0 is skipped, and the fields stay as they were.
		if (v == 0)
		{
			k1 = LayersUtils.res(K.class,  i.readString());
			k2 = LayersUtils.res(K.class,  i.readString());
			k3 = LayersUtils.res(K.class,  i.readString());
			t = Type.values()[i.readInt()];
		}
	}

	enum Type
	{
		Ray, Particule, Scale, Line, ScaleV;
	}

	Type	t;
	int		k1;
	int		k2;
	int		k3;
}
