/*
 * Hosts FragmentBookmark inside a drawer layout whose scrolling app bar gets a custom behavior,
 * with Appodeal banner and interstitial ads set up around it. onCreate initializes the ad SDK and
 * registers the banner view id before inflating the layout. It then adds the fragment only on a
 * fresh start, shows the banner and registers interstitial callbacks. Interstitial display is
 * throttled by a counter and an interval kept in SharedPref, so one ad appears every so many
 * calls.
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
import com.google.android.material.appbar.AppBarLayout;

import net.landarex.ssh.R;
import net.landarex.ssh.fragments.FragmentBookmark;
import net.landarex.ssh.utils.AppBarLayoutBehavior;
import net.landarex.ssh.utils.SharedPref;

public class ActivityBookmark extends AppCompatActivity {

    private static final int COLLAPSING_TOOLBAR = 0;
    private static final String COLLAPSING_TOOLBAR_FRAGMENT_TAG = "";
    /**
     * Static, so one value is shared by every instance of this activity; onCreate resets it to
     * COLLAPSING_TOOLBAR each time.
     */
    private static int selectedIndex;
    DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Banner and interstitial formats are requested together in one bitmask. The banner view
        // id is registered before the layout is inflated; the banner itself is shown later in
        // loadBannerAd, once the layout holding that view is set.
        Appodeal.initialize(ActivityBookmark.this, getString(R.string.app_key), Appodeal.BANNER | Appodeal.INTERSTITIAL, false);
        Appodeal.setBannerViewId(R.id.appodealBannerView);
        setContentView(R.layout.activity_bookmark);

        // custom behavior for the scrollable AppBarLayout
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((AppBarLayout) findViewById(R.id.tab_appbar_layout)).getLayoutParams();
        // Replaces the app bar's behavior inside its CoordinatorLayout; the cast throws
        // ClassCastException if tab_appbar_layout is not a direct child of a CoordinatorLayout.
        layoutParams.setBehavior(new AppBarLayoutBehavior());

        drawerLayout = findViewById(R.id.drawer_layout);
        selectedIndex = COLLAPSING_TOOLBAR;
        // Added only on a fresh start; after recreation the restored FragmentBookmark is kept.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
                    new FragmentBookmark(), COLLAPSING_TOOLBAR_FRAGMENT_TAG).commit();
        }

        loadBannerAd();
        loadInterstitialAd();

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routes the toolbar's up button through onBackPressed, so up and back close the screen
        // the same way.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();


        // Called after the default back handling, so the activity closes whatever that handling
        // did.
        finish();
    }

    /**
     * Show Appodeal Banner Ad.
     */
    public void loadBannerAd() {
        // Uses a fixed-size banner instead of a smart banner, shown in the view registered in
        // onCreate; this must run after setContentView so that view exists.
        Appodeal.setSmartBanners(false);
        Appodeal.show(ActivityBookmark.this, Appodeal.BANNER_VIEW);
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
     * Appodeal Interstitial
     */
    private void loadInterstitialAd() {
        // Only registers callbacks that log each interstitial event; showing the ad is left to
        // showInterstitialAd.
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
     * show Appodeal Interstitial Ad.
     * method will show ad once the counter reaches the interval.
     */
    private void showInterstitialAd() {
        SharedPref sharedPref = new SharedPref(ActivityBookmark.this);
        int counter = sharedPref.getAdsCounter();
        int interval = sharedPref.getAdsInterval();

        // Example with interval 3: counter 3 shows the ad and resets the counter to 1, while
        // counter 1 becomes 2 with no ad. When no interstitial is loaded the counter is left
        // unchanged, so that call does not use up a turn.
        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {

            if (counter >= interval) {
                Appodeal.show(ActivityBookmark.this, Appodeal.INTERSTITIAL);
                sharedPref.setAdsCounter(1);
            } else sharedPref.setAdsCounter(counter + 1);

        } else {
            Log.d("appodeal", "Interstitial ads wont't load yet.");
        }

        // Logs the counter as it was read before this call updated it.
        Log.d("eeee", "counter: " + counter);
    }
}
