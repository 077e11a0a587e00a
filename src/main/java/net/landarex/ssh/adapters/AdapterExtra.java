/*
 * Binds a list of ItemSshLink records into RecyclerView rows, each showing the record's continent,
 * its days value, and a first-letter badge over a rounded, randomly colored placeholder. Tapping a
 * row opens ActivityWebView with the record's name, URL and continent, then runs a tap counter
 * kept in SharedPref that shows an Appodeal interstitial when the count reaches the stored
 * interval. The overflow button passes the record and its position to an optional
 * OnItemClickListener. NameFilter can narrow the rows by a case-insensitive name match, replacing
 * arrayList while filteredArrayList keeps the list given to the constructor.
 */
package net.landarex.ssh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.makeramen.roundedimageview.RoundedImageView;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.Random;

import net.landarex.ssh.R;
import net.landarex.ssh.activities.ActivityExtraServer;
import net.landarex.ssh.activities.ActivityWebView;
import net.landarex.ssh.models.ItemSshLink;
import net.landarex.ssh.utils.SharedPref;
import net.landarex.ssh.utils.Tools;

public class AdapterExtra extends RecyclerView.Adapter<AdapterExtra.MyViewHolder> {

    /**
     * Callback for the overflow button; while it is null, taps on that button do nothing.
     */
    private OnItemClickListener mOnItemOverflowClickListener;

    public void setOnItemOverflowClickListener(OnItemClickListener onItemOverflowClickListener) {
        mOnItemOverflowClickListener = onItemOverflowClickListener;
    }

    /**
     * The list that getItemCount and onBindViewHolder read; publishResults replaces it with each
     * filter result.
     */
    private ArrayList<ItemSshLink> arrayList;
    private Context context;
    /**
     * Starts as the same list object as arrayList, and NameFilter always searches it, so each
     * query matches against the constructor's list rather than the previous result.
     */
    private ArrayList<ItemSshLink> filteredArrayList;
    private NameFilter filter;
    Activity activity;
    private LinearLayout ll_reset;
    private Tools tools;
    SharedPref sharedPref;

    public AdapterExtra(Context context, ArrayList<ItemSshLink> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        filteredArrayList = arrayList;
        sharedPref = new SharedPref(context);
    }

