/*
 * Potion that raises the target's attackPortee by add on each use, with a "+" and add legend
 * beside its own icon layer.
 */
package com.jalreto.game.EmpireConquest.inGame.arme.potion;

import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.jalreto.game.EmpireConquest.R;
import com.jalreto.game.EmpireConquest.inGame.GoodMan;
import com.jalreto.game.EmpireConquest.inGame.arme.drawer.AttackDrawer;
import com.jalreto.game.lib.textSharing.FactoryText;
import com.jalreto.game.lib.textSharing.TextContent;

public class PotionPortee extends ArmePotion {
	public int add;

	public PotionPortee(Layer layerSol, AttackDrawer layerAttack, int nbr, int add) {
		super(layerSol, layerAttack, nbr);
		this.add = add;
	}

	@Override
	public void attacked(GoodMan target) {
		target.attackPortee += add;

	}

	@Override
	TextContent mkLegend(FactoryText factory) {
		return factory.make("+", "" + add);
	}

	@Override
	protected int getRes() {
		return R.string.more_range;
	}

	@Override
	public boolean samepotion(ArmePotion other) {
		// Matching needs both the same class and the same bonus; nbr is not compared, so stacks
		// with different counts still match.
		return other instanceof PotionPortee && ((PotionPortee) other).add == add;
	}

	@Override
	Layer mkLayLegend() {
		return LayerManager.get(460);
	}

	@Override
	public String logName() {
		return "PotionPortee" + add;
	}

}
