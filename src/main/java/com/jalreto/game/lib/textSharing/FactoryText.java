package com.jalreto.game.lib.textSharing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import com.elrinix.Text;
import com.elrinix.TextStyle;

/**
 * Makes texts in one style from parts, sharing one Text per distinct part, so that a changing
 * number and its constant words are laid out once each.
 */
public class FactoryText {
	private final TextStyle style;
	private final HashMap<String, Text> texts = new HashMap<String, Text>();

	public FactoryText(TextStyle style) {
		this.style = style;
	}

	private synchronized Text part(String s) {
		Text t = texts.get(s);
		if (t == null) {
			t = Text.create(s);
			t.setStyle(style);
			texts.put(s, t);
		}
		return t;
	}

	public TextContent make(String... parts) {
		Text[] t = new Text[parts.length];
		for (int i = 0; i < parts.length; i++)
			t[i] = part(parts[i]);
		return new TextContent(style, t);
	}

	public TextContent make(String prefix, Iterator<String> parts) {
		ArrayList<String> all = new ArrayList<String>();
		all.add(prefix);
		while (parts.hasNext())
			all.add(parts.next());
		return make(all.toArray(new String[0]));
	}

	/** The format filled with the arguments, as String.format does. */
	public TextContent makeFormat(String format, String... args) {
		return make(String.format(format, (Object[]) args));
	}
}
