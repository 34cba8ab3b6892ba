import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.TreeMap;

import javax.imageio.ImageIO;

/**
 * Writes the game's placeholder art: the Android drawables, the splash image of the assets and
 * the HD pack (assets/HD.WAV) with its tables K.java (names to ids) and KHD.java (offset and size
 * of each entry). Each image is one solid shape in a colour that tells its kind, with a word where
 * it is a button; sounds and musics are short silent WAVs. The entries that the code uses by
 * number are in tools/pack-table.txt; those it only names are added here, in the free ids. Run
 * from the project's root with `java tools/MakePack.java`.
 */
public class MakePack {
	static final String MAIN = "src/main/";
	static final String GAME = MAIN + "java/com/jalreto/game/EmpireConquest/";
	static final int COUNT = 578;
	static final String[] SUFFIXES = { "DEAD", "ATTACK_DOS", "ATTACK_FACE", "ATTACK_LEFT", "ATTACK_RIGHT", "DOS", "FACE", "LEFT", "RIGHT" };

	/** One pack entry: an image (shape r or o), or a silent sound (snd) or music (mus). */
	static class Entry {
		String name, shape, word;
		int w, h, argb;

		Entry(String name, int w, int h, int argb, String shape, String word) {
			this.name = name;
			this.w = w;
			this.h = h;
			this.argb = argb;
			this.shape = shape;
			this.word = word;
		}
	}

	static final TreeMap<Integer, Entry> entries = new TreeMap<Integer, Entry>();
	static final ArrayList<Entry> named = new ArrayList<Entry>();

	public static void main(String[] args) throws IOException {
		png(MAIN + "res/drawable/icon.png", shape(72, 72, 0xFF8E2A1E, "EC", true));
		png(MAIN + "res/drawable/icon32.png", shape(32, 32, 0xFF8E2A1E, "EC", true));
		png(MAIN + "res/drawable/mmusiaicon.png", shape(32, 32, 0xFF1E6E8E, "+", true));
		png(MAIN + "assets/magmamobilegames.png", shape(480, 240, 0xFF2E3B4E, "Splash", false));
		for (String line : Files.readAllLines(Paths.get("tools/pack-table.txt"))) {
			String[] f = line.trim().split(" +");
			if (line.startsWith("#") || f.length < 7)
				continue;
			entries.put(Integer.parseInt(f[0]), new Entry(f[1], Integer.parseInt(f[2]), Integer.parseInt(f[3]),
					(int) Long.parseLong(f[4], 16), f[5], f[6].equals("-") ? null : f[6]));
		}
		// The skill selectors and the castle sit in the free ids of their blocks (K is roughly in
		// name order); every other named entry takes the next free id.
		String[] select = { "GUNSLINGER", "MAGE", "WARRIOR" };
		int[] selectColour = { 0xFF2E7D32, 0xFF1565C0, 0xFFC62828 };
		for (int i = 0; i < 3; i++) {
			entries.put(513 + 2 * i, new Entry("SKILL_SELECT_" + select[i] + "_OFF", 150, 150, shade(selectColour[i], 0.5f), "r", null));
			entries.put(514 + 2 * i, new Entry("SKILL_SELECT_" + select[i] + "_ON", 150, 150, selectColour[i], "r", null));
		}
		entries.put(556, new Entry("UI_CHATEAU", 150, 150, 0xFF8D6E63, "r", null));
		dungeon();
		units("HEROS_", new String[] { "1", "2", "3", "INVOCATION" }, new int[] { 0xFFC62828, 0xFF1565C0, 0xFF2E7D32, 0xFF7B1FA2 }, "r");
		String[] monsters = new String[26];
		int[] monsterColour = new int[26];
		int[] groups = { 0xFF8D6E63, 0xFFFF7043, 0xFF9CCC65, 0xFF4DD0E1, 0xFF7986CB };
		for (int i = 0; i < 25; i++) {
			monsters[i] = "" + (21 + i);
			monsterColour[i] = shade(groups[i / 5], 0.8f + 0.1f * (i % 5));
		}
		monsters[25] = "100";
		monsterColour[25] = 0xFF212121;
		units("MONSTER_", monsters, monsterColour, "o");
		named.add(new Entry("LAYER_SPR_BG_GAME_GOODJOB", 640, 960, 0xFF1B3A24, "r", null));
		named.add(new Entry("LAYER_SPR_BG_GAME_GAMEOVER", 640, 960, 0xFF3A1B1B, "r", null));
		for (int i = 0; i < 3; i++)
			named.add(new Entry("LAYER_HUDLOOT_TOP_" + i, 40, 110, 0xFF5D4037, "r", null));
		named.add(new Entry("LAYER_BTN_REPLAY", 160, 100, 0xFF1565C0, "r", "Replay"));
		named.add(new Entry("LAYER_BTN_SHOP", 160, 100, 0xFFF9A825, "r", "Shop"));
		named.add(new Entry("LAYER_BTN_NEXT", 160, 100, 0xFF2E7D32, "r", "Next"));
		int[] heroColour = { 0xFFC62828, 0xFF1565C0, 0xFF2E7D32 };
		for (int i = 0; i < 3; i++) {
			named.add(new Entry("LAYER_PANNEAU_HERO_H" + (i + 1), 190, 300, shade(heroColour[i], 0.5f), "r", null));
			named.add(new Entry("LAYER_PANNEAU_HERO_H" + (i + 1) + "_LEVELUP", 190, 300, shade(heroColour[i], 1.3f), "r", null));
		}
		named.add(new Entry("DRAWABLE_SOLVL", 176, 16, 0xFF1E88E5, "r", null));
		named.add(new Entry("DRAWABLE_VSLVL", 180, 20, 0xFF263238, "r", null));
		named.add(new Entry("DRAWABLE_SOLVLNV", 176, 16, 0xFF80D8FF, "r", null));
		String[] bars = { "LIFE", "ATTACK", "DEFENSE", "PA", "PM", "PORTEE" };
		int[] barColour = { 0xFFD81B60, 0xFFE53935, 0xFF78909C, 0xFFFFB300, 0xFF1E88E5, 0xFF43A047 };
		for (int i = 0; i < 6; i++)
			named.add(new Entry("DRAWABLE_IC_BARRE_" + bars[i], 180, 40, barColour[i], "r", null));
		int id = 0;
		for (Entry e : named) {
			while (entries.containsKey(id))
				id++;
			entries.put(id, e);
		}
		if (entries.lastKey() >= COUNT)
			throw new IllegalStateException("More entries than KHD holds");
		pack();
	}

