/*
 * Shows one character's level, level bar and six stats as icon-plus-number pairs. The numbers are
 * read once from a GoodMan built in the constructor, and nothing here rebuilds them. Each render
 * draws the level text and the bar centred in the column chosen by place, then two rows of three
 * icons centred at a quarter, half and three quarters of the screen width. A caller can queue one
 * upgrade with upgrade(addon, carac). The next render posts a "+addon" message over the matching
 * icon and clears the request, so each request shows once.
 */
package com.jalreto.game.EmpireConquest;

import com.elrinix.Engine;
import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.elrinix.TextStyle;
import com.jalreto.game.EmpireConquest.inGame.BarreLvl;
import com.jalreto.game.EmpireConquest.inGame.Carac;
import com.jalreto.game.EmpireConquest.inGame.GoodMan;
import com.jalreto.game.EmpireConquest.inGame.arme.potion.ArmePotion;
import com.jalreto.game.EmpireConquest.inGame.data.GoodManData;
import com.jalreto.game.EmpireConquest.styles.CaracStyle;
import com.jalreto.game.lib.EControl;
import com.jalreto.game.lib.textSharing.FactoryText;
import com.jalreto.game.lib.textSharing.TextContent;

class PersoPresentation extends EControl {


	TextContent hp;
	TextContent attack;
	TextContent def;
	TextContent pm;
	TextContent pa;
	TextContent portee;


	BarreLvl barrelvl;
	int place;
	TextContent lvl;
	Layer attaque;
	Layer defense;
	Layer action;
	Layer mouvement;
	Layer pdv;
	Layer range;
	/**
	 * Shared by all instances and created by the first constructor call.
	 */
	static FactoryText factory;
	/**
	 * Opacity multiplier applied to every drawn element and to the level bar.
	 */
	float alphaFactor;

	/**
	 * Pending stat to highlight on the next render; null means nothing to show.
	 */
	Carac toUpgrade;
	int toUpgradeInt;

