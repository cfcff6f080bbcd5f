/* Stand-in for AndEngine (see README.md): opens the font asset, and fails on a missing one. */
package org.anddev.andengine.opengl.font;

import android.content.Context;

import java.io.IOException;

import org.anddev.andengine.opengl.texture.Texture;

public class FontFactory {
	public static Font createStrokeFromAsset(final Texture pTexture, final Context pContext, final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor, final float pStrokeWidth, final int pStrokeColor) {
		try {
			pContext.getAssets().open(pAssetPath).close();
		} catch (final IOException e) {
			throw new IllegalArgumentException("Cannot read font asset " + pAssetPath, e);
		}
		return new Font();
	}
}
