/*
 * Collects a subject and message and hands them to an email app through an ACTION_SEND chooser, in
 * one of two modes chosen by the "title" intent extra. When title is "Report", the header shows
 * the "desc" extra, the toolbar shows the title, and the email body is prefixed with the site name
 * and link extras. Any other title gives a generic feedback form. onCreate reads the extras before
 * setupToolbar, and the send button's click handler reads them again when tapped. Appodeal banner
 * and interstitial ads are set up at the end of onCreate.
 */
package net.landarex.ssh.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerCallbacks;
import com.appodeal.ads.InterstitialCallbacks;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import net.landarex.ssh.R;

public class ActivityContact extends AppCompatActivity {

    String title, desc, siteName, siteLink;

    TextView headerName, toolbarTitle;
    EditText message, subject;
    Button send;
    private AdView adView;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Appodeal.initialize(ActivityContact.this, getString(R.string.app_key), Appodeal.BANNER | Appodeal.INTERSTITIAL, false);
        Appodeal.setBannerViewId(R.id.appodealBannerView);
        setContentView(R.layout.activity_contact);

        // Any extra missing from the intent leaves its field null. title is dereferenced below
        // without a null check.
        if (getIntent() != null) {
            // Keys read are "title", "desc", "site_name" and "site_link"; desc is used only in
            // report mode, and site name and link only in the report email body.
            title = getIntent().getStringExtra("title");
            desc = getIntent().getStringExtra("desc");
            siteName = getIntent().getStringExtra("site_name");
            siteLink = getIntent().getStringExtra("site_link");
        }
        headerName = findViewById(R.id.header_name);
        message = findViewById(R.id.message);
        subject = findViewById(R.id.subject);
        send = findViewById(R.id.send);

        // The match is exact and case-sensitive, so "report" falls into the feedback branch. The
        // same test is repeated in the click handler and in setupToolbar, so all three must change
        // together.
        if (title.equals("Report")) {
            headerName.setText(desc);
        } else {
            headerName.setText("Give us your feedback or discuss your issues.");
        }

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is read at click time and is not trimmed, so a field holding only spaces
                // counts as filled.
                String messageStr = message.getText().toString();
                String subjectStr = subject.getText().toString();

                // The both-empty case is tested first so the user gets one combined prompt instead
                // of only the subject prompt.
                if (subjectStr.equals("") && messageStr.equals("")) {
                    Toast.makeText(ActivityContact.this, "Please enter subject and message!", Toast.LENGTH_SHORT).show();
                } else if (subjectStr.equals("")) {
                    Toast.makeText(ActivityContact.this, "Please enter subject!", Toast.LENGTH_SHORT).show();
                } else if (messageStr.equals("")) {
                    Toast.makeText(ActivityContact.this, "Please enter your message!", Toast.LENGTH_SHORT).show();
                } else {

                    Intent email = new Intent(Intent.ACTION_SEND);
                    // EXTRA_EMAIL takes a String array of recipients, hence the one-element array.
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                    email.putExtra(Intent.EXTRA_SUBJECT, subjectStr);

                    if (title.equals("Report")) {
                        // Example: siteName "A", siteLink "B" and message "Broken" give three
                        // lines, "Site Name: A", "Site Link: B" and "Your Message: Broken". A
                        // missing extra is concatenated as the text null.
                        email.putExtra(Intent.EXTRA_TEXT, "Site Name: " + siteName +
                                "\nSite Link: " + siteLink +
                                "\nYour Message: " + messageStr);
                    } else {
                        email.putExtra(Intent.EXTRA_TEXT, messageStr);
                    }
//need this to prompts email client only
                    email.setType("message/rfc822");

                    // Wrapping the intent in a chooser makes the system show the app picker on
                    // each send instead of going straight to a default app.
                    startActivity(Intent.createChooser(email, "Send Email Via:"));

                }


            }
        });

        // Runs after title is read from the intent, because the toolbar title depends on it.
        setupToolbar();

        loadBannerAd();
        loadInterstitialAd();

    }

    /**
     * Toolbar
     */
    private void setupToolbar() {
        // The title follows the same Report check as the header. setSupportActionBar must come
        // before getSupportActionBar, which returns null until an action bar is set.
        Toolbar toolbar = findViewById(R.id.toolbar);
        // toolbar title
        if (title.equals("Report")) {
            toolbar.setTitle(title);
        } else {
            toolbar.setTitle("Feedback");
        }

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super, so back always closes this activity directly.
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up also just finishes; returning true tells the framework the navigation was handled.
        finish();
        return true;
    }

    /**
     * Show Appodeal Banner Ad.
     */
    public void loadBannerAd() {
        // Uses a fixed-size banner in the view registered before setContentView; it runs after the
        // layout is set so that view exists.
        Appodeal.setSmartBanners(false);
        Appodeal.show(ActivityContact.this, Appodeal.BANNER_VIEW);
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
     * method will show ad everytime.
     */
    private void showInterstitialAd() {
        // There is no counter or interval here: an ad is shown on every call whenever an
        // interstitial is loaded, and otherwise the call only logs.
        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            Appodeal.show(ActivityContact.this, Appodeal.INTERSTITIAL);
        } else {
            Log.d("appodeal", "Interstitial ads wont't load yet.");
        }
    }
}
