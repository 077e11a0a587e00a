/*
 * Shows the extra links stored for one server, picked by the name that the launching intent passes
 * in. onCreate must first read the intent extras, because the toolbar title and the database query
 * both use ssh_name. It then loads the matching ItemSshLink rows from DatabaseHandler into a
 * RecyclerView through AdapterExtra, and switches between the list and an empty-state layout. When
 * rows exist, each row's overflow button opens a popup that can start a details screen or a web
 * view for that row. Appodeal banner and interstitial ads are set up around the layout, and their
 * callbacks only write to the log.
 */
package net.landarex.ssh.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerCallbacks;
import com.appodeal.ads.InterstitialCallbacks;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import net.landarex.ssh.R;
import net.landarex.ssh.adapters.AdapterExtra;
import net.landarex.ssh.models.ItemSshLink;
import net.landarex.ssh.utils.DatabaseHandler;
import net.landarex.ssh.utils.Tools;

public class ActivityExtraServer extends AppCompatActivity {


    private InterstitialAd interstitialAd;
    /**
     * Filled from the launching intent's extras of the same names. getStringExtra gives null for
     * any extra that is missing, and these fields then stay null.
     */
    String ssh_name, ssh_url,ssh_continent, ssh_country, ssh_days,ssh_reset,ssh_squid, ssh_lifetime;
    private DatabaseHandler databaseHandler;
    private AdapterExtra adapterExtra;

    RecyclerView recyclerView;
    /**
     * Replaced in onCreate by the list from the database. The cast when the adapter is built needs
     * that list to be an ArrayList at runtime, or a ClassCastException is thrown.
     */
    private List<ItemSshLink> data = new ArrayList<>();
    Tools tools;
    /**
     * Empty-state layout, shown only when the database returns no rows for this server.
     */
    LinearLayout linearLayout;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the banner view id before setContentView. The view itself is only looked up
        // later, when loadBannerAd shows the banner after the layout exists.
        Appodeal.initialize(this, getString(R.string.app_key), Appodeal.BANNER | Appodeal.INTERSTITIAL, false);
        Appodeal.setBannerViewId(R.id.appodealBannerView);


        setContentView(R.layout.activity_extra_server);


            Intent intent = getIntent();
            // The extras are read only when an intent is present. Otherwise every ssh_ field stays
            // null.
            if (intent != null) {
                ssh_name = intent.getStringExtra("ssh_name");
                ssh_url = intent.getStringExtra("ssh_url");
                ssh_continent = intent.getStringExtra("ssh_continent");
                ssh_country = intent.getStringExtra("ssh_country");
                ssh_days = intent.getStringExtra("ssh_days");
                ssh_reset = intent.getStringExtra("ssh_reset");
                ssh_squid = intent.getStringExtra("ssh_squid");
                ssh_lifetime = intent.getStringExtra("ssh_lifetime");

            }

        linearLayout = findViewById(R.id.lyt_no_favorite);
        // Must run after the extras are read, because the title is built from ssh_name.
        setupToolbar();

        databaseHandler = new DatabaseHandler(this);


        tools = new Tools(this);

        recyclerView =  findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Fetches the extra links whose owner is the current ssh_name. This list is also the
        // adapter's backing data.
        data = databaseHandler.getAdditionalLink(ssh_name);
        // SET ADAPTER
        adapterExtra = new AdapterExtra(this, (ArrayList<ItemSshLink>) data);
        recyclerView.setAdapter(adapterExtra);

        // With no rows the empty layout is shown and the popup listener is never attached. With
        // rows the listener is wired and the empty layout is hidden with INVISIBLE, so it still
        // takes up its space.
        if(data.size() == 0) {
            linearLayout.setVisibility(View.VISIBLE);

        } else {
            popupMenu();
            linearLayout.setVisibility(View.INVISIBLE);

        }


        setupToolbar();
        loadBannerAd();
        loadInterstitialAd();

    }

    /**
     * Attaches one listener to the adapter. Each overflow click builds a fresh PopupMenu anchored
     * on the clicked view, hides the favorite and config entries, and acts on the clicked row's
     * ItemSshLink.
     */
    public void popupMenu() {
        adapterExtra.setOnItemOverflowClickListener(new AdapterExtra.OnItemClickListener() {
            @Override
            public void onItemClick(View v, final ItemSshLink obj, int pos) {
                PopupMenu popup = new PopupMenu(ActivityExtraServer.this, v);
                popup.getMenuInflater().inflate(R.menu.menu_popup, popup.getMenu());
                final MenuItem itemFav = popup.getMenu().findItem(R.id.menu_context_favorite);
                final MenuItem itemSquid = popup.getMenu().findItem(R.id.menu_context_squid);
                final MenuItem itemLifetime = popup.getMenu().findItem(R.id.menu_context_lifetime);
                final MenuItem itemAdditional = popup.getMenu().findItem(R.id.menu_context_additional);
                final MenuItem itemConfig = popup.getMenu().findItem(R.id.menu_context_config);
                itemFav.setVisible(false);
                itemConfig.setVisible(false);

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            // Passes only name, url, continent, country and days to the details
                            // screen. Reset, squid and lifetime are not forwarded. Returning true
                            // marks the click as handled.
                            case R.id.menu_context_details:
                                Intent intent = new Intent(ActivityExtraServer.this, ActivityServerDetails.class);
                                intent.putExtra("ssh_name", obj.getSsh_name());
                                intent.putExtra("ssh_url", obj.getSsh_url());

                                intent.putExtra("ssh_continent", obj.getSsh_continent());
                                intent.putExtra("ssh_country", obj.getSsh_country());
                                intent.putExtra("ssh_days", obj.getSsh_days());
                                startActivity(intent);
                                return true;
                            case R.id.menu_context_additional:
                                // Opens the row's URL in ActivityWebView under the extra key
                                // "ssh_link". It then breaks out to the shared return false, as
                                // any unmatched item does.
                                Intent intent2 = new Intent(ActivityExtraServer.this, ActivityWebView.class);
                                intent2.putExtra("ssh_link", obj.getSsh_url());
                                startActivity(intent2);
                                break;
                        }
                        return false;
                    }
                });
                popup.show();
            }

        });
    }

    /**
     * Sets the toolbar as the action bar with an up arrow. For example, ssh_name "Asia" gives the
     * title "Asia Extra Servers", and a missing name gives "null Extra Servers".
     */
    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle( ssh_name + " Extra Servers");
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation is routed through onBackPressed, so both paths close the screen the same
        // way.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {

        // Calls finish after the default back handling, so the activity is closed on back.
        super.onBackPressed();
        finish();
    }


    /**
     * Turns smart banners off before showing, then shows the banner in the view id registered in
     * onCreate. The callbacks only log under the tag "appodeal".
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
     * Registers logging-only callbacks for the interstitial. Loading relies on the INTERSTITIAL
     * type passed to Appodeal.initialize.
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
     * Shows the interstitial only when Appodeal reports one is loaded. Otherwise it logs and
     * returns, so a call made too early has no effect beyond the log.
     */
    private void showInterstitialAd() {
        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            Appodeal.show(this, Appodeal.INTERSTITIAL);
        } else {
            Log.d("appodeal", "Interstitial ads wont't load yet.");
        }
    }
}
