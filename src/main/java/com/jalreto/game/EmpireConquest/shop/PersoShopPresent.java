/*
 * A shop panel of potion slots for one character, the seller or the team chest, which applies
 * confirmed drag-and-drop moves to game data and gold. moveTo and removeOne only record their
 * arguments and hand this panel to the shop; moveTo_doit and removeOne_doit later apply the
 * change. set builds the shared drop-target array before convert fills the slots. write and read
 * store the slot contents behind a version number.
 */
package com.jalreto.game.EmpireConquest.shop;

import com.elrinix.Engine;
import com.elrinix.Renderer;
import com.jalreto.game.EmpireConquest.inGame.GoodMan;
import com.jalreto.game.EmpireConquest.inGame.arme.Arme;
import com.jalreto.game.EmpireConquest.inGame.arme.potion.ArmePotion;
import com.jalreto.game.EmpireConquest.inGame.data.ArmeData;
import com.jalreto.game.EmpireConquest.inGame.data.Data;
import com.jalreto.game.EmpireConquest.inGame.data.GoodManData;
import com.jalreto.game.EmpireConquest.inGame.data.TeamManager;
import com.jalreto.game.lib.EControl;
import com.jalreto.game.lib.MyInputStream;
import com.jalreto.game.lib.MyOutputStream;

import java.io.IOException;
import java.io.OptionalDataException;

public class PersoShopPresent extends EControl implements Data {
	ShopOrganiserScene shop;
	
	/**
	 * When true, this panel is the seller: drops into it sell the potion instead of storing it.
	 */
	boolean vendeur = false;
	/**
	 * When true, potions added or removed here also update the team chest.
	 */
	boolean coffre = false;
	boolean noremove = false;
	
	ArmePlace[] armesEmplacement = null;
	PersoShopPresent[] persos = null;
	/**
	 * One array holding every slot of every panel in persos, shared by all those slots and by each
	 * draggable, so a potion can be dropped on any of them.
	 */
	ArmePlace[] targets = null;
	
	GoodManData datag = null;
	
	// cela est utilise par la confirmation.
	ArmePlace moveTo_armePlace = null;
	ArmeControl moveTo_e = null;
	Dropable<ArmeControl> moveTo_from = null;
	
	ArmePlace removeOne_armePlace = null;
	DragNDropItem<ArmeControl> removeOne_container = null;
	
	
	/**
	 * Stack size of the potion being dragged, kept for the confirmation box.
	 */
	int number=0;
	public void preRender() {
		
		Renderer renderer = Engine.getRenderer();
		// The transform is wrapped in save/restore so it only applies to this panel's slots.
		renderer.save();
		renderer.translate(this.x + this.pivotX, this.y + this.pivotY);
		renderer.rotate(this.angle);
		renderer.scale(this.scaleX, this.scaleY);
		renderer.translate(-this.pivotX, -this.pivotY);

		for (ArmePlace p : armesEmplacement) {
			p.preRenderProc();
		}
		
				
		Engine.getRenderer().restore();
	}
	
	
	
	
	/**
	 * Nothing changes here; the move is applied by moveTo_doit once the shop confirms.
	 */
	public void moveTo(ArmePlace dst, ArmeControl e, Dropable<ArmeControl> from) {
		moveTo_armePlace = dst;
		moveTo_e = e;
		moveTo_from = from;
		
		ArmePotion popo = (ArmePotion)e.a;
		number = popo.nbr;
		shop.confirmBox(this);
	}

