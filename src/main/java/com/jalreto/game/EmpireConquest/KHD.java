package com.jalreto.game.EmpireConquest;

/**
 * Two parallel tables of equal length, 578; entries are zero until filled.
 */
public final class KHD {
	public static final int[] OFFSETS = new int[578];
	
	public static final int[] SIZES = new int[578];
}
