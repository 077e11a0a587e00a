/*
 * Robolectric tests for the splash screen's link download, its version counters and its offline
 * path. The tests seed the database with AddSshLink and set SharedPref's current and update
 * counters before they build the splash, then pump the looper until it finishes or shows its
 * error. They show three cases. Equal counters keep a stored link. A higher update counter
 * rewrites it with the served URL. A failed download leaves the current counter unchanged, so the
 * next launch tries again.
 */
package net.landarex.ssh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import net.landarex.ssh.activities.ActivitySplash;
import net.landarex.ssh.activities.MainActivity;
import net.landarex.ssh.utils.DatabaseHandler;
import net.landarex.ssh.utils.SharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;


@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void firstRunDownloadsLinksAndOpensMain() throws Exception {
        // On a first run with an empty table, the splash downloads the links, then starts
        // MainActivity and finishes.
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        TestBackend.waitFor(() -> splash.isFinishing());

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Redirecting...", ((TextView) splash.findViewById(R.id.commentsText)).getText().toString());
        DatabaseHandler db = new DatabaseHandler(splash);
        // Both day rows stored for AlphaSSH in Singapore come back, in this order.
        assertEquals("[3 Days, 7 Days]", db.getAllDays("AlphaSSH", "Singapore", "SSH").toString());
    }

    @Test
    public void newerRemoteVersionRewritesStoredLinksAndEqualVersionsKeepThem() throws Exception {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // Seeds a stored link that a rewrite would replace with the served URL.
        db.AddSshLink("101", "AlphaSSH", "Asia", "Singapore", "3 Days", "old-url", "SSH");
        SharedPref sharedPref = new SharedPref(RuntimeEnvironment.getApplication());
        // Equal current and update counters (1 and 1) leave the seeded link alone.
        sharedPref.setAppCurrent(1);
        sharedPref.setAppUpdate(1);

        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        TestBackend.waitFor(() -> splash.isFinishing());
        assertEquals("old-url", db.getLink("AlphaSSH", "Singapore", "3 Days"));

        // Raising the update counter to 2 makes the next splash rewrite the link and then open
        // MainActivity.
        sharedPref.setAppUpdate(2);
        ActivitySplash updating = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        TestBackend.waitFor(() -> updating.isFinishing());
        assertEquals(System.getProperty("ssh.server") + "pages/alpha-sg-3.html", db.getLink("AlphaSSH", "Singapore", "3 Days"));
        assertEquals(MainActivity.class.getName(), shadowOf(updating).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedUpdateIsTriedAgainOnTheNextLaunch() throws Exception {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.AddSshLink("101", "AlphaSSH", "Asia", "Singapore", "3 Days", "old-url", "SSH");
        SharedPref sharedPref = new SharedPref(RuntimeEnvironment.getApplication());
        sharedPref.setAppCurrent(1);
        // The served data now asks for update 2 with version 24, and its "links" key is renamed so
        // no links are found.
        sharedPref.setAppUpdate(2);
        TestBackend.edit("\"app_update\": 1", "\"app_update\": 2");
        TestBackend.edit("\"app_version\": 25", "\"app_version\": 24");
        TestBackend.edit("\"links\"", "\"no_links\"");

        ActivitySplash failing = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        TextView comments = failing.findViewById(R.id.commentsText);
        // The failed launch shows "Network error..." yet still stores the served version 24. The
        // wait checks both.
        TestBackend.waitFor(() -> comments.getText().toString().equals("Network error...") && sharedPref.getAppVersion() == 24);
        // The current counter stays at 1 after the failure, so the update is still pending.
        assertEquals(1, sharedPref.getAppCurrent().intValue());

        // With the key restored, the next launch rewrites the link and raises current to 2.
        TestBackend.edit("\"no_links\"", "\"links\"");
        ActivitySplash retrying = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        TestBackend.waitFor(() -> retrying.isFinishing());
        assertEquals(System.getProperty("ssh.server") + "pages/alpha-sg-3.html", db.getLink("AlphaSSH", "Singapore", "3 Days"));
        assertEquals(2, sharedPref.getAppCurrent().intValue());
    }

    @Test
    public void noNetworkOpensMainAfterTimer() throws Exception {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // No active network, so the splash takes its offline path.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // Advances the main looper's clock by 2.5 seconds, so the delayed start of MainActivity
        // runs with no real wait.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);

        assertEquals("Network error...", ((TextView) splash.findViewById(R.id.commentsText)).getText().toString());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
