/*
 * Hosts the app's main screen. onCreate starts the Appodeal SDK for banner and interstitial ads
 * and inflates the layout; on a fresh start it also adds a FragmentTabLayout to the fragment
 * container, while a restore only rechecks the saved drawer item. The navigation drawer sends each
 * item to another activity, a share or store intent, or a browser. The five in-app screens also go
 * through showInterstitialAd, which paces interstitials with a counter and an interval read from
 * SharedPref. A delayed check after start opens ActivityWebView when the launching intent carries
 * a notification link, and Constant.is_app_open is true from onCreate until onDestroy.
 */
package net.landarex.ssh.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerCallbacks;
import com.appodeal.ads.InterstitialCallbacks;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;

import net.landarex.ssh.R;
import net.landarex.ssh.fragments.FragmentTabLayout;
import net.landarex.ssh.models.ItemSshList;
import net.landarex.ssh.utils.AppBarLayoutBehavior;
import net.landarex.ssh.utils.Constant;
import net.landarex.ssh.utils.DatabaseHandler;
import net.landarex.ssh.utils.SharedPref;
import net.landarex.ssh.utils.StatusBarView;
import net.landarex.ssh.utils.Tools;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    ImageButton img_favorite;

    private AdView adView;
    private DrawerLayout drawerLayout;
    NavigationView navigationView;
    /**
     * Static, so the value outlives the activity instance. onCreate sets it to COLLAPSING_TOOLBAR
     * (0) on a fresh start, and onSaveInstanceState stores it under SELECTED_TAG; the restore path
     * then checks the drawer item at that index, for example the first item for 0.
     */
    private static int selectedIndex;
    Tools tools;
    StatusBarView statusBarView;
    private final static int COLLAPSING_TOOLBAR = 0;
    private static final String COLLAPSING_TOOLBAR_FRAGMENT_TAG = "";
    ActionBarDrawerToggle actionBarDrawerToggle;
    SharedPref sharedPref;
    private static final String SELECTED_TAG = "selected_index";
    DatabaseHandler databaseHandler;
    /**
     * Guards the delayed notification check, which can open a link only while this is false.
     */
    Boolean isCancelled = false;
    /**
     * Notification id from the "nid" extra; the delayed check acts only while it is 0, which is
     * also its value when the extra is absent.
     */
    long id = 0;
    /**
     * Link from the "external_link" extra; while it is empty or "no_url", the delayed check only
     * logs.
     */
    String page_url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The SDK is set up for both ad types, and the banner view id and smart-banner setting are
        // given before setContentView; loadBannerAd later shows the banner.
        Appodeal.initialize(this, getString(R.string.app_key), Appodeal.BANNER | Appodeal.INTERSTITIAL, false);
        Appodeal.setBannerViewId(R.id.appodealBannerView);
        Appodeal.setSmartBanners(false);

        setContentView(R.layout.activity_main);

        AppBarLayout appBarLayout = findViewById(R.id.tab_appbar_layout);
        // The cast requires the app bar's parent to be a CoordinatorLayout; AppBarLayoutBehavior
        // becomes the bar's scroll behaviour.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        layoutParams.setBehavior(new AppBarLayoutBehavior());

        // Static flag that other code can read while this screen is alive; onDestroy clears it.
        Constant.is_app_open = true;

        databaseHandler = new DatabaseHandler(this);

        sharedPref = new SharedPref(this);
        sharedPref.setCheckSleepTime();
        tools = new Tools(this);

        navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(this);
        View header = navigationView.getHeaderView(0);
        LinearLayout lyt_drawer_header_info = header.findViewById(R.id.lyt_drawer_header_info);
        lyt_drawer_header_info.setVisibility(View.VISIBLE);

        drawerLayout = findViewById(R.id.drawer_layout);

        if (savedInstanceState != null) {
            // On restore only the drawer selection is brought back
            navigationView.getMenu().getItem(savedInstanceState.getInt(SELECTED_TAG)).setChecked(true);
            // Returning here means the status bar lookup, ad setup and notification check below
            // run only on a fresh start, not after a restore.
            return;
        } else {

            selectedIndex = COLLAPSING_TOOLBAR;
            FragmentTabLayout fragmentTabLayout = new FragmentTabLayout();
            // The fragment is added only when there is no saved state, because the fragment
            // manager recreates its own fragments on restore and adding again would stack a second
            // copy.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, fragmentTabLayout, COLLAPSING_TOOLBAR_FRAGMENT_TAG)
                    .commit();
        }

        statusBarView = findViewById(R.id.statusBar);

        // The banner is shown before the interstitial callbacks are registered, and both happen
        // before the notification check is posted.
        loadBannerAd();
        loadInterstitialAd();

        pushNotificationHandler();

    }

    /**
     * Reads the notification extras from the launching intent, then checks them after a delay. The
     * link opens only when id is 0, page_url is neither empty nor "no_url", and isCancelled is
     * false. Example: nid 0 with a link opens ActivityWebView; nid 5 does nothing; no extras leave
     * page_url empty, so the check only logs.
     */
    public void pushNotificationHandler() {
        if (getIntent().hasExtra("nid")) {
            id = getIntent().getLongExtra("nid", 0);
            page_url = getIntent().getStringExtra("external_link");
        }
        Handler mHandler = new Handler();
        // A no-argument Handler posts to the main thread's looper, so the check runs about 100 ms
        // after onCreate has returned.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isCancelled && id == 0) {
                    if (!page_url.equals("") && !page_url.equals("no_url")) {
                        Intent intent = new Intent(getApplicationContext(), ActivityWebView.class);
                        intent.putExtra("url", page_url);
                        startActivity(intent);
                    } else {
                        Log.d("NOTIF", "do nothing");
                    }
                }
            }
        }, 100);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SELECTED_TAG, selectedIndex);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Each handled id returns true so the drawer shows it as selected, and any other id
        // returns false. Screenshot, favourite, download, history and tools call
        // showInterstitialAd after startActivity; share, contact, rate and privacy do not.
        switch (menuItem.getItemId()) {
            case R.id.drawer_screenshot:
                startActivity(new Intent(this, ActivityScreenshot.class));

                showInterstitialAd();

                return true;
            case R.id.drawer_favorite:
                startActivity(new Intent(this, ActivityBookmark.class));

                showInterstitialAd();

                return true;
            case R.id.drawer_download:
                startActivity(new Intent(this, ActivityDownload.class));

                showInterstitialAd();

                return true;
            case R.id.drawer_history:
                startActivity(new Intent(this, ActivityHistory.class));

                showInterstitialAd();

                return true;
            case R.id.drawer_tools:
                startActivity(new Intent(this, ActivityTools.class));

                showInterstitialAd();

                return true;
            case R.id.drawer_share:
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                // The shared text is the Play Store listing link built from this app's package
                // name.
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + this.getPackageName());
                share.setType("text/plain");
                startActivity(share);

                return true;
            case R.id.drawer_contact:

                Intent i = new Intent(this, ActivityContact.class);
                i.putExtra("title", "Feedback");
                startActivity(i);

                return true;

            case R.id.drawer_rate:

                String appPackageName = this.getPackageName();
                // Tries the market: scheme first; if no app handles it, startActivity throws
                // ActivityNotFoundException and the same listing opens over http instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }

                return true;
            case R.id.drawer_privacy:

                Intent intent = new Intent(Intent.ACTION_VIEW);
                String url = "http://app-site.example/privacy.html";
                intent.setData(Uri.parse(url));
                startActivity(intent);

                return true;

        }
        return false;
    }

    /**
     * Connects a toolbar's home button to the drawer; drawerLayout must already be set by
     * onCreate. syncState makes the toggle icon match the drawer's current open or closed state.
     */
    public void setupNavigationDrawer(Toolbar toolbar) {
        // Both overrides only call super, so the toggle keeps its default open and close handling.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
    }

    /**
     * Updates the favourite star for the item's SSH id through checkFav.
     */
    public void changeFav(ItemSshList ssh) {
        checkFav(ssh.getSsh_id());
    }

    public void checkFav(String id) {
        // Shows the filled star when databaseHandler.checkFav finds the id, and the outline star
        // otherwise.
        if (databaseHandler.checkFav(id)) {
            img_favorite.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.ic_star_white));
        } else {
            img_favorite.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.ic_star_outline));
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes this activity; it sends the user to the home screen, and the task
        // stays in the background.
        minimizeApp();
    }

    public void minimizeApp() {
        // ACTION_MAIN with CATEGORY_HOME targets the launcher, and FLAG_ACTIVITY_NEW_TASK is set
        // on the intent.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so the flag is false once the screen is gone.
        Constant.is_app_open = false;
        super.onDestroy();
    }

    public void loadBannerAd() {
        // Shows the banner first, then registers callbacks that only log each banner event.
        Appodeal.show(this, Appodeal.BANNER_VIEW);
        Appodeal.setBannerCallbacks(new BannerCallbacks() {
            @Override
            public void onBannerLoaded(int i, boolean b) {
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

    private void loadInterstitialAd() {
        // Registers callbacks that only log interstitial events; whether an ad appears is decided
        // in showInterstitialAd.
        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
            @Override
            public void onInterstitialLoaded(boolean b) {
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

    private void showInterstitialAd() {
        // Counts drawer taps toward the interval and shows an interstitial only when one is
        // loaded. Example with interval 3 and counter 1: taps raise it to 2 and then 3, and the
        // next tap finds 3 >= 3, shows the ad and resets it to 1. While no ad is loaded, the
        // counter is left unchanged.
        int counter = sharedPref.getAdsCounter();
        int interval = sharedPref.getAdsInterval();
        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            // A counter that is already past the interval shows the ad too, and starts again.
            if (counter >= interval) {
                Appodeal.show(this, Appodeal.INTERSTITIAL);
                sharedPref.setAdsCounter(1);
            } else {
                sharedPref.setAdsCounter(counter + 1);
            }
        } else {
            Log.d("appodeal", "Interstitial ads wont't load yet.");
        }
        // Logs the counter as it was read, before this call updated it.
        Log.d("eeee", "counter: " + counter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells the SDK the activity resumed, for the banner view.
        Appodeal.onResume(this, Appodeal.BANNER_VIEW);
    }
}
