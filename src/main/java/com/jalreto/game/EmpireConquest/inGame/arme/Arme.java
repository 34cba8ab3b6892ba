package com.jalreto.game.EmpireConquest.inGame.arme;

import com.elrinix.Layer;
import com.elrinix.Sound;
import com.elrinix.ui.Control;
import com.jalreto.game.EmpireConquest.App;
import com.jalreto.game.EmpireConquest.K;
import com.jalreto.game.EmpireConquest.inGame.Board;
import com.jalreto.game.EmpireConquest.inGame.Congrat;
import com.jalreto.game.EmpireConquest.inGame.GoodMan;
import com.jalreto.game.EmpireConquest.inGame.Selectable;
import com.jalreto.game.EmpireConquest.inGame.arme.drawer.AttackDrawer;
import com.jalreto.game.EmpireConquest.inGame.arme.drawer.ImpactDrawerFactory;
import com.jalreto.game.EmpireConquest.inGame.data.ArmeData;
import com.jalreto.game.EmpireConquest.ui.GoldBox;
import com.jalreto.game.lib.LayersUtils;

import java.util.LinkedList;

/**
 * Self Contained object representing a skill or an equipment. Can be "acquired"
 * afterwards.
 */
public abstract class Arme {
	/**
	 * Shared by all armes; each constructed arme takes the next value as its uniq.
	 */
	static int counter;
	public int id;
	public int uniq;

	public Sound musique;
	public int musicRes;

	public ImpactDrawerFactory impact;
	public boolean enabled;
	public int price;

	/**
	 * Set the music for this arme. Sets its resource id and delays the loading
	 * until {@link #loadSound} is called.
	 */
	public void sound(String sound) {
		// A null name keeps whatever resource id was set before.
		if (sound != null) {
			musicRes = LayersUtils.res(K.class, sound);
		}
	}

	/**
	 * loads the {@link Sound}.
	 */
	public void loadSound() {
		// A musicRes of 0 means no sound was set. The sound is loaded at most once per object.
		if (musique == null && musicRes != 0) {
			musique = App.loadSound(musicRes);
		}
	}

	@Override
	public void finalize() throws Throwable {
		// The sound is released only when it was actually loaded here.
		if (musique != null) {
			App.freeSound(musicRes);
		}
		super.finalize();
	}

	void setuniq() {
		uniq = counter++;
	}

	/**
	 * construct a new arme. {@link #setuniq} is used to set a uniq on this
	 * object.
	 */
	public Arme() {
		setuniq();
	}

	/**
	 * Called when this arme is upgraded.
	 */
	public void upgrade(int deja, int addon) {
		enabled = true;
	}

	/**
	 * Called when this arme is used during a fight.
	 */
	public void use(Board b, GoodMan from, GoodMan attacked, int x, int y) {
		// No impact is recorded without a factory or a target. The impact starts at the target
		// cell with 0L.
		if (impact != null && attacked != null) {
			attacked.impact = impact.toImpact(x, y, 0L);
		}
	}

	/**
	 * plays the music associated with this arme.
	 */
	public void playMusic() {
		if (musique != null) {
			musique.play();
		}
	}

	/**
	 * called when the next turn for this character begins.
	 */
	public void nextTurn() {
	}

	/**
	 * Get a demo node for this object.
	 */
	public abstract ArmeDemo getAmeliorationNode(int persoIndex, int deja, int encore, int addon, int width, float height, Control btn, GoldBox price, Arme arme2);

	/**
	 * get the associated Id for this object.
	 */
	public final int getId() {
		return id;
	}

	/**
	 * get the attack points for this skill.
	 * 
	 * @return default is 1.
	 */
	public final int getPointAttack() {
		// Final, so no subclass can change this value.
		return 1;
	}

	/**
	 * checks if the player achieved some feat.
	 * 
	 * @return by default true.
	 */
	public boolean congrat() {
		return true;
	}

	/**
	 * can optionaly add Congrats to the list if any.
	 */
	public void mayCongrat(LinkedList<Congrat> congrats, int x, int y) {
	}

	/**
	 * can it target an empty cell.
	 */
	public abstract boolean canAttackEmptyCase();

	/**
	 * Select the fighting method.
	 */
	public abstract void selectAttack(Board board, Selectable s, GoodMan g, int cx, int cy);

	/**
	 * Draws this arme.
	 */
	public abstract void draw(GoodMan from, int x, int y, int w, int h, float ppAlpha);

	/**
	 * set the impact drawer factory for this object.
	 */
	public Arme setImpact(ImpactDrawerFactory impact) {
		this.impact = impact;
		return this;
	}

	/**
	 * Set the price for this arme.
	 */
	public Arme price(int p) {
		price = p;
		return this;
	}

	/**
	 * Get the layer to display the ground cells.
	 */
	public abstract Layer layerSol();

	/**
	 * Get the drawer of the attack.
	 */
	public abstract AttackDrawer layerAttack();

	/**
	 * Get the attack range for this weapon.
	 */
	public abstract int portee();

	/**
	 * checks if this target can be attacked with this arme.
	 */
	public abstract boolean canAttack(GoodMan g);

	/**
	 * get the attack points on this target.
	 */
	public abstract int getAttack(Board b, GoodMan attackingGoodMan, GoodMan g2);

	/**
	 * copy this object.
	 */
	public Arme copy() {
		return ArmeData.make(this).ToArme();
	}

	/**
	 * Get the description control.
	 */
	public Control getDescription() {
		return null;
	}

	/**
	 * get a log name for this arme.
	 */
	public String logName() {
		return "Arme";
	}
}
