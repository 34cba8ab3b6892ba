/*
 * Forwards this surface view's construction, window attachment, focus changes and touch events to
 * static Engine handlers. The protected constructor means only same-package code can create it.
 */
package com.elrinix;

import android.content.Context;
import android.view.MotionEvent;

public final class SurfaceView extends android.view.SurfaceView {

	protected SurfaceView(Context context) {
		super(context);
		Engine.onSurfaceViewCreated();
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Engine.onAttachedToWindow();
	}
	
	@Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
        Engine.onWindowFocusChanged(hasWindowFocus);
    }

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Whether the touch is consumed is decided entirely by the Engine handler's return value.
		return Engine.onTouchEvent(ev);
	}
	
}
