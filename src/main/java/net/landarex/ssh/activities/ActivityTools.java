/*
 * Reads the tool links from the database once in onCreate, hands them to the list adapter and
 * shows the empty-state layout when nothing comes back. Appodeal is initialized for banner and
 * interstitial, and the banner view id is registered, before the layout is inflated. The banner is
 * then shown, and both ad types get callbacks that only log. The list is never reloaded in this
 * class, so changes to the table appear only when the screen is created again. The toolbar's up
 * button and the back key both end the activity.
 */
package net.landarex.ssh.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerCallbacks;
import com.appodeal.ads.InterstitialCallbacks;

import java.util.ArrayList;
import java.util.List;

import net.landarex.ssh.R;
import net.landarex.ssh.adapters.AdapterTool;
import net.landarex.ssh.models.ItemSshLink;
import net.landarex.ssh.utils.DatabaseHandler;

/**
 * Lists the online tools (link rows of type 'TOO') with AdapterTool, which opens each tool's page
 * in ActivityWebView. It reuses the extra server layout and has no row popup, since AdapterTool
 * hides the overflow button.
 */
public class ActivityTools extends AppCompatActivity {

    /**
     * Kept as a field, but only used in onCreate to read the tool rows.
     */
    private DatabaseHandler databaseHandler;
    private AdapterTool adapterTool;

    RecyclerView recyclerView;
    /**
     * Starts as an empty list and is replaced by the database result; the empty-state check reads
     * its size.
     */
    private List<ItemSshLink> data = new ArrayList<>();
    /**
     * Empty-state view, made visible only when the list has no rows.
     */
    LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers banner and interstitial ad types before any layout exists; the banner view id
        // set next must match a view in the layout inflated below.
        Appodeal.initialize(this, getString(R.string.app_key), Appodeal.BANNER | Appodeal.INTERSTITIAL, false);
        Appodeal.setBannerViewId(R.id.appodealBannerView);


        // This layout supplies the toolbar, the list, the empty-state view and the banner view
        // that are looked up below.
        setContentView(R.layout.activity_extra_server);

        linearLayout = findViewById(R.id.lyt_no_favorite);
        // Must come after setContentView, since findViewById searches the inflated layout.
        setupToolbar();

        databaseHandler = new DatabaseHandler(this);

        recyclerView =  findViewById(R.id.recyclerView);
        // A vertical list with the default add and remove animations.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The cast below only works when getTools returns an ArrayList.
        data = databaseHandler.getTools();
        // SET ADAPTER. AdapterTool casts its context to Activity for the interstitial, so it gets
        // this activity rather than the application context.
        adapterTool = new AdapterTool(this, (ArrayList<ItemSshLink>) data);
        recyclerView.setAdapter(adapterTool);

        //layout is visible or not
        if(data.size() == 0) {
            // Example: zero tool rows leaves the list empty and shows the empty-state message.
            linearLayout.setVisibility(View.VISIBLE);

        } else {
            // INVISIBLE hides the view but keeps its space in the layout, unlike GONE.
            linearLayout.setVisibility(View.INVISIBLE);

        }

        // Ads start last, after the list is in place; the banner goes into the view id registered
        // above.
        loadBannerAd();
        loadInterstitialAd();

    }

    /**
     * Installs the layout's toolbar as the action bar; the null check covers a support action bar
     * that is not available.
     */
    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("Online Tools");
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up is routed through onBackPressed, so both paths end the screen the same way.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();
    }


    /**
     * Turns off smart banners, shows the banner in the registered view, then sets callbacks that
     * only log each event under the tag "appodeal".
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
     * Registers interstitial callbacks that only log each event; this class itself never calls
     * show for an interstitial.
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
}
