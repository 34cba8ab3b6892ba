/*
 * Names two ad shapes, banner and square.
 */
package com.elrinix.ads;

public enum AdType {
	BANNER,
	SQUARE,
}
