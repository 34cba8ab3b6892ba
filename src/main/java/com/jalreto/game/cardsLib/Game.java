package com.jalreto.game.cardsLib;

import android.os.SystemClock;
import android.util.Log;

import com.elrinix.Engine;
import com.elrinix.Layer;
import com.elrinix.node.Container;
import com.jalreto.game.lib.GameActivity;
import com.jalreto.game.lib.textSharing.FactoryText;
import com.jalreto.game.lib.textSharing.TextContent;
import com.jalreto.game.lib.transition.TransitionNode;
import com.jalreto.game.lib.transition.TransitionScene;

/**
 * Base for card games. It draws the background, decks, cards in z order and the chrono/moves info.
 * It starts the win sequence once won() holds.
 */
public abstract class Game<GoodJobNode extends TransitionNode,GameScene extends TransitionScene> extends Container {
	public static Chrono chrono;
	public float infosW;
	public float infosM;

	public GoodJobNode goodJobNode;
	public GameScene scene;
	public static FactoryText scoreFactory = new FactoryText(new ChronoStyle());
	public static boolean isEnded = false;

	public Game(GameScene s) {
		scene=s;
		// chrono is static, so each new Game replaces the shared one.
		chrono = new Chrono();

		goodJobNode = mkGoodJob();
		goodJobNode.hide();
		goodJobNode.setVisible(false);
		infosW = Engine.getVirtualWidth();
		infosM = 0;
		Game.isEnded = false;
	}

	public void retry() {
		Game.isEnded = false;
		Engine.getTracker().track("Retry/");
		// Actions are blocked while the state is being rebuilt and allowed again at the end.
		allowAction = false;
		State.retry();
		if (goodJobNode != null) {
			goodJobNode.hide();
		}
		allowAction = true;
	}

	public final void next() {
		State.next();
	}

	public final void back() {
		State.back();
	}

	public void startPause() {
		chrono.pause();
		for (Card c : Card.cards) {
			if (c.anim() != null)
				c.anim().startPause();
		}
	}

	public void endPause() {
		// After a win the chrono stays stopped.
		if (!wonAnim)
			chrono.continue_();
		for (Card c : Card.cards) {
			if (c.anim() != null)
				c.anim().endPause();
		}
	}

	@Override
	public void onRenderProc() {
		Layer bg = getBg();
		bg.draw();
	}

	public float timeY = Engine.getVirtualHeight() - Engine.scalei(10);

	@Override
	public void onRender() {
		try {

			// Clock.t is set once per frame, before any drawing, so every part of the frame
			// (GoldBox included) sees the same time.
			Clock.t = SystemClock.elapsedRealtime();
			onRenderProc();

			for (Deck<?> d : Deck.allDecks)
				d.onRenderProc();

			int min = -1;

			while (true) {
				// find the first card to draw, given z and id
				min = Deck.minz(Deck.allDecks, min, Integer.MAX_VALUE);

				if (min == -1)
					break;
				// draw and also search for second min in order to draw it
				// during this loop
				for (Deck<?> d : Deck.allDecks)
					d.onRenderCard(min);
			}

			goodJobNode.onRender();
			// Info shows only while the good-job node is disabled. One item goes at half width;
			// two go at thirds. For example, infosW 480 puts them at 160 and 320.
			if (!goodJobNode.isEnabled()) {
				if (showTime && !showMoves)
					showTime_(2, 1);
				if (!showTime && showMoves)
					showMoves_(2, 1);
				if (showTime && showMoves) {
					showTime_(3, 1);
					showMoves_(3, 2);
				}
			}

			debug();

		} catch (Exception e) {
			// An exception only drops the rest of that frame; it does not escape onRender.
			e.printStackTrace();
		}
	}

	TextContent fpsT;

	protected void debug() {
		int fps = Engine.getRenderCounter().getFPS();
		int aps = Engine.getActionCounter().getFPS();
		// Rebuilt every frame.
		fpsT = scoreFactory.make(fps + "", "-",aps+"");
		fpsT.drawXY(0, (int) (Engine.getVirtualHeight() - fpsT.getHeight()));
	}

	protected void showMoves_(int n, int m) {
		movesText().drawXY((int) (infosM + infosW * m / n - moves.getWidth() / 2), (int) (timeY - moves.getHeight()));
	}

	protected void showTime_(int n, int m) {
		chronoText().drawXY((int) (infosM + infosW * m / n - time.getWidth() / 2), (int) (timeY - time.getHeight()));
	}

	TextContent time, moves;

	public abstract Layer getBg();

	public TextContent chronoText() {
		String s = chrono.getText();
		// Text is rebuilt only when the string changes.
		if (time == null || !time.getText().equals(s))
			time = scoreFactory.make(s);
		return time;
	}

	public TextContent movesText() {
		String s = State.moves() + "";
		if (moves == null || !moves.getText().equals(s))
			moves = scoreFactory.make(s);
		return moves;
	}

	protected boolean allowAction = false;

	public abstract void registerNewGame();

	public abstract void registerWon();

	public abstract void removeNewGame();

	protected abstract boolean won();

	public abstract GoodJobNode mkGoodJob();

	public abstract void settings();

	@Override
	public void onActionProc() {
		goodJobNode.onAction();
		// wonAnim makes the win sequence run once until reset() clears it.
		if (won() && !wonAnim)
			startWonAnim();
	}

	boolean wonAnim = false;

	public void startWonAnim() {
		chrono.pause();
		Game.isEnded = true;
		Engine.getTracker().track("Won/");
		registerWon();
		goodJobNode.showIn(2000);
		GameActivity.wonAGame();
		State.remove();
		wonAnim = true;
		// Card animations start after 500 ms, 80 ms apart. Each deck gets one drift dx with
		// magnitude 1 to 1.2 and a random sign.
		long into = 500;
		for (Deck<?> d : Deck.allDecks) {
			float dx = (1 + (float) Math.random() * 0.2f) * (Math.random() > 0.5 ? -1 : 1);
			for (Card c : d) {
				c.addAnim(new WonAnim(into, dx, c));
				into += 80;
			}
		}
		Log.d("Robin", "nbr = "+((into-500)/80));
	}

	public void reset() {
		if (Engine.getTracker() != null) {
			Engine.getTracker().track("NewGame/");
		}
		allowAction = false;
		chrono.reset();
		if (goodJobNode != null) {
			goodJobNode.hide();
		}
		registerNewGame();
		wonAnim = false;
		allowAction = true;
		Game.isEnded = false;
	}

	boolean showMoves;
	boolean showTime;

	public void showTime() {
		showTime = true;
	}

	public void hideTime() {
		showTime = false;
	}

	public void showTime(boolean active) {
		showTime = active;
	}

	public void hideMoves() {
		showMoves = false;
	}

	public void showMoves() {
		showMoves = true;
	}

	public void showMoves(boolean active) {
		showMoves = active;
	}

	public static State stateToLoad;

}
