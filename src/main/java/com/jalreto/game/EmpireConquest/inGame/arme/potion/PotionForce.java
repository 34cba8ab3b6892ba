/*
 * Potion that raises both ends of the target's damage range by add on each use, with a "+" and add
 * legend and its own icon layer.
 */
package com.jalreto.game.EmpireConquest.inGame.arme.potion;

import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.jalreto.game.EmpireConquest.R;
import com.jalreto.game.EmpireConquest.inGame.GoodMan;
import com.jalreto.game.EmpireConquest.inGame.arme.drawer.AttackDrawer;
import com.jalreto.game.lib.textSharing.FactoryText;
import com.jalreto.game.lib.textSharing.TextContent;

public class PotionForce extends ArmePotion {

	public int add;

	public PotionForce(Layer layerSol, AttackDrawer layerAttack, int nbr, int add) {
		super(layerSol, layerAttack, nbr);
		this.add = add;
	}

	@Override
	public void attacked(GoodMan target) {
		// Both bounds move together, so the range shifts without widening: 3 to 7 with add 2
		// becomes 5 to 9.
		target.attackMax += add;
		target.attackMin += add;
	}

	@Override
	TextContent mkLegend(FactoryText factory) {
		return factory.make("+", "" + add);
	}

	@Override
	protected int getRes() {
		return R.string.more_deg;
	}

	@Override
	public boolean samepotion(ArmePotion other) {
		// Matching needs both the same class and the same bonus; nbr is not compared.
		return other instanceof PotionForce && ((PotionForce) other).add == add;
	}

	@Override
	Layer mkLayLegend() {
		return LayerManager.get(457);
	}

	@Override
	public String logName() {
		return "PotionForce" + add;
	}

}
