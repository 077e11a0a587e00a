/*
 * Shows the server list on the first tab. When the view is created it checks a stored version
 * value, fetches the list with SshListTask and fills a RecyclerView through AdapterSsh.
 * Separately, SshLink downloads a link table into the local database when the database file is
 * missing or the user refreshes. Both tasks drive the same SwipeRefreshLayout spinner through
 * showRefresh, and the end of either task hides it, so it can disappear while the other is still
 * running. Retry buttons and the swipe gesture all go through onRefreshList, and each row's
 * overflow menu opens another screen and advances the interstitial ad counter kept in SharedPref.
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
import net.landarex.ssh.activities.ActivityExtraServer;
import net.landarex.ssh.activities.ActivityServerDetails;
import net.landarex.ssh.activities.ActivityWebView;
import net.landarex.ssh.activities.MainActivity;
import net.landarex.ssh.adapters.AdapterSsh;
import net.landarex.ssh.models.ItemSshList;
import net.landarex.ssh.services.parser.JSONParser;
import net.landarex.ssh.utils.Constant;
import net.landarex.ssh.utils.DatabaseHandler;
import net.landarex.ssh.utils.SharedPref;
import net.landarex.ssh.utils.SshListTask;
import net.landarex.ssh.utils.Tools;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentSsh extends Fragment{

    /**
     * Replaced every time a non-empty list arrives.
     */
    public AdapterSsh adapterSsh;
    Button btn_failed_retry;
    Button btn_empty_retry;
    /**
     * Created in onCreateView and afterwards only cleared and refilled in place, so it is the one
     * list every AdapterSsh built from this view holds.
     */
    ArrayList<ItemSshList> arrayList_ssh;
    private DatabaseHandler databaseHandler;
    /**
     * isLoaded lives on the fragment, not the view, so a recreated view does not start a list load
     * through initAppVersion again.
     */
    Boolean isVisible = false, isLoaded = false;
    View lyt_failed, lyt_empty;
    RelativeLayout lyt_parent;
    private SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    Tools tools;
    SshListTask sshListTask;
    SharedPref sharedPref;
    MainActivity mainActivity;

    public FragmentSsh() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be MainActivity, or this cast throws ClassCastException;
        // showInterstitialAd later uses this reference to show ads.
        mainActivity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ssh, container, false);

        lyt_parent = view.findViewById(R.id.lyt_parent);

        // These helpers are built from the host activity, which is attached by the time
        // onCreateView runs.
        databaseHandler = new DatabaseHandler(getActivity());
        tools = new Tools(getActivity());
        sharedPref = new SharedPref(getActivity());
        arrayList_ssh = new ArrayList<>();
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);

        lyt_empty = view.findViewById(R.id.lyt_empty);
        lyt_failed = view.findViewById(R.id.lyt_no_network);
        btn_empty_retry = view.findViewById(R.id.btn_empty_retry);
        btn_failed_retry = view.findViewById(R.id.btn_failed_retry);

        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);

        // Runs before the link check, so when the version passes, the list task is started before
        // SshLink.
        initAppVersion();

        //Link checkup
        boolean isExist = doesDatabaseExist(getActivity());
        // Only a missing database file starts the link download here; once the file exists, new
        // link data arrives only through onRefreshList.
        if (!isExist) {
            new SshLink().execute(Constant.URL_SSH_LINK + Constant.SECURITY_KEY);
            // AsyncTask.execute runs onPreExecute synchronously, which turns the spinner on; it is
            // turned off again at once here, so this first download shows no spinner.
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
            public void onClick(View view) {
                onRefreshList();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts one second after the swipe, and one second after that the
                // spinner is forced off whether or not the tasks are done; a task that ends later
                // turns it off again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        onRefreshList();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showRefresh(false);
                            }
                        }, 1000);

                    }
                }, 1000);
            }
        });

        // Registers interstitial callbacks with the static Appodeal API that only write log lines.
        loadInterstitialAd();
        return view;
    }

    //Cek Database
    private static boolean doesDatabaseExist(Context context){
        // Checks only that a file named db_ssh exists in the app's database directory, not its
        // tables or rows, so an empty database still counts as present.
        File dbFile = context.getDatabasePath("db_ssh");
        return dbFile.exists();
    }

    /**
     * Clears the list, reloads it, and fetches the link table again. Both tasks are started even
     * when there is no network. The shown adapter holds the cleared list, so it is told at once.
     */
    private void onRefreshList() {
        arrayList_ssh.clear();
        if (adapterSsh != null) {
            adapterSsh.notifyDataSetChanged();
        }
        LoadSshTask();
        new SshLink().execute(Constant.URL_SSH_LINK + Constant.SECURITY_KEY);
    }

    /**
     * Starts one SshListTask for the SSH list when a network is reported; otherwise it only shows
     * the failure layout, leaves the list as the caller left it (empty after onRefreshList) and
     * does not touch the spinner.
     */
    private void LoadSshTask(){
        if (tools.isNetworkAvailable()) {
            sshListTask = new SshListTask(new SshListTask.SshListListener() {

                @Override
                public void onStart() {
                    if (getActivity() != null) {
                        // The list is cleared again when the task starts, in case items were added
                        // after the earlier clear in onRefreshList.
                        arrayList_ssh.clear();
                        showRefresh(true);
                    }
                }

                @Override
                public void onEnd(String success, ArrayList<ItemSshList> items) {
                    if (getActivity() != null) {
                        // Items go into the shared list before the adapter is built, so the new
                        // AdapterSsh starts with the full result.
                        arrayList_ssh.addAll(items);
                        showRefresh(false);

                        // An empty result keeps the previous adapter attached; after onRefreshList
                        // that adapter holds the cleared list, so only the empty layout shows.
                        if (items.size() > 0) {
                            adapterSsh = new AdapterSsh(getActivity(), arrayList_ssh);
                            recyclerView.setAdapter(adapterSsh);
                            // Constant.item_ssh is filled only from the first non-empty result
                            // while it is empty; later refreshes leave it unchanged even if the
                            // server list differs.
                            if (Constant.item_ssh.size() == 0) {
                                Constant.item_ssh.addAll(arrayList_ssh);
                            }
                            // The overflow listener has to be attached to each new adapter,
                            // because the previous adapter and its listener are replaced here.
                            popupMenu();
                            lyt_empty.setVisibility(View.GONE);
                        } else {
                            lyt_empty.setVisibility(View.VISIBLE);
                        }
                    }
                }

            });
            // The request URL is the list base URL, the literal type SSH and the security key
            // joined with no separator added here.
            sshListTask.execute(Constant.URL_SSH_LIST + "SSH" + Constant.SECURITY_KEY);
            // The failure layout is hidden as soon as the task starts; onEnd never shows it again
            // and only toggles the empty layout.
            lyt_failed.setVisibility(View.GONE);
        }
        else {
            lyt_failed.setVisibility(View.VISIBLE);
        }
    }

    private void initAppVersion() {
        // The list loads only while the stored value is this build's version code or less. A
        // larger value shows an update dialog that cannot be cancelled, and choosing "LATER"
        // closes the activity.
        if (BuildConfig.VERSION_CODE >= sharedPref.getAppVersion()) {
            if (!isLoaded) {
                LoadSshTask();
                isLoaded = true;
            }
            Log.d("aaaa","LATEST");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
            builder.setTitle("Update Required");
            builder.setMessage("A new version of the App is available. Download the latest update now to continue using the app.");
            builder.setPositiveButton("UPDATE NOW", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://details?id=net.landarex.ssh"));
                    startActivity(i);
                }
            });
            builder.setNegativeButton("LATER", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().finish();
                }
            });
            builder.setCancelable(false);
            builder.show();
            Log.d("PACKAGE_NAME", "Package Name Refused");
        }
    }

    /**
     * Downloads the link table and saves each entry with databaseHandler.AddSshLink. It returns
     * "1" on success or "0" on any exception; onPostExecute ignores the result and hides the
     * spinner either way.
     */
    private class SshLink extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            if (getActivity() != null) {
                showRefresh(true);
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... url) {
            try {
                // Any failure, whether network, a missing key or a wrong type, lands in the catch;
                // entries already passed to AddSshLink before the failure are not undone here.
                String jsonString = JSONParser.okHttpGET(url[0]);
                JSONObject jObj = new JSONObject(jsonString);
                JSONArray jsonArray = jObj.getJSONArray("ssh_list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject objJson = jsonArray.getJSONObject(i);
                    String ssh_id = objJson.getString("ssh_id");
                    String ssh_name = objJson.getString("ssh_name");
                    String ssh_continent = objJson.getString("ssh_continent");
                    String ssh_country = objJson.getString("ssh_country");
                    String ssh_days = objJson.getString("ssh_days");
                    String ssh_url = objJson.getString("ssh_url");
                    String ssh_type = objJson.getString("ssh_type");

                    // Every field is read as a string, and one entry missing any of these keys
                    // ends the whole loop.
                    databaseHandler.AddSshLink(ssh_id, ssh_name, ssh_continent, ssh_country, ssh_days, ssh_url, ssh_type);

                }
                return "1";
            } catch (Exception e) {
                e.printStackTrace();
                return "0";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (getActivity() != null) {
                showRefresh(false);
            }
        }

    }

    /**
     * Attaches the overflow-button listener to the current adapterSsh, so it must run after
     * adapterSsh is assigned; each tap builds a fresh PopupMenu anchored on the tapped view.
     */
    public void popupMenu() {
        adapterSsh.setOnItemOverflowClickListener(new AdapterSsh.OnItemClickListener() {

            @Override
            public void onItemClick(View view, final ItemSshList obj, int pos) {
                PopupMenu popupMenu = new PopupMenu(getActivity(), view);
                popupMenu.getMenuInflater().inflate(R.menu.menu_popup, popupMenu.getMenu());

                MenuItem squid = popupMenu.getMenu().findItem(R.id.menu_context_squid);
                MenuItem lifetime = popupMenu.getMenu().findItem(R.id.menu_context_lifetime);
                MenuItem additional = popupMenu.getMenu().findItem(R.id.menu_context_additional);
                MenuItem favorite = popupMenu.getMenu().findItem(R.id.menu_context_favorite);
                MenuItem config = popupMenu.getMenu().findItem(R.id.menu_context_config);
                MenuItem edit = popupMenu.getMenu().findItem(R.id.menu_context_edit);

                //Hide
                favorite.setVisible(false);
                config.setVisible(false);
                edit.setVisible(false);

                // Squid, lifetime and additional entries show only when the item has a non-empty
                // value for them, since those values become the link or name the chosen screen
                // opens.
                if (obj.getSsh_squid().equals("")) {
                    squid.setVisible(false);
                }
                if (obj.getSsh_lifetime().equals("")) {
                    lifetime.setVisible(false);
                }
                if (obj.getSsh_additional().equals("")){
                    additional.setVisible(false);
                }

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Intent i;
                        // Each handled entry starts its activity first and then counts toward the
                        // interstitial, returning true to mark the click handled; any other entry
                        // returns false.
                        switch (item.getItemId()) {

                            case R.id.menu_context_details:
                                i = new Intent(getActivity(), ActivityServerDetails.class);
                                i.putExtra("ssh_name", obj.getSsh_name());
                                i.putExtra("ssh_url", obj.getSsh_url());
                                i.putExtra("ssh_continent", obj.getSsh_continent());
                                i.putExtra("ssh_country", obj.getSsh_country());
                                i.putExtra("ssh_days", obj.getSsh_days());
                                i.putExtra("ssh_reset", obj.getSsh_reset());
                                i.putExtra("ssh_squid", obj.getSsh_squid());
                                i.putExtra("ssh_lifetime", obj.getSsh_lifetime());
                                i.putExtra("ssh_config", obj.getSsh_config());
                                i.putExtra("ssh_type", obj.getSsh_type());
                                startActivity(i);
                                showInterstitialAd();
                                return true;

                            case R.id.menu_context_additional:
                                i = new Intent(getActivity(), ActivityExtraServer.class);
                                i.putExtra("ssh_name", obj.getSsh_name());
                                startActivity(i);
                                showInterstitialAd();
                                return true;

                            case R.id.menu_context_lifetime:
                                i = new Intent(getActivity(), ActivityWebView.class);
                                i.putExtra("ssh_name", obj.getSsh_name());
                                i.putExtra("ssh_link", obj.getSsh_lifetime());
                                // Lifetime and squid both open ActivityWebView and differ only in
                                // the link and in this title suffix, which starts with a separator
                                // and a space.
                                i.putExtra("ssh_from", " | Lifetime Account");
                                startActivity(i);
                                showInterstitialAd();
                                return true;

                            case R.id.menu_context_squid:
                                i = new Intent(getActivity(), ActivityWebView.class);
                                i.putExtra("ssh_name", obj.getSsh_name());
                                i.putExtra("ssh_link", obj.getSsh_squid());
                                i.putExtra("ssh_from", " | Squid Proxy");
                                startActivity(i);
                                showInterstitialAd();
                                return true;

                            default:
                        }
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
    }

    /**
     * Both branches only set the spinner state; every call in this file comes from the main thread
     * through lifecycle methods, click or handler callbacks, or AsyncTask's UI-thread callbacks.
     */
    private void showRefresh(boolean show) {
        if (show) {
            swipeRefreshLayout.setRefreshing(true);
        }
        else {
            swipeRefreshLayout.setRefreshing(false);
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
        // counter and interval are read before any update, so the final log line prints the value
        // from before this call.
        int counter = sharedPref.getAdsCounter();
        int interval = sharedPref.getAdsInterval();
        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)){
            // An ad shows when counter reaches interval, and the counter then returns to 1. For
            // example, with interval 3 the counter goes 1, 2, 3, the ad shows on the third counted
            // action, and the count starts again at 1. A counter already above the interval shows
            // it at once.
            if (counter >= interval) {
                Appodeal.show(mainActivity, Appodeal.INTERSTITIAL);
                sharedPref.setAdsCounter(1);
            }
            else {
                sharedPref.setAdsCounter(counter + 1);
            }
        }
        else {
            // While no interstitial is loaded the counter is left unchanged, so actions taken then
            // do not count toward the interval.
            Log.d("appodeal", "Interstitial ads wont't load yet.");
        }
        Log.d("eeee", "counter: "+counter);
    }
}
