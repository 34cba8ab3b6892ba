/*
 * Converts in-game weapon objects into a flat, streamable record and back again. make picks a
 * type-specific constructor through instanceof checks, and that constructor packs the weapon's
 * settings into paramsInteger, paramsBool and layer names, calling make again for the inner weapon
 * of wrapper types. It then copies the fields that every weapon shares. write and read stream the
 * record with a version header, presence flags before each optional part, and a fixed end marker.
 * ToArme rebuilds the weapon by switching on armeType, so the index layout each constructor writes
 * must match the indexes that ToArme reads for the same type.
 */
package com.jalreto.game.EmpireConquest.inGame.data;

import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.jalreto.game.EmpireConquest.K;
import com.jalreto.game.EmpireConquest.inGame.arme.Arme;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeCooldown;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeDistMultiplier;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeDoubleHit;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeEject;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeHeal;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeInvocation;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeLifeStealer;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeLight;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeMoreDomage;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeNoMove;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeNoObstacle;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeQueen;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeShieldDeg;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeStun;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeTeleportation;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeTour;
import com.jalreto.game.EmpireConquest.inGame.arme.drawer.ArmeDrawerCondensation;
import com.jalreto.game.EmpireConquest.inGame.arme.drawer.ArmeDrawerLine;
import com.jalreto.game.EmpireConquest.inGame.arme.drawer.ArmeDrawerPotion;
import com.jalreto.game.EmpireConquest.inGame.arme.drawer.ArmeDrawerRotation;
import com.jalreto.game.EmpireConquest.inGame.arme.drawer.AttackDrawer;
import com.jalreto.game.EmpireConquest.inGame.arme.drawer.ImpactDrawerFactory;
import com.jalreto.game.EmpireConquest.inGame.arme.norme.Infinie;
import com.jalreto.game.EmpireConquest.inGame.arme.norme.Manathan;
import com.jalreto.game.EmpireConquest.inGame.arme.norme.Norme;
import com.jalreto.game.EmpireConquest.inGame.arme.potion.PotionAttack;
import com.jalreto.game.EmpireConquest.inGame.arme.potion.PotionDef;
import com.jalreto.game.EmpireConquest.inGame.arme.potion.PotionForce;
import com.jalreto.game.EmpireConquest.inGame.arme.potion.PotionMove;
import com.jalreto.game.EmpireConquest.inGame.arme.potion.PotionPortee;
import com.jalreto.game.EmpireConquest.inGame.arme.potion.PotionSoin;
import com.jalreto.game.lib.LayersUtils;
import com.jalreto.game.lib.MyInputStream;
import com.jalreto.game.lib.MyOutputStream;

import java.io.IOException;
import java.io.OptionalDataException;

public class ArmeData implements Data {

	/**
	 * The ordinal of each constant is what write stores and read looks up through values(), so
	 * reordering or inserting constants changes how saved data decodes; new constants are only
	 * layout-safe when appended at the end.
	 */
	enum ArmeType {
		ArmeNoObstacle, ArmeHeal, ArmeTour, ArmeQueen, PotionSoin, PotionAttack, PotionDef, PotionForce, PotionMove, PotionPortee, ArmeEject, ArmeLifeStealer, ArmeDistMultiplier,
		ArmeNoMove, ArmeInvocation, ArmeTeleportation, ArmeCoolDown, ArmeStun, ArmeShieldDeg, ArmeLight, ArmeDoubleHit, ArmeMoreDomage
	};

	/**
	 * Stored by ordinal like ArmeType, so the same ordering rule applies.
	 */
	enum ArmeDrawerType {
		ArmeDrawerRotation, ArmeDrawerLine, ArmeDrawerCondensation, ArmeDrawerPotion
	}

	/**
	 * Decremented on every no-arg construction, so fresh records get distinct negative ids: -1000,
	 * then -1001, and so on. make later overwrites uniq with the source weapon's value.
	 */
	static int counter = -1000;

