/*
 * Shows the details of one server whose fields arrive as Intent string extras, and offers four
 * buttons that open links from those fields. onCreate must read the extras before setupToolbar and
 * setupServers, because the title and every view are filled from those fields. setupServers splits
 * the comma-separated continent text and the slash-separated country text into up to six rows. It
 * then hides rows and sections that are empty or do not fit the server type. Each button opens
 * ActivityWebView and then calls showInterstitialAd, which paces interstitial ads with a click
 * counter kept in SharedPref.
 */
package net.landarex.ssh.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerCallbacks;
import com.appodeal.ads.InterstitialCallbacks;

import java.util.StringTokenizer;

import net.landarex.ssh.R;
import net.landarex.ssh.utils.SharedPref;

public class ActivityServerDetails extends AppCompatActivity {

    /**
     * Built in onCreate; showInterstitialAd creates its own local SharedPref instead of reading
     * this field.
     */
    SharedPref sharedPref;

    TextView site_name, site_link, lifetime, squid_proxy, days, continent, continent_one, continent_two, continent_three, continent_four, continent_five, continent_six;
    TextView country_one, country_two, country_three, country_four, country_five, country_six, reset_time, protocols, reset, config;
    LinearLayout linear_config, linear_reset, linear_country_two, linear_country_three, linear_country_four, linear_country_five, linear_country_six;
    LinearLayout linear_squid, linear_button_squid, linear_country_one, linear_lifetime;
    ImageButton button_site_link, button_lifetime, button_squid_link, button_config;

    StringTokenizer token_continent, token_country;
    /**
     * Each of these stays null when its extra is absent or when there is no Intent; the listeners
     * read them at click time, not when they are registered.
     */
    String ssh_name, ssh_url, ssh_continent, ssh_country, ssh_days, ssh_reset, ssh_squid, ssh_lifetime, ssh_config, ssh_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both ad types are requested here before the layout is set, and the banner is tied to the
        // appodealBannerView id that activity_details must contain.
        Appodeal.initialize(this, getString(R.string.app_key), Appodeal.INTERSTITIAL | Appodeal.BANNER, false);
        Appodeal.setBannerViewId(R.id.appodealBannerView);

        setContentView(R.layout.activity_details);
        sharedPref = new SharedPref(this);
        final Intent intent = getIntent();
        if (intent != null) {
            ssh_name = intent.getStringExtra("ssh_name");
            ssh_url = intent.getStringExtra("ssh_url");
            ssh_continent = intent.getStringExtra("ssh_continent");
            ssh_country = intent.getStringExtra("ssh_country");
            ssh_days = intent.getStringExtra("ssh_days");
            ssh_reset = intent.getStringExtra("ssh_reset");
            ssh_squid = intent.getStringExtra("ssh_squid");
            ssh_lifetime = intent.getStringExtra("ssh_lifetime");
            ssh_config = intent.getStringExtra("ssh_config");
            ssh_type = intent.getStringExtra("ssh_type");
        }

