/* Stand-in for Google's Mobile Ads SDK (see README.md): a request carries nothing here. */
package com.google.android.gms.ads;

public class AdRequest {
	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