    @Override
    public AdapterExtra.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        // attachToRoot is false because RecyclerView attaches the row view itself.
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lsv_item_ssh, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {

        // position indexes the currently shown list, which may be a filter result.
        final ItemSshLink objAllBean = arrayList.get(position);
        myViewHolder.tv_name.setText(objAllBean.getSsh_continent());
        myViewHolder.tv_validity.setText(objAllBean.getSsh_days());
        myViewHolder.tv_reset.setVisibility(View.GONE);
        myViewHolder.imageView_fav.setVisibility(View.GONE);

        // Uses the first character as the badge, for example "Asia" becomes "A"; an empty
        // continent string makes charAt(0) throw.
        char test = objAllBean.getSsh_continent().charAt(0);
        String s = test + "";
        myViewHolder.tv_icon.setText(s);
        // Re-registers the logging callbacks on every bind.
        loadInterstitialAd();


        Transformation transformation = new RoundedTransformationBuilder()
                .cornerRadiusDp(100)
                .oval(false)
                .build();
        final int[] myImageList = new int[]{R.color.colorAccent, R.color.navyblue, R.color.colorPrimary};

        Random rand = new Random();
        // nextInt(3) returns 0, 1 or 2, which covers exactly the three indexes of myImageList.
        int randomNum = rand.nextInt((2 - 0) + 1) + 0;
        // The random color appears only as the placeholder until the navyblue resource loads into
        // the view, sized img_row_radio on both sides.
        Picasso.get()
                .load(R.color.navyblue)
                .placeholder(myImageList[randomNum])
                .resizeDimen(R.dimen.img_row_radio, R.dimen.img_row_radio)
                .centerCrop()
                .transform(transformation)
                .into(myViewHolder.roundedImageView);

        // position is captured at bind time, so the callback receives the index from the last bind
        // of this row.
        myViewHolder.imageView_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemOverflowClickListener != null) {
                    // Trigger the callback for onItemOverflowClick
                    mOnItemOverflowClickListener.onItemClick(v, objAllBean, position);

                }
            }
        });

        myViewHolder.rl_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For continent "Europe", ssh_from becomes " | Europe".
                Intent intent = new Intent(context, ActivityWebView.class);
                intent.putExtra("ssh_name", objAllBean.getSsh_name());
                intent.putExtra("ssh_link", objAllBean.getSsh_url());
                intent.putExtra("ssh_from", " | " + objAllBean.getSsh_continent());
                context.startActivity(intent);

                // Runs after the web view is launched, so any ad appears over the new screen's
                // start.
                showInterstitialAd();
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * IDs equal positions, so they change whenever filtering reorders rows.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so one constant view type is enough.
        return 1;
    }

    /**
     * Each callback only writes a debug log line.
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
     * Reads the counter and interval from SharedPref; the counter changes only while an
     * interstitial is loaded. Example with interval 3 and a stored counter of 1: the first tap
     * stores 2, the second stores 3, and the third sees 3 >= 3, shows the ad and resets the
     * counter to 1.
     */
    private void showInterstitialAd() {

        SharedPref sharedPref = new SharedPref(context);
        int counter = sharedPref.getAdsCounter();
        int ads_interval = sharedPref.getAdsInterval();

        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {

            if (counter >= ads_interval) {
                // context must be an ActivityExtraServer instance, or this cast throws
                // ClassCastException.
                Appodeal.show((ActivityExtraServer) context, Appodeal.INTERSTITIAL); // it will show Interstitial
                sharedPref.setAdsCounter(1);
            } else {
                sharedPref.setAdsCounter(counter + 1);
            }
        } else {
            Log.d("appodeal", "Interstitial ads wont't load yet.");
        }
        // Logs the value read before any update.
        Log.d("eeee", "counter: " + counter);

    }

    /**
     * Caches the row's views once, so binding does not repeat the findViewById lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rl_home;
        private TextView tv_name, tv_validity, tv_reset,tv_icon;
        RoundedImageView roundedImageView;
        private ImageButton imageView_fav;

        private MyViewHolder(View view) {
            super(view);
            rl_home = view.findViewById(R.id.relativeLayout);
            tv_name = view.findViewById(R.id.row_name);
            tv_validity = view.findViewById(R.id.row_validity);
            tv_reset = view.findViewById(R.id.row_reset);
            tv_icon = view.findViewById(R.id.icon_text);
            imageView_fav = view.findViewById(R.id.overflow);
            // Writes the adapter-level field, so it holds the linear_reset view of the most
            // recently created holder.
            ll_reset = view.findViewById(R.id.linear_reset);
            roundedImageView = view.findViewById(R.id.row_logo);

        }
    }

    private class NameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            // An empty query returns the whole constructor list; a non-empty one keeps names that
            // contain it.
            if (filterString.toString().length() > 0) {
                int count = filteredArrayList.size();
                ArrayList<ItemSshLink> newFilteredList = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    // Matches on getSsh_name, not the continent shown in the row; for example, the
                    // query "eu" matches a name "EU-1".
                    if ((filteredArrayList.get(i).getSsh_name().toLowerCase()).contains(filterString)) {
                        newFilteredList.add(filteredArrayList.get(i));
                    }
                }
                results.count = newFilteredList.size();
                results.values = newFilteredList;
            } else {
                synchronized (this) {
                    results.values = filteredArrayList;
                    results.count = filteredArrayList.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter delivers results on the main thread; the whole list is swapped, and a full
            // refresh redraws every row.
            arrayList = (ArrayList<ItemSshLink>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Receives the clicked view, its record and the bound position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ItemSshLink obj, int position);
    }


}
