package com.jalreto.game.lib;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elrinix.Engine;
import com.elrinix.Layer;

/**
 * Ids by name and names by id over a constants class (K, R.string), by reflection.
 */
public class LayersUtils {
	private static final HashMap<Class<?>, HashMap<Integer, String>> names = new HashMap<Class<?>, HashMap<Integer, String>>();

	/** The value of c's field name; throws IllegalArgumentException for an unknown name. */
	public static int res(Class<?> c, String name) {
		try {
			return c.getField(name).getInt(null);
		} catch (Exception e) {
			throw new IllegalArgumentException("No " + c.getSimpleName() + "." + name, e);
		}
	}

	/** The name of c's first static int field worth value, or null. */
	public static String nameof(Class<?> c, int value) {
		synchronized (names) {
			HashMap<Integer, String> m = names.get(c);
			if (m == null) {
				m = new HashMap<Integer, String>();
				for (Field f : c.getFields())
					if (f.getType() == int.class && Modifier.isStatic(f.getModifiers()))
						try {
							Integer v = f.getInt(null);
							if (!m.containsKey(v))
								m.put(v, f.getName());
						} catch (IllegalAccessException e) {
						}
				names.put(c, m);
			}
			return m.get(value);
		}
	}

	/** Entry res of the pack as a new layer of w x h. */
	public static Layer dimLayer(int res, int w, int h) {
		try {
			InputStream in = Engine.getPack().get(res).getStream();
			Bitmap b = BitmapFactory.decodeStream(in);
			in.close();
			return Layer.createFromBitmap(Bitmap.createScaledBitmap(b, w, h, true));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** l at x, y, its own size, faded by alpha. */
	public static void drawXYB(Layer l, int x, int y, float alpha) {
		l.drawXYWHB(x, y, l.getWidth(), l.getHeight(), alpha);
	}
}