	/**
	 * Positions in these arrays mean different things per armeType; the constructors below define
	 * each layout, and ToArme reads it back by index.
	 */
	boolean[] paramsBool;
	public int[] paramsInteger;
	/**
	 * Layer names as given by LayersUtils.nameof against K, not resource ids; layer() turns a name
	 * back into a Layer.
	 */
	String[] layers;
	ArmeType armeType;
	ArmeDrawerType armeDrawerType;
	/**
	 * child holds the inner weapon of wrapper types and is rebuilt first in ToArme; child2 is
	 * streamed by read and write but no constructor here sets it.
	 */
	ArmeData child, child2;
	GoodManData goodManData;

	/**
	 * uniq is not written by write, so an instance filled by read keeps the value that setuniq
	 * gave it.
	 */
	ImpactDrawerFactory impact;
	int price;
	int id;
	int uniq;
	String musiqueRes;
	boolean enabled;

	/**
	 * Identity is uniq alone, checked against either an Arme or an ArmeData, so a record made by
	 * make equals the weapon it came from. Any other type, null included, gives false.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = true;
		if (o instanceof Arme) {
			if (((Arme) o).uniq != uniq) {
				result = false;
			}
		} else if (o instanceof ArmeData) {
			if (((ArmeData) o).uniq != uniq) {
				result = false;
			}
		} else {
			result = false;
		}
		return result;
	}

	void setuniq() {
		uniq = counter--;
	}

	public ArmeData() {
		setuniq();
	}

	/**
	 * Checks the drawer classes in order and returns null when none matches.
	 */
	private static ArmeDrawerType getDrawerType(AttackDrawer layerAttack) {
		return (layerAttack instanceof ArmeDrawerRotation) ? ArmeDrawerType.ArmeDrawerRotation
				: (layerAttack instanceof ArmeDrawerLine) ? ArmeDrawerType.ArmeDrawerLine
						: (layerAttack instanceof ArmeDrawerCondensation) ? ArmeDrawerType.ArmeDrawerCondensation : (layerAttack instanceof ArmeDrawerPotion) ? ArmeDrawerType.ArmeDrawerPotion
								: null;
	}

	/**
	 * Layout: ints [portee, norme index] with Manathan as 0, Infinie as 1 and any other norme as
	 * -1 (toDistType turns -1 into null); bools [friendly fire, can attack empty case]; layers
	 * [sol, attack, menu].
	 */
	public ArmeData(ArmeNoObstacle arme) {
		int normeIndex = -1;
		if (arme.norme instanceof Manathan) {
			normeIndex = 0;
		}
		if (arme.norme instanceof Infinie) {
			normeIndex = 1;
		}
		paramsBool = new boolean[] { arme.friendlyFire, arme.canAttackEmptyCase() };
		paramsInteger = new int[] { arme.portee, normeIndex };
		armeType = ArmeType.ArmeNoObstacle;
		layers = new String[] { LayersUtils.nameof(K.class, arme.layerSol.getK()), LayersUtils.nameof(K.class, arme.layerAttack.getK()), LayersUtils.nameof(K.class, arme.layerMenu.getK()) };
	}

	/**
	 * Same layout as ArmeNoObstacle but without the norme index, so paramsInteger holds only
	 * portee.
	 */
	public ArmeData(ArmeTour arme) {
		paramsBool = new boolean[] { arme.friendly_fire, arme.canAttackEmptyCase() };
		paramsInteger = new int[] { arme.portee };
		armeType = ArmeType.ArmeTour;
		layers = new String[] { LayersUtils.nameof(K.class, arme.layerSol.getK()), LayersUtils.nameof(K.class, arme.layerAttack.getK()), LayersUtils.nameof(K.class, arme.layerMenu.getK()) };
	}

