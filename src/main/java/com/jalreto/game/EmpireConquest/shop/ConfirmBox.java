/*
 * Purchase dialog for the transfer pending on a PersoShopPresent: it shows a copy of the item, a
 * quantity n from 1 to max with less and more buttons, and a gold price. max is the present's
 * count or, when the source side is a vendeur, how many the team's gold affords. OK replays the
 * pending removeOne and moveTo pair n times through applyHack, runs the post-buy tutorial and
 * hides; hiding clears the scene's confirmBox reference.
 */
package com.jalreto.game.EmpireConquest.shop;

import com.elrinix.Engine;
import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.elrinix.Text;
import com.elrinix.TextStyle;
import com.elrinix.ui.Control;
import com.jalreto.game.EmpireConquest.App;
import com.jalreto.game.EmpireConquest.Fonts;
import com.jalreto.game.EmpireConquest.MsgUi;
import com.jalreto.game.EmpireConquest.R;
import com.jalreto.game.EmpireConquest.Snds;
import com.jalreto.game.EmpireConquest.inGame.arme.potion.ArmePotion;
import com.jalreto.game.EmpireConquest.inGame.data.TeamManager;
import com.jalreto.game.EmpireConquest.styles.GoldStyle;
import com.jalreto.game.EmpireConquest.styles.PotionStyle;
import com.jalreto.game.EmpireConquest.ui.GoldBox;
import com.jalreto.game.lib.Button2bg;
import com.jalreto.game.lib.EControl;
import com.jalreto.game.lib.textSharing.FactoryText;
import com.jalreto.game.lib.textSharing.TextContent;
import com.jalreto.game.lib.transition.TransitionNode;

public class ConfirmBox extends TransitionNode {
	/**
	 * Shared by all dialogs and built on the first updateTxt.
	 */
	static FactoryText factory;
	Button2bg no;
	Button2bg yes;
	float alpha;
	PersoShopPresent shop;
	int max;
	/**
	 * Chosen quantity; less and more keep it within 1 and max and are shown only when max exceeds
	 * 1.
	 */
	int n = 1;
	Layer background;
	Layer line;
	Text title;
	ArmeControl arme;
	TextContent content;
	float yTxt;
	Button2bg less;
	Button2bg more;
	GoldBox price;
	
	public ConfirmBox(PersoShopPresent shop) {	
		super("confirm shop");
		this.shop = shop;
		background = LayerManager.get(448);
		line = LayerManager.get(462);
		arme = shop.moveTo_e.copy();
		max = shop.number;
		// Buying caps the count by gold: 250 gold at a price of 60 gives max 4.
		if( shop.shop.removeOne.vendeur ) {
			int maxGold = TeamManager.get().or();
			int pricePotion = arme.a.price;
			max = maxGold/pricePotion;
		}
		yes = new Button2bg() {
			@Override
			protected Layer getBgBtnOn() {
				return LayerManager.get(554);
			}
			@Override
			protected Layer getBgBtnOff() {
				return LayerManager.get(554);
			}
			@Override
			public void onTouchUp(int x, int y) {
				super.onTouchUp(x, y);
				onOK();
				Snds.itemPut();
			}
		};
		no = new Button2bg() {
			@Override
			protected Layer getBgBtnOn() {
				return LayerManager.get(547);
			}
			@Override
			protected Layer getBgBtnOff() {
				return LayerManager.get(547);
			}
			@Override
			public void onTouchUp(int x, int y) {
				super.onTouchUp(x, y);
				onNO();
			}
		};
		less = new Button2bg() {
			@Override
			protected Layer getBgBtnOn() {
				return LayerManager.get(452);
			}
			@Override
			protected Layer getBgBtnOff() {
				return LayerManager.get(452);
			}
			@Override
			public void onTouchUp(int x, int y) {
				super.onTouchUp(x, y);
				less();
			}
		};
		more = new Button2bg() {
			@Override
			protected Layer getBgBtnOn() {
				return LayerManager.get(453);
			}
			@Override
			protected Layer getBgBtnOff() {
				return LayerManager.get(453);
			}
			@Override
			public void onTouchUp(int x, int y) {
				super.onTouchUp(x, y);
				more();
			}
		};
				
		float s = 0.7f;
		yes.setScaleX(s);
		yes.setScaleY(s);
		no.setScaleX(s);
		no.setScaleY(s);
		
		// With max 0 only NO is shown, and the title reads the cost-too-much string.
		if ( max != 0) addChild(yes);
		addChild(no);
		if ( max > 1 ) {
			addChild(less);
			addChild(more);
		}
		addChild(arme);
		setWidth(Engine.getVirtualWidth());
		setHeight(Engine.getVirtualHeight());
		// Both buttons sit on one row at the bottom edge of the background, allowing for their 0.7
		// scale.
		EControl.align((height+background.getHeight())/2 - yes.getHeight()*s, new Control[]{yes,no});
		float x0 = (Engine.getVirtualWidth()-background.getWidth())/2;
		float x1 = (Engine.getVirtualWidth()+background.getWidth())/2;
		yTxt = height/2;
		arme.setY(yTxt - arme.getWidth()/2);
		more.setWidth(arme.getWidth());
		more.setHeight(arme.getHeight());
		less.setWidth(arme.getWidth());
		less.setHeight(arme.getHeight());
		more.setY(yTxt - more.getHeight()/2);
		less.setY(yTxt - less.getHeight()/2);
		int m = 40;
		arme.setX(Engine.scalef(m)+x0);
		more.setX(x1 - more.getWidth() - Engine.scalei(m));		
		// less sits just left of more, both right-aligned inside the background with a 40-unit
		// margin; the item sits at the left margin.
		less.setX(x1 - less.getWidth() - more.getWidth() - Engine.scalei(m));
		
		title = Text.createFromRes(max==0?R.string.cost_too_much:R.string.confirm_purchase);
		title.setStyle(new GoldStyle());
		price = new GoldBox(false);
		// The price box appears only when the source side's vendeur flag differs from this
		// present's.
		if( shop.shop.removeOne.vendeur != shop.vendeur ) {
			addChild(price);
		}
		price.setX((Engine.getVirtualWidth() - price.getWidth())/2);
		price.setY( yes.getY() + (yes.getHeight()*s - price.getHeight())/2 );
		updateTxt();
		if (max == 0) Snds.nomoney();
	}
	protected void more() {
		n++;
		if (n > max) n = max;
		updateTxt();
	}
	protected void less() {
		n--;
		if (n < 1) n = 1;
		updateTxt();
	}
	
