package org.andengine.engine.camera;

/*
 * Stand-in for the AndEngine GLES2 engine (org.andengine), written for this project from how its code calls it: no GPU, no real rendering or audio.
 */

import org.andengine.engine.camera.hud.HUD;

public class Camera {

	private HUD mHUD;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
	}

	public HUD getHUD() {
		return mHUD;
	}

	public void setHUD(final HUD pHUD) {
		mHUD = pHUD;
	}
}