	static void dungeon() {
		for (String[] f : new String[][] { { "SOL", "FF6D6552" }, { "SOL2", "FF5E5746" }, { "SOL_1", "FF7A7058" }, { "SOL2_2", "FF685F4C" } })
			named.add(new Entry("DUNGEON_" + f[0], 80, 80, (int) Long.parseLong(f[1], 16), "r", null));
		for (String side : new String[] { "LEFT", "TOP", "RIGHT", "BOTTOM" })
			for (String v : new String[] { "", "1", "2" })
				named.add(new Entry("DUNGEON_MUR" + side + v, 80, 80, v.isEmpty() ? 0xFF3E3A34 : 0xFF4A453D, "r", null));
		for (String corner : new String[] { "BOTTOMLEFT", "BOTTOMRIGHT", "TOPLEFT", "TOPRIGHT" })
			named.add(new Entry("DUNGEON_MURCOIN" + corner, 80, 80, 0xFF2E2A24, "r", null));
		for (String side : new String[] { "LEFT", "RIGHT", "BOTTOM", "TOP" })
			for (String v : new String[] { "1", "2" })
				named.add(new Entry("DUNGEON_PORTE" + side + v, 80, 80, 0xFF8D5524, "r", null));
		named.add(new Entry("DUNGEON_BG_EAU", 160, 220, 0x602196F3, "o", null));
		named.add(new Entry("DUNGEON_BG_FEU", 160, 220, 0x60FF3D00, "o", null));
		named.add(new Entry("DUNGEON_BG_GLACE", 160, 220, 0x60B2EBF2, "o", null));
		int[] obstacles = { 0xFF5D4037, 0xFF33691E, 0xFF616161, 0xFF4E342E, 0xFF827717, 0xFF37474F, 0xFF6D4C41 };
		for (int i = 0; i < 7; i++)
			named.add(new Entry("DUNGEON_OBSTACLE" + (i + 1), 80, 120, obstacles[i], "o", null));
	}

	/**
	 * The nine poses of each unit, one shape in the unit's colour: darker seen from the back,
	 * lighter when attacking, grey when dead. Names already in the table keep their id.
	 */
	static void units(String prefix, String[] ids, int[] colours, String shape) {
		for (int i = 0; i < ids.length; i++)
			for (String s : SUFFIXES) {
				String name = prefix + ids[i] + "_" + s;
				boolean known = false;
				for (Entry e : entries.values())
					known |= e.name.equals(name);
				if (known)
					continue;
				int c = s.equals("DEAD") ? 0xFF757575 : s.startsWith("ATTACK") ? shade(colours[i], 1.4f) : s.equals("DOS") ? shade(colours[i], 0.7f) : colours[i];
				named.add(new Entry(name, 80, 100, c, shape, null));
			}
	}

	static int shade(int argb, float f) {
		int r = Math.min(255, (int) (((argb >> 16) & 255) * f)), g = Math.min(255, (int) (((argb >> 8) & 255) * f)),
				b = Math.min(255, (int) ((argb & 255) * f));
		return (argb & 0xFF000000) | (r << 16) | (g << 8) | b;
	}

