/*
 * Four compass directions, whose ordinal() runs from 0 to 3.
 */
package com.jalreto.game.gamelib.banquise;

public enum Direction {
	Nord, Sud, Est, Ouest
}
