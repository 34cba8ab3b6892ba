/*
 * Models one node of a goodman's upgrade tree. Each node sells up to encore more levels of either
 * a stat bonus or, when armeID is not -1, a weapon upgrade, and links to up to three children plus
 * a dad parent. A child is locked until its parent has at least one level bought. apply spends
 * gold, changes the GoodManData, saves through TeamManager and clears cached render objects so
 * draw and drawSelection rebuild them. write and readV0 must keep the same field order, and read
 * restores dad links through reconstitue.
 */
package com.jalreto.game.EmpireConquest.inGame.data;

import com.elrinix.Engine;
import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.elrinix.Text;
import com.elrinix.TextStyle;
import com.elrinix.ui.Control;
import com.jalreto.game.EmpireConquest.App;
import com.jalreto.game.EmpireConquest.Fonts;
import com.jalreto.game.EmpireConquest.K;
import com.jalreto.game.EmpireConquest.R;
import com.jalreto.game.EmpireConquest.Snds;
import com.jalreto.game.EmpireConquest.TeamManagerScene;
import com.jalreto.game.EmpireConquest.inGame.Carac;
import com.jalreto.game.EmpireConquest.inGame.CaracDrawer;
import com.jalreto.game.EmpireConquest.inGame.arme.Arme;
import com.jalreto.game.EmpireConquest.inGame.arme.ArmeDemo;
import com.jalreto.game.EmpireConquest.styles.PotionStyle;
import com.jalreto.game.EmpireConquest.styles.TitleTreeStyle;
import com.jalreto.game.EmpireConquest.ui.GoldBox;
import com.jalreto.game.lib.LayersUtils;
import com.jalreto.game.lib.MyInputStream;
import com.jalreto.game.lib.MyOutputStream;
import com.jalreto.game.lib.textSharing.FactoryText;
import com.jalreto.game.lib.textSharing.TextContent;

import java.io.IOException;
import java.io.OptionalDataException;

public class TreeData implements Data
{
	public TreeData()
	{
	}

