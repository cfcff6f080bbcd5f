/* Stand-in for Google's Mobile Ads SDK (see README.md): the callback the game overrides. */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}
