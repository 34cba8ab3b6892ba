package com.jalreto.game.lib.transition;

import android.os.SystemClock;

import com.elrinix.Engine;
import com.elrinix.node.Scene;
import com.jalreto.game.cardsLib.Clock;

/**
 * A scene that comes in and goes out through transition(progress): 0 hidden, 1 shown. A new scene
 * is enabled and visible and plays its show transition. setEnabled(false) plays the hide
 * transition, at whose end onHide() runs; setEnabled(true) plays the show transition, from where a
 * hide had got to, and onShow() runs when it ends. The Back key calls goBack().
 */
public abstract class TransitionScene extends Scene {
	/** The scene that onHide opens, if set. */
	protected Scene target;
	private final Transition t = new Transition(0);

	public TransitionScene() {
		t.show();
	}

	public abstract void transition(float progress);

	public void onShow() {
	}

	/** Opens target, if set. */
	public void onHide() {
		if (target != null) {
			target.setEnabled(true);
			target.setVisible(true);
			Engine.setScene(target);
		}
	}

	public void goBack() {
	}

	public boolean inTransition() {
		return t.running();
	}

	@Override
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		if (b)
			t.show();
		else
			t.hide();
	}

	public void onActionTestBackButton() {
		if (Engine.takeBackPress())
			goBack();
	}

	@Override
	public void onAction() {
		Clock.t = SystemClock.elapsedRealtime();
		boolean moving = t.running();
		int end = t.step();
		if (moving)
			transition(t.progress);
		if (end == Transition.SHOWN)
			onShow();
		else if (end == Transition.HIDDEN)
			onHide();
		onActionTestBackButton();
		super.onAction();
	}
}
