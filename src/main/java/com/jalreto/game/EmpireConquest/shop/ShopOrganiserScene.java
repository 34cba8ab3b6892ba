/*
 * The shop screen lists the player's team members, a chest slot and one or two seller slots
 * offering potions for gold. get() builds each scene: the constructor lays out the buttons and the
 * member slots and sizes the seller array from the opening hours, then get() fills the sellers
 * from potions(), adds the chest and binds every slot to the shared all array. onActionProc
 * advances Clock.t, updates the slots and runs debounced saves, while onRenderProc places and
 * draws the slots, offset by the transition alpha. To navigate, the code records a Target and
 * disables the scene, and onHide then starts the matching scene.
 */
package com.jalreto.game.EmpireConquest.shop;

import android.os.SystemClock;

import com.elrinix.Engine;
import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.elrinix.Text;
import com.elrinix.TextStyle;
import com.elrinix.interfaces.ITouchable;
import com.elrinix.ui.Control;
import com.jalreto.game.EmpireConquest.App;
import com.jalreto.game.EmpireConquest.HomeScene;
import com.jalreto.game.EmpireConquest.K;
import com.jalreto.game.EmpireConquest.MsgUi;
import com.jalreto.game.EmpireConquest.PackSelector;
import com.jalreto.game.EmpireConquest.R;
import com.jalreto.game.EmpireConquest.Snds;
import com.jalreto.game.EmpireConquest.TeamManagerScene;
import com.jalreto.game.EmpireConquest.Tuto;
import com.jalreto.game.EmpireConquest.inGame.GoodMan;
import com.jalreto.game.EmpireConquest.inGame.arme.Arme;
import com.jalreto.game.EmpireConquest.inGame.arme.drawer.ArmeDrawerPotion;
import com.jalreto.game.EmpireConquest.inGame.arme.drawer.ArmeDrawerRotation;
import com.jalreto.game.EmpireConquest.inGame.arme.drawer.ImpactDrawerFactory;
import com.jalreto.game.EmpireConquest.inGame.arme.potion.ArmePotion;
import com.jalreto.game.EmpireConquest.inGame.arme.potion.PotionAttack;
import com.jalreto.game.EmpireConquest.inGame.arme.potion.PotionDef;
import com.jalreto.game.EmpireConquest.inGame.arme.potion.PotionForce;
import com.jalreto.game.EmpireConquest.inGame.arme.potion.PotionMove;
import com.jalreto.game.EmpireConquest.inGame.arme.potion.PotionPortee;
import com.jalreto.game.EmpireConquest.inGame.arme.potion.PotionSoin;
import com.jalreto.game.EmpireConquest.inGame.data.ArmeData;
import com.jalreto.game.EmpireConquest.inGame.data.GoodManData;
import com.jalreto.game.EmpireConquest.inGame.data.TeamManager;
import com.jalreto.game.EmpireConquest.styles.PotionStyle;
import com.jalreto.game.EmpireConquest.ui.GoldBox;
import com.jalreto.game.cardsLib.Clock;
import com.jalreto.game.lib.Button2bg;
import com.jalreto.game.lib.EControl;
import com.jalreto.game.lib.LayersUtils;
import com.jalreto.game.lib.transition.TransitionScene;

import java.io.IOException;

