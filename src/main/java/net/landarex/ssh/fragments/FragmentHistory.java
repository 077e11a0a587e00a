/*
 * Shows the history rows from the database in a RecyclerView, and connects a per-row overflow
 * popup and a toolbar clear action to confirmation dialogs. A confirmed removal or clear deletes
 * rows through DatabaseHandler and may show an interstitial. It then detaches and reattaches the
 * fragment, so onCreateView builds a new adapter from a fresh query. The host activity captured in
 * onAttach is the context for the database, dialogs, popup and ad calls. The row popup is wired
 * only when the list loads with at least one row.
 */
package net.landarex.ssh.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appodeal.ads.Appodeal;

import java.util.ArrayList;
import java.util.List;

import net.landarex.ssh.R;
import net.landarex.ssh.activities.ActivityHistory;
import net.landarex.ssh.adapters.AdapterHistory;
import net.landarex.ssh.models.ItemSshHistory;
import net.landarex.ssh.utils.DatabaseHandler;
import net.landarex.ssh.utils.SharedPref;

/**
 * Lists the visited pages stored in the database, with remove and clear-all actions. It reuses
 * the bookmark layout.
 */
public class FragmentHistory extends Fragment {

    /**
     * Replaced by the database result in onCreateView; its size decides between the empty-state
     * path and the popup path.
     */
    private List<ItemSshHistory> data = new ArrayList<>();