	public ArmeData(ArmeQueen arme) {
		paramsBool = new boolean[] { arme.friendly_fire, arme.canAttackEmptyCase() };
		paramsInteger = new int[] { arme.portee };
		armeType = ArmeType.ArmeQueen;
		layers = new String[] { LayersUtils.nameof(K.class, arme.layerSol.getK()), LayersUtils.nameof(K.class, arme.layerAttack.getK()), LayersUtils.nameof(K.class, arme.layerMenu.getK()) };
	}

	/**
	 * Potion layout, shared by the six potion constructors: ints [nbr, add] and layers [sol,
	 * attack]. ToArme passes layer(0), a drawer built from layer(1), then nbr and add.
	 */
	public ArmeData(PotionSoin arme) {
		paramsBool = new boolean[] {};
		paramsInteger = new int[] { arme.nbr, arme.add };
		armeType = ArmeType.PotionSoin;
		layers = new String[] { LayersUtils.nameof(K.class, arme.layerSol.getK()), LayersUtils.nameof(K.class, arme.layerAttack.getK()) };
	}

	public ArmeData(PotionAttack arme) {
		paramsBool = new boolean[] {};
		paramsInteger = new int[] { arme.nbr, arme.add };
		armeType = ArmeType.PotionAttack;
		layers = new String[] { LayersUtils.nameof(K.class, arme.layerSol.getK()), LayersUtils.nameof(K.class, arme.layerAttack.getK()) };
	}

	public ArmeData(PotionDef arme) {
		paramsBool = new boolean[] {};
		paramsInteger = new int[] { arme.nbr, arme.add };
		armeType = ArmeType.PotionDef;
		layers = new String[] { LayersUtils.nameof(K.class, arme.layerSol.getK()), LayersUtils.nameof(K.class, arme.layerAttack.getK()) };
	}

	public ArmeData(PotionForce arme) {
		paramsBool = new boolean[] {};
		paramsInteger = new int[] { arme.nbr, arme.add };
		armeType = ArmeType.PotionForce;
		layers = new String[] { LayersUtils.nameof(K.class, arme.layerSol.getK()), LayersUtils.nameof(K.class, arme.layerAttack.getK()) };
	}

	public ArmeData(PotionMove arme) {
		paramsBool = new boolean[] {};
		paramsInteger = new int[] { arme.nbr, arme.add };
		armeType = ArmeType.PotionMove;
		layers = new String[] { LayersUtils.nameof(K.class, arme.layerSol.getK()), LayersUtils.nameof(K.class, arme.layerAttack.getK()) };
	}

	public ArmeData(PotionPortee arme) {
		paramsBool = new boolean[] {};
		paramsInteger = new int[] { arme.nbr, arme.add };
		armeType = ArmeType.PotionPortee;
		layers = new String[] { LayersUtils.nameof(K.class, arme.layerSol.getK()), LayersUtils.nameof(K.class, arme.layerAttack.getK()) };
	}

	/**
	 * Wrapper layout: no layers or bools of its own, one int for the wrapper's value, and the
	 * wrapped weapon serialized recursively through make into child.
	 */
	public ArmeData(ArmeHeal<?> arme) {
		paramsBool = new boolean[] {};
		layers = new String[] {};
		paramsInteger = new int[] { arme.heal };
		armeType = ArmeType.ArmeHeal;
		child = ArmeData.make(arme.a);
	}

	public ArmeData(ArmeEject<?> arme) {
		paramsBool = new boolean[] {};
		layers = new String[] {};
		paramsInteger = new int[] { arme.attack };
		armeType = ArmeType.ArmeEject;
		child = ArmeData.make(arme.a);
	}

	public ArmeData(ArmeLifeStealer<?> arme) {
		paramsBool = new boolean[] {};
		layers = new String[] {};
		paramsInteger = new int[] { arme.steal };
		armeType = ArmeType.ArmeLifeStealer;
		child = ArmeData.make(arme.a);
	}

