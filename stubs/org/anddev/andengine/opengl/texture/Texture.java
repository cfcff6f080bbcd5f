/* Stand-in for AndEngine (see README.md): an atlas that regions are placed on; nothing is uploaded or drawn. */
package org.anddev.andengine.opengl.texture;

public class Texture {
	public Texture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
	}
}
