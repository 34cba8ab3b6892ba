package com.jalreto.game.lib.transition;

/**
 * A control that shows and hides through transition(progress): 0 hidden, 1 shown. A new node is
 * shown, enabled and visible; show() plays its transition from 0, hide() plays it back, disables
 * it at once and makes it invisible at the end, then onHide() runs.
 */
public abstract class TransitionNode extends com.jalreto.game.lib.EControl {
	protected final String name;
	private final Transition t = new Transition(1);

	public TransitionNode(String name) {
		this.name = name;
	}

	public abstract void transition(float progress);

	public void onShow() {
	}

	public void onHide() {
	}

	@Override
	public void show() {
		if (!t.running() && t.progress >= 1)
			t.progress = 0;
		setVisible(true);
		setEnabled(true);
		t.show();
		transition(t.progress);
	}

	@Override
	public void hide() {
		setEnabled(false);
		t.hide();
	}

	public boolean inTransition() {
		return t.running();
	}

	public boolean inTransitionHide() {
		return t.direction < 0;
	}

	/** The transition moves on even while the node is disabled. */
	@Override
	public void onAction() {
		boolean moving = t.running();
		int end = t.step();
		if (moving)
			transition(t.progress);
		if (end == Transition.SHOWN)
			onShow();
		else if (end == Transition.HIDDEN) {
			setVisible(false);
			onHide();
		}
		super.onAction();
	}
}
