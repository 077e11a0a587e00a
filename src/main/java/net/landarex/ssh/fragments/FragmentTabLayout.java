/*
 * Hosts the two-tab screen: it inflates a toolbar, a tab strip and a ViewPager, pages between
 * FragmentSsh and FragmentVpn through MyAdapter, and passes the toolbar to MainActivity for the
 * action bar and navigation drawer. The selected tab is saved in SharedPref on every page change
 * and restored when the view is created. Each page change also advances the same stored
 * interstitial counter that FragmentSsh uses, so tab switches and list menu actions share one
 * count.
 */
package net.landarex.ssh.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import net.landarex.ssh.R;
import net.landarex.ssh.activities.MainActivity;
import net.landarex.ssh.utils.AppBarLayoutBehavior;
import net.landarex.ssh.utils.SharedPref;

public class FragmentTabLayout extends Fragment {

    /**
     * These are static, so each onCreateView overwrites them with the newest instance's views.
     */
    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    /**
     * Drives both getCount and the offscreen page limit; raising it needs matching cases in
     * getItem and getPageTitle, which return null for other positions.
     */
    public static int tab_count = 2;
    private Toolbar toolbar;
    SharedPref sharedPref;
    private MainActivity mainActivity;

    public FragmentTabLayout() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mainActivity = (MainActivity) context;
        // Created here so it is ready before onCreateView reads the saved tab.
        sharedPref = new SharedPref(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.lyt_tab, container, false);

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((AppBarLayout) view.findViewById(R.id.tab_appbar_layout)).getLayoutParams();
        layoutParams.setBehavior(new AppBarLayoutBehavior());

        tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.viewpager);

        // With a limit of 2 and two pages, once both pages are built they stay created, so
        // switching tabs keeps each page's view instead of rebuilding it.
        viewPager.setOffscreenPageLimit(tab_count);

        toolbar = view.findViewById(R.id.toolbar);
        setupToolbar();

        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        // Only stored values 0 and 1 move the pager; any other value leaves it on page 0, where it
        // starts.
        Integer currentTab = sharedPref.getCurrentTab();
        if (currentTab.equals(0)){
            viewPager.setCurrentItem(0);
        }
        if (currentTab.equals(1)){
            viewPager.setCurrentItem(1);
        }
        // Linking is posted, so it runs on a later pass of the main thread after onCreateView
        // returns, when the pager already has its adapter and current item.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Fires for swipes and tab taps; the restoring setCurrentItem calls above run
                // before this listener is added, so they neither rewrite the saved tab nor count
                // toward an ad.
                sharedPref.setCurrentTab(position);
                showInterstitialAd();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        loadInterstitialAd();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The drawer setup waits until the activity is created and uses the toolbar that
        // setupToolbar already made the action bar.
        mainActivity.setupNavigationDrawer(toolbar);
    }

    private void setupToolbar() {
        toolbar.setTitle(getString(R.string.app_name));
        mainActivity.setSupportActionBar(toolbar);
    }

    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            // With this behavior only the visible page reaches the resumed state, while the other
            // page stays started.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                // The pager calls this only when no fragment is saved for a position, and
                // FragmentPagerAdapter reuses existing fragments after that.
                case 0:
                    return new FragmentSsh();
                case 1:
                    return new FragmentVpn();
            }
            return null;
        }

        @Override
        public int getCount() {
            return tab_count;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getResources().getString(R.string.tab_ssh);
                case 1:
                    return getResources().getString(R.string.tab_vpn);
            }
            return null;
        }
    }

    //Setup Interstitial Ads
    private void loadInterstitialAd() {
        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
            public void onInterstitialLoaded(boolean isPrecache) {
                Log.d("appodeal", "interstitial: onInterstitialLoaded");
            }

            public void onInterstitialFailedToLoad() {
                Log.d("appodeal", "interstitial: onInterstitialFailedToLoad");
            }

            public void onInterstitialShown() {
                Log.d("appodeal", "interstitial: onInterstitialShown");
            }

            public void onInterstitialShowFailed() {
                Log.d("appodeal", "interstitial: onInterstitialShowFailed");
            }

            public void onInterstitialClicked() {
                Log.d("appodeal", "interstitial: onInterstitialClicked");
            }

            public void onInterstitialClosed() {
                Log.d("appodeal", "interstitial: onInterstitialClosed");
            }

            public void onInterstitialExpired() {
                Log.d("appodeal", "interstitial: onInterstitialExpired");
            }
        });
    }

    //Show Interstitial Ads
    private void showInterstitialAd(){
        SharedPref sharedPref = new SharedPref(mainActivity);
        int counter = sharedPref.getAdsCounter();
        int interval = sharedPref.getAdsInterval();
        // Follows the same counter rules as the list screen's ad method and shares its stored
        // counter, so tab changes and list menu actions advance one count together.
        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)){
            if (counter >= interval) {
                Appodeal.show(mainActivity, Appodeal.INTERSTITIAL);
                sharedPref.setAdsCounter(1);
            }
            else {
                sharedPref.setAdsCounter(counter + 1);
            }
        }
        else {
            Log.d("appodeal", "Interstitial ads wont't load yet.");
        }
        Log.d("eeee", "counter: "+counter);
    }
}