	public PersoPresentation(GoodManData goodManData, int place) {

		this.place = place;
		if (factory == null) {
			TextStyle style = new CaracStyle();

			factory = new FactoryText(style);
		}
		barrelvl = new BarreLvl(goodManData);



		attaque = LayerManager.get(488);
		defense = LayerManager.get(489);
		action = LayerManager.get(490);
		mouvement = LayerManager.get(491);
		pdv = LayerManager.get(492);
		range = LayerManager.get(493);
		this.setWidth(Engine.getVirtualWidth());
		
		
		// Built only to read its stats for the text contents below.
		GoodMan g = goodManData.toGoodMan(null);
		lvl = factory.makeFormat(Engine.getResString(R.string.lvl_goodman), ""
				+ (g.lvl));

		hp = factory.make("" + g.maxHp());
		attack = factory.make("" + ((int) g.attackMax()));
		pm = factory.make("" + (g.maxPointMove()));
		pa = factory.make("" + (g.maxPointAttack()));
		portee = factory.make("" + (g.attackPortee()));
		def = factory.make("" + (g.def));
		int na = 0;
		for (int i = 0; i < g.armes.length; i++) {
			if (!(g.armes[i] instanceof ArmePotion)) {
				na++;
			}
		}
		this.setHeight(barrelvl.getHeight() + lvl.getHeight() + def.getHeight()
				+ portee.getHeight());
		setAlpha(1);
	}
	@Override
	public void onRenderProc() {
		int y = 0;
		int w = Engine.getVirtualWidth();
		// Column centre is (place+1)*w/4 in integer maths: with w=480, place 0 gives 120 and place
		// 2 gives 360.
		lvl.drawXYB((int) ((place + 1) * w / 4 - lvl.getWidth() / 2f), y, alphaFactor);
		y += lvl.getHeight();

		barrelvl.setX(((place + 1) * w / 4 - barrelvl.getWidth() / 2f));
		barrelvl.setY(y);
		barrelvl.setAlpha(alphaFactor);
		barrelvl.onRender();
		y += barrelvl.getHeight();

		pdv.drawXYWHB(w /4 - pdv.getWidth() / 2, y, pdv.getWidth(), pdv.getHeight(), alphaFactor);
		// Checked after the icon is drawn so the message appears at that icon's centre column and
		// row top.
		if(Carac.Hp.equals(toUpgrade)){
			upgrade(toUpgradeInt, w /4, y);
		}
		// Horizontally the number is offset from the column centre by half of (icon height minus
		// text width). Vertically every number in both rows is placed using the attack icon and
		// attack text heights.
		hp.drawXYB(
				(int) (w / 4 + (pdv.getHeight() - hp
						.getWidth()) / 2f),
						(int) (y + (attaque.getHeight() - attack
								.getHeight()) / 2f), alphaFactor);
		attaque.drawXYWHB(w * 2/ 4 - attaque.getWidth() / 2, y, attaque.getWidth(), attaque.getHeight(), alphaFactor);
		if(Carac.Attack.equals(toUpgrade)){
			upgrade(toUpgradeInt, w * 2 /4, y);
		}
		attack.drawXYB(
				(int) (w * 2/ 4 + (attaque.getHeight() - attack
						.getWidth()) / 2f),
						(int) (y + (attaque.getHeight() - attack
								.getHeight()) / 2f), alphaFactor);
		defense.drawXYWHB(w * 3 / 4 - defense.getWidth() / 2, y, defense.getWidth(), defense.getHeight(), alphaFactor);
		if(Carac.Def.equals(toUpgrade)){
			upgrade(toUpgradeInt, w * 3 /4, y);
		}
		
		def.drawXYB(
				(int) (w * 3 / 4 + (defense.getHeight() - def
						.getWidth()) / 2f),
						(int) (y + (attaque.getHeight() - attack
								.getHeight()) / 2f), alphaFactor);
		// Second row starts one Hp icon height lower.
		y += pdv.getHeight();

		action.drawXYWHB(w / 4 - action.getWidth() / 2, y, action.getWidth(),  action.getHeight(), alphaFactor);
		if(Carac.Pa.equals(toUpgrade)){
			upgrade(toUpgradeInt, w / 4, y);
		}
		pa.drawXYB(
				(int) (w / 4 + (action.getHeight() - pa
						.getWidth()) / 2f),
						(int) (y + (attaque.getHeight() - attack
								.getHeight()) / 2f), alphaFactor);
		mouvement.drawXYWHB(w * 2 / 4 - mouvement.getWidth() / 2, y, mouvement.getWidth(), mouvement.getHeight(), alphaFactor);
		if(Carac.Pm.equals(toUpgrade)){
			upgrade(toUpgradeInt, w * 2 /4, y);
		}
		
		pm.drawXYB(
				(int) (w * 2/ 4 + (mouvement.getHeight() - pm
						.getWidth()) / 2f),
						(int) (y + (attaque.getHeight() - attack
								.getHeight()) / 2f), alphaFactor);
		range.drawXYWHB(w * 3 / 4 - range.getWidth() / 2, y, range.getWidth(), range.getHeight(), alphaFactor);
		if(Carac.Portee.equals(toUpgrade)){
			upgrade(toUpgradeInt, w * 3 /4, y);
		}
		portee.drawXYB(
				(int) (w * 3/4 + (range.getHeight() - portee
						.getWidth()) / 2f),
						(int) (y + (attaque.getHeight() - attack
								.getHeight()) / 2f), alphaFactor);
		


	}
	/**
	 * Clears the request first so the message is posted only once. Adding getY converts the row
	 * position into the coordinates MsgUi receives.
	 */
	private void upgrade(int addon, int x, int y) {
		toUpgrade = null;
		MsgUi.add(ArmePotion.factoryTimes.make("+"+toUpgradeInt), x,  y + this.getY());
	}

	public void setAlpha(float f) {
		this.alphaFactor = f;

	}
	/**
	 * Only records the request; the visible effect waits for the next onRenderProc.
	 */
	public void upgrade(int addon, Carac c){
		this.toUpgrade = c;
		this.toUpgradeInt = addon;
	}
}
