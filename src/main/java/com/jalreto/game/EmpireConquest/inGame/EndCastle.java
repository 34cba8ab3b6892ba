/*
 * An end-of-pack reward screen built as a transition node. The constructor grants 1000 loot only
 * if the room is not already in the selector's done set, then prepares the title and legend texts
 * and adds a shop button and a share button. The transition framework feeds its progression into
 * transitionValue, which onRender uses to fade the background, title, crown and legend and to grow
 * the crown. The sun spins with the clock time elapsed since construction, and track reports a win
 * event to the engine tracker.
 */
package com.jalreto.game.EmpireConquest.inGame;

import com.elrinix.Engine;
import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.elrinix.Text;
import com.elrinix.ui.Control;
import com.jalreto.game.EmpireConquest.App;
import com.jalreto.game.EmpireConquest.GameScene;
import com.jalreto.game.EmpireConquest.R;
import com.jalreto.game.EmpireConquest.Selector.userDataSelector;
import com.jalreto.game.EmpireConquest.Snds;
import com.jalreto.game.EmpireConquest.inGame.data.TeamManager;
import com.jalreto.game.EmpireConquest.shop.ShopOrganiserScene;
import com.jalreto.game.EmpireConquest.styles.AchievmentsDescStyle;
import com.jalreto.game.EmpireConquest.styles.GoodJobStyle;
import com.jalreto.game.cardsLib.Clock;
import com.jalreto.game.gamelib.gamestates.Piece;
import com.jalreto.game.lib.Button2bg;
import com.jalreto.game.lib.EControl;
import com.jalreto.game.lib.GameActivity;
import com.jalreto.game.lib.transition.TransitionNode;

public class EndCastle extends TransitionNode
{

	Layer background;
	Layer crown;
	Layer sun;
	long startTime;
	Text title;
	Text legend;

	float transitionValue;

	Button2bg shop;

	Button2bg share;

	@Override
	public void onShow()
	{
		Snds.sndLoot(true);
	}

	public EndCastle(Board gameBoard, GameScene scene, userDataSelector dataSelector, Piece room)
	{
		super("EndCastle");

		Loot box = new Loot(gameBoard, scene);
		// Replaying a room already in the done set earns no further loot.
		if (!dataSelector.done.contains(room))
		{
			TeamManager.get().loot(1000);
		}

		this.background = LayerManager.get(446);
		this.crown = LayerManager.get(566);
		this.sun = LayerManager.get(567);
		// The sun's rotation angle is measured from this moment, so it starts at zero when the
		// screen is built.
		this.startTime = Clock.t;
		this.title = Text.createFromRes(R.string.congratulation);
		this.title.setStyle(new GoodJobStyle());
		this.legend = Text.createFromRes(R.string.end_pack_legend);
		this.legend.setStyle(new AchievmentsDescStyle());
		this.legend.getStyle().setSize(Engine.scalei(20));
		// The legend wraps inside four fifths of the virtual width, so a width of 800 gives 640,
		// and it is limited to 15 lines.
		this.legend.setClipWidth(Engine.getVirtualWidth() * 4 / 5);
		this.legend.setClipHeight(Engine.getVirtualHeight());
		this.legend.setAlignY(0);
		this.legend.setAlignX(0);
		this.legend.setWordWrap(true);
		this.legend.setMaxLines(15);

		shop = new Button2bg()
		{
			@Override
			protected com.elrinix.Layer getBgBtnOn()
			{
				return LayerManager.get(553);
			}

			@Override
			protected com.elrinix.Layer getBgBtnOff()
			{
				return LayerManager.get(553);
			}

			@Override
			public void onTouchUp(int x, int y)
			{
				Snds.sndBtn();
				Engine.setScene(ShopOrganiserScene.get(ShopOrganiserScene.Target.Play));
			}
		};
		addChild(shop);
		// This places the shop button flush with the bottom-right corner of the virtual screen.
		shop.setX(Engine.getVirtualWidth() - shop.getWidth());
		shop.setY(Engine.getVirtualHeight() - shop.getHeight());

		share = new Button2bg()
		{
			@Override
			protected com.elrinix.Layer getBgBtnOn()
			{
				return LayerManager.get(552);
			}

			@Override
			protected com.elrinix.Layer getBgBtnOff()
			{
				return LayerManager.get(552);
			}

			@Override
			public void onTouchUp(int x, int y)
			{
				Snds.sndBtn();
				((GameActivity) Engine.getActivity()).share("EndPack");
			}
		};
		addChild(share);
		share.setX(Engine.getVirtualWidth() - shop.getWidth());
		share.setY(Engine.getVirtualHeight() - shop.getHeight());

		EControl.align(Engine.getVirtualHeight() - shop.getHeight() * 3f / 4f, new Control[] { shop, share });

	}

