/*
 * Stand-in for Google's Mobile Ads SDK (see README.md). Nothing is fetched or shown: loadAd
 * marks an ad loaded, and show() on a loaded ad closes it at once and tells the listener.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdListener mAdListener;
	private boolean mLoaded;

	public InterstitialAd(final Context pContext) {
	}

	/** Nothing is fetched, so the unit id is not used. */
	public void setAdUnitId(final String pAdUnitId) {
	}

	public AdListener getAdListener() {
		return this.mAdListener;
	}

	public void setAdListener(final AdListener pAdListener) {
		this.mAdListener = pAdListener;
	}

	public void loadAd(final AdRequest pAdRequest) {
		this.mLoaded = true;
	}

	public boolean isLoaded() {
		return this.mLoaded;
	}

	public void show() {
		if (this.mLoaded) {
			this.mLoaded = false;
			if (this.mAdListener != null) {
				this.mAdListener.onAdClosed();
			}
		}
	}
}