    private ActivityHistory activityHistory;
    /**
     * A new handler is created on every onCreateView, including after each refresh.
     */
    private DatabaseHandler databaseHandler;
    private AdapterHistory adapterHistory;
    private RecyclerView recyclerView;
    private LinearLayout linearLayout;
    private Toolbar toolbar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be ActivityHistory, which AdapterHistory's ad code also
        // casts its context to.
        activityHistory = (ActivityHistory) context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_bookmark, container, false);


        linearLayout = view.findViewById(R.id.lyt_no_favorite);
        toolbar = view.findViewById(R.id.toolbar);

        //get database
        databaseHandler = new DatabaseHandler(activityHistory);

        // Must follow the toolbar lookup above, because setupToolbar uses that field.
        setupToolbar();

        recyclerView = view.findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activityHistory);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The cast below only works when getAllHistory returns an ArrayList.
        data = databaseHandler.getAllHistory();
        // The adapter gets the host activity, not the application context.
        adapterHistory = new AdapterHistory(activityHistory, (ArrayList<ItemSshHistory>) data);
        recyclerView.setAdapter(adapterHistory);


        //layout is visible or not
        if (data.size() == 0) {
            // With no rows, popupMenu is skipped, since there is no row whose overflow could be
            // tapped.
            linearLayout.setVisibility(View.VISIBLE);
        } else {

            // Must run after the adapter exists, because it registers the listener on
            // adapterHistory.
            popupMenu();
            linearLayout.setVisibility(View.INVISIBLE);

        }


        // Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected below are not
        // called.
        setHasOptionsMenu(true);
        return view;

    }

    /**
     * Builds the row overflow menu. The shared menu_popup resource is reused, keeping only the
     * favorite entry, relabelled "Remove History".
     */
    private void popupMenu() {

        adapterHistory.setOnItemOverflowClickListener(new AdapterHistory.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final ItemSshHistory obj, int position) {
                PopupMenu popup = new PopupMenu(activityHistory, view);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_popup, popup.getMenu());

                // Each of these ids must be present in menu_popup; findItem returns null for an
                // absent id, and the setVisible calls below would then throw.
                MenuItem menu_favorite = popup.getMenu().findItem(R.id.menu_context_favorite);
                MenuItem menu_squid = popup.getMenu().findItem(R.id.menu_context_squid);
                MenuItem menu_lifetime = popup.getMenu().findItem(R.id.menu_context_lifetime);
                MenuItem menu_additional = popup.getMenu().findItem(R.id.menu_context_additional);
                MenuItem menu_config = popup.getMenu().findItem(R.id.menu_context_config);
                MenuItem menu_edit = popup.getMenu().findItem(R.id.menu_context_edit);
                MenuItem menu_details = popup.getMenu().findItem(R.id.menu_context_details);


                // Every other entry is hidden, so only this relabelled one shows.
                menu_favorite.setTitle("Remove History");
                menu_favorite.setVisible(true);
                menu_edit.setVisible(false);
                menu_config.setVisible(false);
                menu_squid.setVisible(false);
                menu_lifetime.setVisible(false);
                menu_additional.setVisible(false);
                menu_details.setVisible(false);


                // Setting on Popup Menu Item Click Listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        // Removal is keyed by URL, so every visit of the same page is removed
                        // together.
                        if (menuItem.getItemId() == R.id.menu_context_favorite) {
                            removeHistory(obj.getSsh_url());
                            return true;
                        }
                        return false;
                    }
                });
                popup.show();

            }
        });

    }

    /**
     * The database rows are deleted only after the user confirms. The dialog cannot be cancelled
     * from outside, so the user must pick YES or CANCEL.
     */
    private void removeHistory(final String url) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activityHistory,R.style.AlertDialogTheme);
        builder.setCancelable(false);
        builder.setTitle("Remove History!");
        builder.setMessage("Are you sure you want to remove this page from history?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                //remove history from database
                databaseHandler.RemoveHistory(url);
                Toast.makeText(activityHistory, "Removed from history", Toast.LENGTH_SHORT).show();

                // The ad check and the refresh run only on the YES path; CANCEL leaves the
                // database and the counter unchanged.
                showInterstitialAd();
                // Rebuilds the list from the database, so the removed rows disappear.
                refreshFragment();
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes any items the host activity added, so the bar shows only the
        // clear action.
        menu.clear();
        inflater.inflate(R.menu.menu_clear, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.clear) {
            // Checks the adapter's count, so the test reflects the list currently on screen.
            if (adapterHistory.getItemCount() == 0) {

                Toast.makeText(activityHistory, "List is empty!", Toast.LENGTH_SHORT).show();
            } else {
                clearHistory();
            }
            return true;
        }

        return false;
    }

    /**
     * Deletes every history entry, but only after confirmation.
     */
    private void clearHistory() {

        AlertDialog.Builder builder = new AlertDialog.Builder(activityHistory,R.style.AlertDialogTheme);
        builder.setCancelable(false);
        builder.setTitle("Clear History!");
        builder.setMessage("Are you sure you want to clear history?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                //clear all data from database
                databaseHandler.clearHistory();
                Toast.makeText(activityHistory, "History cleared successfully", Toast.LENGTH_SHORT).show();

                // The ad check runs before the refresh, while the dialog is still the current
                // action.
                showInterstitialAd();
                refreshFragment();
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Detaching destroys the view and attaching creates it again, which runs onCreateView and
     * queries the database again; the fragment instance and its fields survive.
     */
    private void refreshFragment() {
        getFragmentManager().beginTransaction()
                .detach(this)
                .attach(this)
                .commit();
    }

    /**
     * toolbar
     */
    private void setupToolbar() {

        // The title is set on the Toolbar before setSupportActionBar, which then takes over the
        // toolbar.
        toolbar.setTitle("History");
        activityHistory.setSupportActionBar(toolbar);
        if (activityHistory.getSupportActionBar() != null) {
            activityHistory.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activityHistory.getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    /**
     * Uses the same counter as the adapters, so actions here and taps in the lists move toward the
     * same interval. The interstitial callbacks are registered by ActivityHistory.
     */
    private void showInterstitialAd() {
        SharedPref pref = new SharedPref(activityHistory);
        final int counterValue = pref.getAdsCounter();
        int adsIntervalValue = pref.getAdsInterval();
        // If no interstitial is loaded, the counter is left unchanged.
        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            // Example: with interval 3 and counter 3, the ad is shown and the counter resets to 1;
            // with counter 2, it becomes 3 and no ad is shown.
            if (counterValue >= adsIntervalValue) {
                Appodeal.show(activityHistory, Appodeal.INTERSTITIAL);

                // Reset the counter to 1.
                pref.setAdsCounter(1);
            } else {
                pref.setAdsCounter(counterValue + 1);
            }
        } else {
            Log.d("appodeal", "Interstitial ads wont't load yet.");
        }

        // Logs the value read before this call updated the counter.
        Log.d("eeee", "counter: " + counterValue);
    }


}
