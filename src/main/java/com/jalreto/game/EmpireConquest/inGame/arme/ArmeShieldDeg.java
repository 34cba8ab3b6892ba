/*
 * A support weapon that, when used on a unit, adds its shield value to that unit's returnDeg total
 * instead of dealing damage. Targeting selects only the user's own cell with mode 1, both range
 * and attack are 0, and it cannot target an empty cell. Upgrading raises shield and enables the
 * weapon. getAmeliorationNode builds the upgrade panel: a level label, current and next shield
 * rows, an optional button and price, and a self-targeting BoardSimulator preview along the
 * bottom.
 */
package com.jalreto.game.EmpireConquest.inGame.arme;

import com.elrinix.Engine;
import com.elrinix.Layer;
import com.elrinix.Text;
import com.elrinix.ui.Control;
import com.jalreto.game.EmpireConquest.R;
import com.jalreto.game.EmpireConquest.inGame.Board;
import com.jalreto.game.EmpireConquest.inGame.BoardSimulator;
import com.jalreto.game.EmpireConquest.inGame.CaracDrawer;
import com.jalreto.game.EmpireConquest.inGame.GoodMan;
import com.jalreto.game.EmpireConquest.inGame.Selectable;
import com.jalreto.game.EmpireConquest.inGame.arme.drawer.AttackDrawer;
import com.jalreto.game.EmpireConquest.inGame.arme.drawer.ImpactDrawerFactory;
import com.jalreto.game.EmpireConquest.styles.LvlUpStyle;
import com.jalreto.game.EmpireConquest.ui.GoldBox;
import com.jalreto.game.lib.EControl;

public class ArmeShieldDeg extends Arme {

	public int shield;
	Layer solLayer;
	public Layer layMenu;

	AttackDrawer attackDrawer;

	public ArmeShieldDeg(Layer solLayer, Layer layMenu, AttackDrawer attackDrawer, int shield) {
		this.shield = shield;
		this.solLayer = solLayer;
		this.layMenu = layMenu;
		this.attackDrawer = attackDrawer;
	}

	@Override
	public void upgrade(int deja, int encore) {
		// Adds encore straight to shield, so shield 2 with encore 3 becomes 5; deja is not read.
		shield += encore;
		enabled = true;
	}

	@Override
	public ArmeDemo getAmeliorationNode(final int persoIndex, final int deja, int encore, int ap, final int width,
			float longu, Control btn, GoldBox price, Arme arme) {

		ArmeDemo c = new ArmeDemo();
		c.setWidth(width);
		c.setHeight(longu);
		int y;

		Text lvl2 =  Text.create( Engine.getResString(deja == 0 ? R.string.first_level : R.string.next_level) );
		lvl2.setStyle(new LvlUpStyle());

		// Draws the level label with the demo's fade alpha
		Control clvl2 = new EControl() {
			ArmeDemo c;
			Text t;

			public Control set(Text t, ArmeDemo c) {
				this.c = c;
				this.t = t;
				setWidth(t.getWidth());
				setHeight(t.getHeight());
				return this;
			}

			@Override
			public void onRenderProc() {
				t.drawXYWHB(0, 0, (int) t.getWidth(), (int) t.getHeight(), this.c.alpha);
			}
		}.set(lvl2, c);
		// Only attached when encore is non-zero, but it is still laid out below because yTop and
		// the button position are taken from it.
		if (encore != 0)
			c.addChild(clvl2);

		// Shrinks the label evenly to fit 90% of the panel width; a 400-wide label in a 300-wide
		// panel gets scale 270 / 400 = 0.675.
		if (c.getWidth() * 0.9f < lvl2.getWidth()) {
			clvl2.setScaleX(c.getWidth() * 0.9f / lvl2.getWidth());
			clvl2.setScaleY(c.getWidth() * 0.9f / lvl2.getWidth());
		}

		CaracDrawer caracLvl0 = new CaracDrawer(489, "+", shield);
		// The second row previews the shield after adding ap, so shield 4 with ap 2 shows 6.
		CaracDrawer caracLvl1 = new CaracDrawer(489, "+", shield + ap);

		if (deja != 0)
			c.addChild(caracLvl0);
		if (encore != 0)
			c.addChild(caracLvl1);

		// Stacks the rows top to bottom with scaled 10-unit gaps: current row, label, then next
		// row; each is positioned whether or not it was added.
		y = Engine.scalei(10);
		caracLvl0.setY(y);
		y += caracLvl0.getHeight() + Engine.scalei(10);
		clvl2.setY(y);
		y += clvl2.getHeight() + Engine.scalei(10);
		caracLvl1.setY(y);
		y += caracLvl1.getHeight();

		if (btn != null) {

			btn.setY(clvl2.getY() + clvl2.getHeight());
			btn.setX(Engine.scalei(10));
			clvl2.setX((width - clvl2.getWidth()) / 2f);
			
		} else {
			clvl2.setX(Engine.scalei(39));
		}

		// Rows start right of the button with the same gap on both sides: a button at x 10 that is
		// 80 wide gives bw = 100.
		float bw = btn != null ? btn.getX() * 2 + btn.getWidth() : Engine.scalef(60);

		caracLvl0.setX(bw);
		caracLvl1.setX(bw);

		if (price != null) {
			price.setX(caracLvl1.getX() + (caracLvl1.getWidth() - price.getWidth()) / 2);
			price.setY(caracLvl1.getY() + caracLvl1.getHeight());
			c.addChild(price);
		}

		c.bs = new BoardSimulator(persoIndex, width, width * 2 / 3, arme, persoIndex == 0 ? 1 : 2);
		c.addChild(c.bs);
		// Only this weapon's preview calls shootHimSelf, in line with selectAttack choosing the
		// user's own cell.
		c.bs.shootHimSelf();
		c.bs.setX(0);
		// bs.getX() is 0 here, so the preview sits flush with the bottom; width 300 gives height
		// 200, and longu 500 puts it at y 300.
		c.bs.setY(longu - c.bs.getHeight() - c.bs.getX());

		int margin = Engine.scalei(5);
		// yTop and yBottom frame the band from label to price with a scaled 5-unit margin; yBottom
		// stays unset when there is no price.
		c.yTop = (int) clvl2.getY() - margin;
		if (price != null)
			c.yBottom = (int) price.getY() + (int) price.getHeight() + margin;

		return c;
	}

	@Override
	public void selectAttack(Board board, Selectable s, GoodMan goodMan,
			int cx, int cy) {

		s.select(cx, cy, 1);

	}


	@Override
	public Layer layerSol() {
		return solLayer;
	}

	@Override
	public AttackDrawer layerAttack() {
		return attackDrawer;
	}

	@Override
	public int portee() {
		return 0;
	}

	@Override
	public boolean canAttack(GoodMan g) {
		return true;
	}

	@Override
	public int getAttack(Board b, GoodMan g, GoodMan g2) {
		return 0;
	}

	@Override
	public void use(Board b, GoodMan g, GoodMan attacked, int cx, int cy) {
		super.use(b, g, attacked, cx, cy);
		// Accumulates on the target, so two uses with shield 3 add 6 to returnDeg.
		attacked.returnDeg += shield;
	}
	
	@Override
	public void draw(GoodMan from, int cx, int cy, int cw, int ch, float alpha) {
		layMenu.drawXYWHB(cx, cy, cw, ch, alpha);
	}

	@Override
	public Arme setImpact(ImpactDrawerFactory impact) {
		super.setImpact(impact);
		return this;
	}

	@Override
	public boolean canAttackEmptyCase() {
		return false;
	}
	

}
