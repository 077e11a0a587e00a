// Stand-in for the Appodeal ad SDK (com.appodeal.ads.Appodeal), which no registry here serves.
// It has only the members the app calls; it loads no ad and shows nothing.
package com.appodeal.ads;

import android.app.Activity;

/**
 * Ad types are bit flags that callers combine, as in BANNER | INTERSTITIAL.
 */
public class Appodeal {

    public static final int INTERSTITIAL = 3;
    public static final int BANNER = 4;
    public static final int BANNER_VIEW = 64;

    public static void initialize(Activity activity, String appKey, int adTypes, boolean consent) {
    }

    public static void setBannerViewId(int bannerViewId) {
    }

    public static void setSmartBanners(boolean enabled) {
    }

    public static void setBannerCallbacks(BannerCallbacks callbacks) {
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
    }

    /**
     * No ad is ever loaded, so nothing is shown and the answer is false.
     */
    public static boolean show(Activity activity, int adTypes) {
        return false;
    }

    public static boolean isLoaded(int adTypes) {
        // Always false, unlike the SDK, which reports whether an ad loaded.
        return false;
    }

    public static void onResume(Activity activity, int adTypes) {
    }
}