	public ArmeData(ArmeStun<?> arme) {
		paramsBool = new boolean[] {};
		layers = new String[] {};
		paramsInteger = new int[] { arme.stun };
		armeType = ArmeType.ArmeStun;
		child = ArmeData.make(arme.a);
	}

	/**
	 * Unlike the wrappers, this type keeps its own three layers and sets no child; the shield
	 * value is paramsInteger[0].
	 */
	public ArmeData(ArmeShieldDeg arme) {
		paramsBool = new boolean[] {};
		layers = new String[] { LayersUtils.nameof(K.class, arme.layerSol().getK()), LayersUtils.nameof(K.class, arme.layerAttack().getK()), LayersUtils.nameof(K.class, arme.layMenu.getK()) };
		paramsInteger = new int[] { arme.shield };
		armeType = ArmeType.ArmeShieldDeg;
	}

	public ArmeData(ArmeNoMove<?> arme) {
		paramsBool = new boolean[] {};
		layers = new String[] {};
		paramsInteger = new int[] { arme.n };
		armeType = ArmeType.ArmeNoMove;
		child = ArmeData.make(arme.a);
	}

	/**
	 * Two ints [deg, n], read back in that order as integer(0) and integer(1).
	 */
	public ArmeData(ArmeLight<?> arme) {
		paramsBool = new boolean[] {};
		layers = new String[] {};
		paramsInteger = new int[] { arme.deg, arme.n };
		armeType = ArmeType.ArmeLight;
		child = ArmeData.make(arme.a);
	}

	/**
	 * goodManData holds the same object the weapon references, because it is assigned, not copied.
	 * It is the only per-type data besides child.
	 */
	public ArmeData(ArmeInvocation<?> arme) {
		paramsBool = new boolean[] {};
		layers = new String[] {};
		paramsInteger = new int[] {};
		armeType = ArmeType.ArmeInvocation;
		goodManData = arme.invoc;
		child = ArmeData.make(arme.a);
	}

	public ArmeData(ArmeTeleportation<?> arme) {
		paramsBool = new boolean[] {};
		layers = new String[] {};
		paramsInteger = new int[] {};
		armeType = ArmeType.ArmeTeleportation;
		child = ArmeData.make(arme.a);
	}
	
	/**
	 * Carries no parameters; only the wrapped weapon in child is kept.
	 */
	public ArmeData(ArmeDistMultiplier<?> arme) {
		paramsBool = new boolean[] {};
		layers = new String[] {};
		paramsInteger = new int[] {};
		armeType = ArmeType.ArmeDistMultiplier;
		child = ArmeData.make(arme.a);
	}

	/**
	 * The cooldown is stored first here, while ToArme passes it as the first constructor argument,
	 * ahead of the child.
	 */
	public ArmeData(ArmeCooldown<?> arme) {
		paramsBool = new boolean[] {};
		layers = new String[] {};
		paramsInteger = new int[] { arme.cooldown };
		armeType = ArmeType.ArmeCoolDown;
		child = ArmeData.make(arme.a);
	}

	/**
	 * Has both a child and three layers; the second layers assignment replaces the empty array,
	 * giving [lay, d, layMenu], which ToArme reads as layer(0), the drawer from layer(1), and
	 * layer(2).
	 */
	public ArmeData(ArmeDoubleHit arme) {
		paramsBool = new boolean[] {};
		layers = new String[] {};
		paramsInteger = new int[] { arme.n, };
		armeType = ArmeType.ArmeDoubleHit;
		child = make(arme.a);
		layers = new String[] { LayersUtils.nameof(K.class, arme.lay.getK()), LayersUtils.nameof(K.class, arme.d.getK()), LayersUtils.nameof(K.class, arme.layMenu.getK()) };
	}
	