	/** A silent 8 kHz 16-bit mono WAV of ms milliseconds. */
	static byte[] silence(int ms) {
		int data = 16 * ms;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes("RIFF".getBytes());
		le(out, 36 + data, 4);
		out.writeBytes("WAVEfmt ".getBytes());
		le(out, 16, 4);
		le(out, 1, 2);
		le(out, 1, 2);
		le(out, 8000, 4);
		le(out, 16000, 4);
		le(out, 2, 2);
		le(out, 16, 2);
		out.writeBytes("data".getBytes());
		le(out, data, 4);
		out.writeBytes(new byte[data]);
		return out.toByteArray();
	}

	static void le(ByteArrayOutputStream out, int v, int n) {
		for (int i = 0; i < n; i++)
			out.write((v >> (8 * i)) & 255);
	}

	/** Writes HD.WAV, entry after entry, and the K and KHD tables that find them. */
	static void pack() throws IOException {
		int[] offsets = new int[COUNT], sizes = new int[COUNT];
		int offset = 0;
		try (FileOutputStream out = new FileOutputStream(MAIN + "assets/HD.WAV")) {
			for (int id : entries.keySet()) {
				Entry e = entries.get(id);
				byte[] b = e.shape.equals("snd") ? silence(50) : e.shape.equals("mus") ? silence(500)
						: png(shape(e.w, e.h, e.argb, e.word, e.shape.equals("o"), e.shape.equals("t")));
				out.write(b);
				offsets[id] = offset;
				sizes[id] = b.length;
				offset += b.length;
			}
		}
		try (PrintWriter k = new PrintWriter(GAME + "K.java")) {
			k.println("package com.jalreto.game.EmpireConquest;\n");
			k.println("/**\n * Ids of the pack's entries, by name. Written by tools/MakePack.java.\n */");
			k.println("public final class K {");
			for (int id : entries.keySet())
				k.println("\tpublic static final int " + entries.get(id).name + " = " + id + ";");
			k.println("}");
		}
		try (PrintWriter k = new PrintWriter(GAME + "KHD.java")) {
			k.println("package com.jalreto.game.EmpireConquest;\n");
			k.println("/**\n * Two parallel tables of equal length, 578: where each K entry starts in the HD pack and how many\n * bytes it takes; an id without an entry has size zero. Written by tools/MakePack.java.\n */");
			k.println("public final class KHD {");
			k.println("\tpublic static final int[] OFFSETS = {" + list(offsets) + "\n\t};\n");
			k.println("\tpublic static final int[] SIZES = {" + list(sizes) + "\n\t};");
			k.println("}");
		}
		for (int id : entries.keySet())
			if (entries.get(id).name.startsWith("LAYER_") || entries.get(id).name.startsWith("DRAWABLE_"))
				System.out.println("R " + entries.get(id).name + " = " + id);
	}

	static String list(int[] v) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < v.length; i++)
			b.append(i % 10 == 0 ? "\n\t\t" : " ").append(v[i]).append(",");
		return b.toString();
	}

	/** One solid shape filling w x h (an ellipse, or a rounded box), with a word on it. */
	static BufferedImage shape(int w, int h, int argb, String word, boolean ellipse) {
		return shape(w, h, argb, word, ellipse, false);
	}

	/** top: a sign whose word stands small at its top, leaving its middle to a text of the game's. */
	static BufferedImage shape(int w, int h, int argb, String word, boolean ellipse, boolean top) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		Color c = new Color(argb, true);
		g.setColor(c);
		// Buttons (the shapes with a word) get rounded corners; other boxes fill their whole
		// size, so that backgrounds and tiles leave no gaps.
		int r = Math.min(w, h) / 4;
		if (ellipse)
			g.fillOval(0, 0, w, h);
		else if (word != null)
			g.fillRoundRect(0, 0, w, h, r, r);
		else
			g.fillRect(0, 0, w, h);
		if (word != null && !word.isEmpty()) {
			// Dark text on light shapes and white text on dark ones keeps the word readable.
			boolean light = (c.getRed() * 299 + c.getGreen() * 587 + c.getBlue() * 114) / 1000 > 140;
			g.setColor(light ? Color.BLACK : Color.WHITE);
			// The word keeps a margin: four fifths of a box's width, seven tenths of an ellipse's.
			int size = h * (top ? 2 : 6) / 10, room = w * (ellipse ? 7 : 8) / 10;
			FontMetrics fm;
			do {
				g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size));
				fm = g.getFontMetrics();
			} while (fm.stringWidth(word) > room && --size > 8);
			g.drawString(word, (w - fm.stringWidth(word)) / 2, (top ? h / 20 : (h - fm.getHeight()) / 2) + fm.getAscent());
		}
		g.dispose();
		return img;
	}

	static byte[] png(BufferedImage img) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	static void png(String path, BufferedImage img) throws IOException {
		new File(path).getParentFile().mkdirs();
		ImageIO.write(img, "png", new File(path));
	}
}
