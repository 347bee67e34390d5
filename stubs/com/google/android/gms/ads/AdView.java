// Stand-in for the AdMob SDK, an ad service that is not served here: only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Empty and, at wrap_content, no height until an ad is loaded; then a plain solid banner shows. */
public class AdView extends FrameLayout {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest) {
		// Unlike the SDK, this makes no network request and calls no listener: the banner shows at
		// once.
		setBackgroundColor(Color.GRAY);
		setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
		requestLayout();
	}
}
