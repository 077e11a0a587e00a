/*
 * Displays one URL in a WebView with JavaScript enabled and in-view navigation, and records the
 * visit in the history table on every creation. The URL and labels come from intent extras read in
 * onCreate, and the toolbar title and history row use the name. Downloads that a page starts are
 * fetched with OkHttp on an AsyncTask and written to external storage, with a toast reporting the
 * outcome. The options menu covers bookmarking, a screenshot of the visible view, and opening the
 * contact screen with the page details.
 */
package net.landarex.ssh.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerCallbacks;
import com.appodeal.ads.InterstitialCallbacks;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.landarex.ssh.R;
import net.landarex.ssh.utils.DatabaseHandler;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows one page in a WebView. Opening it records the page in the history table; the options menu
 * bookmarks it, saves a screenshot or reports it, and files the page offers are saved to the
 * Downloads folder.
 */
public class ActivityWebView extends AppCompatActivity {

    /**
     * Set from the intent extras in onCreate; ssh_from is used only to build the toolbar title.
     */
    String ssh_name, ssh_link, ssh_from;

    WebView webView;
    private DatabaseHandler databaseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The banner view id is registered before the layout is inflated and before loadBannerAd
        // shows a banner into it.
        Appodeal.initialize(ActivityWebView.this, getString(R.string.app_key), Appodeal.BANNER | Appodeal.INTERSTITIAL, false);
        Appodeal.setBannerViewId(R.id.appodealBannerView);
        setContentView(R.layout.activity_webview);

        // The lists send ssh_link; the push handler in MainActivity sends only "url".
        Intent intent = getIntent();
        // With no intent, all three fields stay null.
        if (intent != null) {
            ssh_name = intent.getStringExtra("ssh_name");
            ssh_link = intent.getStringExtra("ssh_link");
            ssh_from = intent.getStringExtra("ssh_from");
            if (ssh_link == null) {
                ssh_link = intent.getStringExtra("url");
            }
        }
        // With no name (push link, extra servers) the URL stands in, so the history and bookmark
        // rows always have a first letter for their badge.
        if (ssh_name == null || ssh_name.equals("")) {
            ssh_name = ssh_link;
        }

        databaseHandler = new DatabaseHandler(this);

        // setupToolbar reads ssh_name and ssh_from, so it must run after the extras are read and
        // the name fallback is applied.
        setupToolbar();

        webView = findViewById(R.id.webView);
        // JavaScript is off by default in a WebView, so pages that depend on scripts need this
        // setting.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this view instead of the browser.
        webView.setWebViewClient(new WebViewClient());
        // Called when the page starts a file download instead of a page load; the file name is
        // guessed from the URL, the Content-Disposition header and the MIME type.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
                // Each download gets its own task instance, and so its own fileName field.
                new DownloadFile().execute(url, fileName);
            }
        });
        webView.loadUrl(ssh_link);

        // Runs on every onCreate, so reopening the screen or re-creating it on rotation adds
        // another history row with the current time.
        databaseHandler.AddtoHistory(ssh_name, ssh_link, getDate());

        loadBannerAd();
        loadInterstitialAd();
    }

    /**
     * Toolbar
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            // ssh_from already starts with " | ", so it is appended as it came.
            if (ssh_from == null || ssh_from.equals("")) {
                getSupportActionBar().setTitle(ssh_name);
            } else {
                getSupportActionBar().setTitle(ssh_name + ssh_from);
            }
        }
    }

    /**
     * The date as the history and bookmark rows show it, in the format the screenshot list uses.
     */
    private String getDate() {
        // Locale.US keeps English month names and AM/PM whatever the device language; hh is the
        // 12-hour clock.
        return new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.US).format(new Date());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the menu be shown.
        getMenuInflater().inflate(R.menu.menu_webview, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true; any other id falls through to the superclass.
        switch (item.getItemId()) {
            case R.id.action_bookmark:
                // Stores the same name, link and date format that the history row uses.
                databaseHandler.AddtoBookmark(ssh_name, ssh_link, getDate());
                Toast.makeText(ActivityWebView.this, "Added to bookmarks", Toast.LENGTH_SHORT).show();
                return true;
            case R.id.action_screenshot:
                saveScreenshot();
                return true;
            case R.id.action_report:
                // The contact screen receives the page name and link along with the title and
                // description text it shows.
                Intent intent = new Intent(ActivityWebView.this, ActivityContact.class);
                intent.putExtra("title", "Report");
                intent.putExtra("desc", "Report a problem with this site.");
                intent.putExtra("site_name", ssh_name);
                intent.putExtra("site_link", ssh_link);
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Draws the WebView as it is on screen into a JPEG in the Screenshots folder that
     * FragmentScreenshot lists.
     */
    private void saveScreenshot() {
        // The measured size, because WebView hands its frame to its provider, and where no real
        // provider runs (Robolectric) getWidth() and getHeight() stay 0.
        Bitmap bitmap = Bitmap.createBitmap(webView.getMeasuredWidth(), webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // draw paints the view's current on-screen content into the bitmap, so only the part of
        // the page that is visible is captured.
        webView.draw(canvas);

        File folder = new File(Environment.getExternalStorageDirectory() + "/SshVpnCreator/Screenshots/");
        // mkdirs also creates missing parent folders and does nothing if the folder exists; its
        // result is not checked, so a failure shows up as an exception from the stream below.
        folder.mkdirs();
        // The millisecond timestamp keeps names distinct across saves made at different times, and
        // the names sort in time order.
        File file = new File(folder, "Screenshot_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 90 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            Toast.makeText(ActivityWebView.this, "Screenshot saved", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ActivityWebView.this, "Screenshot not saved", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Downloads args[0] into the Downloads folder under the name args[1].
     */
    private class DownloadFile extends AsyncTask<String, String, Boolean> {
        /**
         * Set in doInBackground and read in onPostExecute; AsyncTask makes the background write
         * visible on the main thread.
         */
        String fileName;

        @Override
        protected Boolean doInBackground(String... args) {
            fileName = args[1];
            try {
                // A blocking call, which is allowed because doInBackground runs off the main
                // thread; a new client is built for each download.
                Response response = new OkHttpClient().newCall(new Request.Builder().url(args[0]).build()).execute();
                // An error answer (404 and the like) carries the server's error page, not the file.
                if (!response.isSuccessful()) {
                    response.close();
                    return false;
                }
                // The whole body is read into memory before anything is written, so a failed read
                // creates no file, and the heap must hold the full download.
                byte[] bytes = response.body().bytes();
                response.close();

                File folder = new File(Environment.getExternalStorageDirectory() + "/SshVpnCreator/Downloads/");
                folder.mkdirs();
                // FileOutputStream truncates an existing file of the same name, so a repeated
                // download overwrites it.
                FileOutputStream out = new FileOutputStream(new File(folder, fileName));
                out.write(bytes);
                out.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the main thread, where the toast can be shown.
            if (result) {
                Toast.makeText(ActivityWebView.this, "Downloaded " + fileName, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ActivityWebView.this, "Download failed", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes at once, without stepping back through the WebView's page history.
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like back and just finishes.
        finish();
        return true;
    }

    /**
     * Show Appodeal Banner Ad.
     */
    public void loadBannerAd() {
        // Turns off smart banners, shows the banner in the registered view and sets callbacks that
        // only log.
        Appodeal.setSmartBanners(false);
        Appodeal.show(ActivityWebView.this, Appodeal.BANNER_VIEW);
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
     * Registers interstitial callbacks that only log each event.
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
