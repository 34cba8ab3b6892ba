/*
 * Splash activity that passes `StrategieActivity`, an image file and two numbers to its
 * superclass.
 */
package com.jalreto.game.EmpireConquest;

import com.elrinix.SplashActivity;

public final class Main extends SplashActivity {
	public Main() {
		super(StrategieActivity.class, "magmamobilegames.png", 400, 2000);
	}
}
