/*
 * Wraps another Arme and hands it targeting, range, layers, drawing and impact, but reports an
 * attack value of 0. Instead, use adds heal to the target's hp, capped at the target's maxHp().
 * upgrade raises heal. The upgrade preview has the same layout as the other wrappers, with one
 * difference: the label, the next-value row and the price are attached only while encore is
 * nonzero, and the simulator receives an extra true argument.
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

public class ArmeHeal<A extends Arme> extends Arme
{

    /**
     * Wrapped weapon that every delegating override forwards to.
     */
    public A a;
    /**
     * Hp restored per use; each upgrade raises it by addon.
     */
    public int heal;

    public ArmeHeal(A a, int heal)
    {
        this.a = a;
        this.heal = heal;
    }

    @Override
    public boolean canAttackEmptyCase()
    {
        return a.canAttackEmptyCase();
    }

    @Override
    public void selectAttack(Board board, Selectable s, GoodMan goodMan, int cx, int cy)
    {
        a.selectAttack(board, s, goodMan, cx, cy);
    }

    @Override
    public void upgrade(int deja, int addon)
    {
        heal += addon;
        // Any upgrade, including the first, sets the inherited enabled flag.
        enabled = true;
    }

    @Override
    public ArmeDemo getAmeliorationNode(int persoIndex, int deja, int encore, int addon, int width, float height,
            final Control btn, GoldBox price, Arme arme)
    {
        ArmeDemo c = new ArmeDemo();
        c.setWidth(width);
        c.setHeight(height);

        final int margy10 = Engine.scalei(10);

        // A deja of 0 picks the first-level label; any other value picks the next-level label.
        final Text lvl2 = Text.create(Engine.getResString((deja == 0) ? R.string.first_level : R.string.next_level));
        lvl2.setStyle(new LvlUpStyle());

        // Local control that draws the label Text at its own size with the preview's alpha, so the
        // label fades together with the ArmeDemo.
        class text extends EControl
        {
            ArmeDemo c;

            public Control set(final Text t, ArmeDemo c)
            {
                this.c = c;
                this.t = t;
                setWidth(t.getWidth());
                setHeight(t.getHeight());
                return this;
            }

            Text t;

            @Override
            public void onRenderProc()
            {
                t.drawXYWHB(0, 0, (int) t.getWidth(), (int) t.getHeight(), c.alpha);
            }
        }
        Control clvl2 = new text().set(lvl2, c);
        // With encore at 0 the label is not attached, yet it is still sized and positioned,
        // because yTop is derived from its Y.
        if (encore != 0)
            c.addChild(clvl2);
        // Shrinks the label evenly to 90% of the panel width when it is wider; a width of 300 and
        // a label of 330 give a scale of about 0.82.
        if (c.getWidth() * 0.9f < lvl2.getWidth())
        {
            clvl2.setScaleX((c.getWidth() * 0.9f) / lvl2.getWidth());
            clvl2.setScaleY((c.getWidth() * 0.9f) / lvl2.getWidth());
        }

        int i;

        CaracDrawer caracLvl0 = new CaracDrawer(492, "+", heal);
        CaracDrawer caracLvl1 = new CaracDrawer(492, "+", heal + addon);

        // The current value appears only once deja is nonzero, and the next value only while
        // encore is nonzero. Both rows are positioned regardless.
        if (deja != 0)
            c.addChild(caracLvl0);
        if (encore != 0)
            c.addChild(caracLvl1);

        // Stacks current value, label and next value from a scaled 10 px top margin, with 10 px
        // gaps between them.
        i = margy10;
        caracLvl0.setY(i);
        i += caracLvl0.getHeight() + Engine.scalei(10);
        clvl2.setY(i);
        i += clvl2.getHeight() + Engine.scalei(10);
        caracLvl1.setY(i);
        i += caracLvl1.getHeight();

        float w;
        if (btn != null)
        {
            btn.setY(clvl2.getY() + clvl2.getHeight());
            btn.setX(Engine.scalei(10));
            clvl2.setX((width - clvl2.getWidth()) / 2f);
        } else
        {
            clvl2.setX(Engine.scalei(39));
        }

        if (btn != null)
        {
            // Value column starts after the button with equal margins; a button at x=10 and 80
            // wide gives w = 100.
            w = btn.getX() * 2f + btn.getWidth();
        } else
        {
            w = Engine.scalef(60);
        }
        caracLvl0.setX(w);
        caracLvl1.setX(w);

        if (price != null)
        {
            // The price is positioned even when it is not attached, so yBottom below is still
            // computed from it.
            price.setX(caracLvl1.getX() + (caracLvl1.getWidth() - price.getWidth()) / 2f);
            price.setY(caracLvl1.getY() + caracLvl1.getHeight());
            if (encore != 0)
                c.addChild(price);
        }

        // Full width, two-thirds height, anchored to the panel bottom, with an extra true argument
        // compared with the eject preview.
        c.bs = new BoardSimulator(persoIndex, width, width * 2 / 3, arme, 1, true);
        c.addChild(c.bs);
        c.bs.setX(0);
        c.bs.setY(height - c.bs.getHeight() - c.bs.getX());

        final int ycentering = Engine.scalei(5);
        // yTop and yBottom frame the region from the label to the price, padded by a scaled 5 px;
        // yBottom stays unset without a price.
        c.yTop = (int) clvl2.getY() - ycentering;
        if (price != null)
            c.yBottom = (int) price.getY() + (int) price.getHeight() + ycentering;

        return c;
    }

    @Override
    public Layer layerSol()
    {
        return a.layerSol();
    }

    @Override
    public AttackDrawer layerAttack()
    {
        return a.layerAttack();
    }

    @Override
    public int portee()
    {
        return a.portee();
    }

    @Override
    public boolean canAttack(GoodMan g)
    {
        return a.canAttack(g);
    }

    @Override
    public int getAttack(Board b, GoodMan g, GoodMan g2)
    {
        // Always reports 0, whichever units are involved.
        return 0;
    }

    @Override
    public void use(Board b, GoodMan g, GoodMan attacked, int x, int y)
    {
        // attacked must be non-null here, because its hp is read and written after both delegate
        // calls.
        super.use(b, g, attacked, x, y);
        a.use(b, g, attacked, x, y);

        // Heals, then clamps to maxHp(); hp 18 with heal 5 and maxHp 20 goes to 23, then to 20.
        attacked.hp += heal;
        if (attacked.hp > attacked.maxHp())
            attacked.hp = attacked.maxHp();
    }

    @Override
    public void draw(GoodMan from, int x, int y, int w, int h, float alpha)
    {
        a.draw(from, x, y, w, h, alpha);
    }

    @Override
    public Arme setImpact(ImpactDrawerFactory impact)
    {
        super.setImpact(impact);
        a.setImpact(impact);
        return this;
    }

}
