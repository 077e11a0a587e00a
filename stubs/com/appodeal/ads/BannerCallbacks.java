// Stand-in for the Appodeal ad SDK's banner listener (com.appodeal.ads.BannerCallbacks).
// The stand-in Appodeal never calls it.
package com.appodeal.ads;

public interface BannerCallbacks {
    void onBannerLoaded(int height, boolean isPrecache);

    void onBannerFailedToLoad();

    void onBannerShown();

    void onBannerShowFailed();

    void onBannerClicked();

    void onBannerExpired();
}
