/* Stand-in for AndEngine (see README.md): nothing is drawn, so a font needs no loading. */
package org.anddev.andengine.opengl.font;

public class FontManager {
	public void loadFont(final Font pFont) {
	}
}
