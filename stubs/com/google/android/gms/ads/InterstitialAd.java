// Stand-in for Google Mobile Ads' interstitial (com.google.android.gms.ads.InterstitialAd, play-services-ads).
// The app only declares fields of this type, so it has no members.
package com.google.android.gms.ads;

public class InterstitialAd {
}