	public ArmeData(ArmeMoreDomage<?> arme) {
		paramsBool = new boolean[] {};
		layers = new String[] {};
		paramsInteger = new int[] { arme.addon, };
		armeType = ArmeType.ArmeMoreDomage;
		child = make(arme.a);
	}

	/**
	 * Each check is an independent if, so when a weapon matched several, the last matching one
	 * would decide. When none matches, out stays null and the field copies below throw
	 * NullPointerException.
	 */
	public static <T extends Arme> ArmeData make(T arme) {
		ArmeData out = null;
		if (arme instanceof ArmeNoObstacle)
			out = new ArmeData((ArmeNoObstacle) arme);
		if (arme instanceof ArmeTour)
			out = new ArmeData((ArmeTour) arme);
		if (arme instanceof ArmeQueen)
			out = new ArmeData((ArmeQueen) arme);
		if (arme instanceof ArmeHeal)
			out = new ArmeData((ArmeHeal<?>) arme);
		if (arme instanceof PotionSoin)
			out = new ArmeData((PotionSoin) arme);
		if (arme instanceof PotionAttack)
			out = new ArmeData((PotionAttack) arme);
		if (arme instanceof PotionDef)
			out = new ArmeData((PotionDef) arme);
		if (arme instanceof PotionForce)
			out = new ArmeData((PotionForce) arme);
		if (arme instanceof PotionMove)
			out = new ArmeData((PotionMove) arme);
		if (arme instanceof PotionPortee)
			out = new ArmeData((PotionPortee) arme);
		if (arme instanceof ArmeLifeStealer)
			out = new ArmeData((ArmeLifeStealer<?>) arme);
		if (arme instanceof ArmeEject)
			out = new ArmeData((ArmeEject<?>) arme);
		if (arme instanceof ArmeNoMove)
			out = new ArmeData((ArmeNoMove<?>) arme);
		if (arme instanceof ArmeDistMultiplier)
			out = new ArmeData((ArmeDistMultiplier<?>) arme);
		if (arme instanceof ArmeInvocation)
			out = new ArmeData((ArmeInvocation<?>) arme);
		if (arme instanceof ArmeTeleportation)
			out = new ArmeData((ArmeTeleportation<?>) arme);
		if (arme instanceof ArmeCooldown)
			out = new ArmeData((ArmeCooldown<?>) arme);
		if (arme instanceof ArmeStun)
			out = new ArmeData((ArmeStun<?>) arme);
		if (arme instanceof ArmeShieldDeg)
			out = new ArmeData((ArmeShieldDeg) arme);
		if (arme instanceof ArmeLight)
			out = new ArmeData((ArmeLight<?>) arme);
		if (arme instanceof ArmeDoubleHit)
			out = new ArmeData((ArmeDoubleHit) arme);
		if (arme instanceof ArmeMoreDomage)
			out = new ArmeData((ArmeMoreDomage<?>) arme);
		// Fields common to every weapon are copied after the type-specific constructor, and uniq
		// replaces the value setuniq gave. For example, a weapon with uniq 12 yields a record with
		// uniq 12, so equals holds between them.
		out.armeDrawerType = getDrawerType(arme.layerAttack());
		out.id = arme.id;
		out.impact = arme.impact;
		out.uniq = arme.uniq;
		out.price = arme.price;
		out.enabled = arme.enabled;
		// A musicRes of 0 is treated as no sound and stored as null, and ToArme then skips
		// sound().
		out.musiqueRes = (arme.musicRes == 0) ? null : LayersUtils.nameof(K.class, arme.musicRes);
		return out;
	}

	@Override
	public void read(MyInputStream input) throws OptionalDataException, ClassNotFoundException, IOException {
		int version = input.readInt();
		switch (version) {
		case 0:
			readV0(input);
			break;
		default:
			throw new RuntimeException();
		}
	}

