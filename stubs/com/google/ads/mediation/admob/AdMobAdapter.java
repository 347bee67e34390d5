// Stand-in for the AdMob SDK, an ad service that is not served here: the app only names this class.
package com.google.ads.mediation.admob;

/**
 * Empty, unlike the SDK's adapter class, which holds the mediation code.
 */
public class AdMobAdapter {
}
