/*
 * Hosts FragmentDownload in a drawer layout with a custom app bar behavior, and asks for write
 * access to external storage, closing itself when the system permission request is refused.
 * onCreate adds the fragment on a fresh start and then runs checkPermission. On API 23 and above,
 * checkPermission either explains the need in a dialog first or requests the permission directly.
 * The answer arrives in onRequestPermissionsResult, matched by MY_PERMISSION_REQUEST_CODE.
 * Appodeal banner and interstitial ads are set up after the permission check.
 */
package net.landarex.ssh.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerCallbacks;
import com.appodeal.ads.InterstitialCallbacks;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.appbar.AppBarLayout;

import net.landarex.ssh.R;
import net.landarex.ssh.fragments.FragmentDownload;
import net.landarex.ssh.utils.AppBarLayoutBehavior;

public class ActivityDownload extends AppCompatActivity {

    private static final int COLLAPSING_TOOLBAR = 0;
    private static final String COLLAPSING_TOOLBAR_FRAGMENT_TAG = "";
    /**
     * Request code passed by both requestPermissions calls and tested in the result switch;
     * results carrying any other code are ignored.
     */
    static final int MY_PERMISSION_REQUEST_CODE = 123;
    /**
     * Static, so one value is shared by every instance of this activity; onCreate resets it to
     * COLLAPSING_TOOLBAR each time.
     */
    private static int selectedIndex;
    DrawerLayout drawerLayout;
    private AdView adView;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Appodeal.initialize(ActivityDownload.this, getString(R.string.app_key), Appodeal.BANNER | Appodeal.INTERSTITIAL, false);
        Appodeal.setBannerViewId(R.id.appodealBannerView);
        setContentView(R.layout.activity_download);

        // custom behavior for the scrollable AppBarLayout
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((AppBarLayout) findViewById(R.id.tab_appbar_layout)).getLayoutParams();
        // Replaces the app bar's behavior; the cast throws ClassCastException if tab_appbar_layout
        // is not a direct child of a CoordinatorLayout.
        layoutParams.setBehavior(new AppBarLayoutBehavior());

        drawerLayout = findViewById(R.id.drawer_layout);
        selectedIndex = COLLAPSING_TOOLBAR;
        // Added only on a fresh start; a recreated activity keeps the restored FragmentDownload.
        if (savedInstanceState == null) {
            // Committed before checkPermission runs, so the fragment is added whether or not the
            // permission is already held.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
                    new FragmentDownload(), COLLAPSING_TOOLBAR_FRAGMENT_TAG).commit();
        }

        checkPermission();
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


    protected void checkPermission() {
        // Below API 23 the storage permission is granted at install time, so nothing is checked or
        // requested there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // This is true when the user has declined before without choosing not to be asked
                // again; in that case a dialog explains the need before the system prompt.
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    //show permission explanation to user
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
                    builder.setMessage("Write external storage permission is required to view downloads.");
                    builder.setTitle("Please grant permission");
                    builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Uses the same request code as the direct request below, so both
                            // paths end in the same result handler.
                            ActivityCompat.requestPermissions(ActivityDownload.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSION_REQUEST_CODE);
                        }
                    });
                    // Deny only shows a toast. Unlike a refusal in the system prompt, this leaves
                    // the activity open without the permission.
                    builder.setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(ActivityDownload.this, "Permission not granted!", Toast.LENGTH_LONG).show();
                        }
                    });
                    // The dialog cannot be cancelled, so back or an outside tap cannot dismiss it;
                    // the user must pick Grant or Deny.
                    builder.setCancelable(false);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    //just request permission
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSION_REQUEST_CODE);
                }
            }
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSION_REQUEST_CODE:
                // An empty result array, as when the request is interrupted, is treated as a
                // refusal. Only index 0 is checked because a single permission is requested. On
                // refusal a toast is shown and the activity finishes.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(ActivityDownload.this, "Permission not granted!", Toast.LENGTH_LONG).show();
                    finish();
                }
                break;
        }
    }

    /**
     * Show Appodeal Banner Ad.
     */
    public void loadBannerAd() {
        // Uses a fixed-size banner in the view registered before setContentView; it runs after the
        // layout is set so that view exists.
        Appodeal.setSmartBanners(false);
        Appodeal.show(ActivityDownload.this, Appodeal.BANNER_VIEW);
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
            Appodeal.show(ActivityDownload.this, Appodeal.INTERSTITIAL);
        } else {
            Log.d("appodeal", "Interstitial ads wont't load yet.");
        }
    }
}