	public void track(GameScene scene)
	{
		App.setCustomVars();
		// The suffix is cx / taillePieceX plus cy * 2 / taillePieceY; with cx 200, taillePieceX
		// 100, cy 100 and taillePieceY 100 it gives 2 + 2 = 4, so the event is "Won/<packNbr>/4".
		String name = "Won/" + scene.packNbr + "/" + ((scene.cx / scene.datamap.taillePieceX) + (scene.cy * 2 / scene.datamap.taillePieceY));
		Engine.getTracker().track(name);
	}

	@Override
	public void transition(float progression)
	{
		// The progression is only stored here, and every later frame reads it as alpha and scale.
		transitionValue = progression;
	}

	@Override
	public void onRender()
	{

		// The clock time elapsed since construction, divided by 1000, is the sun's rotation angle.
		float angle = (Clock.t - startTime) / 1000f;
		final int w = Engine.getVirtualWidth();
		final int h = Engine.getVirtualHeight();
		background.drawXYWHB(0, 0, w, h, transitionValue);
		Engine.getRenderer().save();
		Engine.getRenderer().translate(w / 2, Engine.scalei(10));
		// This scale fits the title to 90% of the screen width; with w 800 and a 400-wide title, s
		// is 1.8.
		final float s = w * 9 / 10f / title.getWidth();
		Engine.getRenderer().scale(s, s);
		title.drawXYAZB(0, (int) title.getHeight() / 2, 0, 1, transitionValue);
		Engine.getRenderer().restore();

		Engine.getRenderer().save();
		Engine.getRenderer().translate(Engine.getVirtualWidth() / 2, Engine.getVirtualHeight() / 2);
		Engine.getRenderer().rotate(angle);

		Layer sun = LayerManager.get(567);

		// four copies of the sun rotated by quarter turns around the centre
		sun.drawXYA(-sun.getWidth() / 2, -sun.getHeight() / 2, 0);
		sun.drawXYA(+sun.getWidth() / 2, -sun.getHeight() / 2, (float) Math.PI / 2);
		sun.drawXYA(+sun.getWidth() / 2, +sun.getHeight() / 2, (float) Math.PI);
		sun.drawXYA(-sun.getWidth() / 2, +sun.getHeight() / 2, 3 * (float) Math.PI / 2);
		Engine.getRenderer().restore();
		// The crown's scale runs from 0.5 at progression 0 to 1 at progression 1, while its alpha
		// follows progression directly.
		crown.drawXYAZB(w / 2, h / 2, 0, (transitionValue / 2f + 0.5f), transitionValue);
		// The legend is centred between the crown's bottom edge and the share button's top; with h
		// 600 and a 200-high crown, ey1 is 400, and a share y of 540 puts the legend at 470.
		float ey1 = (crown.getHeight() + h) / 2;
		float ey2 = share.getY();
		legend.drawXYAZB(w / 2, (int) (ey1 + ey2) / 2, 0, 1, transitionValue);
		// The superclass rendering runs last, so whatever it draws lands on top of the layers
		// above.
		super.onRender();
	}

}
