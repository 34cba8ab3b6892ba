/*
 * On-screen notifications kept in a static list. The list is advanced by `onActions` and drawn and
 * pruned by `onRenders`, which scenes call once per frame. There are two kinds. Banners start 3 s
 * after creation, drop into a stacked slot, hold, then rise out; a tap on a banner skips its hold.
 * Floating texts appear at a point, rise and fade. `onActions` also adds a single shop banner with
 * a button each time the shop is reported open outside a game, once enough time has passed since
 * first launch.
 */
package com.jalreto.game.EmpireConquest;

import android.os.SystemClock;

import com.elrinix.Engine;
import com.elrinix.Layer;
import com.elrinix.LayerManager;
import com.elrinix.node.Scene;
import com.jalreto.game.EmpireConquest.shop.ShopOrganiserScene;
import com.jalreto.game.EmpireConquest.styles.LegendStyle;
import com.jalreto.game.cardsLib.Clock;
import com.jalreto.game.lib.Button2bg;
import com.jalreto.game.lib.EControl;
import com.jalreto.game.lib.textSharing.FactoryText;
import com.jalreto.game.lib.textSharing.TextContent;

import java.util.LinkedList;

public class MsgUi extends EControl {
	static FactoryText factory;
	/**
	 * Life in progress units of `totalTime`: 6 × 500 ms = 3 s for a banner, tripled to 18 units
	 * for rare ones.
	 */
	int lifeSpan = 6;
	/**
	 * The most recent shop banner; `onActions(true)` ends it early.
	 */
	static MsgUi lastShopOpen;
	/**
	 * Number of banners holding a slot; each new banner takes slot `count` after the increment.
	 */
	static int count = 0;
	static LinkedList<MsgUi> msgs = new LinkedList<MsgUi>();
	/**
	 * True while the shop is not open; cleared when the shop banner is added, so only one banner
	 * is added per opening.
	 */
	static boolean closed = true;
	float totalTime = 500;
	TextContent msg;
	Layer background;
 	/**
 	 * Start time in milliseconds; progress is negative until this is reached.
 	 */
 	long time;
 	float destY;
 	boolean simpleTxt;
 	boolean counted;
 	float scalef;

	public static MsgUi add(String string) {
		return add(string, false);
	}
	
	public static MsgUi add(String string, boolean rare) {
		MsgUi msg = new MsgUi(string, rare);
		msgs.add(msg);
		return msg;
	}
	
	public static MsgUi add(TextContent string, float x, float y) {
		MsgUi msg = new MsgUi(string, x, y);
		msgs.add(msg);
		return msg;
	}
	
	boolean enabled;

	/**
	 * Floating text: it starts immediately, lasts 2000 ms and takes no stacking slot.
	 */
	public MsgUi(TextContent string, float x, float y) {
		lifeSpan = 4;
		msg = string;
		background = null;
		enabled = true;
		Clock.t = SystemClock.elapsedRealtime();
		time = Clock.t;
		this.x = x;
		this.y = y;
		destY = y;
		simpleTxt = true;
		this.totalTime = 2000;
	}
	private MsgUi(String string, boolean rare) {
		// A rare banner lives three times as long and uses a different background.
		if (rare)
			lifeSpan *= 3;
		if (factory == null)
			factory = new FactoryText(new LegendStyle());
		
		background = LayerManager.get(rare ? 89 : 88);
		count ++ ;
		counted = true;
		// The slot's bottom edge: the third banner with a 60-px background gets `destY` = 180.
		destY = count * background.getHeight();
		msg = factory.make(string);
		float maxW = background.getWidth() * 3 / 4;
		// Text wider than 3/4 of the background is shrunk to fit: background 400 and text 500 give
		// a limit of 300 and `scalef` = 0.6.
		if (msg.getWidth() > maxW) 
			scalef = (maxW / msg.getWidth());
		else
			scalef = 1;
		enabled = true;
		Clock.t = SystemClock.elapsedRealtime();
		time = Clock.t + 3000;
		setWidth(background.getWidth());
		setHeight(background.getHeight());	
	}
	
	@Override
	public void onAction() {
		// During the start delay, progress is negative and the message neither acts nor renders.
		float progress = (float)(Clock.t - time) / totalTime;
		if (progress < 0)
			return;
		
		super.onAction();
	}
	
	@Override
	public void onRender() {
		float progress = (float)(Clock.t - time) / totalTime;
		if (progress < 0)
			return;
		
		super.onRender();
	}
	
