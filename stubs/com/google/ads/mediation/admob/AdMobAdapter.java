/* Stand-in for Google Mobile Ads' AdMob adapter (an ad service, not rebuilt): names its extras. */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