	/**
	 * Field order must mirror write exactly, because nothing in the stream names the fields. Each
	 * optional part is preceded by a boolean flag saying whether it is present.
	 */
	public void readV0(MyInputStream input) throws OptionalDataException, ClassNotFoundException, IOException {
		musiqueRes = input.readString();
		id = input.readInt();
		price = input.readInt();
		enabled = input.readBoolean();
		paramsInteger = input.readIntArray();
		paramsBool = input.readBoolArray();
		layers = input.readStringArray();
		if (input.readBoolean()) {
			goodManData = new GoodManData();
			goodManData.read(input);
		} else {
			goodManData = null;
		}
		// An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException.
		armeType = ArmeType.values()[input.readInt()];
		armeDrawerType = ArmeDrawerType.values()[input.readInt()];
		if (input.readBoolean()) {
			child = new ArmeData();
			child.read(input);
		}
		// When the flag is false, child and child2 keep their current values instead of being set
		// to null, unlike goodManData above.
		if (input.readBoolean()) {
			child2 = new ArmeData();
			child2.read(input);
		}
		if (input.readBoolean()) {
			impact = new ImpactDrawerFactory();
			impact.read(input);
		}
		// The record must end with the same marker that write emits; any mismatch means the stream
		// is out of step and throws.
		if (input.readInt() != 756)
			throw new RuntimeException();
	}

	@Override
	public void write(MyOutputStream output) throws IOException {
		output.writeInt(0);
		output.writeString(musiqueRes);
		output.writeInt(id);
		output.writeInt(price);
		output.writeBoolean(enabled);
		output.writeIntArray(paramsInteger);
		output.writeBoolArray(paramsBool);
		output.writeStringArray(layers);
		if (goodManData == null) {
			output.writeBoolean(false);
		} else {
			output.writeBoolean(true);
			goodManData.write(output);
		}
		// Stores ordinals, so armeType and armeDrawerType must both be non-null here.
		output.writeInt(armeType.ordinal());
		output.writeInt(armeDrawerType.ordinal());
		if (child == null) {
			output.writeBoolean(false);
		} else {
			output.writeBoolean(true);
			child.write(output);
		}
		if (child2 == null) {
			output.writeBoolean(false);
		} else {
			output.writeBoolean(true);
			child2.write(output);
		}
		if (impact == null) {
			output.writeBoolean(false);
		} else {
			output.writeBoolean(true);
			impact.write(output);
		}
		output.writeInt(756);
	}

	private int integer(int index) {
		return paramsInteger[index];
	}

	private boolean bool(int index) {
		return paramsBool[index];
	}

	/**
	 * Resolves the stored name back to a resource id through K and fetches that Layer from
	 * LayerManager.
	 */
	private Layer layer(int index) {
		return LayerManager.get(LayersUtils.res(K.class, layers[index]));
	}

	/**
	 * Every drawer kind is built from layers[1], the attack layer slot in each layout that has
	 * layers. A null armeDrawerType would throw at the switch before default is reached.
	 */
	public AttackDrawer toArmeType() {
		AttackDrawer drawer;

		switch (armeDrawerType) {
		case ArmeDrawerRotation:
			drawer = new ArmeDrawerRotation(layer(1));
			break;
		case ArmeDrawerLine:
			drawer = new ArmeDrawerLine(layer(1));
			break;
		case ArmeDrawerCondensation:
			drawer = new ArmeDrawerCondensation(layer(1));
			break;
		case ArmeDrawerPotion:
			drawer = new ArmeDrawerPotion(layer(1));
			break;
		default:
			drawer = null;
		}
		return drawer;
	}

	/**
	 * Reads paramsInteger[1], which only the ArmeNoObstacle layout fills with a norme index;
	 * ToArme calls this only in that case. An unknown index, such as -1, gives null.
	 */
	public Norme toDistType() {
		Norme norme;
		switch (integer(1)) {
		case 0:
			norme = new Manathan();
			break;
		case 1:
			norme = new Infinie();
			break;
		default:
			norme = null;
		}
		return norme;
	}

