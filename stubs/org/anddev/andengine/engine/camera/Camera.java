/* Stand-in for AndEngine (see README.md): the camera holds the HUD; nothing is drawn, so it needs no more. */
package org.anddev.andengine.engine.camera;

import org.anddev.andengine.engine.camera.hud.HUD;

public class Camera {
	private HUD mHUD;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
	}

	public HUD getHUD() {
		return this.mHUD;
	}

	public void setHUD(final HUD pHUD) {
		this.mHUD = pHUD;
	}
}
