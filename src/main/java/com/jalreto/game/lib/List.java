package com.jalreto.game.lib;

/**
 * A vertical list in the box x, y, w, h: items, each as wide as the list, stack from the top in a
 * content control whose y is minus the scroll, and a drag scrolls it.
 */
public class List<T extends EControl> extends EControl {
	public boolean lockedScroll;
	private final EControl content = new EControl();
	private float scroll, contentHeight;
	private boolean dragging;
	private int lastY;

	public List(T[] items, float x, float y, float w, float h) {
		setX(x);
		setY(y);
		setWidth(w);
		setHeight(h);
		for (T item : items) {
			item.setWidth(w);
			item.setY(contentHeight);
			contentHeight += item.getHeight();
			content.addChild(item);
		}
		addChild(content);
	}

	public void scrolldy(float dy) {
		scroll += dy;
		content.setY(-scroll);
	}

	/** Brings the scroll back within the content. */
	public void scrollAjust() {
		scroll = Math.max(0, Math.min(scroll, contentHeight - height));
		content.setY(-scroll);
	}

	@Override
	public boolean onProcessTouchDown(int x, int y) {
		dragging = hit(x, y);
		lastY = y;
		return false;
	}

	@Override
	public boolean onProcessTouchMove(int x, int y) {
		if (dragging) {
			scrolldy(lastY - y);
			if (lockedScroll)
				scrollAjust();
			lastY = y;
		}
		return false;
	}

	@Override
	public boolean onProcessTouchUp(int x, int y) {
		dragging = false;
		scrollAjust();
		return false;
	}
}
