/*
 * Panel that draws a three-part frame (a top strip, a stretched middle and a bottom strip) and
 * passes a fade alpha on to its simulator and drawer children.
 */
package com.jalreto.game.EmpireConquest.inGame.arme;

import com.elrinix.Engine;
import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.elrinix.node.Node;
import com.jalreto.game.EmpireConquest.inGame.BoardSimulator;
import com.jalreto.game.EmpireConquest.inGame.CaracDrawer;
import com.jalreto.game.EmpireConquest.ui.GoldBox;
import com.jalreto.game.lib.EControl;

/**
 * Generic object to draw description of an arme.
 */
public class ArmeDemo extends EControl {
	static Layer haut = LayerManager.get(484);
	static Layer centre = LayerManager.get(485);
	static Layer bas = LayerManager.get(483);

	float alpha;

	public BoardSimulator bs;

	/**
	 * bs must be set before this is called; only direct CaracDrawer and GoldBox children also
	 * receive the alpha.
	 */
	public void setAlpha(float alpha) {
		this.alpha = alpha;
		bs.setAlpha(alpha);
		for (int i = 0; i < childCount(); i++) {
			Node n = getChild(i);
			if (n instanceof CaracDrawer) {
				((CaracDrawer) n).setAlpha(alpha);
			}
			if (n instanceof GoldBox) {
				((GoldBox) n).setAlpha(alpha);
			}
		}
	}

	int yTop;
	int yBottom;

	@Override
	public void onRenderProc() {
		int width = (int) this.width - Engine.scalei(5);

		// When the builder left both bounds at zero, the frame fills the control; height 300 with
		// a bottom strip 40 high gives yBottom 280.
		if (yBottom == 0 && yTop == 0) {
			yBottom = (int) this.height - bas.getHeight() / 2;
			yTop = haut.getHeight();
		}

		haut.drawXYWH(0, yTop, width, haut.getHeight());
		int hh = yBottom - yTop - haut.getHeight();
		int hh2 = hh / 2;
		centre.drawXYWH(0, yTop + haut.getHeight(), width, hh2);
		centre.drawXYWH(0, yTop + haut.getHeight() + hh2, width, hh - hh2);
		bas.drawXYWH(0, yBottom, width, bas.getHeight());
	}
}
