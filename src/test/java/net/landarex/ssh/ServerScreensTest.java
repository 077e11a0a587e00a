/*
 * Robolectric tests for the server details, extra servers and online tools screens. details opens
 * ActivityServerDetails with the extras a list row's Details entry sends. shown turns row
 * visibility into a V/- string. opened taps a view and requires the next intent to target
 * ActivityWebView. listAndTapFirst checks the row titles and the hidden empty view, then taps the
 * first row. The extra-server and tools tests fill the link table through the splash first. The
 * empty test does not, so both lists come up empty.
 */
package net.landarex.ssh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.landarex.ssh.activities.ActivityExtraServer;
import net.landarex.ssh.activities.ActivityServerDetails;
import net.landarex.ssh.activities.ActivityTools;
import net.landarex.ssh.activities.ActivityWebView;
import net.landarex.ssh.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerScreensTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    /** Starts ActivityServerDetails with the extras FragmentSsh's Details entry passes. */
    private static ActivityServerDetails details(String name, String continent, String country, String reset,
                                                 String squid, String lifetime, String config, String type) {
        // ssh_url and ssh_days are fixed, so only the arguments change which rows show.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityServerDetails.class)
                .putExtra("ssh_name", name).putExtra("ssh_url", Constant.SERVER_URL + "pages/x.html")
                .putExtra("ssh_continent", continent).putExtra("ssh_country", country)
                .putExtra("ssh_days", "30 Days").putExtra("ssh_reset", reset).putExtra("ssh_squid", squid)
                .putExtra("ssh_lifetime", lifetime).putExtra("ssh_config", config).putExtra("ssh_type", type);
        return Robolectric.buildActivity(ActivityServerDetails.class, i).setup().get();
    }

    /** "V" or "-" for each row, in the order given. */
    private static String shown(Activity a, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            // Any state other than VISIBLE, GONE or INVISIBLE, gives "-".
            s.append(a.findViewById(id).getVisibility() == View.VISIBLE ? "V" : "-");
        }
        return s.toString();
    }

    private static Intent opened(Activity a, View clicked) {
        clicked.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityWebView.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Row titles of the list, then a tap on the first row. */
    private static Intent listAndTapFirst(Activity a, String titles) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            s.append(((TextView) list.getChildAt(i).findViewById(R.id.row_name)).getText()).append(";");
        }
        assertEquals(titles, s.toString());
        // When the list has rows, the empty view is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.lyt_no_favorite).getVisibility());
        // The tap goes to the row's relativeLayout, the part that opens the page.
        return opened(a, list.getChildAt(0).findViewById(R.id.relativeLayout));
    }

    @Test
    public void detailsHideEmptyRowsAndOpenSite() {
        ActivityServerDetails beta = details("BetaSSH", "America", "Canada", "", "", "", "", "SSH");
        // One country fills only the first country row. Empty reset, squid, lifetime and config
        // values each hide their row.
        assertEquals("V-----", shown(beta, R.id.linear_country_one, R.id.linear_country_two,
                R.id.linear_reset, R.id.linear_squid, R.id.linear_lifetime, R.id.linear_config));
        assertEquals("Canada", ((TextView) beta.findViewById(R.id.country_one)).getText().toString());

        Intent web = opened(beta, beta.findViewById(R.id.button_site_link));
        assertEquals(Constant.SERVER_URL + "pages/x.html", web.getStringExtra("ssh_link"));
        // The site button marks its page as " | Homepage".
        assertEquals(" | Homepage", web.getStringExtra("ssh_from"));
    }

    @Test
    public void detailsRowsFollowTypeAndValues() {
        ActivityServerDetails alpha = details("AlphaSSH", "Asia,Europe", "Singapore,Japan/Germany", "Daily",
                "sq", "lt", "", "SSH");
        // With the two continents, two country rows show and the third stays hidden. The config
        // row is hidden here because the config is empty.
        assertEquals("VV-VVV-", shown(alpha, R.id.linear_country_one, R.id.linear_country_two,
                R.id.linear_country_three, R.id.linear_reset, R.id.linear_squid, R.id.linear_lifetime,
                R.id.linear_config));
        assertEquals("Germany", ((TextView) alpha.findViewById(R.id.country_two)).getText().toString());

        String config = Constant.SERVER_URL + "omega.ovpn";
        // A VPN row with a config value: empty squid and lifetime hide their rows, while reset and
        // config show.
        ActivityServerDetails omega = details("OmegaVPN", "Asia", "Singapore", "Weekly", "", "", config, "VPN");
        assertEquals("V--V", shown(omega, R.id.linear_reset, R.id.linear_squid, R.id.linear_lifetime,
                R.id.linear_config));
        // The config button opens the config URL in the WebView.
        assertEquals(config, opened(omega, omega.findViewById(R.id.button_config)).getStringExtra("ssh_link"));
        // The same VPN row with an empty config hides the config row.
        ActivityServerDetails noConfig = details("OmegaVPN", "Asia", "Singapore", "", "", "", "", "VPN");
        assertEquals("-", shown(noConfig, R.id.linear_config));
    }

    @Test
    public void extraServersListOnlyThatSitesAddRows() throws Exception {
        // The extra rows come from the link table, so it must be filled first.
        SelectServerTest.loadLinks();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityExtraServer.class)
                .putExtra("ssh_name", "AlphaSSH");
        ActivityExtraServer extra = Robolectric.buildActivity(ActivityExtraServer.class, i).setup().get();

        // Only AlphaSSH's extra rows are listed, "Alpha Extra 2" first. Tapping the first row
        // opens that row's page.
        Intent web = listAndTapFirst(extra, "Alpha Extra 2;Alpha Extra 1;");
        assertEquals(Constant.SERVER_URL + "pages/alpha-extra-2.html", web.getStringExtra("ssh_link"));
    }

    @Test
    public void onlineToolsListTooRowsAndOpenPage() throws Exception {
        SelectServerTest.loadLinks();
        ActivityTools tools = Robolectric.buildActivity(ActivityTools.class).setup().get();

        // Tool rows are listed and open their page under the name "Online Tools".
        Intent web = listAndTapFirst(tools, "DNS Lookup;IP Checker;");
        assertEquals(Constant.SERVER_URL + "pages/tool-dns.html", web.getStringExtra("ssh_link"));
        assertEquals("Online Tools", web.getStringExtra("ssh_name"));
    }

    @Test
    public void emptyListsShowTheEmptyView() {
        // The link table is not loaded here, so neither screen has rows.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityExtraServer.class)
                .putExtra("ssh_name", "BetaSSH");
        Activity extra = Robolectric.buildActivity(ActivityExtraServer.class, i).setup().get();
        Activity tools = Robolectric.buildActivity(ActivityTools.class).setup().get();
        assertEquals("VV", shown(extra, R.id.lyt_no_favorite) + shown(tools, R.id.lyt_no_favorite));
    }
}
