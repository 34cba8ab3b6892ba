/*
 * Shop weapon item that tells the shop of every drag move and, while a stack is dragged, draws one
 * unit under the finger and the rest as a faded shadow left behind.
 */
package com.jalreto.game.EmpireConquest.shop;

import com.jalreto.game.EmpireConquest.inGame.arme.potion.ArmePotion;

public class DragNDropArme extends DragNDropItem<ArmeControl> {

	public DragNDropArme(ShopOrganiserScene shop, ArmeControl c, Dropable<ArmeControl>[] targets) {
		super(c, targets);
		this.shop = shop;

	}

	ShopOrganiserScene shop;
	
	void place(int x, int y){
		super.place(x,y);
		shop.action();
	}

	@Override
	protected void toTarget(Dropable<ArmeControl> target) {
		super.toTarget(target);	
		ArmePlace dad = (ArmePlace) getParent();
		// Landing in a vendeur's slot sets alpha 0, so the item fades back in.
		if( dad != null && dad.shopPresent != null && dad.shopPresent.vendeur ) {
			if (control != null){
				control.setAlpha(0);
			}
		} 
	}	
	
	/**
	 * Casts to ArmePotion and draws the stack minus one at 40% alpha, restoring nbr after; a
	 * single potion draws no shadow.
	 */
	public void renderShadow(){
		if (control != null){
			ArmePotion a = (ArmePotion) control.a;
			if (a.nbr != 1){
				a.nbr--;
				control.setAlpha(0.4f);
				super.renderChildren();
				a.nbr++;
			}
		}
	}

	@Override
	public void renderChildren() {
		if (control != null && pressed){
			ArmePotion a = (ArmePotion) control.a;
			int i = a.nbr;
			a.nbr = 1;
			super.renderChildren();
			a.nbr = i;
		} else {
			super.renderChildren();
		}
	}	
}