public class ShopOrganiserScene extends TransitionScene implements
		ITouchable {

	/**
	 * Destinations that onHide may open; Reload builds a fresh shop and keeps the same back
	 * target.
	 */
	public enum Target {
		Play, Team, Menu, Reload
	}

	/**
	 * Potion artwork is looked up once when the class loads and is reused by every list potions()
	 * builds; the a_ layers go to the drawers and the i_ ids go to the impact factory.
	 */
	private static Layer move = LayerManager.get(509);
	private static Layer precision = LayerManager.get(510);
	private static Layer rage = LayerManager.get(504);
	private static Layer heal = LayerManager.get(512);
	private static Layer heal2 = LayerManager.get(511);
	private static Layer force = LayerManager.get(506);
	private static Layer force2 = LayerManager.get(505);
	private static Layer resistance = LayerManager.get(508);
	private static Layer resistance2 = LayerManager.get(507);

	private static Layer a_move = LayerManager.get(111);
	private static Layer a_precision = LayerManager.get(112);
	private static Layer a_rage = LayerManager.get(106);
	private static Layer a_heal = LayerManager.get(113);
	private static Layer a_heal2 = LayerManager.get(114);
	private static Layer a_force = LayerManager.get(107);
	private static Layer a_force2 = LayerManager.get(108);
	private static Layer a_resistance = LayerManager.get(109);
	private static Layer a_resistance2 = LayerManager.get(110);

	private static int i_move = 397;
	private static int i_precision = 398;
	private static int i_rage = 394;
	private static int i_heal = 399;
	private static int i_force = 395;
	private static int i_resistance = 396;

	/**
	 * Closed-shop sign and its board; drawClose and onProcessTouchDown both use the same scaled
	 * origin of 168, 282.
	 */
	Layer shopclosed = LayerManager.get(465);
	Layer pancarte = LayerManager.get(464);

	/**
	 * exT and exMode hold the last value and unit that were written into openText, so the text is
	 * only rebuilt when one of them changes.
	 */
	Text openText;
	int exT;
	int exMode;
	/**
	 * timeStart is the phase origin of the sign's swing, and intensity scales that swing, decaying
	 * by 1% on each drawClose call.
	 */
	long timeStart = Clock.t;
	float intensity;

	static GoldBox gold;
	GoldBox g_price;
	GoldBox g_price2;
	/**
	 * setGold fills slots 0 and 1, and hidePrices skips any empty slot.
	 */
	public GoldBox[] g_price_ = new GoldBox[3];

	/**
	 * team holds one slot per member plus a final chest slot, and all lists team first and then
	 * people; with 3 members and the shop open, team has 4 slots, people has 2, all has 6, and the
	 * sellers sit at indexes 4 and 5.
	 */
	PersoShopPresent[] team;
	PersoShopPresent[] people;
	PersoShopPresent[] all;
	/**
	 * confirmBox opens no dialog for this slot.
	 */
	public PersoShopPresent removeOne;
	Layer bg;
	Layer bg0;
	Button2bg btnTeam;

	/**
	 * Private, so scenes come from get(), which fills in the chest and seller slots that are left
	 * null here.
	 */
	private ShopOrganiserScene() {
		super();
		btnTeam = new Button2bg() {
			@Override
			protected Layer getBgBtnOn() {
				return LayerManager.get(455);
			}

			@Override
			protected Layer getBgBtnOff() {
				return LayerManager.get(455);
			}

			@Override
			public void onTouchUp(int x, int y) {
				target = Target.Team;
				ShopOrganiserScene.this.setEnabled(false);
				Snds.sndBtn();
			}
		};

		Button2bg btnWar = new Button2bg() {
			@Override
			protected Layer getBgBtnOn() {
				return LayerManager.get(450);
			}

			@Override
			protected Layer getBgBtnOff() {
				return LayerManager.get(450);
			}

			@Override
			public void onTouchUp(int x, int y) {
				ShopOrganiserScene.this.setEnabled(false);
				target = Target.Play;
				Snds.sndBtn();
			}
		};

		Button2bg btnShop = new Button2bg() {
			@Override
			protected Layer getBgBtnOn() {
				return LayerManager.get(454);
			}

			@Override
			protected Layer getBgBtnOff() {
				return LayerManager.get(454);
			}

			@Override
			public void onRenderProc() {
				// The extra layer is drawn centred in the button, before the base rendering.
				Layer l = LayerManager.get(463);
				l.drawXYAZ((int) (this.width / 2.0f), (int) (this.height / 2.0f),
						0.0f, 1.0f);
				super.onRenderProc();
			}
		};

		// The gold box must exist first, because its position and size anchor the button row
		// below.
		setGold();

		// Spreads the three buttons between the right edge of the gold box and the screen edge,
		// centred vertically on the gold box.
		EControl.align(gold.getX() + gold.getWidth(), Engine.getVirtualWidth(),
				gold.getY() + gold.getHeight() / 2.0f,
				new Control[] { btnWar, btnShop, btnTeam });
		this.addChild(btnShop);
		this.addChild(btnTeam);
		this.addChild(btnWar);
		// Swaps places: the war button takes the gold box's old x, and the gold box moves so that
		// its right edge sits where the war button's right edge was; goldX keeps that x for later
		// setGold calls.
		float v = gold.getX();
		goldX = btnWar.getX() + btnWar.getWidth() - gold.getWidth();
		gold.setX(goldX);
		btnWar.setX(v);

		bg = LayerManager.get(449);
		bg0 = LayerManager.get(1);

		GoodManData[] team_ = TeamManager.GetTeam();
		team = new PersoShopPresent[team_.length + 1];
		// The seller count is fixed when the scene is built, giving two seller slots while the
		// shop is open and one while it is closed.
		people = new PersoShopPresent[isOpen() ? 2 : 1];
		all = new PersoShopPresent[team.length + people.length];

		// Only the member slots are filled; index team_.length is left for the chest that get()
		// adds.
		for (int i_ = 0; i_ < team_.length; i_++) {
			team[i_] = new PersoShopPresent(this, 5, 2);
			all[i_] = team[i_];
		}

		// Starting at 2 makes the closed sign swing when it is first shown.
		intensity = 2;
	}

	@Override
	public void onHide() {
		super.onHide();
		// Runs after the scene is hidden and opens the scene that matches target; Reload passes
		// this.back on, so the rebuilt shop still returns to the same place.
		switch (target) {
		case Play:
			PackSelector s_ = new PackSelector();
			s_.setEnabled(true);
			Engine.setScene(s_);
			break;
		case Team:
			TeamManagerScene s0 = new TeamManagerScene();
			s0.setEnabled(true);
			Engine.setScene(s0);
			break;
		case Menu:
			HomeScene s1 = new HomeScene();
			s1.setEnabled(true);
			Engine.setScene(s1);
			break;
		case Reload:
			ShopOrganiserScene s2 = get(this.back);
			s2.setEnabled(true);
			Engine.setScene(s2);
			break;
		}
	}

	@Override
	public void setEnabled(boolean b) {
		// When disabling, the current description becomes exDescr and timeDescr restarts, so
		// onRender slides it off over 500 ms.
		super.setEnabled(b);
		if (b) {
			Snds.musicShop();
		} else {
			timeDescr = Clock.t;
			exDescr = descr;
			descr = null;
		}
	}

	/**
	 * Builds new potion objects on every call: row 0 always holds six potions priced 100, 250,
	 * 250, 500, 500 and 100, and a second row of three 500-gold potions exists only when open is
	 * true.
	 */
	public static ArmePotion[][] potions(boolean open) {
		ArmePotion[] popos1 = new ArmePotion[] {
				
			(ArmePotion) new PotionSoin(heal, new ArmeDrawerPotion(a_heal), 1, 250)
					.price(100).setImpact(
							new ImpactDrawerFactory().scaleV(i_heal)),
			(ArmePotion) new PotionForce(force, new ArmeDrawerPotion(a_force), 1, 500)
					.price(250).setImpact(
							new ImpactDrawerFactory().scaleV(i_force)),
			(ArmePotion) new PotionDef(resistance, new ArmeDrawerPotion(a_resistance), 1, 50)
					.price(250).setImpact(
							new ImpactDrawerFactory().scaleV(i_resistance)),	
							
			(ArmePotion) new PotionSoin(heal2, new ArmeDrawerPotion(a_heal2), 1, 5000)
					.price(500).setImpact(
							new ImpactDrawerFactory().scaleV(i_heal)),
			(ArmePotion) new PotionForce(force2, new ArmeDrawerPotion(a_force2), 1, 2500)
					.price(500).setImpact(
							new ImpactDrawerFactory().scaleV(i_force)),
			(ArmePotion) new PotionDef(resistance2, new ArmeDrawerPotion(a_resistance2), 1, 150)
					.price(100).setImpact(
							new ImpactDrawerFactory().scaleV(i_resistance)),
		};

		ArmePotion[][] popos = open ? new ArmePotion[][] {
				popos1,
				new ArmePotion[] {
						(ArmePotion) new PotionAttack(rage, new ArmeDrawerRotation(a_rage),
								1, 1).price(500).setImpact(
								new ImpactDrawerFactory().scaleV(i_rage)),
						(ArmePotion) new PotionMove(move, new ArmeDrawerRotation(a_move), 1,
								1).price(500).setImpact(
								new ImpactDrawerFactory().scaleV(i_move)),
						(ArmePotion) new PotionPortee(precision, new ArmeDrawerRotation(
								a_precision), 1, 1).price(500).setImpact(
								new ImpactDrawerFactory().scaleV(i_precision)) } } : new ArmePotion[][] { popos1 };
		// Every potion in every row gets the same sound after the rows are built.
		for (ArmePotion[] popo : popos)
			for (ArmePotion p : popo) {
				p.sound(LayersUtils.nameof(K.class, 424));
			}

		return popos;
	}

	// quand on peut acheter des potions
	public static boolean isOpen() {
		return timeOpen() == 0;
	}

	// minutes restantes avant l'ouverture, 0 si c'est ouvert
	public static int timeOpen() {
		// Minutes since first launch are taken modulo 300, and minutes 0 to 60 of each cycle count
		// as open. For example, 100000 s gives 1666 min, and 1666 % 300 = 166, so the result is
		// 300 - 166 = 134 minutes until opening.
		final int MINUTES_OPEN_TIME = 60; // 1h
		final int MINUTES_TILL_NEXT_OPEN = 300; // 5h
		final int MINUTES = 60;// sec
		int minutes = (int) (App.secondes_depuis_premier_lancement() / MINUTES);

		minutes = minutes % MINUTES_TILL_NEXT_OPEN;

		if (minutes <= MINUTES_OPEN_TIME)
			return 0;

		return MINUTES_TILL_NEXT_OPEN - minutes;
	}

	/**
	 * Each call constructs a new scene. exDrawClose records the current closed state so that
	 * onRenderProc can spot a change in the opening hours.
	 */
	public static ShopOrganiserScene get(Target back) {
		App.setCustomVars();
		Engine.getTracker().track("Shop");

		ShopOrganiserScene instance = null;
		if (instance == null)
			instance = new ShopOrganiserScene();
		instance.exDrawClose = !isOpen();

		instance.setEnabled(true);
		instance.setVisible(true);

		instance.back = back;

		// As many potion rows as the constructor made seller slots, even if the hours changed since.
		ArmePotion[][] potions = potions(instance.people.length > 1);
		GoodMan[] vendeur = new GoodMan[potions.length];

		int i;
		for (i = 0; i < potions.length; i++) {
			// A GoodMan built from null and zero arguments that serves only to carry one potion
			// row as its weapons.
			vendeur[i] = new GoodMan(null, null, null, 0, 0, 0, 0, 0, 0, 0);
			vendeur[i].armes(potions[i]);
			instance.people[i] = new PersoShopPresent(instance, i == 0 ? 6 : 3,
					i == 0 ? 0 : 1);
			instance.all[instance.team.length + i] = instance.people[i];
			// Marks the slot as a seller whose contents cannot be removed.
			instance.people[i].noremove = true;
			instance.people[i].vendeur = true;
		}

		GoodManData[] members = TeamManager.GetTeam();
		{
			// The chest slot goes last in team and at the same index in all, just before the
			// sellers.
			instance.team[members.length] = new PersoShopPresent(instance,
					instance.team, 5, 2);
			instance.team[members.length].coffre = true;
			instance.all[members.length] = instance.team[members.length];
			{
				GoodMan coffre = new GoodMan(null, null, null, 0, 0, 0, 0, 0,
						0, 0);
				// The team's stored chest items are converted to Arme objects to become the
				// chest's weapons.
				ArmeData[] teamCoffre = TeamManager.get().coffre;
				Arme[] armes = new Arme[teamCoffre.length];
				int i_ = 0;
				for (ArmeData a : teamCoffre) {
					armes[i_++] = a.ToArme();
				}
				coffre.armes(armes);

				// set() runs only after all three loops have filled all, because each slot
				// receives the whole array.
				for (i = 0; i < potions.length; i++)
					instance.people[i].set(vendeur[i], instance.all);
				for (i = 0; i < members.length; i++)
					instance.team[i].set(members[i],
							instance.all);
				instance.team[members.length].set(coffre, instance.all);
			}
		}
		// Replaces the gold and price boxes made in the constructor with new ones.
		instance.setGold();
		return instance;
	}

	float goldX;

	/**
	 * Each call detaches the previous boxes before creating new ones. A goldX of 0 means no
	 * position has been set yet, so the gold box is centred in the 48-unit top bar.
	 */
	private void setGold() {
		if (gold != null)
			this.removeChild(gold);
		if (g_price != null)
			this.removeChild(g_price);
		if (g_price2 != null)
			this.removeChild(g_price2);
		gold = new GoldBox(true);
		if (goldX == 0)
			goldX = ((float) Engine.scalef(48) - (float) gold.getHeight()) / 2;
		gold.setX(goldX);
		gold.setY(((float) Engine.scalef(48) - (float) gold.getHeight()) / 2);
		this.addChild(gold);

		g_price = new GoldBox(true, 0);
		g_price2 = new GoldBox(true, 0);
		g_price_[0] = g_price;
		g_price_[1] = g_price2;
		g_price.setX(Engine.scalef(3));
		g_price.setY(Engine.scalef(301) - g_price.getHeight() / 4.0f);
		g_price2.setX(Engine.scalef(186));
		g_price2.setY(g_price.getY());

		// A pivot of 0 makes the half-scale boxes shrink toward their top-left corners, so the x
		// and y set above stay fixed.
		g_price.setPivotX(0);
		g_price.setPivotY(0);
		g_price2.setPivotX(0);
		g_price2.setPivotY(0);

		float s = 1 / 2f;

		g_price.setScaleX(s);
		g_price.setScaleY(s);
		g_price2.setScaleX(s);
		g_price2.setScaleY(s);
		g_price.hideTxt();
		g_price2.hideTxt();
		this.addChild(g_price);
		this.addChild(g_price2);
	}

	Target target;
	Target back;
	boolean toSave;
	long lastActionTime;

	/**
	 * Only flags a save; onActionProc performs it later.
	 */
	public void save() {
		toSave = true;
	}

	public void action() {
		// Each action pushes the pending save back, because the quiet period is measured from this
		// time.
		lastActionTime = Clock.t;
	}

	public synchronized void save0() {
		try {
			TeamManager.save();
			toSave = false;
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onActionProc() {
		// While a confirm box is open and not hiding, the clock, the slots and saving all pause.
		if (confirmBox == null || confirmBox.inTransitionHide()) {
			Clock.t = SystemClock.elapsedRealtime();

			if (team != null)
				for (PersoShopPresent p : team)
					p.onAction();
			if (people != null)
				for (PersoShopPresent p : people)
					p.onAction();

			// Saves are debounced: a save runs once 3000 ms pass with no action() call. The flag
			// is cleared only by a save that went through, so a failed one is tried again.
			if (toSave) {
				if (Clock.t - lastActionTime > 3000) {
					save0();
				}
			}
		}
	}

	float alpha;
	boolean exDrawClose;

	@Override
	public void onRenderProc() {
		// An alpha of 0 pushes the team slots a full screen width to the right and the sellers a
		// full height down, and an alpha of 1 puts both in place.
		float ddx = (1 - alpha) * Engine.getVirtualWidth();
		float ddy = (1 - alpha) * Engine.getVirtualHeight();

		if (bg != null) {
			bg0.draw();
			bg.drawXYAZB(Engine.getVirtualWidth() / 2,
					Engine.getVirtualHeight() / 2, 0.0f, 1.0f, alpha);
		}

		boolean drawClose = false;
		if (!isOpen()) {
			drawClose(alpha);
			g_price2.setVisible(false);
			drawClose = true;
		} else {
			g_price2.setVisible(true);
		}
		// If the shop opens or closes while the scene is shown, the scene reloads with the
		// matching seller count; for example, at minute 61 of a cycle it rebuilds with one seller.
		if (drawClose != exDrawClose && !inTransition()) {
			target = Target.Reload;
			setEnabled(false);
		}

		// Member slots are stacked from 57 scaled units down, 58 units apart, with the chest slot
		// last.
		float y = Engine.scalef(57);
		if (team != null)
			for (PersoShopPresent p : team) {
				p.setY(y);
				p.setX(ddx);
				y += Engine.scalef(58);
			}

		y = Engine.scalef(292);
		if (people != null) {
			people[0].setX(PersoShopPresent.margin_x);
			people[0].setY(y + ddy);

			if (people.length != 1) {
				// The second seller sits four margin_dx steps to the right of the first.
				people[1].setX(PersoShopPresent.margin_x
						+ PersoShopPresent.margin_dx * 4);
				people[1].setY(y + ddy);
			}
		}

		// Every slot gets preRender before any slot is rendered.
		for (PersoShopPresent p : people)
			p.preRender();
		for (PersoShopPresent p : team)
			p.preRender();

		for (PersoShopPresent p : people)
			p.onRender();
		for (PersoShopPresent p : team)
			p.onRender();
	}

	@Override
	public void onAction() {
		Engine.addTouchListener(this);

		// While a confirm box exists, it alone receives actions, and the tutorial and child
		// controls are skipped.
		if (confirmBox != null)
			confirmBox.onAction();
		else {
			if (Tuto.ended("ShopOrganiserScene"))
				Tuto.action(isOpen() ? "ShopOrganiserScene_OPEN"
						: "ShopOrganiserScene_CLOSE");
			else
				Tuto.action("ShopOrganiserScene");

			super.onAction();
			if (descr != null)
				descr.onAction();
		}
		MsgUi.onActions(true);

		// Once the intro tutorial is done, checkpoint 14 applies while open and 13 while closed.
		if (Tuto.ended("ShopOrganiserScene"))
			Tuto.checkPoint(isOpen() ? 14 : 13);
	}

	@Override
	public void onRender() {
		int w = Engine.getVirtualWidth();
		float gold_x = g_price.getX();
		float gold_x1 = g_price2.getX();

		// During a transition, the price boxes slide in from opposite sides, and their real
		// positions are restored after drawing.
		g_price.setX(gold_x - (1 - alpha) * w);
		g_price2.setX(gold_x1 + (1 - alpha) * w);

		super.onRender();

		g_price.setX(gold_x);
		g_price2.setX(gold_x1);

		// f is the progress of a description swap over 500 ms; at 250 ms, f = 0.5, so the new text
		// is half a screen left of its place and the old text half a screen right.
		float f = ((float) (Clock.t - timeDescr)) / 500;

		// borne la progression entre 0 et 1
		if (f > 1.0f)
			f = 1.0f;
		if (f < 0.0f)
			f = 0.0f;

		if (descr != null) {
			float dx = descr.getX();
			descr.setX(dx - (1 - f) * w);
			descr.onRender();
			descr.setX(dx);
		}

		if (exDescr != null) {
			float dx = exDescr.getX();
			exDescr.setX(dx + f * w);
			exDescr.onRender();
			exDescr.setX(dx);
		}
		if (confirmBox != null)
			confirmBox.onRender();
		else {
			if (Tuto.ended("ShopOrganiserScene"))
				Tuto.draw(isOpen() ? "ShopOrganiserScene_OPEN"
						: "ShopOrganiserScene_CLOSE");
			else
				Tuto.draw("ShopOrganiserScene");
		}
		MsgUi.onRenders();
	}

	public void reset_openText_if() {
		int t = timeOpen();
		boolean reset = false;

		// Beyond 60 minutes the value is shown in rounded hours, so 134 gives 2 and 90 (1.5) also
		// gives 2. Mode 1 means hours and mode 2 means minutes.
		if (t > 60) { // plus d'une heure
			t = Math.round((float) t / 60);

			if (exT != t || exMode != 1) {
				openText = Text.create(String.format(
						Engine.getResString(R.string.shop_will_open_hours), "" + t));
				reset = true;
			}
			exMode = 1;

		} else {
			if (exT != t || exMode != 2) {
				openText = Text.create(String.format(
						Engine.getResString(R.string.shop_will_open), "" + t));
				reset = true;
			}
			exMode = 2;
		}
		exT = t;

		if (reset) {
			TextStyle te = new PotionStyle();
			te.setSize(te.getSize() * 3f / 4f);
			openText.setStyle(te);
			openText.setMaxLines(6);
			openText.setClipWidth(pancarte.getWidth() * 12 / 13);
			openText.setClipHeight(pancarte.getHeight() * 12 / 13);
			openText.setAlignX(0);
			openText.setWordWrap(true);
			// relance le balancement de la pancarte
			intensity = 2.0f;
		}
	}

	/**
	 * The sign's angle is 2π·0.01·sin((t-timeStart)/500)·3·intensity, so an intensity of 2 peaks
	 * at 0.12π, about 0.38 rad. After 100 calls, intensity has fallen to about 0.73.
	 */
	public void drawClose(float f) {
		int px = Engine.scalei(168);
		int py = Engine.scalei(282);

		shopclosed
				.drawXYWHB(px, py, shopclosed.getWidth(), shopclosed
						.getHeight(), f);

		reset_openText_if();
		int cx = px + shopclosed.getWidth() / 2;
		int cy = py + shopclosed.getHeight() / 2;

		float halfPeriodInMilliseconds = 500;
		float angle = (float) (Math.PI * 2
				* 0.01 // amptitude
				* Math.sin((Clock.t - timeStart) / halfPeriodInMilliseconds)
				* 3 * intensity);

		intensity = (float) (intensity * 0.99); // constant for decreasing
		pancarte.drawXYAZ(cx, cy, angle, 1.5f);
		openText.drawXYA(cx, cy, angle);

	}

	@Override
	public void goBack() {
		// Ignored during a transition; otherwise the scene is disabled and onHide opens the screen
		// it came from.
		if (!this.inTransition()) {
			setEnabled(false);
			this.target = back;
		}
	}

	@Override
	public void transition(float f) {
		// The transition progress is stored in alpha, which drives the slide-in offsets while
		// drawing.
		alpha = f;
	}

	public void describe(Arme a) {
		this.timeDescr = Clock.t;
		this.exDescr = this.descr;
		// If getDescription returns null, no new text appears, but the old one still slides off.
		// Otherwise the text is centred horizontally and within the area between scaled y 431 and
		// the bottom.
		this.descr = a.getDescription();
		if (descr != null) {
			float y0 = Engine.scalei(431);
			float h = Engine.getVirtualHeight();
			float w = Engine.getVirtualWidth();
			descr.setY((h - y0 - descr.getHeight()) / 2 + y0);
			descr.setX((w - descr.getWidth()) / 2);
		}
	}

	long timeDescr;
	Control exDescr;
	Control descr;

	public void hidePrices() {
		for (GoldBox g : g_price_)
			if (g != null)
				g.hideTxt();
	}

	ConfirmBox confirmBox;

	public void confirmBox(PersoShopPresent persoShopPresent) {
		// No dialog opens for removeOne.
		if (persoShopPresent != this.removeOne) {
			confirmBox = new ConfirmBox(persoShopPresent);
			confirmBox.show();
		}
	}

	@Override
	public boolean onProcessTouchDown(int x, int y) {
		int px = Engine.scalei(168);
		int py = Engine.scalei(282);
		// Tapping the closed sign's area restarts its swing. The method always returns false.
		if (x > px && x < (shopclosed.getWidth() + px) && y > py
				&& y < shopclosed.getHeight() + py) {
			intensity = 2.0f;
		}
		return false;
	}

	@Override
	public boolean onProcessTouchMove(int tx, int ty) {
		return false;
	}

	@Override
	public boolean onProcessTouchUp(int tx, int ty) {
		return false;
	}

	public void tutoAfterBuy() {
		// Points the tutorial step at the team button's bounds.
		Tuto.checkPoint(12, btnTeam.getX(), btnTeam.getY(),
				btnTeam.getWidth(), btnTeam.getHeight());
	}
}
