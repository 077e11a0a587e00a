/*
 * Hosts FragmentScreenshot under an app bar with AppBarLayoutBehavior, and asks at runtime for
 * write-external-storage access on API 23 and above. onCreate adds the fragment, then calls
 * checkPermission. That either shows a non-cancelable explanation dialog or requests the
 * permission directly. The system answer comes back in onRequestPermissionsResult, which closes
 * the activity on denial. Appodeal banner and interstitial callbacks are registered last and only
 * log.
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
import net.landarex.ssh.fragments.FragmentScreenshot;
import net.landarex.ssh.utils.AppBarLayoutBehavior;

public class ActivityScreenshot extends AppCompatActivity {

    private static final String COLLAPSING_TOOLBAR_FRAGMENT_TAG = "";

    private static final int COLLAPSING_TOOLBAR = 0;
    /**
     * Static and shared across instances. onCreate sets it back to 0.
     */
    private static int selectedIndex = 0;
    /**
     * Links the request made in checkPermission to the result handled in
     * onRequestPermissionsResult. Both must use the same value.
     */
    static final int MY_PERMISSION_REQUEST_CODE = 123;
    private InterstitialAd interstitialAd;
    private AdView adView;

    DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Appodeal.initialize(this, getString(R.string.app_key), Appodeal.BANNER | Appodeal.INTERSTITIAL, false);
        Appodeal.setBannerViewId(R.id.appodealBannerView);


        setContentView(R.layout.activity_screenshot);

        // add behavior layout to the appbar
        AppBarLayout mAppBarLayout = findViewById(R.id.tab_appbar_layout);
        // Needs the app bar's parent in activity_screenshot to be a CoordinatorLayout, or the cast
        // fails.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        layoutParams.setBehavior(new AppBarLayoutBehavior());


        drawerLayout =  findViewById(R.id.drawer_layout);


        selectedIndex = 0;
        // The fragment is added before the permission is checked, so it may start before access
        // has been granted. A recreated activity keeps its restored fragment instead.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new FragmentScreenshot(), COLLAPSING_TOOLBAR_FRAGMENT_TAG).commit();
        }


        // Runs on every creation, including recreation. An activity that was already granted skips
        // straight past the checks.
        checkPermission();

        loadBannerAd();
        loadInterstitialAd();

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes through onBackPressed and so finishes the activity.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();
    }

    /**
     * Below API 23 permissions are granted at install, so nothing is checked. On newer versions a
     * request is made only while the permission is not yet granted.
     */
    protected void checkPermission() {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // True when the user has denied before without choosing not to be asked again. In
                // that case the reason is explained before the request is repeated.
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
                    builder.setMessage("Write external storage permission is required to view screenshots.");
                    builder.setTitle("Please grant permission");
                    builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Repeats the request with the same request code, so the answer
                            // reaches onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(
                                    ActivityScreenshot.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    MY_PERMISSION_REQUEST_CODE
                            );
                        }
                    });
                    // Deny only shows a toast. The activity stays open, unlike a denial reported
                    // to onRequestPermissionsResult.
                    builder.setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(
                                    ActivityScreenshot.this,
                                    "Permission not granted!",
                                    Toast.LENGTH_LONG
                            ).show();
                        }
                    });
                    // Prevents dismissing the dialog by back or an outside tap, so the user must
                    // pick Grant or Deny.
                    builder.setCancelable(false);
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    // Requests without an explanation on first use, or after the user has chosen
                    // not to be asked again. In the second case the system answers with a denial
                    // straight away.
                    ActivityCompat.requestPermissions(
                            this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSION_REQUEST_CODE
                    );
                }
            }
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults
    ) {
        if (requestCode == MY_PERMISSION_REQUEST_CODE) {
            // An empty grantResults array, such as after an interrupted request, takes the denial
            // branch. A grant changes nothing, since the fragment was already added in onCreate.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {
                Toast.makeText(this, "Permission not granted!", Toast.LENGTH_LONG).show();
                // Closes the screen after a denial, so the screenshots are not shown without
                // storage access.
                finish();
            }
        }
    }

    /**
     * Shows the banner in the view id set in onCreate, with smart banners off. The callbacks only
     * log.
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
     * Registers interstitial callbacks that log each event under "appodeal". Nothing here triggers
     * a load.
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
     * Guards the show call with Appodeal.isLoaded. Without a loaded ad it only logs.
     */
    private void showInterstitialAd() {
        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            Appodeal.show(this, Appodeal.INTERSTITIAL);
        } else {
            Log.d("appodeal", "Interstitial ads wont't load yet.");
        }
    }
}
