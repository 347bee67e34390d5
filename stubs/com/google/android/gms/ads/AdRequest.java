// Stand-in for the AdMob SDK, an ad service that is not served here: only the members the app calls.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
	private AdRequest() {
	}

	public static class Builder {
		/** The stand-in serves no ads, so the extras for an ad network are not kept. */
		public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
			return this;
		}

		/**
		 * Gives a request carrying nothing, unlike the SDK, whose request keeps the builder's
		 * extras.
		 */
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
