/*
 * A shop slot that tracks one draggable weapon and serves as a drop target for the other slots in
 * targets. Starting a drag from it unselects every slot and highlights this one, showing the
 * item's description and, if this slot has a price box, its price. Drops are handed to the owning
 * PersoShopPresent, which performs the transfer; canDragDrop limits drops onto an occupied slot to
 * matching potions. preRenderProc draws the background under the node's own transform.
 */
package com.jalreto.game.EmpireConquest.shop;

import com.elrinix.Engine;
import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.elrinix.Renderer;
import com.jalreto.game.EmpireConquest.inGame.arme.potion.ArmePotion;
import com.jalreto.game.lib.EControl;

class ArmePlace extends EControl implements Dropable<ArmeControl>{
	private DragNDropArme dragItem;
	Layer background;
	Dropable<ArmeControl> targets[];
	/**
	 * Index into shop.g_price_; that entry may be null, and every use here checks it.
	 */
	int goldBoxIndex;
	PersoShopPresent shopPresent;
	ShopOrganiserScene shop;
	
	public ArmePlace( ShopOrganiserScene shop, int goldBoxIndex, PersoShopPresent shop2 ){
		this.goldBoxIndex = goldBoxIndex;
		// unselect must run first: it loads the background whose size becomes the slot's size.
		unselect();
		setWidth(background.getWidth());
		setHeight(background.getHeight());
		this.shopPresent = shop2;
		this.shop = shop;
	}

	public void unselect() {
		background = LayerManager.get(480);		
	}

	/**
	 * Reads dragItem, so it is expected only after an item is set, as when a drag starts.
	 */
	public void select() {
		background = LayerManager.get(481);
		shop.hidePrices();
		shop.describe( dragItem.control.a);
		if ( shop.g_price_[goldBoxIndex] != null ) {
			shop.g_price_[goldBoxIndex].showTxt();
			shop.g_price_[goldBoxIndex].setPrice("", dragItem.control.a.price);
		}
	}

	@Override
	public void addArmeObject(ArmeControl e, Dropable<ArmeControl> from) {
		shopPresent.moveTo(this, e, from);
	}

	
	public void addArmeObject(ArmeControl e) {
		// Wraps the control in a new draggable item sharing this slot's targets, then centres it.
		dragItem = new DragNDropArme(shop, e, targets);
		addChild(dragItem);			
		align();
	}
	
	@Override
	public void remArmeObject(ArmeControl e, DragNDropItem<ArmeControl> container) {
		shopPresent.removeOne(this, container);
	}

	public void remContent() {		
		dragItem = null;
		removeAllChildren();
		unselect();
		if (shop.g_price_[goldBoxIndex] != null){
			shop.g_price_[goldBoxIndex].hideTxt();
		}
	}

	@Override
	public boolean canDrag(
			DragNDropItem<ArmeControl> e) {
		return true;
	}

	@Override
	public void startDrag() {
		// Every target is cast to ArmePlace, so targets may hold only slots.
		for(Dropable<ArmeControl> t : targets)
		{			
			ArmePlace a = ((ArmePlace)t);
			a.unselect();
		}
		select();
	}

	@Override
	public boolean canDragDrop(DragNDropItem<ArmeControl> e) {
		
		// An occupied slot accepts only a potion matching one already held in this present; an
		// empty slot accepts anything. Any other dragged item is refused on an occupied slot.
		if( c() != null ) {
			if( !(e.control.a instanceof ArmePotion) )
				return false;
			ArmePotion popo = ((ArmePotion)e.control.a);
			 
			for ( ArmePlace a : shopPresent.armesEmplacement ) {
				if( a.c() != null && ((ArmeControl)a.c().control).a instanceof ArmePotion ) {
					ArmePotion popo2 = ((ArmePotion)((ArmeControl)a.c().control).a); 
					if( popo.samepotion(popo2) ) {
						return true;
					}
				}
			}
			return false;
		}
		return true;
	}

	

	@Override
	public void align() {
		// Centres the item as a square 29 scaled units wide; setX and setY on the item set its
		// target, so it slides there rather than jumping.
		if (dragItem != null){
			float iw = Engine.scalef(29f);
			dragItem.setX(  (getWidth() - iw)/2);
			dragItem.setY( (getHeight() - iw)/2);
			dragItem.setWidth(iw);
			dragItem.setHeight(iw);
			dragItem.control.setWidth(iw);
			dragItem.control.setHeight(iw);
		}
	}

	/**
	 * Adopts an existing item, dropping all current children, without creating a new wrapper.
	 */
	public void set(DragNDropArme dragNDropItem) {
		dragItem = dragNDropItem;
		removeAllChildren();
		addChild(dragItem);
		align();		
	}

	public DragNDropArme c(){
		return dragItem;
	}
	
	/**
	 * Draws only the background under translate-rotate-scale about the pivot; save and restore
	 * keep that transform from leaking into later drawing.
	 */
	public void preRenderProc() {
		Renderer renderer = Engine.getRenderer();
		renderer.save();
		renderer.translate( x + pivotX, y + pivotY);
        renderer.rotate(angle);
        renderer.scale(scaleX, scaleY);
        renderer.translate( -pivotX, -pivotY);
		background.draw();
		Engine.getRenderer().restore();	
	}
	
	
	
	
}
