// Stand-in for Google Mobile Ads' banner view (com.google.android.gms.ads.AdView, play-services-ads).
// The app only declares fields of this type, so it has no members.
package com.google.android.gms.ads;

public class AdView {
}