	@Override
	public void onActionProc() {
		Engine.addTouchListener(this);
		float progress = (float)(Clock.t - time) / totalTime;
		if (simpleTxt) {
			if (progress > 1) {
				enabled = false;
				progress = 1;
			}
			// The text rises from `destY` to `destY / 2` and is disabled once progress passes 1:
			// `destY` 200 at progress 0.5 gives y = 150.
			y = (int)(destY * (1 - progress / 2));
		} else {
	 		// With `lifeSpan` 6, progress 0–1 eases in quadratically until the banner's bottom
	 		// reaches `destY`, 1–5 holds, 5–6 eases back out, and past 6 it is disabled. At
	 		// progress 0.5, y = 0.25·`destY` − height.
	 		if (progress < 1) {
				progress *= progress;
				y = progress * destY - background.getHeight();
			} else if (progress > lifeSpan - 1) {
				if (progress > lifeSpan)
					enabled = false;
				// The `counted` flag makes the slot count drop only once, when the exit begins.
				if (counted) {
					counted = false;
					count --;
				}
				progress -= lifeSpan - 1;
				progress *= progress;
				y = destY * (1 - progress)  - background.getHeight();
			} else {
				y = destY - background.getHeight(); 
			}
		}
	}
	

	
	@Override
	public void onRenderProc() {
		float progress = (float)(Clock.t - time) / totalTime;
		if (simpleTxt) {
			// Alpha 1 − progress fades the text out as it rises.
			msg.drawXYB(0, 0, 1 - progress);
		} else  {
			background.draw();
			Engine.getRenderer().save();
			Engine.getRenderer().translate(background.getWidth() / 2, background.getHeight() / 3 );
			
			Engine.getRenderer().scale(scalef, scalef);
			msg.drawXY((int)(- msg.getWidth()  / 2f), (int)(- msg.getHeight()  / 2f));
			Engine.getRenderer().restore();
		}
	}

	public static void onRenders() {
		Clock.t = SystemClock.elapsedRealtime();
		// Keeps only enabled messages. One disabled during the last action is still rendered once
		// before it is dropped.
		LinkedList<MsgUi> newMsgs = new LinkedList<MsgUi>();
		for (MsgUi msg : msgs) {
			msg.onRender();
			if (msg.enabled)
				newMsgs.add(msg);
		}
		msgs = newMsgs;
	}
	
	public static void onActions(boolean ingame) {
		if (ingame) {
			// A start time of 0 pushes progress past `lifeSpan`, so the shop banner closes on the
			// next action.
			if (lastShopOpen != null)
				lastShopOpen.time = 0;
		}
		Clock.t = SystemClock.elapsedRealtime();
		for (MsgUi msg : msgs) {
			msg.onAction();
		}
		if (ShopOrganiserScene.isOpen()) {
			if (MsgUi.closed && !ingame) { 
				MsgUi.closed = false;
				// The elapsed value is compared against 60·60·3 = 10800.
				if (App.secondes_depuis_premier_lancement() > 60 * 60 * 3) {
					MsgUi msg = MsgUi.add(Engine.getResString(R.string.second_shop_open));
					MsgUi.lastShopOpen = msg;
					// Swapped in after construction, so the slot position and size still come from
					// the standard background.
					msg.background = LayerManager.get(90);
					Button2bg btn = new Button2bg() {
						@Override
						protected Layer getBgBtnOn() {
							return LayerManager.get(553);
						}
						
						@Override
						protected Layer getBgBtnOff() {
							return LayerManager.get(553);
						}
						
						@Override
						public boolean hit(int x, int y) {
							return EControl.hit(this, x, y);
						}
						
						@Override
						public void onTouchUp(int x, int y) {
							super.onTouchUp(x, y);
							Scene s =  ShopOrganiserScene.get(ShopOrganiserScene.Target.Menu);
							App.hideAds();
							App.hideBannerAds();
							s.setEnabled(true);
					        Engine.setScene(s);
					        setEnabled(false);
					        setVisible(false);
						}
					};
					btn.setScaleY(0.6f);
					btn.setScaleX(btn.getScaleY());
					btn.setY((msg.getHeight() - btn.getHeight()) / 2f);
					// The button is vertically centred in the banner, with a right margin equal to
					// its top offset.
					btn.setX(Engine.getVirtualWidth() - btn.getY() - btn.getWidth());
					
					// The text is limited to 3/4 of the space left of the button.
					float maxW = (btn.getX()) * 3 / 4;
					if (msg.msg.getWidth() > maxW) 
						msg.scalef = (maxW / msg.msg.getWidth());
					else
						msg.scalef = 1;
					
					// Four times the usual life: 24 units, or 12 s at 500 ms each.
					msg.lifeSpan *= 4;
					msg.addChild(btn);
				}
			}
		} else {
			closed = true;
		}
	}
	
	@Override
	public boolean onProcessTouchDown(int tx, int ty) {
		if (simpleTxt)
			return false;
		// A tap inside the banner's slot band moves `time` back so progress equals `lifeSpan` − 1,
		// which starts the exit at once. It uses a fixed 500, which matches `totalTime` for
		// banners.
		if (ty > destY - background.getHeight() && ty < destY) {
			float progress = (float)(Clock.t - time) / 500;
			if (progress < lifeSpan - 1) 
				time = Clock.t - (lifeSpan - 1) * 500;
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



}
