package com.elrinix.interfaces;

/**
 * Receives the touches of one frame in buffer pixels; returning true consumes the touch.
 */
public interface ITouchable {
	boolean onProcessTouchDown(int x, int y);

	boolean onProcessTouchMove(int x, int y);

	boolean onProcessTouchUp(int x, int y);
}
