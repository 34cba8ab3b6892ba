package com.jalreto.game.lib;

import com.elrinix.Engine;

/**
 * Looks resources up by name in an R class: ids by type and name, strings by name.
 */
public class Resources {
	private final Class<?> r;

	public Resources(Class<?> rClass) {
		r = rClass;
	}

	public String getResources(String key) {
		return Engine.getResString(getIntResources("string", key));
	}

	/** The id R.path.key; throws IllegalArgumentException when there is none. */
	public int getIntResources(String path, String key) {
		try {
			return Class.forName(r.getName() + "$" + path).getField(key).getInt(null);
		} catch (Exception e) {
			throw new IllegalArgumentException("No R." + path + "." + key, e);
		}
	}
}