	private void updateTxt() {
		// When this present is the vendeur the price is halved with integer division: price 25, n
		// 3 gives 75 otherwise, 37 here.
		price.setPrice("", arme.a.price * n / (shop.vendeur?2:1));
		
		if( factory == null )
		{
			TextStyle s = new PotionStyle();
			s.setSize( Fonts.popupShopSize() );
			factory = new FactoryText(s);
		}
		// Rebuilds the "x" plus n label on every count change.
		content = factory.make("x", ""+n);
	}
	@Override
	public void onRender() {
		int margin = Engine.scalei(20);		
		background.drawXYWHB((int)(width-background.getWidth())/2, (int)(height-background.getHeight())/2, background.getWidth(), background.getHeight(), alpha);
		title.drawXYAZB((int)(width/2), (int)((height-background.getHeight())/2 + margin + title.getHeight()/2), 0, 1, alpha);
		line.drawXYWHB((int)(width-line.getWidth())/2, (int)((height-background.getHeight())/2 + margin + title.getHeight()), line.getWidth(), line.getHeight(), alpha);
		// Centres the count label between the item's right edge and the less button.
		content.drawXYB( (int)(less.getX() + arme.getX() + arme.getWidth() - content.getWidth())/2, (int)(yTxt-content.getHeight()/2), alpha);
		super.onRender();
	}
	@Override
	public void transition(float alpha) {
		this.alpha = alpha;				
		no.setAlpha(alpha);
		yes.setAlpha(alpha);
		more.setAlpha(alpha);
		less.setAlpha(alpha);
		price.setAlpha(alpha);
	}
	
	/**
	 * Runs the pending removal and then the pending move once per unit, so n 3 runs each pair
	 * three times; the slot returned by the first move gets a "+n" popup.
	 */
	static void applyHack(PersoShopPresent shop, int n ){
		
		ArmePlace b = null;
		for(int i = 0; i < n; ++i) {
			shop.shop.removeOne.removeOne_doit( shop.shop.removeOne.removeOne_armePlace, shop.shop.removeOne.removeOne_container );
			ArmePlace c = shop.moveTo_doit(shop.moveTo_armePlace, shop.moveTo_e, shop.moveTo_from);
			if (i == 0)
				b = c;
		}
		if (b!=null){
			MsgUi.add(ArmePotion.factoryTimes.make("+" + n), b.getAbsoluteX(), b.getAbsoluteY());
		}
		if( shop.shop.removeOne.removeOne_container != null) {
			// Snaps the source item to its target position instead of letting it slide.
			shop.shop.removeOne.removeOne_container.fix();
		}
		if( shop.shop.removeOne.vendeur ) {
			// For vendeur purchases, refreshes custom vars and tracks an event built from "Buy",
			// the item's log name and n.
			App.setCustomVars();
			Engine.getTracker().track("Buy/"+shop.shop.removeOne.removeOne_container.control.a.logName()+"/"+n);
		}

	}
	
	public void onOK() {		
		applyHack(shop, n);
		shop.shop.tutoAfterBuy();
		hide();
	}
	
	public void onNO() {
		hide();
	}
	
	@Override
	public void onHide() {
		super.onHide();
		// Drops the scene's reference to this dialog once hidden.
		shop.shop.confirmBox = null;
	}
	
}
