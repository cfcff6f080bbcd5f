/* Stand-in for AndEngine (see README.md): nothing is drawn, so a font holds nothing. */
package org.anddev.andengine.opengl.font;

public class Font {
}
