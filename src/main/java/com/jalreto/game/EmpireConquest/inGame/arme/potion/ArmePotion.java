/*
 * Base for single-target consumables carried as weapons. Each potion keeps a use count nbr and
 * applies its effect through the subclass hook attacked when used. It removes itself from its
 * holder once the count reaches zero, then writes the holder's weapons back into the saved team
 * data. Drawing shows the ground layer, the remaining count and a centred legend of text plus
 * icon; getDescription builds a one-row control from the same pieces.
 */
package com.jalreto.game.EmpireConquest.inGame.arme.potion;

import com.elrinix.Engine;
import com.elrinix.Layer;
import com.elrinix.ui.Control;
import com.jalreto.game.EmpireConquest.inGame.Board;
import com.jalreto.game.EmpireConquest.inGame.Congrat;
import com.jalreto.game.EmpireConquest.inGame.GoodMan;
import com.jalreto.game.EmpireConquest.inGame.Selectable;
import com.jalreto.game.EmpireConquest.inGame.arme.Arme;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeDemo;
import com.jalreto.game.EmpireConquest.inGame.arme.drawer.AttackDrawer;
import com.jalreto.game.EmpireConquest.inGame.data.GoodManData;
import com.jalreto.game.EmpireConquest.inGame.data.TeamManager;
import com.jalreto.game.EmpireConquest.styles.PotionStyle;
import com.jalreto.game.EmpireConquest.ui.GoldBox;
import com.jalreto.game.lib.EControl;
import com.jalreto.game.lib.textSharing.FactoryText;
import com.jalreto.game.lib.textSharing.TextContent;

import java.io.IOException;
import java.util.LinkedList;

public abstract class ArmePotion extends Arme {
	public Layer layerSol;
	public AttackDrawer layerAttack;

	protected abstract int getRes();

	/**
	 * Remaining uses; canAttack is true while this is not zero, and use lowers it by one.
	 */
	public int nbr;

	public ArmePotion(Layer layerSol, AttackDrawer layerAttack, int nbr) {
		super();
		this.layerSol = layerSol;
		this.layerAttack = layerAttack;
		this.nbr = nbr;
		enabled = true;

	}

	@Override
	public Layer layerSol() {
		return layerSol;
	}

	@Override
	public AttackDrawer layerAttack() {
		return layerAttack;
	}

	@Override
	public int portee() {
		return 0;
	}

	@Override
	public boolean canAttack(GoodMan unit) {
		return nbr != 0;
	}

	@Override
	public int getAttack(Board board, GoodMan attacker, GoodMan target) {
		return 0;
	}

	@Override
	public void selectAttack(Board board, Selectable s, GoodMan goodMan, int cx, int cy) {
		// With a reach of zero, only the given cell is marked, and only while the unit can still
		// attack.
		if (goodMan.canAttack()) {
			s.select(cx, cy, 0);
		}
	}

	protected abstract void attacked(GoodMan target);

	@Override
	public void use(Board board, GoodMan user, GoodMan attacked, int x, int y) {
		super.use(board, user, attacked, x, y);
		// Removal happens before the snapshot below, so that snapshot is taken after any removal.
		nbr--;
		if (nbr == 0) {
			user.remove(this);
		}

		attacked(attacked);

		GoodManData data = new GoodManData();
		user.data(data);

		TeamManager teamManager = TeamManager.get();
		// Copies the holder's weapons into the team entry at user.id and saves at once; a failed
		// save is only printed, so the in-game change still stands.
		teamManager.getTeam()[user.id].armes = data.armes;
		try {
			TeamManager.save();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	static FactoryText factoryLegend;
	public static FactoryText factoryTimes;
	TextContent legend, times;
	Layer laylegend;

	abstract TextContent mkLegend(FactoryText factory);

	abstract Layer mkLayLegend();

	@Override
	public void draw(GoodMan from, int x, int y, int w, int h, float alpha) {
		// Both factories are static and created together on the first draw of any potion;
		// getDescription uses factoryLegend, so a draw must have happened first.
		if (factoryTimes == null) {
			factoryTimes = new FactoryText(new PotionStyle());
			factoryLegend = new FactoryText(new PotionStyle());
		}

		if (legend == null) {
			legend = mkLegend(factoryLegend);
		}

		if (laylegend == null) {
			laylegend = mkLayLegend();
		}

		// The count text is rebuilt only when nbr's string changes, e.g. after a use turns 3 into
		// 2.
		if (times == null || !times.getText().equals("" + nbr)) {
			times = factoryTimes.make("" + nbr);
		}

		layerSol.drawXYWHB(x, y, w, h, alpha);
		times.drawXYB(x, (int) (y + h - times.getHeight()), alpha);
		// Legend text and icon are centred as one row above the box: with x 0, w 100, text width
		// 30 and icon width 20, lw is 50, the text starts at 25 and the icon at 55.
		int lw = (int) legend.getWidth() + laylegend.getWidth();
		legend.drawXYB(w / 2 + x - lw / 2, y - (int) legend.getHeight(), alpha);
		laylegend.drawXYWHB(w / 2 + x - lw / 2 + (int) legend.getWidth(), y - (int) legend.getHeight() / 2 - laylegend.getHeight() / 2,
				laylegend.getWidth(), laylegend.getHeight(), alpha);
	}

	@Override
	public boolean congrat() {
		return false;
	}

	@Override
	public boolean canAttackEmptyCase() {
		return false;
	}

	public abstract boolean samepotion(ArmePotion armePotion);

	@Override
	public ArmeDemo getAmeliorationNode(int persoIndex, int deja, int encore, int addon, int width, float height, Control btn, GoldBox price,
			Arme arme) {
		return null;
	}

	@Override
	public void mayCongrat(LinkedList<Congrat> congrats, int x, int y) {
		congrats.add(new Congrat(Engine.getResString(getRes()), x, y));
	}

	@Override
	public final Control getDescription() {
		EControl c = new EControl() {
			int margin = Engine.scalei(20);

			float maxH;

			public EControl set() {

				legendLayer = mkLayLegend();
				legendText = factoryLegend.make(Engine.getResString(getRes()));

				// The ground layer gets a square of side maxH, at least scalei(40), followed by
				// the icon, the margin and the text, which is why the width sums all four.
				maxH = Math.max(Math.max(legendLayer.getHeight(), legendText.getHeight()), Engine.scalei(40));
				setHeight(maxH);
				setWidth(maxH + margin + legendLayer.getWidth() + legendText.getWidth());
				return this;
			}

			Layer legendLayer;

			TextContent legendText;

			@Override
			public void onRenderProc() {
				layerSol.drawXYWH(0, 0, (int) maxH, (int) maxH);

				int x = (int) maxH;
				legendLayer.drawXY(x, (int) ((maxH - legendLayer.getHeight()) / 2f));
				x += legendLayer.getWidth() + margin;
				legendText.drawXY(x, (int) ((maxH - legendText.getHeight()) / 2f));
			}

		}.set();
		return c;
	}
}
