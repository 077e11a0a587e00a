/*
 * Robolectric tests for MainActivity's SSH and VPN list pages. They cover loading, the no-network
 * and empty states with their retry buttons, each row's overflow menu, holder rebinding and the
 * app-version update gate. Each test restores data.json and may then edit the served JSON or the
 * network state before it builds MainActivity. page finds a tab's fragment in the child fragment
 * manager of the fragment_container host. list waits until that page's adapter is set. rowNames
 * forces a layout so the rows become child views. overflow, visibleTitles and assertOpens read and
 * fire a row's popup menu. rowNames must run on a list before overflow, because overflow reaches
 * rows as children.
 */
package net.landarex.ssh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import net.landarex.ssh.activities.ActivityExtraServer;
import net.landarex.ssh.activities.ActivityServerDetails;
import net.landarex.ssh.activities.ActivitySplash;
import net.landarex.ssh.activities.ActivityWebView;
import net.landarex.ssh.activities.MainActivity;
import net.landarex.ssh.fragments.FragmentSsh;
import net.landarex.ssh.fragments.FragmentVpn;
import net.landarex.ssh.utils.SharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServerListTest {

    /**
     * Base URL of the local backend, used to build the link each menu entry is expected to pass.
     */
    private String server;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        // Read after TestBackend.start(), because the first start sets this property.
        server = System.getProperty("ssh.server");
    }

    @Test
    public void sshTabListsSshRows() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only the rows whose type is SSH appear on this tab, in the served order.
        assertEquals(Arrays.asList("AlphaSSH", "BetaSSH"), rowNames(list(main, FragmentSsh.class)));
    }

    @Test
    public void noNetworkShowsNoNetworkViewAndRetryLoads() throws Exception {
        // The current network is kept so it can be restored. A null active network makes the app
        // see no connection.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View ssh = page(main, FragmentSsh.class).getView();
        assertEquals(View.VISIBLE, ssh.findViewById(R.id.lyt_no_network).getVisibility());

        // With the network restored, the retry tap hides the no-network view at once, before the
        // reload finishes, since the assert follows with no wait.
        shadowOf(cm).setActiveNetworkInfo(network);
        ssh.findViewById(R.id.btn_failed_retry).performClick();
        assertEquals(View.GONE, ssh.findViewById(R.id.lyt_no_network).getVisibility());
        assertEquals(Arrays.asList("AlphaSSH", "BetaSSH"), rowNames(list(main, FragmentSsh.class)));
    }

    @Test
    public void emptyListShowsEmptyViewAndRetryLoads() throws Exception {
        // Every SSH type in the served JSON becomes NONE, so the SSH page loads no rows and shows
        // its empty view.
        TestBackend.edit("\"ssh_type\": \"SSH\"", "\"ssh_type\": \"NONE\"");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View ssh = page(main, FragmentSsh.class).getView();
        TestBackend.waitFor(() -> ssh.findViewById(R.id.lyt_empty).getVisibility() == View.VISIBLE);

        // Restores the original data.json so that the retry finds AlphaSSH and BetaSSH again.
        TestBackend.start();
        ssh.findViewById(R.id.btn_empty_retry).performClick();
        assertEquals(Arrays.asList("AlphaSSH", "BetaSSH"), rowNames(list(main, FragmentSsh.class)));
        assertEquals(View.GONE, ssh.findViewById(R.id.lyt_empty).getVisibility());
    }

    @Test
    public void retryWithoutNetworkEmptiesTheList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView ssh = list(main, FragmentSsh.class);
        // This first layout puts the loaded rows in place, so the later empty result comes from
        // the retry and not from an unlaid list.
        rowNames(ssh);
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        View page = page(main, FragmentSsh.class).getView();
        page.findViewById(R.id.btn_failed_retry).performClick();
        // Retrying while offline clears the rows the list already showed.
        assertEquals(Arrays.asList(), rowNames(ssh));
    }

    @Test
    public void vpnRefreshWithNoRowsEmptiesTheList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView vpn = list(main, FragmentVpn.class);
        assertEquals(Arrays.asList("OmegaVPN"), rowNames(vpn));
        // With no VPN rows served, the retry clears the list at once. The empty view appears only
        // after the reload, hence the wait.
        TestBackend.edit("\"ssh_type\": \"VPN\"", "\"ssh_type\": \"NONE\"");
        View page = page(main, FragmentVpn.class).getView();
        page.findViewById(R.id.btn_empty_retry).performClick();
        assertEquals(Arrays.asList(), rowNames(vpn));
        TestBackend.waitFor(() -> page.findViewById(R.id.lyt_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void vpnTabListsVpnRowsAndDownloadsConfiguration() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView vpn = list(main, FragmentVpn.class);
        assertEquals(Arrays.asList("OmegaVPN"), rowNames(vpn));

        // The first VPN row, OmegaVPN. It offers Download Configuration because its config field
        // holds a value.
        PopupMenu popup = overflow(vpn, 0);
        assertEquals(Arrays.asList("Download Configuration", "Details"), visibleTitles(popup));
        // The download link is the backend base URL followed by the file name.
        assertOpens(main, popup, R.id.menu_context_config, ActivityWebView.class, "ssh_link", server + "omega.ovpn");
    }

    @Test
    public void vpnRowWithoutConfigHidesDownload() throws Exception {
        // Blanks OmegaVPN's config entry in data.json, so its menu hides Download Configuration.
        TestBackend.edit("{server}omega.ovpn", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView vpn = list(main, FragmentVpn.class);
        rowNames(vpn);
        assertEquals(Arrays.asList("Details"), visibleTitles(overflow(vpn, 0)));
    }

    @Test
    public void sshRowMenuFollowsTheRowsFieldsAndOpensEachScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView ssh = list(main, FragmentSsh.class);
        rowNames(ssh);
        // BetaSSH (row 1) offers only Details.
        assertEquals(Arrays.asList("Details"), visibleTitles(overflow(ssh, 1)));

        PopupMenu alpha = overflow(ssh, 0);
        // AlphaSSH offers every SSH entry. Each assertOpens below fires one item and pops one
        // started intent, so each must match the entry just fired.
        assertEquals(Arrays.asList("Squid Proxy", "Lifetime Account", "Extra Servers", "Details"), visibleTitles(alpha));
        assertOpens(main, alpha, R.id.menu_context_details, ActivityServerDetails.class, "ssh_url", server + "pages/alpha.html");
        assertOpens(main, alpha, R.id.menu_context_additional, ActivityExtraServer.class, "ssh_name", "AlphaSSH");
        assertOpens(main, alpha, R.id.menu_context_lifetime, ActivityWebView.class, "ssh_link", server + "pages/alpha-lifetime.html");
        assertOpens(main, alpha, R.id.menu_context_squid, ActivityWebView.class, "ssh_link", server + "pages/alpha-squid.html");
    }

    @Test
    public void recycledSshRowShowsResetAgain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView ssh = list(main, FragmentSsh.class);
        // A raw cast, so that a holder can be created and bound directly outside the
        // RecyclerView's own layout.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter) ssh.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(ssh, 1);
        TextView reset = row.itemView.findViewById(R.id.row_reset);
        // Binding BetaSSH hides the reset label. Rebinding the same holder to AlphaSSH must show
        // it again with "Daily", so binding has to set the visibility both ways.
        adapter.bindViewHolder(row, 1);
        assertEquals(View.GONE, reset.getVisibility());
        adapter.bindViewHolder(row, 0);
        assertEquals(View.VISIBLE, reset.getVisibility());
        assertEquals("Daily", reset.getText().toString());
    }

    @Test
    public void newerAppVersionFromSettingsShowsUpdateRequired() throws Exception {
        // The served app_version is raised from 25 to 26. The wait covers both the splash
        // finishing and the version landing in SharedPref.
        TestBackend.edit("\"app_version\": 25", "\"app_version\": 26");
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        SharedPref pref = new SharedPref(splash);
        TestBackend.waitFor(() -> splash.isFinishing() && pref.getAppVersion() == 26);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity shows two "Update Required" dialogs with the stored version at 26. The
        // count and each title are checked.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        assertEquals(2, dialogs.size());
        for (Dialog dialog : dialogs) {
            TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
            assertEquals("Update Required", title.getText().toString());
        }
        ((AlertDialog) dialogs.get(0)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestBackend.waitFor(main::isFinishing);
    }

    @Test
    public void appVersion25PassesTheUpdateGate() throws Exception {
        // With 25 stored, MainActivity loads the list and shows no dialog at all.
        new SharedPref(RuntimeEnvironment.getApplication()).setAppVersion(25);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList("AlphaSSH", "BetaSSH"), rowNames(list(main, FragmentSsh.class)));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Returns the first child page of the given type, or fails with an AssertionError when that
     * tab's fragment is absent.
     */
    private static Fragment page(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment page : main.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return page;
            }
        }
        throw new AssertionError("no page " + type);
    }

    /** The page's list once the task has set its adapter. */
    private static RecyclerView list(MainActivity main, Class<? extends Fragment> type) throws Exception {
        // The adapter is set only after the load task, so a null adapter means the load is not
        // done yet.
        RecyclerView list = page(main, type).getView().findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Lays the list out and reads the name of each row shown. */
    private static List<String> rowNames(RecyclerView list) {
        // Robolectric does not lay views out on its own. Measuring and laying out at 1080 by 1920
        // makes the RecyclerView create the rows that fit, so only those rows are named.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.row_name)).getText().toString());
        }
        return names;
    }

    /**
     * The row must already be a laid-out child. ShadowPopupMenu records the popup that the
     * overflow tap showed.
     */
    private static PopupMenu overflow(RecyclerView list, int row) {
        list.getChildAt(row).findViewById(R.id.overflow).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    /**
     * Only visible items count, since each row hides the entries its fields do not support.
     */
    private static List<String> visibleTitles(PopupMenu popup) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (item.isVisible()) {
                titles.add(item.getTitle().toString());
            }
        }
        return titles;
    }

    private static void assertOpens(MainActivity main, PopupMenu popup, int item, Class<?> screen, String key, String value) {
        // Calls the popup's listener directly with the item, as a tap on that entry would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(value, next.getStringExtra(key));
    }
}
