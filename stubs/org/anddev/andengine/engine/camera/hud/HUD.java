/* Stand-in for AndEngine (see README.md): a scene without layers that the camera updates and touches before the scene. */
package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.entity.scene.Scene;

public class HUD extends Scene {
	public HUD() {
		super(0);
	}
}
