/*
 * Shows bookmarked SSH entries from DatabaseHandler in a RecyclerView inside ActivityBookmark,
 * with an empty-state layout when there are none. Overflow taps open a popup that offers only
 * remove and edit. Remove and the toolbar clear action ask for confirmation first, and edit asks
 * for a new title. Each change that reaches the database may show an Appodeal interstitial under
 * the counter and interval kept in SharedPref. The fragment then detaches and reattaches itself so
 * onCreateView reloads the list. The host must be an ActivityBookmark, because onAttach casts the
 * context to it.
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
import android.widget.EditText;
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
import com.appodeal.ads.InterstitialCallbacks;

import java.util.ArrayList;
import java.util.List;

import net.landarex.ssh.R;
import net.landarex.ssh.activities.ActivityBookmark;
import net.landarex.ssh.adapters.AdapterBookmark;
import net.landarex.ssh.models.ItemSshBookmark;
import net.landarex.ssh.utils.DatabaseHandler;
import net.landarex.ssh.utils.SharedPref;

public class FragmentBookmark extends Fragment {

    /**
     * Replaced by the database result in every onCreateView, so the initial empty list only stands
     * until the view is first built.
     */
    private List<ItemSshBookmark> data = new ArrayList<>();

    private ActivityBookmark activityBookmark;
    private DatabaseHandler databaseHandler;
    private AdapterBookmark adapterBookmark;
    private RecyclerView recyclerView;
    private LinearLayout linearLayout;
    private Toolbar toolbar;

    SharedPref sharedPref;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to any other activity throws ClassCastException here.
        activityBookmark = (ActivityBookmark) context;
        sharedPref = new SharedPref(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_bookmark, container, false);


        linearLayout = view.findViewById(R.id.lyt_no_favorite);
        toolbar = view.findViewById(R.id.toolbar);

        //get database
        databaseHandler = new DatabaseHandler(getActivity());

        // setupToolbar needs the toolbar found above, so it must run after that lookup.
        setupToolbar();
        loadInterstitialAd();

        recyclerView = view.findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        data = databaseHandler.getAllBookmark();
        // The cast assumes the list returned by getAllBookmark is an ArrayList.
        adapterBookmark = new AdapterBookmark(getActivity(), (ArrayList<ItemSshBookmark>) data);
        recyclerView.setAdapter(adapterBookmark);


        //layout is visible or not
        if (data.size() == 0) {
            linearLayout.setVisibility(View.VISIBLE);
        } else {

            popupMenu();
            // INVISIBLE hides the empty-state layout but keeps its space in the layout.
            linearLayout.setVisibility(View.INVISIBLE);

        }


        // Without this call, onCreateOptionsMenu is not invoked and the clear action never
        // appears.
        setHasOptionsMenu(true);
        return view;

    }

    /**
     * Installs the overflow handler on the adapter. Each tap builds a new popup anchored to the
     * tapped view.
     */
    private void popupMenu() {

        adapterBookmark.setOnItemOverflowClickListener(new AdapterBookmark.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final ItemSshBookmark obj, int position) {
                PopupMenu popup = new PopupMenu(getActivity(), view);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_popup, popup.getMenu());

                MenuItem menu_favorite = popup.getMenu().findItem(R.id.menu_context_favorite);
                MenuItem menu_squid = popup.getMenu().findItem(R.id.menu_context_squid);
                MenuItem menu_lifetime = popup.getMenu().findItem(R.id.menu_context_lifetime);
                MenuItem menu_additional = popup.getMenu().findItem(R.id.menu_context_additional);
                MenuItem menu_config = popup.getMenu().findItem(R.id.menu_context_config);
                MenuItem menu_edit = popup.getMenu().findItem(R.id.menu_context_edit);
                MenuItem menu_details = popup.getMenu().findItem(R.id.menu_context_details);


                // menu_popup holds several actions. Here the favorite item is retitled to act as
                // remove, and only it and edit stay visible.
                menu_favorite.setTitle("Remove Bookmark");
                menu_favorite.setVisible(true);
                menu_edit.setVisible(true);
                menu_config.setVisible(false);
                menu_squid.setVisible(false);
                menu_lifetime.setVisible(false);
                menu_additional.setVisible(false);
                menu_details.setVisible(false);


                // Setting on Popup Menu Item Click Listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        switch (menuItem.getItemId()) {

                            // The bookmark's URL is the key used to delete it.
                            case R.id.menu_context_favorite:
                                removeBookmark(obj.getSsh_url());
                                return true;

                            // Opens the edit dialog. This path ends at the final return false.
                            case R.id.menu_context_edit:
                                editBookmark(obj.getSsh_name(),obj.getSsh_url());

                            default:
                                break;

                        }
                        return false;
                    }
                });
                popup.show();

            }
        });

    }

    /**
     * Non-cancelable confirmation. YES deletes by URL, shows a toast, counts toward the
     * interstitial and rebuilds the view. CANCEL only closes the dialog.
     */
    private void removeBookmark(final String url) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activityBookmark,R.style.AlertDialogTheme);
        builder.setCancelable(false);
        builder.setTitle("Remove Bookmark!");
        builder.setMessage("Are you sure you want to remove this bookmark?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                //remove bookmark from database
                databaseHandler.RemoveBookmark(url);
                Toast.makeText(getActivity(), getString(R.string.favorite_removed), Toast.LENGTH_SHORT).show();

                showInterstitialAd();
                // Rebuilds the view after the delete so the list and empty state show the change.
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
     * Prefills the current title with the cursor at its end. A non-cancelable dialog means the
     * user must choose Save or Cancel.
     */
    private void editBookmark(final String name, final String url) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(activityBookmark,R.style.AlertDialogTheme);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.lyt_edit_bookmark, null);
        dialog.setView(dialogView);
        dialog.setCancelable(false);

        final EditText editText = dialogView.findViewById(R.id.edit_text);
        editText.setText(name);

        //move cursor at end
        editText.setSelection(editText.getText().length());
        dialog.setTitle("Edit Title");


        dialog.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Checked in this order: for a title "Home", the text "Home" shows the no-changes
                // toast, "" shows the blank toast, and "Work" is saved. Whitespace such as " "
                // passes both checks and is saved.
                if (editText.getText().toString().equals(name)) {

                    Toast.makeText(getActivity(), "No changes were made!", Toast.LENGTH_SHORT).show();

                } else if (editText.getText().toString().equals("")) {

                    Toast.makeText(getActivity(), "Title can't be blank!!", Toast.LENGTH_SHORT).show();

                } else {

                    //change title to database
                    databaseHandler.updateBookmark(editText.getText().toString(), url);

                    Toast.makeText(getActivity(), "Title were changed successfully!", Toast.LENGTH_SHORT).show();
                    showInterstitialAd();
                    refreshFragment();
                }

            }
        });

        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing.
            }
        });

        AlertDialog alertDialog = dialog.create();
        alertDialog.show();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves only the clear action from menu_clear in this menu.
        menu.clear();
        inflater.inflate(R.menu.menu_clear, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.clear:
                // Uses the adapter's count, which reflects the data loaded in the last
                // onCreateView.
                if (adapterBookmark.getItemCount() == 0) {

                    Toast.makeText(getActivity(), "List is empty!", Toast.LENGTH_SHORT).show();
                } else {
                    clearBookmark();
                }
                // Consumes the clear action whether or not the list was empty.
                return true;
            default:
                break;


        }

        // Returning false leaves other items, such as the up button, for other handlers.
        return false;
    }

    /**
     * Same confirm-then-act pattern as removeBookmark, but it empties all bookmarks.
     */
    private void clearBookmark() {

        AlertDialog.Builder builder = new AlertDialog.Builder(activityBookmark,R.style.AlertDialogTheme);
        builder.setCancelable(false);
        builder.setTitle("Clear Bookmarks!");
        builder.setMessage("Are you sure you want to clear bookmarks?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                //clear all data from database
                databaseHandler.clearBookmark();
                Toast.makeText(getActivity(), "Bookmarks cleared successfully", Toast.LENGTH_SHORT).show();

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
     * Detaching and then attaching destroys and recreates the fragment's view. onCreateView runs
     * again, reloading data, rebuilding the adapter and re-checking the empty state.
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

        // Makes this fragment's toolbar the activity's action bar and enables the up arrow. The
        // null check skips that step when no action bar is available.
        toolbar.setTitle("Bookmarks");
        activityBookmark.setSupportActionBar(toolbar);
        if (activityBookmark.getSupportActionBar() != null) {
            activityBookmark.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activityBookmark.getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    /**
     * Registers logging-only interstitial callbacks each time the view is created.
     */
    private void loadInterstitialAd() {
        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
            @Override
            public void onInterstitialLoaded(boolean isPrecache) {
                Log.d("appodeal", "interstitial: onInterstitialLoaded");
            }

            @Override
            public void onInterstitialFailedToLoad() {
                Log.d("appodeal", "interstitial: onInterstitialFailedToLoad");
            }

            @Override
            public void onInterstitialShown() {
                Log.d("appodeal", "interstitial: onInterstitialShown");
            }

            @Override
            public void onInterstitialShowFailed() {
                Log.d("appodeal", "interstitial: onInterstitialShowFailed");
            }

            @Override
            public void onInterstitialClicked() {
                Log.d("appodeal", "interstitial: onInterstitialClicked");
            }

            @Override
            public void onInterstitialClosed() {
                Log.d("appodeal", "interstitial: onInterstitialClosed");
            }

            @Override
            public void onInterstitialExpired() {
                Log.d("appodeal", "interstitial: onInterstitialExpired");
            }

        });
    }


    /**
     * Same counting as the adapter. With interval 3, a counter of 2 becomes 3 with no ad, and a
     * counter of 3 shows the ad and resets to 1. When no ad is loaded, the counter stays as it is.
     * activityBookmark is passed directly, so no cast is needed.
     */
    private void showInterstitialAd() {
        SharedPref pref = new SharedPref(activityBookmark);
        final int counterValue = pref.getAdsCounter();
        int adsIntervalValue = pref.getAdsInterval();
        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            if (counterValue >= adsIntervalValue) {
                Appodeal.show(activityBookmark, Appodeal.INTERSTITIAL);

                // Reset the counter to 1.
                pref.setAdsCounter(1);
            } else {
                pref.setAdsCounter(counterValue + 1);
            }
        } else {
            Log.d("appodeal", "Interstitial ads wont't load yet.");
        }

        // Logs the value read before the update.
        Log.d("eeee", "counter: " + counterValue);
    }


}
