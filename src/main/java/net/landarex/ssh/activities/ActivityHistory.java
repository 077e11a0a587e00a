/*
 * Hosts FragmentHistory in a container under an app bar that gets AppBarLayoutBehavior, and shows
 * Appodeal ads. onCreate sets up Appodeal, inflates the layout, attaches the behavior, adds the
 * fragment, and then registers the banner and interstitial callbacks, which only log. Back and up
 * navigation both end in finish.
 */
package net.landarex.ssh.activities;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerCallbacks;
import com.appodeal.ads.InterstitialCallbacks;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.appbar.AppBarLayout;

import net.landarex.ssh.R;
import net.landarex.ssh.fragments.FragmentHistory;
import net.landarex.ssh.utils.AppBarLayoutBehavior;

public class ActivityHistory extends AppCompatActivity {

    private static final String COLLAPSING_TOOLBAR_FRAGMENT_TAG = "";

    private static final int COLLAPSING_TOOLBAR = 0;
    /**
     * Static, so it is shared by every instance of this activity. onCreate resets it to 0 each
     * time.
     */
    private static int selectedIndex = 0;
    private InterstitialAd interstitialAd;
    private AdView adView;

    DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The banner view id is registered before setContentView. loadBannerAd shows the banner
        // into it once the layout is inflated.
        Appodeal.initialize(this, getString(R.string.app_key), Appodeal.BANNER | Appodeal.INTERSTITIAL, false);
        Appodeal.setBannerViewId(R.id.appodealBannerView);



        setContentView(R.layout.activity_history);

        // add behavior layout to the appbar
        AppBarLayout mAppBarLayout = findViewById(R.id.tab_appbar_layout);
        // The cast requires the app bar's parent in activity_history to be a CoordinatorLayout.
        // Any other parent throws ClassCastException here.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        layoutParams.setBehavior(new AppBarLayoutBehavior());


        drawerLayout =  findViewById(R.id.drawer_layout);


        selectedIndex = 0;
        // The fragment is added only on a fresh start; on recreation the restored one is kept.
        if (savedInstanceState == null) {
            // The fragment goes into R.id.fragment_container under the constant tag. It is
            // committed asynchronously, so it is not yet attached when onCreate returns.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new FragmentHistory(), COLLAPSING_TOOLBAR_FRAGMENT_TAG).commit();
        }


        loadBannerAd();
        loadInterstitialAd();

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation reuses onBackPressed, so it also finishes the activity.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {

        // The default back handling runs first, and finish then closes the activity.
        super.onBackPressed();
        finish();
    }

    /**
     * Disables smart banners, shows the banner in the registered view, and sets callbacks that
     * only log under "appodeal".
     */
    public void loadBannerAd() {
        Appodeal.setSmartBanners(false);
        Appodeal.show(this, Appodeal.BANNER_VIEW);
        Appodeal.setBannerCallbacks(new BannerCallbacks() {
            @Override
            public void onBannerLoaded(int height, boolean isPrecache) {
                Log.d("appodeal", "banner: onBannerLoaded");
            }
            @Override
            public void onBannerFailedToLoad() {
                Log.d("appodeal", "banner: onBannerFailedToLoad");
            }
            @Override
            public void onBannerShown() {
                Log.d("appodeal", "banner: onBannerShown");
            }
            @Override
            public void onBannerShowFailed() {
                Log.d("appodeal", "banner: onBannerShowFailed");
            }
            @Override
            public void onBannerClicked() {
                Log.d("appodeal", "banner: onBannerClicked");
            }
            @Override
            public void onBannerExpired() {
                Log.d("appodeal", "banner: onBannerExpired");
            }
        });
    }

    /**
     * Only registers logging callbacks. This method neither loads nor shows an interstitial.
     */
    private void loadInterstitialAd() {
        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
            @Override
            public void onInterstitialLoaded(boolean isPrecache) {
                Log.d("appodeal", "interstitial: onInterstitialLoaded");
            }

            @Override
            public void onInterstitialFailedToLoad() {
                Log.d("appodeal", "interstitial: onInterstitialFailedToLoad");
            }

            @Override
            public void onInterstitialShown() {
                Log.d("appodeal", "interstitial: onInterstitialShown");
            }

            @Override
            public void onInterstitialShowFailed() {
                Log.d("appodeal", "interstitial: onInterstitialShowFailed");
            }

            @Override
            public void onInterstitialClicked() {
                Log.d("appodeal", "interstitial: onInterstitialClicked");
            }

            @Override
            public void onInterstitialClosed() {
                Log.d("appodeal", "interstitial: onInterstitialClosed");
            }

            @Override
            public void onInterstitialExpired() {
                Log.d("appodeal", "interstitial: onInterstitialExpired");
            }
        });

    }

    /**
     * Shows the interstitial only when one is already loaded. Otherwise it just logs.
     */
    private void showInterstitialAd() {
        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            Appodeal.show(this, Appodeal.INTERSTITIAL);
        } else {
            Log.d("appodeal", "Interstitial ads wont't load yet.");
        }
    }
}
