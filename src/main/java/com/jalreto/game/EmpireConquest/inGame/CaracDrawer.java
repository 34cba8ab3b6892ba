/*
 * Draws one statistic as a background image, with its value as text centred in the area right of a
 * square as tall as the image, shrinking the text when it is too wide. incr schedules an animated
 * count-up. After a delay, each render adds part of the pending amount to the shown value, while a
 * "+n" label rises and fades.
 */
package com.jalreto.game.EmpireConquest.inGame;

import com.elrinix.Engine;
import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.jalreto.game.EmpireConquest.styles.CaracStyle;
import com.jalreto.game.cardsLib.Clock;
import com.jalreto.game.lib.EControl;
import com.jalreto.game.lib.textSharing.FactoryText;
import com.jalreto.game.lib.textSharing.TextContent;

public class CaracDrawer extends EControl {

	/**
	 * Shared by all instances and created by the first constructor.
	 */
	static FactoryText textFactory;
	Layer layer;
	TextContent content;
	float alpha0;
	String prefix;
	int text;
	
	public CaracDrawer(int layerId, String prefix, int text) {
		if (textFactory == null)
			textFactory = new FactoryText(new CaracStyle());
		layer = LayerManager.get(layerId);
		setWidth(layer.getWidth());
		setHeight(layer.getHeight());
		content = textFactory.make(prefix, "" + text);
		this.prefix = prefix;
		this.text = text;
		setAlpha(1);
	}
	
	public void setAlpha(float alpha) {
		alpha0 = alpha;
	}
	
	@Override
	public void onRenderProc() {
		// Each step adds a tenth of what remains, or all of it once below 10. Example: 250 adds
		// 25, then 22, then 20, shrinking until the last few units arrive at once.
		if (toIncr != 0 && showTime < Clock.t) {
			int incr;
			if (toIncr < 10)
				incr = toIncr;
			else 
				incr = toIncr / 10;
			toIncr -= incr;
			
			text += incr;
			content = textFactory.make(prefix, "" + text);
		}
			
		// 1.3 image heights are reserved, and text wider than the rest is scaled by maxW over its
		// width, about the centre of the area right of the square.
		float maxW = layer.getWidth() - layer.getHeight() * 1.3f;
		layer.drawXYWHB(0, 0, layer.getWidth(), layer.getHeight(), alpha0);
		if (content.getWidth() > maxW) {
			Engine.getRenderer().save();
			Engine.getRenderer().translate(layer.getHeight() + (layer.getWidth() - layer.getHeight()) / 2, layer.getHeight() / 2);
			float s = maxW / content.getWidth(); 
			Engine.getRenderer().scale(s, s);
			content.drawXYB(-(int) content.getWidth() / 2, -(int) content.getHeight() / 2, alpha0);
			Engine.getRenderer().restore();
		} else {
			content.drawXYB((int) (layer.getHeight() + (layer.getWidth() - layer.getHeight() - content.getWidth()) / 2), (int) ((layer.getHeight() - content.getHeight()) / 2), alpha0);
		}
		if (incrText != null && showTime < Clock.t) {
			// aa stays 1 for the first 1500 ms after showTime, then fades to 0 at 3000 ms. The
			// label's y, (showTime - t)/75, is negative and rises one pixel every 75 ms.
			float aa = (Clock.t - showTime) / 3000f;
			aa = (1 - aa) * 2;
			if (aa > 1) aa = 1;
			if (aa < 0) aa = 0;
			incrText.drawXYB((int) (layer.getHeight() + (layer.getWidth() - layer.getHeight() - incrText.getWidth()) / 2), (int) ((showTime - Clock.t) / 75), alpha0 * aa);
		}
	}
	TextContent incrText;
	
	long showTime = Clock.t;
	int toIncr;

	/**
	 * The delay is added to the previous showTime, which starts at construction time, so repeated
	 * calls push the start further out.
	 */
	public void incr(int i, int seconds) {
		showTime += seconds * 1000;
		toIncr = i;
		incrText = textFactory.make("+", "" + i);
	}
}
