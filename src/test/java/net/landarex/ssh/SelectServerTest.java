/*
 * Robolectric tests for the server-selection screen. Before each test, setUp restores the backend
 * data, runs the splash screen until it finishes so the link table is filled, and then opens
 * ActivitySelectServer with the AlphaSSH row's extras. The tests read labels through label and tap
 * views through click. They then check either the WebView intent built from the chosen stored link
 * or the error dialog for a country with no stored days.
 */
package net.landarex.ssh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import net.landarex.ssh.activities.ActivitySelectServer;
import net.landarex.ssh.activities.ActivitySplash;
import net.landarex.ssh.activities.ActivityWebView;
import net.landarex.ssh.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SelectServerTest {

    /** Fills the link table the way a first run does: through the splash screen. */
    static void loadLinks() throws Exception {
        // setup() drives the splash through create, start and resume, which starts its link
        // download.
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // Pumps the main looper until the splash finishes, which SplashTest shows happens once the
        // links are stored.
        TestBackend.waitFor(() -> splash.isFinishing());
    }

    /**
     * The screen under test, rebuilt for each test after the links are loaded.
     */
    private ActivitySelectServer alpha;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        loadLinks();
        // The extras AdapterSsh passes for the AlphaSSH row.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySelectServer.class)
                .putExtra("ssh_name", "AlphaSSH")
                .putExtra("ssh_continent", "Asia,Europe")
                .putExtra("ssh_country", "Singapore,Japan/Germany")
                .putExtra("ssh_days", "3 / 7 Days")
                .putExtra("ssh_type", "SSH");
        alpha = Robolectric.buildActivity(ActivitySelectServer.class, intent).setup().get();
    }

    /**
     * Gives the trimmed text, or "-" for any view that is GONE or INVISIBLE, so hidden slots still
     * take a place in the joined strings. The id must be a TextView.
     */
    private String label(int id) {
        View v = alpha.findViewById(id);
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString().trim() : "-";
    }

    private void click(int id) {
        alpha.findViewById(id).performClick();
    }

    @Test
    public void continentCountryDaysOpenStoredLink() {
        // Singapore's 'ADD' row (7 Days) is not a day of its own: days come by name, country and type.
        assertEquals("Asia Europe Singapore Japan 3 Days 7 Days -", label(R.id.continent_one) + " "
                + label(R.id.continent_two) + " " + label(R.id.country_one) + " " + label(R.id.country_two)
                + " " + label(R.id.days_one) + " " + label(R.id.days_two) + " " + label(R.id.days_three));
        // Choosing Europe narrows the country slots to Germany alone and the days to "3 Days", and
        // hides the second slot of each.
        click(R.id.continent_two);
        assertEquals("Germany - 3 Days -", label(R.id.country_one) + " " + label(R.id.country_two)
                + " " + label(R.id.days_one) + " " + label(R.id.days_two));
        // Back to Asia, then Singapore, then the second day slot ("7 Days"), which picks the
        // stored Singapore 7-day link.
        click(R.id.continent_one);
        click(R.id.country_one);
        click(R.id.days_two);
        click(R.id.buttonGenerate);

        // Takes the intent that the Generate tap started.
        Intent web = shadowOf(alpha).getNextStartedActivity();
        assertEquals(ActivityWebView.class.getName(), web.getComponent().getClassName());
        assertEquals(Constant.SERVER_URL + "pages/alpha-sg-7.html", web.getStringExtra("ssh_link"));
        // For this choice, the chosen country arrives framed as " | Singapore Server".
        assertEquals(" | Singapore Server", web.getStringExtra("ssh_from"));
    }

    @Test
    public void countryWithoutDaysShowsServerError() {
        // Japan, the second Asia country, has no stored days for AlphaSSH, so tapping it raises
        // the error dialog instead of listing days.
        click(R.id.country_two);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("Server Error!", title.getText().toString());
        // The positive button's effect is posted, so the looper must idle before the activity
        // reports that it is finishing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alpha.isFinishing());
    }
}
