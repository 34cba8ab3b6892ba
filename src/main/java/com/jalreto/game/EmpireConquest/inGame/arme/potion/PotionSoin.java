/*
 * Potion that heals the target by add on each use, capped at its maxHp, and that adds no message
 * to the congrat list.
 */
package com.jalreto.game.EmpireConquest.inGame.arme.potion;

import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.jalreto.game.EmpireConquest.R;
import com.jalreto.game.EmpireConquest.inGame.Congrat;
import com.jalreto.game.EmpireConquest.inGame.GoodMan;
import com.jalreto.game.EmpireConquest.inGame.arme.drawer.AttackDrawer;
import com.jalreto.game.lib.textSharing.FactoryText;
import com.jalreto.game.lib.textSharing.TextContent;

import java.util.LinkedList;

public class PotionSoin extends ArmePotion {

	public PotionSoin(Layer layerSol, AttackDrawer layerAttack, int nbr, int add) {
		super(layerSol, layerAttack, nbr);
		this.add = add;
	}

	public int add;

	@Override
	public void attacked(GoodMan target) {
		int max = target.maxHp();
		// Healing stops at the cap: hp 8, max 10 and add 5 give 10, not 13.
		target.hp = Math.min(target.hp + add, max);
	}

	@Override
	TextContent mkLegend(FactoryText factory) {
		return factory.make("+", "" + add);
	}

	@Override
	protected int getRes() {
		return R.string.more_health;
	}

	@Override
	public boolean samepotion(ArmePotion other) {
		// Matching needs both the same class and the same bonus; nbr is not compared.
		return other instanceof PotionSoin && ((PotionSoin) other).add == add;
	}

	@Override
	Layer mkLayLegend() {
		return LayerManager.get(461);
	}

	/**
	 * Left empty, this overrides the base method so that healing adds no message to the list.
	 */
	@Override
	public void mayCongrat(LinkedList<Congrat> congrats, int x, int y) {
	}

	@Override
	public String logName() {
		return "PotionSoin" + add;
	}

}
