package com.jalreto.game.EmpireConquest;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
