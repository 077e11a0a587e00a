/*
 * Robolectric tests for ActivityWebView. They cover the title and loaded URL, the history and
 * bookmark records, the screenshot and report menu actions, a push intent that carries only "url",
 * and file downloads through the WebView's DownloadListener. setUp restores the backend data and
 * grants WRITE_EXTERNAL_STORAGE, so screenshots and downloads can be written under SshVpnCreator
 * on external storage. folder builds those paths. download calls the listener with a URL on the
 * local backend, and the tests then wait for the result toast.
 */
package net.landarex.ssh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import net.landarex.ssh.activities.ActivityContact;
import net.landarex.ssh.activities.ActivityWebView;
import net.landarex.ssh.utils.DatabaseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    /**
     * The shadow WebView only records loaded URLs, so this page is never fetched.
     */
    static final String PAGE = "http://localhost/squid";

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        // Screenshots and downloads are written to external storage, which needs this permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static ActivityWebView open(Intent intent) {
        // setClass fixes the target, so tests can build intents from extras alone.
        intent.setClass(RuntimeEnvironment.getApplication(), ActivityWebView.class);
        return Robolectric.buildActivity(ActivityWebView.class, intent).setup().get();
    }

    static File folder(String name) {
        return new File(Environment.getExternalStorageDirectory(), "SshVpnCreator/" + name);
    }

    @Test
    public void opensPageRecordsHistoryAndMenuBookmarksScreenshotsReports() {
        ActivityWebView web = open(new Intent().putExtra("ssh_name", "AlphaSSH")
                .putExtra("ssh_link", PAGE).putExtra("ssh_from", " | Squid"));
        WebView webView = web.findViewById(R.id.webView);
        // The title is ssh_name followed by ssh_from.
        assertEquals("AlphaSSH | Squid", web.getSupportActionBar().getTitle().toString());
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        DatabaseHandler db = new DatabaseHandler(web);
        // Opening the page alone records a history entry with the name and URL.
        assertEquals("AlphaSSH " + PAGE, db.getAllHistory().get(0).getSsh_name() + " " + db.getAllHistory().get(0).getSsh_url());

        // The bookmark action stores the current URL and confirms with a toast.
        shadowOf(web).clickMenuItem(R.id.action_bookmark);
        assertEquals(PAGE, db.getAllBookmark().get(0).getSsh_url());
        assertEquals("Added to bookmarks", ShadowToast.getTextOfLatestToast());

        shadowOf(web).clickMenuItem(R.id.action_screenshot);
        // Exactly one non-empty .jpg is expected in the Screenshots folder.
        String[] shots = folder("Screenshots").list();
        assertEquals(1, shots.length);
        assertTrue(shots[0].endsWith(".jpg") && new File(folder("Screenshots"), shots[0]).length() > 0);

        shadowOf(web).clickMenuItem(R.id.action_report);
        // The report action opens ActivityContact with "Report" as the title and the site's name
        // and link.
        Intent report = shadowOf(web).getNextStartedActivity();
        assertEquals(ActivityContact.class.getName(), report.getComponent().getClassName());
        assertEquals("Report AlphaSSH " + PAGE, report.getStringExtra("title") + " "
                + report.getStringExtra("site_name") + " " + report.getStringExtra("site_link"));
    }

    /** The push handler sends only "url": the URL stands in as the title and the stored name. */
    @Test
    public void pushLinkTitlesAndRecordsWithTheUrl() {
        ActivityWebView web = open(new Intent().putExtra("url", PAGE));
        assertEquals(PAGE, web.getSupportActionBar().getTitle().toString());
        assertEquals(PAGE, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        // The URL is also stored as the history entry's name.
        assertEquals(PAGE, new DatabaseHandler(web).getAllHistory().get(0).getSsh_name());
    }

    static void download(ActivityWebView web, String file) {
        // Fires the listener directly with the backend URL for the file, an octet-stream type and
        // a zero length.
        shadowOf((WebView) web.findViewById(R.id.webView)).getDownloadListener()
                .onDownloadStart(System.getProperty("ssh.server") + file, "", "", "application/octet-stream", 0);
    }

    /** A file the server does not have (404) is no download: its error page is not saved. */
    @Test
    public void downloadLandsInDownloadsAndAMissingFileFails() throws Exception {
        ActivityWebView web = open(new Intent().putExtra("ssh_name", "OmegaVPN").putExtra("ssh_link", PAGE));
        // A 404 shows "Download failed" and leaves no file under Downloads.
        download(web, "missing.ovpn");
        TestBackend.waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(folder("Downloads"), "missing.ovpn").exists());

        download(web, "omega.ovpn");
        TestBackend.waitFor(() -> "Downloaded omega.ovpn".equals(ShadowToast.getTextOfLatestToast()));
        // The saved file must match the served omega.ovpn byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(TestBackend.dataFolder(), "omega.ovpn").toPath()),
                Files.readAllBytes(new File(folder("Downloads"), "omega.ovpn").toPath()));
    }
}
