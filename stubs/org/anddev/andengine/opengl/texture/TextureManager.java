/* Stand-in for AndEngine (see README.md): nothing is drawn, so a texture needs no loading. */
package org.anddev.andengine.opengl.texture;

public class TextureManager {
	public void loadTexture(final Texture pTexture) {
	}
}
