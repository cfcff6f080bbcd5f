/* Stand-in for AndEngine (see README.md): a scene with one layer. */
package org.anddev.andengine.entity.scene.menu;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;

public class MenuScene extends Scene {
	public MenuScene(final Camera pCamera) {
		super(1);
	}
}
