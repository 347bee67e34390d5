// Stand-in for the AdMob SDK, an ad service that is not served here: only the member the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
	private MobileAds() {
	}

	/** Nothing to set up: the stand-in's banners need no ad service. */
	public static void initialize(Context context) {
	}
}
