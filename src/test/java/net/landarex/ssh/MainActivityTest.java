/*
 * Checks MainActivity's tabs, drawer entries and push-link handling. Tabs are read through the
 * static tabLayout and viewPager fields of FragmentTabLayout. The selected tab must survive a full
 * destroy and a new instance. Drawer items are fired by calling onNavigationItemSelected directly,
 * and the started intents are captured. Push extras are checked after the main looper has advanced
 * 100 ms.
 */
package net.landarex.ssh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import net.landarex.ssh.activities.ActivityWebView;
import net.landarex.ssh.activities.MainActivity;
import net.landarex.ssh.fragments.FragmentSsh;
import net.landarex.ssh.fragments.FragmentTabLayout;
import net.landarex.ssh.fragments.FragmentVpn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void tabsShowSshAndVpnAndTheLastTabComesBack() throws Exception {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // The tabs may not exist right after setup, so the test waits until both are present
        // before reading them.
        TestBackend.waitFor(() -> FragmentTabLayout.tabLayout.getTabCount() == 2);
        TabLayout tabs = FragmentTabLayout.tabLayout;
        assertEquals("SSH", tabs.getTabAt(0).getText().toString());
        assertEquals("VPN", tabs.getTabAt(1).getText().toString());
        List<Class<?>> pages = new ArrayList<>();
        // The tab pages are the child fragments of the fragment in fragment_container, listed in
        // tab order.
        for (Fragment page : first.get().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container).getChildFragmentManager().getFragments()) {
            pages.add(page.getClass());
        }
        assertEquals(Arrays.asList(FragmentSsh.class, FragmentVpn.class), pages);

        tabs.getTabAt(1).select();
        // Tab 1 is selected, and then the whole activity is destroyed before a new one is built.
        first.pause().stop().destroy();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The new instance opens on the VPN tab, so the selection is kept across activity
        // instances.
        assertEquals(1, FragmentTabLayout.viewPager.getCurrentItem());
    }

    @Test
    public void drawerSharesRatesAndOpensPrivacy() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = main.findViewById(R.id.navigation_view);

        // The drawer is not opened; the selection handler is called with the menu item, and the
        // intent it starts is captured.
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.drawer_share));
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=net.landarex.ssh",
                share.getStringExtra(Intent.EXTRA_TEXT));

        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.drawer_rate));
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=net.landarex.ssh", rate.getDataString());

        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.drawer_privacy));
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("http://app-site.example/privacy.html", privacy.getDataString());
    }

    @Test
    public void rateFallsBackToTheWebStoreWithoutAStoreApp() {
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=net.landarex.ssh"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = main.findViewById(R.id.navigation_view);

        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.drawer_rate));
        assertEquals(web.getDataString(), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void pushLinkWithNidZeroOpensWebViewAfter100ms() {
        // nid must be a long 0 and external_link a real URL for the push to open a page.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("nid", 0L).putExtra("external_link", "http://localhost/news.html");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        // The page opens only after the looper has advanced 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityWebView.class.getName(), web.getComponent().getClassName());
        // The push URL is passed to ActivityWebView in the "url" extra.
        assertEquals("http://localhost/news.html", web.getStringExtra("url"));
    }

    @Test
    public void pushWithOtherNidOrNoUrlOpensNothing() {
        for (Intent push : new Intent[]{
                new Intent().putExtra("nid", 7L).putExtra("external_link", "http://localhost/news.html"),
                new Intent().putExtra("nid", 0L).putExtra("external_link", "no_url")}) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }
}