	public void removeOne(ArmePlace dst, DragNDropItem<ArmeControl> container) {
		removeOne_armePlace = dst;
		removeOne_container = container;
		shop.removeOne = this;
	}

	
	/**
	 * Returns the slot whose stack grew when the potion matched an existing one, otherwise null.
	 */
	public ArmePlace moveTo_doit(ArmePlace dst, ArmeControl e, Dropable<ArmeControl> from) {
		
		if (from == null) {
			throw new RuntimeException();
		}
	
		// The source is always treated as an ArmePlace, which holds the owning panel.
		PersoShopPresent fromP = ((ArmePlace)from).shopPresent;
		
		ArmePotion a = (ArmePotion)e.a;
		
		
		// Storing side: exactly one potion is added, and the team pays full price only when it
		// comes from the seller, for example price 10 removes 10 gold.
		if (!vendeur) {
			
			if (datag != null)
				datag.addOnePotionLike(a, 1);
			
			if (coffre)
				TeamManager.addToCoffreOnePotionLike(a, 1);
			
			if (fromP.vendeur) {
				TeamManager.get().loot(-a.price);
				save();
				ShopOrganiserScene.gold.incrIn(-a.price, 0);
			}
			
			
			// The first slot holding the same potion has its count raised and is returned, so no
			// new slot is used.
			for (ArmePlace p : armesEmplacement) {
				
				if ((p.c() != null) && (((ArmeControl)p.c().control).a instanceof ArmePotion)) {
					ArmePotion a2 = (ArmePotion)((ArmeControl)p.c().control).a;
					if (a.samepotion(a2)) {
						a2.nbr++;
						save();
						return p;
					}
				}

			}
			
			
			// Otherwise a copy with a count of one goes into dst.
			ArmeControl e2 = e.copy();
			((ArmePotion)e2.a).nbr = 1;		// enleve la quantite de potions (qu'on veut metre à un).
			dst.addArmeObject(e2);
			save();
			return null;
			
		}
		else {
			
			// Selling side: the team gains half the price with integer division, so price 7 gives
			// 3 gold; nothing is stored in the seller.
			if (!fromP.vendeur) {
				TeamManager.get().loot(a.price/2);
				save();
				ShopOrganiserScene.gold.incrIn(a.price/2, 0);
			}
			
		}

		
		return null;

	}

	
	/**
	 * Takes one potion away: the count drops, or the slot is emptied when it was the last. The
	 * seller panel is left unchanged.
	 */
	public void removeOne_doit(ArmePlace dst, DragNDropItem<ArmeControl> container) {

		if (!vendeur) {
			ArmePotion a = (ArmePotion)container.control.a;
			
			if (datag != null)
				datag.remOnePotionLike(a, 1);
			if (coffre)
				TeamManager.remToCoffreOnePotionLike(a, 1);
			
			
			if (a.nbr > 1)
				a.nbr--;
			else
				dst.remContent();
		}
	}

	public void save() {
		shop.save();
	}

	
	
	///////////////////////////////////////////////////////////////////////////////////
	

	public PersoShopPresent(ShopOrganiserScene shop, PersoShopPresent[] persos, int nbrArmeEmplacement, int goldBoxIndex) {
		this(shop, nbrArmeEmplacement, goldBoxIndex);
		this.persos = persos;
	}

	
	
	public PersoShopPresent(ShopOrganiserScene shop, int nbrArmeEmplacement, int goldBoxIndex) {
		this.shop = shop;
		armesEmplacement = new ArmePlace[nbrArmeEmplacement];
		for (int i = 0; i < nbrArmeEmplacement; i++) {
			// Each slot keeps a reference back to this panel, which moveTo_doit reads through
			// shopPresent.
			armesEmplacement[i] = new ArmePlace(shop, goldBoxIndex, this);
			addChild(armesEmplacement[i]);
		}
	}
	
	
	
	public void set(GoodMan g, PersoShopPresent[] persos) {
		
		int n = 0;
		// Two passes: first count all slots, then fill the array in panel order, slot order.
		for (int j=0 ; j<persos.length ; j++)
			n += persos[j].armesEmplacement.length;
		
		targets = new ArmePlace[n];
		n = 0;
		for (int j=0 ; j<persos.length ; j++) {
			for (int k=0 ; k<persos[j].armesEmplacement.length ; k++) {
				targets[n] = persos[j].armesEmplacement[k];
				targets[n].targets = targets;
				n++;
			}
		}
		
		this.persos = persos;
		
		if (g != null) {
			Arme[] armes = null;
			
			// Uses the weapon list when it is non-empty, otherwise the single weapon.
			if (g.armes != null && g.armes.length != 0) {
				armes = g.armes;
			}
			else {
				armes = new Arme[]{g.arme};
			}
			
			convert(armes);
			
		}
		
		setEnabled(true);
	}

	
	