        // Both setup methods run after setContentView and after the extras are read: the toolbar
        // title uses ssh_name, and setupServers finds views in the inflated layout.
        setupToolbar();
        setupServers();
        loadBannerAd();
        loadInterstitialAd();
    }

    public void setupServers() {
        site_name = this.findViewById(R.id.site_name);
        site_link = this.findViewById(R.id.site_link);
        days = this.findViewById(R.id.valid_days);

        continent = this.findViewById(R.id.continent_location);
        continent_one = this.findViewById(R.id.continent_one);
        country_one = this.findViewById(R.id.country_one);

        continent_two = this.findViewById(R.id.continent_two);
        country_two = this.findViewById(R.id.country_two);
        continent_three = this.findViewById(R.id.continent_three);
        country_three = this.findViewById(R.id.country_three);
        continent_four = this.findViewById(R.id.continent_four);
        country_four = this.findViewById(R.id.country_four);
        continent_five = this.findViewById(R.id.continent_five);
        country_five = this.findViewById(R.id.country_five);
        continent_six = this.findViewById(R.id.continent_six);
        country_six = this.findViewById(R.id.country_six);
        reset_time = this.findViewById(R.id.reset_time);
        lifetime = this.findViewById(R.id.lifetime_link);
        squid_proxy = this.findViewById(R.id.squid_proxy_link);
        config = this.findViewById(R.id.config_link);

        button_site_link = this.findViewById(R.id.button_site_link);
        button_squid_link = this.findViewById(R.id.button_squid_proxy);
        button_lifetime = this.findViewById(R.id.button_lifetime);
        button_config = this.findViewById(R.id.button_config);

        linear_country_one = this.findViewById(R.id.linear_country_one);
        linear_country_two = this.findViewById(R.id.linear_country_two);
        linear_country_three = this.findViewById(R.id.linear_country_three);
        linear_country_four = this.findViewById(R.id.linear_country_four);
        linear_country_five = this.findViewById(R.id.linear_country_five);
        linear_country_six = this.findViewById(R.id.linear_country_six);

        linear_squid = this.findViewById(R.id.linear_squid);
        linear_button_squid = this.findViewById(R.id.linear_button_squid_proxy);
        linear_reset = this.findViewById(R.id.linear_reset);
        linear_lifetime = this.findViewById(R.id.linear_lifetime);
        linear_config = this.findViewById(R.id.linear_config);

        // Consecutive commas collapse, so "Asia,,Europe" yields "Asia" and "Europe" with rows
        // three to six null, and tokens after the sixth are dropped. The first nextToken needs at
        // least one non-comma character in ssh_continent, otherwise StringTokenizer throws.
        token_continent = new StringTokenizer(ssh_continent, ",");
        String continent_1 = token_continent.nextToken().replace(",", ":");
        String continent_2 = token_continent.hasMoreTokens() ? token_continent.nextToken() : null;
        String continent_3 = token_continent.hasMoreTokens() ? token_continent.nextToken() : null;
        String continent_4 = token_continent.hasMoreTokens() ? token_continent.nextToken() : null;
        String continent_5 = token_continent.hasMoreTokens() ? token_continent.nextToken() : null;
        String continent_6 = token_continent.hasMoreTokens() ? token_continent.nextToken() : null;

        // Country names are split on "/" and matched to continents by position, so "Japan/Germany"
        // fills rows one and two only.
        token_country = new StringTokenizer(ssh_country, "/");
        String country_1 = token_country.nextToken();
        String country_2 = token_country.hasMoreTokens() ? token_country.nextToken() : null;
        String country_3 = token_country.hasMoreTokens() ? token_country.nextToken() : null;
        String country_4 = token_country.hasMoreTokens() ? token_country.nextToken() : null;
        String country_5 = token_country.hasMoreTokens() ? token_country.nextToken() : null;
        String country_6 = token_country.hasMoreTokens() ? token_country.nextToken() : null;

        site_name.setText(ssh_name);
        site_link.setText(ssh_url);
        // The unsplit continent string is shown as well as the split rows.
        continent.setText(ssh_continent);
        continent_one.setText(continent_1);
        // A null token makes setText show an empty text, and the getText checks at the end of this
        // method rely on that to hide unused rows.
        continent_two.setText(continent_2);
        continent_three.setText(continent_3);
        continent_four.setText(continent_4);
        continent_five.setText(continent_5);
        continent_six.setText(continent_6);

        country_one.setText(country_1);
        country_two.setText(country_2);
        country_three.setText(country_3);
        country_four.setText(country_4);
        country_five.setText(country_5);
        country_six.setText(country_6);

        days.setText(ssh_days);
        reset_time.setText(ssh_reset);
        lifetime.setText(ssh_lifetime);
        squid_proxy.setText(ssh_squid);
        config.setText(ssh_config);

        // Each of the four buttons sends the same name, a different link and a label in ssh_from,
        // and only then calls showInterstitialAd, so the counter advances once per click.
        button_site_link.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ActivityServerDetails.this, ActivityWebView.class);
                intent.putExtra("ssh_name", ssh_name);
                intent.putExtra("ssh_link", ssh_url);
                intent.putExtra("ssh_from", " | Homepage");
                startActivity(intent);
                showInterstitialAd();
            }
        });

        button_squid_link.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ActivityServerDetails.this, ActivityWebView.class);
                intent.putExtra("ssh_name", ssh_name);
                intent.putExtra("ssh_link", ssh_squid);
                intent.putExtra("ssh_from", " | Squid Proxy");
                startActivity(intent);
                showInterstitialAd();
            }
        });

        button_lifetime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ActivityServerDetails.this, ActivityWebView.class);
                intent.putExtra("ssh_name", ssh_name);
                intent.putExtra("ssh_link", ssh_lifetime);
                intent.putExtra("ssh_from", " | Lifetime Account");
                startActivity(intent);
                showInterstitialAd();
            }
        });

        button_config.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ActivityServerDetails.this, ActivityWebView.class);
                intent.putExtra("ssh_name", ssh_name);
                intent.putExtra("ssh_link", ssh_config);
                intent.putExtra("ssh_from", " | Download Configuration");
                startActivity(intent);
                showInterstitialAd();
            }
        });

        // A type of exactly "SSH" shows the lifetime and squid sections and hides config; any
        // other type does the reverse. The emptiness checks below run afterwards and can only
        // hide, so an SSH server with an empty squid link is first made visible here and then
        // hidden.
        if (ssh_type.equals("SSH")) {
            linear_config.setVisibility(View.GONE);
            linear_lifetime.setVisibility(View.VISIBLE);
            linear_squid.setVisibility(View.VISIBLE);
        } else {
            linear_config.setVisibility(View.VISIBLE);
            linear_lifetime.setVisibility(View.GONE);
            linear_squid.setVisibility(View.GONE);
        }

        // Tested on the raw extra rather than on the TextView, so unlike the checks below it
        // depends on ssh_config being non-null.
        if (ssh_config.equals("")) {
            linear_config.setVisibility(View.GONE);
        }

        // These checks read the TextViews, so a missing extra and an empty one both count as
        // empty. Row one is never hidden, because its tokens always exist.
        if (reset_time.getText().toString().equals("")) {
            linear_reset.setVisibility(View.GONE);
        }
        if (lifetime.getText().toString().equals("")) {
            linear_lifetime.setVisibility(View.GONE);
        }
        if (squid_proxy.getText().toString().equals("")) {
            linear_squid.setVisibility(View.GONE);
        }
        // Rows two to six hide only on an empty continent. With "Asia,Europe" and "Japan", row two
        // still shows "Europe" next to an empty country.
        if (continent_two.getText().toString().equals("")) {
            linear_country_two.setVisibility(View.GONE);
        }
        if (continent_three.getText().toString().equals("")) {
            linear_country_three.setVisibility(View.GONE);
        }
        if (continent_four.getText().toString().equals("")) {
            linear_country_four.setVisibility(View.GONE);
        }
        if (continent_five.getText().toString().equals("")) {
            linear_country_five.setVisibility(View.GONE);
        }
        if (continent_six.getText().toString().equals("")) {
            linear_country_six.setVisibility(View.GONE);
        }
    }

    /**
     * Java concatenation renders a null ssh_name as "null", which gives the title "null Details".
     */
    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(ssh_name + " Details");
        }
    }

    /**
     * Up navigation goes through onBackPressed, so the toolbar arrow and the back key end the
     * screen the same way.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Smart banners are switched off before show, which places the banner in the view id set in
     * onCreate. The callbacks only log under the "appodeal" tag.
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
     * Registers callbacks that only log. Loading is not started here: the interstitial type is
     * passed to initialize in onCreate, and showInterstitialAd does the showing.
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
     * The counter counts clicks that happen while an interstitial is loaded. The ad shows when the
     * counter reaches the interval, then the counter goes back to 1. With interval 3 and counter 1,
     * the third loaded click shows the ad.
     */
    private void showInterstitialAd() {
        // The counter and interval are persisted, so the pacing carries over between launches; the
        // interval is the ads_interval value that ActivitySplash stores from the settings
        // response.
        SharedPref sharedPref = new SharedPref(this);
        int counter = sharedPref.getAdsCounter();
        int ads_interval = sharedPref.getAdsInterval();

        // A click while no interstitial is loaded leaves the counter unchanged, so only clicks
        // that could have shown an ad count toward the interval.
        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            // A lower bound, not an exact match, so a counter already above a lowered interval
            // still shows the ad.
            if (counter >= ads_interval) {
                Appodeal.show(this, Appodeal.INTERSTITIAL);
                sharedPref.setAdsCounter(1);
            } else {
                sharedPref.setAdsCounter(counter + 1);
            }
        } else {
            Log.d("appodeal", "Interstitial ads wont't load yet.");
        }
        // Logs the value read before any update, so after a click that shows the ad it prints the
        // interval value, not 1.
        Log.d("eeee", "counter: " + counter);
    }

}