	/**
	 * Each case reads back the layout its constructor wrote. For example, an ArmeNoObstacle with
	 * portee 3 and a Manathan norme stored [3, 0], so it is rebuilt with new Manathan() and range
	 * 3. Wrapper cases call child.ToArme() first, which recurses down to the innermost weapon.
	 */
	public Arme ToArme() {
		Arme out = null;
		switch (armeType) {
		case ArmeNoObstacle:
			out = new ArmeNoObstacle(toDistType(), integer(0), layer(0), layer(2), toArmeType(), bool(0));
			// The constructor only takes friendly fire, so the second stored flag is applied
			// afterwards.
			if (bool(1))
				((ArmeNoObstacle) out).setCanAttackEmptyCase();
			break;
		case ArmeHeal:
			out = new ArmeHeal<Arme>(child.ToArme(), integer(0));
			break;
		case ArmeTour:
			out = new ArmeTour(integer(0), layer(0), layer(2), toArmeType(), bool(0));
			if (bool(1))
				((ArmeTour) out).setCanAttackEmptyCase();
			break;
		case ArmeQueen:
			out = new ArmeQueen(integer(0), layer(0), layer(2), toArmeType(), bool(0));
			if (bool(1))
				((ArmeQueen) out).setCanAttackEmptyCase();
			break;
		case PotionSoin:
			out = new PotionSoin(layer(0), toArmeType(), integer(0), integer(1));
			break;
		case PotionAttack:
			out = new PotionAttack(layer(0), toArmeType(), integer(0), integer(1));
			break;
		case PotionDef:
			out = new PotionDef(layer(0), toArmeType(), integer(0), integer(1));
			break;
		case PotionForce:
			out = new PotionForce(layer(0), toArmeType(), integer(0), integer(1));
			break;
		case PotionMove:
			out = new PotionMove(layer(0), toArmeType(), integer(0), integer(1));
			break;
		case PotionPortee:
			out = new PotionPortee(layer(0), toArmeType(), integer(0), integer(1));
			break;
		case ArmeEject:
			out = new ArmeEject<Arme>(child.ToArme(), integer(0));
			break;
		case ArmeLifeStealer:
			out = new ArmeLifeStealer<Arme>(child.ToArme(), integer(0));
			break;
		case ArmeDistMultiplier:
			out = new ArmeDistMultiplier<Arme>(child.ToArme());
			break;
		case ArmeNoMove:
			out = new ArmeNoMove<Arme>(child.ToArme(), integer(0));
			break;
		case ArmeInvocation:
			out = new ArmeInvocation<Arme>(child.ToArme(), goodManData);
			break;
		case ArmeTeleportation:
			out = new ArmeTeleportation<Arme>(child.ToArme());
			break;
		case ArmeCoolDown:
			out = new ArmeCooldown<Arme>(integer(0), child.ToArme());
			break;
		case ArmeStun:
			out = new ArmeStun<Arme>(child.ToArme(), integer(0));
			break;
		case ArmeShieldDeg:
			out = new ArmeShieldDeg(layer(0), layer(2), toArmeType(), integer(0));
			break;
		case ArmeLight:
			out = new ArmeLight<Arme>(child.ToArme(), integer(0), integer(1));
			break;
		case ArmeDoubleHit:
			out = new ArmeDoubleHit<Arme>(layer(0), layer(2), toArmeType(), child.ToArme(), integer(0));
			break;
		case ArmeMoreDomage:
			out = new ArmeMoreDomage<Arme>(integer(0), child.ToArme());
			break;	
		}
		// Shared fields are restored after construction, so the rebuilt weapon keeps the record's
		// uniq and equals it.
		out.impact = impact;
		out.id = id;
		out.uniq = uniq;
		out.price = price;
		out.enabled = enabled;
		if (musiqueRes != null) {
			out.sound(musiqueRes);
		}
		return out;
	}

}