	public void set(GoodManData g, PersoShopPresent[] persos) {
		set(g.toGoodMan(null), persos);
		// datag is assigned after set, so it is not yet set while set runs convert.
		this.datag = g;
	}

	
	
	
	/**
	 * Non-potion weapons are skipped; potions fill the slots from index 0 in order.
	 */
	public void convert(Arme[] armes) {
		int i=0;
		for (Arme arme : armes) {
			if (arme instanceof ArmePotion) {
				ArmeControl ac = new ArmeControl(arme);
				armesEmplacement[i].set(new DragNDropArme(shop, ac, targets));
				size(armesEmplacement[i]);
				i++;
			}
		}
		
		align();
	}

	public static final float margin_x = Engine.scalef(5 + 66.5f + 2);
	public static final float margin_dx = Engine.scalef(52 - 3f);
	
	
	private void size(ArmePlace d) {
		d.c().control.setWidth(Engine.scalef(29f));
		d.c().control.setHeight(Engine.scalef(29f));
	}
	
	@Override
	public void onRenderProc() {
	}
	
	
	public void align() {
		
		float x = margin_x;
		if (armesEmplacement != null) {
			// Five slots form one row starting at margin_x. Other counts form columns of three,
			// with i as the column.
			if (armesEmplacement.length == 5) {
				for (ArmePlace armeSlot : armesEmplacement) {
					
					armeSlot.setX(x);
					armeSlot.setY(0f);
					
					x += margin_dx;
					
				}
			}
			else {
				for (int i=0 ; i<(armesEmplacement.length / 3) ; i++)
					for (int j=0 ; j<3 ; j++) {
						int idx = i*3 + j;
						armesEmplacement[idx].setX(i * margin_dx);
						armesEmplacement[idx].setY(j * margin_dx);
					}
			}

		}

		// For five slots the width is margin_x + 5 × margin_dx; in grid layout it stays margin_x.
		this.setWidth(x);
		
	}
	
	@Override
	public void onAction() {
		super.onAction();
	}
	

	///////////////////////////////////////////////////////////////////////////////////
	// gestion de la sauvegarde/restoration
	///////////////////////////////////////////////////////////////////////////////////
	
	
	@Override
	public void write(MyOutputStream o) throws IOException {

		// The format is a version, the slot count, then for each slot a flag followed by its
		// ArmeData when filled.
		o.writeInt(0);		// version 0

		int len = armesEmplacement.length;
		o.writeInt(len);
		
		for (ArmePlace armePlace : armesEmplacement) {
			if (armePlace.c() != null) {
				o.writeBoolean(true);
				ArmeData data = ArmeData.make(((ArmeControl)armePlace.c().control).a);
				data.write(o);
			}
			else
				o.writeBoolean(false);
		}
		
	}

	
	@Override
	public void read(MyInputStream i) throws OptionalDataException, ClassNotFoundException, IOException {
		
		int version = i.readInt();
		// Only version 0 is read; any other value throws.
		if (version == 0) {
			readV0(i);
		}
		else
			throw new RuntimeException();
	}
	
	
	public void readV0(MyInputStream i) throws OptionalDataException, ClassNotFoundException, IOException {
		
		// Empty slots stay null in armes and convert skips them, so the restored potions are
		// packed from the first slot rather than kept in their old positions.
		int len = i.readInt();
		Arme[] armes = new Arme[len];
		for (int j=0 ; j<len ; j++) {
			if (i.readBoolean()) {
				ArmeData data = new ArmeData();
				data.read(i);
				armes[j] = data.ToArme();
			}
		}
		
		convert(armes);
		
	}
	
}
