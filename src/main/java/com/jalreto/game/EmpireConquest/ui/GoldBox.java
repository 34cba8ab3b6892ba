/*
 * Draws a coin icon beside a comma-grouped amount, with an optional background. incrIn queues an
 * amount with a delay. Once the delay has passed, onRenderProc moves the price toward its target a
 * tenth at a time, plays a sound once per run for gains, and floats a "+N" label that fades out. A
 * single text factory is created lazily and shared by all instances.
 */
package com.jalreto.game.EmpireConquest.ui;

import com.elrinix.Engine;
import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.jalreto.game.EmpireConquest.Snds;
import com.jalreto.game.EmpireConquest.inGame.data.TeamManager;
import com.jalreto.game.EmpireConquest.styles.GoldStyle;
import com.jalreto.game.cardsLib.Clock;
import com.jalreto.game.lib.EControl;
import com.jalreto.game.lib.LayersUtils;
import com.jalreto.game.lib.textSharing.FactoryText;
import com.jalreto.game.lib.textSharing.TextContent;

import java.util.LinkedList;

public class GoldBox extends EControl {

	Layer bg, piece;
	TextContent or, incrText;
	float alpha = 1;
	static FactoryText factory;
	String prefix;
	long showTime = Clock.t;
	/**
	 * toIncr is what still has to be added; toIncr0 is the total shown in the "+" label.
	 */
	int price, toIncr, toIncr0;
	boolean sounded, hide, drawBg;

	public GoldBox(boolean shadow) {
		this(shadow, TeamManager.get().or());
	}

	public GoldBox(boolean shadow, int price) {
		this(shadow, "", price);
	}

	public GoldBox(boolean drawBg, String prefix, int price) {
		super();
		this.drawBg = drawBg;
		if (drawBg)
			bg = LayerManager.get(538);
		piece = LayerManager.get(572);
		if (factory == null) {
			factory = new FactoryText(new GoldStyle());
		}
		setPrice(prefix, price);
	}

	public void setPrice(String prefix, int price) {
		this.prefix = prefix;
		this.price = price;

		LinkedList<String> tab = new LinkedList<String>();

		// Three-digit groups are peeled off from the low end with a separator after each, so
		// 1234567 yields "567", ",", "234", ",", "1", which is reversed below; amounts under 1000,
		// negatives included, skip the loop.
		while (price >= 1000) {
			// Groups are zero-padded, so 1005 gives "005" instead of "5".
			if (price % 1000 < 10)
				tab.add("00" + price % 1000);
			else if (price % 1000 < 100)
				tab.add("0" + price % 1000);
			else
				tab.add("" + price % 1000);
			tab.add(",");
			price = price / 1000;
		}
		tab.add("" + price);

		LinkedList<String> revtab = new LinkedList<String>();
		while (!tab.isEmpty())
			revtab.add(tab.removeLast());
		or = factory.make(prefix, revtab.iterator());

		int dec = dec();
		// The width is the icon, the inset on both sides, a scaled gap of 10, and the text.
		int txtW = (int) (piece.getWidth() + dec + Engine.scalei(10) + or.getWidth() + dec);

		// The background's width is kept when the text fits inside it; otherwise the box grows to
		// fit the text.
		if (drawBg && bg.getWidth() >= txtW) {
			setWidth(bg.getWidth());
		} else {
			setWidth(txtW);
		}
		if (drawBg) {
			setHeight(bg.getHeight());
		} else {
			setHeight(or.getHeight());
		}
	}

	private int dec() {
		// The inset centres the icon vertically in the background. Without a background it is 0,
		// and bg is never read because it stays unset.
		return drawBg ? (bg.getHeight() - piece.getHeight()) / 2 : 0;
	}

	@Override
	public void onRenderProc() {
		if (toIncr != 0) {
			if (showTime < Clock.t) {
				int incr;
				// The sound plays once per run and only for gains; sounded is cleared when the run
				// reaches zero.
				if (!sounded) {
					sounded = true;
					if (toIncr > 0)
						Snds.gold();
				}
				// The test means |toIncr| < 10, in which case the rest is added at once; otherwise
				// a tenth is added each frame, so 250 steps by 25, then 22, and so on.
				if (toIncr * toIncr < 100) {
					incr = toIncr;
				} else
					incr = (toIncr / 10);

				toIncr -= incr;
				if (toIncr == 0)
					sounded = false;
				price += incr;
				// Each step rebuilds the text and the size.
				setPrice(prefix, price);
			}
		}
		if (drawBg) {
			LayersUtils.drawXYB(bg, 0, 0, alpha);
			int dec = dec();
			LayersUtils.drawXYB(piece, dec, dec, alpha);
			if (!hide)
				or.drawXYB(piece.getWidth() + dec, (int) (bg.getHeight() - or.getHeight()) / 2, alpha);
		} else {
			// The icon and the text are centred on half the height of the taller of the two.
			float middle = Math.max(piece.getHeight(), or.getHeight()) / 2f;
			LayersUtils.drawXYB(piece, 0, (int) (middle - piece.getHeight() / 2), alpha);
			if (!hide)
				or.drawXYB(piece.getWidth(), (int) (middle - or.getHeight() / 2f), alpha);
		}

		if (incrText != null) {
			if (showTime < Clock.t) {
				// The label fades from 1 at showTime to 0 after 3000 clock units and rises one
				// pixel every 50 units; at 1500 units past showTime it is at y = -30 with alpha
				// 0.5.
				float incralpha = 1 - (Clock.t - showTime) / 3000f;
				if (incralpha > 1)
					incralpha = 1;
				if (incralpha < 0)
					incralpha = 0;
				incralpha *= alpha;
				incrText.drawXYB(0, (int) ((showTime - Clock.t) / 50), incralpha);
			}
		}
	}

	public void hideTxt() {
		hide = true;

	}

	public void showTxt() {
		hide = false;
	}

	public void incrIn(int toAdd, int seconds) {
		// Adding during a run extends both the remaining amount and the label total, while the
		// delay restarts in either case.
		if (toIncr != 0) {
			toIncr += toAdd;
			toIncr0 += toAdd;
		} else {
			toIncr0 = toIncr = toAdd;
		}
		// The delay counts from now.
		showTime = Clock.t + seconds * 1000;
		incrText = factory.make("+", "" + toIncr0);
	}

	public void setAlpha(float value) {
		alpha = value;
	}
}
