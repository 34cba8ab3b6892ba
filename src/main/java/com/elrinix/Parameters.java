/*
 * These are the answers an application supplies once, through Application.getParameters, which
 * Engine.start reads when the activity is created. Engine uses the virtual sizes, multiplier, pack
 * name and extension, tracking switch and key, antialiasing flag, touch limits and renderer type,
 * and SoundManager uses the channel count.
 */
package com.elrinix;

import com.elrinix.node.Scene;

/**
 * What an application tells the engine about itself: sizes, renderer, pack, tracking and ads.
 */
public abstract class Parameters {
	public abstract Scene getRootScene();

	public abstract int getVirtualWidth();

	public abstract int getVirtualHeight();

	public abstract int getRendererType();

	public abstract boolean getActionCounterEnabled();

	public abstract boolean getRenderCounterEnabled();

	public abstract String getMMUSIA_Lang();

	public abstract String getMMUSIA_refComplement();

	/**
	 * Caps the touches held between frames; events beyond it are dropped.
	 */
	public abstract int getMaxTouchQueueLength();

	/**
	 * Caps the touch listeners a scene can register in one frame.
	 */
	public abstract int getMaxTouchListeners();

	public abstract boolean getTracker_Enable();

	public abstract String getTracker_ApiKey();

	public abstract boolean useAntialiasing();

	public abstract boolean getDebugTool_Enable();

	public abstract int getEngineMode();

	public abstract float getMultiplier();

	public abstract String getAdMobMediation_BannerID();

	public abstract String getAdMobMediation_SquareID();

	public abstract String getPackName();

	public abstract String getPackExtention();

	public abstract int getAtlasWidth();

	public abstract int getAtlasHeight();

	public abstract int getSFXChannels();
}
