package com.elrinix.node;

/**
 * Base of the scene tree. A node is enabled (action pass) and visible (render pass) until told
 * otherwise.
 */
public class Node {
	public boolean visible = true;
	public boolean enabled = true;
	private Node parent;

	public void setParent(Node parent) {
		this.parent = parent;
	}

	public Node getParent() {
		return parent;
	}

	public void onAction() {
		if (enabled)
			onActionProc();
	}

	public void onActionProc() {
	}

	public void onRender() {
		if (visible)
			onRenderProc();
	}

	public void onRenderProc() {
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void show() {
		setVisible(true);
	}

	public void hide() {
		setVisible(false);
	}
}
