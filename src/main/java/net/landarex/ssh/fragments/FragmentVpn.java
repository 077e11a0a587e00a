/*
 * Shows a refreshable list of VPN servers downloaded from a server URL, gated by a check that this
 * build is not older than a stored app version. The list task fills a list that the adapter
 * shares, and it shows an empty or no-network layout when needed. A second background task writes
 * server link entries into the local database on first run and on every refresh. Each row's
 * overflow menu opens a configuration page or a details screen. Each of those openings advances a
 * stored ad counter that decides when an interstitial appears.
 */
package net.landarex.ssh.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;

import java.io.File;
import java.util.ArrayList;

import net.landarex.ssh.BuildConfig;
import net.landarex.ssh.R;
import net.landarex.ssh.activities.ActivityServerDetails;
import net.landarex.ssh.activities.ActivityWebView;
import net.landarex.ssh.activities.MainActivity;
import net.landarex.ssh.adapters.AdapterVpn;
import net.landarex.ssh.models.ItemVpnList;
import net.landarex.ssh.services.parser.JSONParser;
import net.landarex.ssh.utils.Constant;
import net.landarex.ssh.utils.DatabaseHandler;
import net.landarex.ssh.utils.SharedPref;
import net.landarex.ssh.utils.Tools;
import net.landarex.ssh.utils.VpnListTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentVpn extends Fragment {

    Boolean isVisible = false;
    /**
     * Set by the first successful version check so that later calls to initAppVersion on this
     * instance do not start another list load.
     */
    Boolean isLoaded =  false;

    /**
     * Assigned in onAttach by casting the host, so this fragment can only be attached to a
     * MainActivity; a different host throws ClassCastException there.
     */
    MainActivity mainActivity;
    private DatabaseHandler databaseHandler;
    SharedPref sharedPref;

    private SwipeRefreshLayout swipeRefreshLayout;
    private CharSequence charSequence = null;

    /**
     * Holds the most recently started list task; each call to LoadVpnTask replaces it with a new
     * task.
     */
    VpnListTask vpnListTask;

    Tools tools;
    /**
     * Shown when a finished load returns zero items, and hidden again after a non-empty load.
     */
    View lyt_empty;
    /**
     * Shown when LoadVpnTask finds no network, and hidden as soon as a task is started.
     */
    View lyt_failed;
    Button btn_empty_retry;
    Button btn_failed_retry;

    RecyclerView recyclerView;
    /**
     * It is replaced on every non-empty load.
     */
    public AdapterVpn adapterVpn;
    /**
     * The one list behind the current adapter; it is cleared in place on refresh and on task
     * start, then refilled, so the adapter sees those changes.
     */
    ArrayList<ItemVpnList> arrayList_vpn;
    RelativeLayout lyt_parent;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ssh, container, false);

        lyt_parent = view.findViewById(R.id.lyt_parent);

        databaseHandler = new DatabaseHandler(getActivity());
        sharedPref = new SharedPref(getActivity());
        tools = new Tools(getActivity());

        arrayList_vpn = new ArrayList<>();

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);

        lyt_empty = view.findViewById(R.id.lyt_empty);
        lyt_failed = view.findViewById(R.id.lyt_no_network);
        btn_empty_retry = view.findViewById(R.id.btn_empty_retry);
        btn_failed_retry = view.findViewById(R.id.btn_failed_retry);

        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(true);

        // Must run after sharedPref, tools and the views are set up, because it reads the stored
        // version and may call LoadVpnTask, which uses tools and lyt_failed.
        initAppVersion();

        // The link entries are fetched here only when no "db_ssh" database file exists yet, i.e.
        // on a first run; later runs rely on the refresh paths to fetch them again.
        if(!doesDatabaseExist(getActivity())) {
            new SshLink().execute(Constant.URL_SSH_LINK + Constant.SECURITY_KEY);
            showRefresh(false);
        }

        btn_empty_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefreshList();
            }
        });

        btn_failed_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefreshList();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Handler() binds to the main thread's looper here. The reload starts 1000 ms
                // after the gesture, and the spinner is forced off 1000 ms after that (2000 ms in
                // total), whether or not the load has finished by then.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onRefreshList();
                        Handler handler1 = new Handler();
                        handler1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showRefresh(false);
                            }
                        }, 1000);
                    }
                }, 1000);
            }
        });

        loadInterstitialAd();
        return view;
    }

    /**
     * Checks only that the file exists in the app's database directory, not whether it holds any
     * rows.
     */
    private static boolean doesDatabaseExist(Context context) {
        File dbFile = context.getDatabasePath("db_ssh");
        return dbFile.exists();
    }

    /**
     * Empties the current list, reloads it from the server, and fetches the link entries into the
     * database again. The retry buttons and the swipe gesture all use this path. The shown
     * adapter holds the emptied list, so it is told at once.
     */
    private void onRefreshList() {
        arrayList_vpn.clear();
        // adapterVpn stays null until the first non-empty load, so the null check keeps a refresh
        // before then from failing.
        if (adapterVpn != null) {
            adapterVpn.notifyDataSetChanged();
        }
        LoadVpnTask();
        // Runs alongside the list task, so both tasks toggle the same spinner and whichever
        // finishes last leaves it off.
        new SshLink().execute(Constant.URL_SSH_LINK + Constant.SECURITY_KEY);
    }

    /**
     * With no network, only the failed layout is shown and no task starts. The list and adapter
     * are left as they are.
     */
    private void LoadVpnTask() {
        if (tools.isNetworkAvailable()) {
            vpnListTask = new VpnListTask(new VpnListTask.SshListListener() {
                @Override
                public void onStart() {
                    // Callbacks can arrive after the fragment has left its activity; returning
                    // early avoids touching views and creating an adapter without a context.
                    if (getActivity() == null) return;
                    // Clearing again at start keeps results from being appended to entries left
                    // from an earlier load.
                    arrayList_vpn.clear();
                    showRefresh(true);
                }

                @Override
                public void onEnd(String success, ArrayList<ItemVpnList> items) {
                    if (getActivity() == null) return;
                    arrayList_vpn.addAll(items);
                    showRefresh(false);
                    if(items.size() > 0) {
                        // A new adapter is built on every non-empty load, so popupMenu must be
                        // called afterwards to attach the overflow listener to this new adapter.
                        adapterVpn = new AdapterVpn(getActivity(), arrayList_vpn);
                        recyclerView.setAdapter(adapterVpn);
                        // The shared Constant.item_vpn is filled only while it is empty: the first
                        // non-empty load copies, say, 8 items into it, and later refreshes leave
                        // those 8 untouched even if the server list changes.
                        if (Constant.item_vpn.size() == 0) Constant.item_vpn.addAll(arrayList_vpn);
                        popupMenu();
                        lyt_empty.setVisibility(View.GONE);
                    } else {
                        lyt_empty.setVisibility(View.VISIBLE);
                    }
                }
            });
            // The request URL is built from the list endpoint, the literal "VPN" and the security
            // key, in that order.
            vpnListTask.execute(Constant.URL_SSH_LIST + "VPN" + Constant.SECURITY_KEY);

            lyt_failed.setVisibility(View.GONE);
        } else {
            lyt_failed.setVisibility(View.VISIBLE);
        }
    }

    // Loads the list only while the stored version is not newer than this build's version code;
    // otherwise asks for an update.
    private void initAppVersion() {
        // With version code 12 and a stored version of 12 or lower, the list loads; with a stored
        // 13, the update dialog appears and nothing loads.
        if(BuildConfig.VERSION_CODE >= sharedPref.getAppVersion().intValue()) {
            if(!isLoaded) {
                LoadVpnTask();
                isLoaded = true;
            }
            Log.d("aaaa", "LATEST");
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
            alertDialog.setTitle("Update Required");
            alertDialog.setMessage("A new version of the App is available. Download the latest update now to continue using the app.");
            alertDialog.setPositiveButton("UPDATE NOW",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,int which) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Opens the store listing through a market: URI; this needs an installed app
                    // that handles that scheme.
                    intent.setData(Uri.parse("market://details?id=net.landarex.ssh"));
                    startActivity(intent);
                }
            });
            alertDialog.setNegativeButton("LATER",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,int which) {
                    // Declining the update closes the host activity. Because the dialog is not
                    // cancelable, back or an outside tap cannot dismiss it, so the user must
                    // choose one of the two buttons.
                    getActivity().finish();
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();
            Log.d("PACKAGE_NAME", "Package Name Refused");
        }
    }

    /**
     * Registers the overflow listener on the current adapterVpn, so it must only run after an
     * adapter has been assigned.
     */
    public void popupMenu() {
        adapterVpn.setOnItemOverflowClickListener(new AdapterVpn.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ItemVpnList obj, int position) {

                PopupMenu popupMenu = new PopupMenu(getActivity(), view);
                popupMenu.getMenuInflater().inflate(R.menu.menu_popup, popupMenu.getMenu());

                MenuItem favorite = popupMenu.getMenu().findItem(R.id.menu_context_favorite);
                MenuItem squid = popupMenu.getMenu().findItem(R.id.menu_context_squid);
                MenuItem lifetime = popupMenu.getMenu().findItem(R.id.menu_context_lifetime);
                MenuItem additional = popupMenu.getMenu().findItem(R.id.menu_context_additional);
                MenuItem config = popupMenu.getMenu().findItem(R.id.menu_context_config);
                MenuItem edit = popupMenu.getMenu().findItem(R.id.menu_context_edit);
                // Of the items touched here, only the configuration entry can stay visible;
                // menu_context_details is left as the menu resource defines it.
                favorite.setVisible(false);
                config.setVisible(true);
                edit.setVisible(false);
                squid.setVisible(false);
                lifetime.setVisible(false);
                additional.setVisible(false);

                // Rows with an empty configuration string get no configuration entry, so the
                // ActivityWebView path is never offered with an empty link.
                if(obj.getSsh_config().equals("")) {
                    config.setVisible(false);
                }

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menu_context_config:
                                Intent mIntent = new Intent(getActivity(), ActivityWebView.class);
                                mIntent.putExtra("ssh_name", obj.getSsh_name());
                                mIntent.putExtra("ssh_link", obj.getSsh_config());
                                mIntent.putExtra("ssh_from", " | Download Configuration");
                                startActivity(mIntent);
                                // The ad check runs after the new activity is started, so any
                                // interstitial is shown over it.
                                showInterstitialAd();
                                return true;
                            case R.id.menu_context_details:
                                Intent intent = new Intent(getActivity(), ActivityServerDetails.class);
                                intent.putExtra("ssh_name", obj.getSsh_name());
                                intent.putExtra("ssh_url", obj.getSsh_url());
                                intent.putExtra("ssh_continent", obj.getSsh_continent());
                                intent.putExtra("ssh_country", obj.getSsh_country());
                                intent.putExtra("ssh_days", obj.getSsh_days());
                                intent.putExtra("ssh_reset", obj.getSsh_reset());
                                intent.putExtra("ssh_squid", obj.getSsh_squid());
                                intent.putExtra("ssh_lifetime", obj.getSsh_lifetime());
                                intent.putExtra("ssh_config", obj.getSsh_config());
                                intent.putExtra("ssh_type", obj.getSsh_type());
                                startActivity(intent);
                                showInterstitialAd();
                                return true;
                            default:
                        }
                        // Returning false for other items leaves them to the popup menu's default
                        // handling.
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
    }

    /**
     * Fetches the link entries on a background thread and writes each one through DatabaseHandler;
     * the result string is "1" on success and "0" on any failure.
     */
    private class SshLink extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            if(getActivity() != null)
                showRefresh(true);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String url = params[0];
            try {
                // Any network or JSON failure, including a missing key in one entry, ends the
                // loop; entries already passed to AddSshLink before that point are not rolled
                // back.
                JSONObject json = new JSONObject(JSONParser.okHttpGET(url));
                JSONArray jsonArraySSHConfig = json.getJSONArray("ssh_list");
                for (int i = 0; i < jsonArraySSHConfig.length(); i++) {
                    JSONObject ssh_channel = jsonArraySSHConfig.getJSONObject(i);
                    String ssh_id = ssh_channel.getString("ssh_id");
                    String ssh_name = ssh_channel.getString("ssh_name");
                    String ssh_continent = ssh_channel.getString("ssh_continent");
                    String ssh_country = ssh_channel.getString("ssh_country");
                    String ssh_days = ssh_channel.getString("ssh_days");
                    String ssh_url = ssh_channel.getString("ssh_url");
                    String ssh_type = ssh_channel.getString("ssh_type");
                    databaseHandler.AddSshLink(ssh_id, ssh_name, ssh_continent, ssh_country, ssh_days, ssh_url, ssh_type);
                }
                return "1";
            } catch (Exception e) {
                e.printStackTrace();
                return "0";
            }
        }

        /**
         * The "1"/"0" result is not used here: the spinner stops either way, and a failed fetch
         * gives the user no other sign.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(getActivity() != null)
                showRefresh(false);
        }
    }

    /**
     * Both refresh tasks and the swipe handler share this one spinner, so a false from one of them
     * can hide it while another is still running.
     */
    private void showRefresh(boolean bol_show) {
        if(bol_show) {
            swipeRefreshLayout.setRefreshing(true);
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Sets the ad library's interstitial callbacks; they only log each event and do not change any
     * state in this fragment.
     */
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

    private void showInterstitialAd() {
        // A fresh SharedPref on the host activity is used here, so the counter is read from
        // persisted preferences and the spacing between ads carries over app restarts.
        SharedPref sharedPref = new SharedPref(mainActivity);
        int counter = sharedPref.getAdsCounter();
        int interval = sharedPref.getAdsInterval();

        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            // An ad is shown only when the stored counter reaches the interval, and the counter
            // then restarts at 1. With interval 3 and the counter starting at 1, the third call
            // that finds a loaded ad shows it. Calls made while no ad is loaded leave the counter
            // unchanged.
            if (counter >= interval) {
                Appodeal.show(mainActivity, Appodeal.INTERSTITIAL);
                sharedPref.setAdsCounter(1);
            } else {
                sharedPref.setAdsCounter(counter + 1);
            }
        } else {
            Log.d("appodeal", "Interstitial ads wont't load yet.");
        }
        // Logs the counter as read before this call's update, so after an ad shows it prints the
        // interval value, not 1.
        Log.d("eeee", "counter: " + counter);
    }

}