	/**
	 * Does nothing unless the team has at least price gold and levels remain. The price then grows
	 * with the level count: from 100 at deja 0, a purchase gives deja 1 and 100/1*2 = 200, then
	 * deja 2 and 200/2*3 = 300, so it stays base*(deja+1) while the divisions are exact.
	 */
	public void apply(GoodManData gm, TeamManagerScene tms) {
		if (price <= TeamManager.get().or && encore != 0) {
			TeamManager.get().loot(-price);
			// Cleared so draw rebuilds the counter and drawSelection rebuilds the gold box with
			// the new values.
			num = null;
			priceBox = null;
			deja++;
			encore--;
			price = price / deja * (deja + 1);
			Snds.upgrade();
			// -1 marks a stat node; the Carac c selects which GoodManData field gains addon.
			if (armeID == -1) {
				App.setCustomVars();
				Engine.getTracker().track(
						"Upgrade/goodman" + gm.id + "/" + c.name() + "/"
								+ addon + "/" + deja);
				switch (c) {
				case Attack:
					gm.attackMax += addon;
					gm.attackMin += addon;
					break;
				case Critick:
					gm.chanceCritique += addon;
					break;
				case Hp:
					gm.hp += addon;
					break;
				case Def:
					gm.def += addon;
					break;
				case Pa:
					gm.pointAttack += addon;
					break;
				case Pm:
					gm.pointMove += addon;
					break;
				case Portee:
					gm.portee += addon;
					break;
				}
			} else {
				App.setCustomVars();
				Engine.getTracker().track(
						"Upgrade/goodman" + gm.id + "/Arme" + armeID + "/"
								+ deja);
				// i tracks the array slot so the upgraded weapon replaces its ArmeData in place;
				// every entry whose id matches is upgraded.
				int i = 0;
				for (ArmeData a : gm.armes) {
					if (a.id == armeID) {
						Arme ar = a.ToArme();
						ar.upgrade(deja, addon);
						gm.armes[i] = ArmeData.make(ar);
					}
					i++;
				}

			}
			// The purchase is saved at once; a save failure is only printed, and the in-memory
			// change stays applied.
			try {
				TeamManager.save();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (armeID == -1) {
				// Only stat nodes notify the scene; weapon upgrades show through the rebuilt
				// armeRender.
				tms.upgrade(addon, c);
			}
			// Forces drawSelection to rebuild the title and the weapon preview on its next call.
			title = null;
			armeRender = null;
		}

	}
	
	/**
	 * Starts as a stat node with no children and no parent; armeId turns it into a weapon node.
	 */
	public TreeData(int lvl, int price, int deja, int encore, int addon, Carac c, String layerStr, int descrIndex)
	{
		this();
		this.unlockLVL = lvl;
		this.price = price;
		this.deja = deja;
		this.encore = encore;
		this.addon = addon;
		this.c = c;
		this.layerStr = layerStr;
		this.descriptionIndex = descrIndex;
		this.armeID = -1;
	}
	public TreeData armeId(int id)
	{
		this.armeID = id;
		return this;
	}
	
	
	
	/**
	 * Deep-copies the subtree with its purchase state; dad links are not set on the copy, and
	 * reconstitue on the copy's root restores them.
	 */
	public TreeData copy()
	{
		TreeData td =  new TreeData(unlockLVL, price, deja, encore , addon, c, layerStr, descriptionIndex).armeId(armeID);
		if (bottom !=null)
			td.bottom = bottom.copy();
		if (left !=null)
		td.left = left.copy();
		if (right !=null)
			td.right = right.copy();
		return td;
	}

	public void draw(int x, int y, GoodManData gm, float a)
	{
		if (factory == null)
		{
			TextStyle style = new PotionStyle();
			style.setSize(Fonts.treeSize());
			factory = new FactoryText(style);
			
		}
		// The counter shows only once a level is bought, e.g. deja 2 and encore 3 give "2/5".
		if (num == null && deja !=0)
			num = factory.make(""+deja, "/", ""+(encore+deja));
		if (locked == null)
			locked = LayerManager.get(519);
		if (layer == null)
			layer = LayerManager.get(LayersUtils.res(K.class,layerStr));
		int width = Engine.scalei(29);
		int height = Engine.scalei(29);
		(selected ? bg_skill_on : bg_skill_off).drawXYAZB(x,y,0f,1f,a);
		layer.drawXYAZB(x, y, 0f, 1f, a);
		if (num != null)
		{
			// Places the counter so it ends half a node size (29 scaled units) right of and below
			// x,y; the padlock uses the same anchor.
			num.drawXYB(width / 2 + x - (int)num.getWidth(), height / 2 +y - (int)num.getHeight(),a);
		}
		
		if (locked(gm))
		{
			locked.drawXYWHB(width / 2 + x - locked.getWidth(), height / 2 +y - locked.getHeight(),locked.getWidth(), locked.getHeight(),a);
		}
	}
	@Override
	public void write(MyOutputStream out) throws IOException
	{
		// Format version tag; read rejects any other value. Fields follow in the order readV0
		// expects, and c is stored as its ordinal, so reordering the Carac constants changes what
		// saved trees load as.
		out.writeInt(0);
		out.writeInt(unlockLVL);
		out.writeInt(price);
		out.writeInt(deja);
		out.writeInt(encore);
		out.writeInt(addon);
		out.writeInt(armeID);
		out.writeInt(c.ordinal());
		out.writeString(layerStr);
		out.writeInt(descriptionIndex);
		// Each child is preceded by a presence flag and written recursively, in bottom, left,
		// right order.
		if (bottom !=null)
		{
			out.writeBoolean(true);
			bottom.write(out);
		}
		else
		{
			out.writeBoolean(false);
		}
		
		
		if (left !=null)
		{
			out.writeBoolean(true);
			left.write(out);
		}
		else
		{
			out.writeBoolean(false);
		}
		
		
		if (right !=null)
		{
			out.writeBoolean(true);
			right.write(out);
		}
		else
		{
			out.writeBoolean(false);
		}
		
	}

	@Override
	public void read(MyInputStream in) throws OptionalDataException,
			ClassNotFoundException, IOException
	{
		int version = in.readInt();
		switch (version)
		{
		case 0:
			readV0(in);
			break;
		// An unknown version aborts loading with an unchecked exception.
		default : throw new RuntimeException();
		}
		
	}

	private void readV0(MyInputStream in) throws OptionalDataException,
			ClassNotFoundException, IOException
	{
		unlockLVL = in.readInt();
		price = in.readInt();
		deja = in.readInt();
		encore = in.readInt();
		addon = in.readInt();
		armeID = in.readInt();
		c = Carac.values()[in.readInt()];
		layerStr = in.readString();
		descriptionIndex = in.readInt();
		if (in.readBoolean())
		{
			bottom = new TreeData();
			bottom.read(in);
		}
		
		if (in.readBoolean())
		{
			left = new TreeData();
			left.read(in);
		}
		
		if (in.readBoolean())
		{
			right = new TreeData();
			right.read(in);
		}
		// dad is not serialized, so parent links are rebuilt here once the children are loaded.
		reconstitue();
		
	}
	// Restores the parent links of the whole subtree after loading
	public void reconstitue()
	{
		if (right !=null)
		{
			right.reconstitue();
			right.dad = this;
		}
		if (left !=null)
		{
			left.reconstitue();
			left.dad = this;
		}
		if (bottom !=null)
		{
			bottom.reconstitue();
			bottom.dad = this;
		}
	}



	/**
	 * Dropping the weapon preview makes the next drawSelection rebuild it.
	 */
	public void unselect()
	{
		armeRender = null;
		selected = false;
	}

	/**
	 * Lays out the detail panel from y0 downward: icon, title, then either a stat line or a weapon
	 * preview, and the price. Render objects are created on the first call and kept until apply or
	 * unselect clears them. btnNext is placed relative to them, offset by superY.
	 */
	public void drawSelection(float superY, int y0, GoodManData gm, float totalHeight, Control btnNext, float alpha)
	{
		layer.drawXYWHB(Engine.scalei(7f), y0, layer.getWidth(), layer.getHeight(),alpha);
		if (title == null)
		{
			title = Text.create(Engine.getResString(descriptionRes[descriptionIndex]));
			title.setStyle(new TitleTreeStyle());
		}
		float x = Engine.scalei(65);
		// Centres the title vertically against the icon.
		float y = y0 + (layer.getHeight() - title.getHeight()) / 2f;
		if (armeID == -1)
		{
			if (caracDrawer == null)
			{
				// Each stat picks its own icon layer; the stat line sits just below the icon.
				switch (c)
				{
				case Attack:
					caracDrawer = new CaracDrawer(488,"+", addon);
					break;
				case Hp:
					caracDrawer = new CaracDrawer(492,"+", addon);
					break;
				case Def:
					caracDrawer = new CaracDrawer(489,"+", addon);
					break;
				case Pa:
					caracDrawer = new CaracDrawer(490,"+", addon);
					break;
				case Pm:
					caracDrawer = new CaracDrawer(491,"+", addon);
					break;
				case Portee:
					caracDrawer = new CaracDrawer(493,"+", addon);
					break;
				}
				caracDrawer.setY(layer.getHeight()+y);
				caracDrawer.setX(x);
			}
		}
		if (priceBox == null)
		{
			priceBox = new GoldBox(false,price);
			priceBox.setScaleX(0.7f);
			priceBox.setScaleY(0.7f);
			priceBox.setX(Engine.scalei(60));
			priceBox.setY(layer.getHeight()+y+Engine.scalei(40));
		}
		
		if (caracDrawer != null)
		{
			caracDrawer.setAlpha(alpha);
			caracDrawer.onRender();
			
			if (btnNext != null)
			{
			btnNext.setY(caracDrawer.getY()+superY);
			btnNext.setX(0f);
			}
		}
		
		int lLcarac = Engine.scalei(7f)+layer.getWidth();

		Engine.getRenderer().save();
		
		// Fits the title between the icon's right edge and half the screen. With half-width 400,
		// lLcarac 100 and title width 600, scaleX is 0.5 and the origin moves to 150+100 = 250,
		// the middle of that space. Titles are only shrunk, never enlarged.
		float scaleX = (float) ((Engine.getVirtualWidth()/2)-lLcarac) / title.getWidth();
		Engine.getRenderer().translate(((Engine.getVirtualWidth()/2)-lLcarac)/2+lLcarac,y);
		if (scaleX < 1)
		{
			Engine.getRenderer().scale(scaleX, scaleX);
		}
		// Drawn centred on the translated origin; restore undoes the translate and scale.
		title.drawXYWHB(-(int)(title.getWidth()/2f), 0, (int) title.getWidth(), (int) title.getHeight(),alpha);
		
		Engine.getRenderer().restore();
			
		y += title.getHeight();
		if (armeID != -1)
		{
			// The preview is rebuilt when it is missing or when deja has changed since lvl_ondraw
			// recorded it.
			if (armeRender == null || lvl_ondraw != deja )
			{
				for(ArmeData a : gm.armes)
				{
					if (a.id == armeID)
					{
						Arme arme = a.ToArme();
						armeRender = arme.getAmeliorationNode(gm.id,deja,encore,addon,Engine.getVirtualWidth()/2,totalHeight-y,btnNext,priceBox,arme);
						armeRender.setY(y);
						if (btnNext !=null)
						{
							// Moves btnNext down by y plus superY from its current position.
							btnNext.setY(btnNext.getY()+y+superY);
						}
						lvl_ondraw = deja;
					}
				}
			}
			
		}
		// Stat nodes show the price only while levels remain; weapon nodes pass priceBox to the
		// preview instead.
		if (armeID == -1 && priceBox !=null )
		{
			if (encore != 0)
			{
			priceBox.setAlpha(alpha);
			priceBox.onRender();
			}
		}
		if (armeRender !=null)
		{
			armeRender.setAlpha(alpha);
			armeRender.onRender();
		}
	}

	/**
	 * The deja value the current armeRender was built for.
	 */
	int lvl_ondraw;
	/**
	 * Counter text built by draw; null until a level is bought, and again after apply.
	 */
	TextContent num;
	/**
	 * Buyable when the hero's level reaches unlockLVL, the parent (if any) has a level bought, the
	 * team holds at least price gold and levels remain.
	 */
	public boolean canBuy(GoodManData gm)
	{
		int totalPO = TeamManager.get().or;
		
		return (gm.lvl >= unlockLVL) && (dad == null || dad.deja !=0) && totalPO >= price && encore !=0;
	}
	/**
	 * Unlike canBuy, ignores gold and remaining levels; a root node is locked only by level.
	 */
	public boolean locked(GoodManData gm)
	{
		return (gm.lvl < unlockLVL) || (dad !=null && dad.deja ==0);
	}
	
	
	/**
	 * Child nodes; any of them may be null.
	 */
	public TreeData bottom;
	public TreeData left;
	public TreeData right;

	
	
	int unlockLVL;
	int price;
	/**
	 * Levels bought so far; encore counts the levels still available.
	 */
	public int deja;

	public int encore;

	
	public boolean selected;
	/**
	 * Amount added per level, either to the stat named by c or passed to Arme.upgrade.
	 */
	int addon;
	Carac c;
	String layerStr;

	/**
	 * Index into descriptionRes; the array order fixes which title a saved index shows.
	 */
	int descriptionIndex;

	static int[] descriptionRes = new int[]{
		R.string.moreHp_title	
		,R.string.moreAttack_title
		,R.string.moreDefense_title
		,R.string.moreFight_title
		,R.string.moreWalk_title
		,R.string.moreRange_title
		,R.string.mage_skill1
		,R.string.mage_skill2
		,R.string.mage_skill3
		,R.string.mage_skill4
		,R.string.mage_skill5
		,R.string.war_skill1
		,R.string.war_skill2
		,R.string.war_skill3
		,R.string.war_skill4
		,R.string.war_skill5
		,R.string.archer_skill1
		,R.string.archer_skill2
		,R.string.archer_skill3
		,R.string.archer_skill4
		,R.string.archer_skill5
	};




	
	Layer bg_skill_on = LayerManager.get(481);
	Layer bg_skill_off = LayerManager.get(480);
	CaracDrawer caracDrawer;
	Layer layer;
	GoldBox priceBox;
	ArmeDemo armeRender;
	Text title;
	/**
	 * Shared by all nodes and built on the first draw.
	 */
	static FactoryText factory;
	Text description;
	private static Layer locked;
	/**
	 * -1 for a stat node, otherwise the id of the weapon in gm.armes to upgrade.
	 */
	int armeID;
	/**
	 * Parent node, null for a root; not serialized.
	 */
	TreeData dad;
}
