package com.jalreto.game.gamelib.common;

/**
 * Two values, both open to change.
 */
public class Couple<A, B> {
	public A f1;
	public B f2;

	public Couple(A f1, B f2) {
		this.f1 = f1;
		this.f2 = f2;
	}
}
