/*
 * Plain field holder with a layer key, name, price, and additive and multiplicative float values.
 */
package com.jalreto.game.EmpireConquest.inGame;

import com.elrinix.Layer;

public class ItemGoodMan {
	String layer;
	String name;
	int price;
	Carac c;
	float add;
	float mul;
	Layer l;
}
