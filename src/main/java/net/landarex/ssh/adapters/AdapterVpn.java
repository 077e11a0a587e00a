/*
 * Binds a list of ItemVpnList entries to RecyclerView rows, each showing a name, validity,
 * optional reset text and a letter badge over a rounded image with a randomly chosen placeholder
 * color. A row tap runs the Tools click path with a callback that can copy the shown rows into
 * Constant.item_vpn, opens ActivitySelectServer with the entry's fields as extras, and may then
 * show an Appodeal interstitial based on a counter and interval kept in SharedPref. An overflow
 * button passes the entry and its position to a listener set from outside. arrayList holds the
 * rows on screen, while filteredArrayList keeps the full list that NameFilter searches before it
 * swaps its results into arrayList.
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
import android.widget.Toast;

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
import net.landarex.ssh.activities.ActivitySelectServer;
import net.landarex.ssh.models.ItemVpnList;
import net.landarex.ssh.utils.Constant;
import net.landarex.ssh.utils.SharedPref;
import net.landarex.ssh.utils.Tools;

public class AdapterVpn extends RecyclerView.Adapter<AdapterVpn.MyViewHolder> {

    /**
     * Rows currently shown. Positions and the item count are read from this list, and NameFilter
     * replaces it with its results.
     */
    private ArrayList<ItemVpnList> arrayList;
    /**
     * Starts as the same list object as arrayList and is never reassigned, so it keeps the
     * unfiltered entries that every filter pass searches.
     */
    private ArrayList<ItemVpnList> filteredArrayList;
    private Context context;
    SharedPref sharedPref;

    private NameFilter filter;
    /**
     * Optional. While it is null, overflow taps do nothing.
     */
    private OnItemClickListener mOnItemOverflowClickListener;

    private Tools tools;

    /**
     * The click handler reads this field at tap time, so a listener set later still applies to
     * rows that were bound earlier.
     */
    public void setOnItemOverflowClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemOverflowClickListener = mItemClickListener;
    }

    public AdapterVpn(Context context, ArrayList<ItemVpnList> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        // onItemClickListener is already assigned here because field initializers run before the
        // constructor body, so Tools gets the real callback and not null.
        tools = new Tools(context, onItemClickListener);
        this.filteredArrayList = arrayList;
        sharedPref = new SharedPref(context);
    }


    /**
     * Callback handed to Tools. If the network is up, it replaces the shared Constant.item_vpn
     * contents with arrayList, which may be a filtered subset. Otherwise it shows a toast and
     * leaves Constant.item_vpn unchanged. position and type are not read.
     */
    private Tools.onItemClickListener onItemClickListener = new Tools.onItemClickListener() {
        @Override
        public void onClick(int position, String type) {

            // click listener on full view item
            if (tools.isNetworkAvailable()) {
                // Clearing first means repeated clicks do not append the same entries twice.
                Constant.item_vpn.clear();
                Constant.item_vpn.addAll(arrayList);
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
            }

        }
    };

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids only match an entry while the list order stays the
        // same.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the one layout inflated below, so a single constant type is enough.
        return 1;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_ssh, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Reads from arrayList, the possibly filtered list, so position matches the row on screen.
        final ItemVpnList objAllBean = arrayList.get(position);

        holder.tv_name.setText(objAllBean.getSsh_name());
        holder.tv_validity.setText(objAllBean.getSsh_days());
        holder.tv_reset.setText(objAllBean.getSsh_reset());

        //hide view if reset >> not found
        if (holder.tv_reset.getText().toString().equals("")) {
            holder.tv_reset.setVisibility(View.GONE);
        } else {
            holder.tv_reset.setVisibility(View.VISIBLE);
        }

        // Registers the logging interstitial callbacks. This runs on every bind.
        loadInterstitialAd();


        //get single character for icon text
         char firstCharacter = objAllBean.getSsh_name().charAt(0);
        // charAt(0) needs a non-empty name; an empty name throws StringIndexOutOfBoundsException.
        holder.tv_icon.setText(""+firstCharacter);

        //to make imageView rounded
        Transformation transformation = new RoundedTransformationBuilder()
                .cornerRadiusDp(100)
                .oval(false)
                .build();

    // to generate random background color for imageView
        int rnd = new Random().nextInt(3);
        // nextInt(3) yields 0 to 2, which always indexes one of these three entries; for example
        // rnd 1 picks R.color.navyblue.
        int[] Color = {R.color.colorAccent,R.color.navyblue,R.color.colorPrimary};
        int randomColor = Color[rnd];

        // Loads the navyblue color resource as the image with the random color as placeholder,
        // sizes it to img_row_radio and crops it through the rounding transformation.
        Picasso.get()
                .load(R.color.navyblue)
                .placeholder(randomColor)
                .resizeDimen(R.dimen.img_row_radio, R.dimen.img_row_radio)
                .centerCrop()
                .transform(transformation)
                .into(holder.roundedImageView);


        // The listener captures the entry and the position from bind time.
        holder.imageView_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemOverflowClickListener != null) {
                    // Pass the position on onItemClick.OnItemClickListener
                    mOnItemOverflowClickListener.onItemClick(view, objAllBean, position);
                }
            }
        });

        holder.rl_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads getAdapterPosition at tap time rather than the captured position.
                tools.clickListener(holder.getAdapterPosition(), "");
                // The entry's name, continent, country, days and type travel as extras under these
                // string keys.
                Intent intent = new Intent(context, ActivitySelectServer.class);
                intent.putExtra("ssh_name", objAllBean.getSsh_name());
                intent.putExtra("ssh_continent", objAllBean.getSsh_continent());
                intent.putExtra("ssh_country", objAllBean.getSsh_country());
                intent.putExtra("ssh_days", objAllBean.getSsh_days());
                intent.putExtra("ssh_type", objAllBean.getSsh_type());
                context.startActivity(intent);

                // Runs after startActivity. showInterstitialAd casts context to Activity, so the
                // adapter must be built with an Activity context.
                showInterstitialAd();

            }
        });

    }
    @Override
    public int getItemCount() {
        // Counts the shown list, so after filtering only matching rows are bound.
        return arrayList.size();
    }

    /**
     * Case-insensitive substring match on the entry name, run through the standard Filter split
     * between performFiltering and publishResults.
     */
    private class NameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            // Both sides are lowercased, so the prefix "SG" becomes "sg" and matches an entry
            // named "SG-Server", whose name lowercases to "sg-server".
            prefix = prefix.toString().toLowerCase();

            FilterResults results = new FilterResults();
            if (prefix.toString().length() > 0) {
                ArrayList<ItemVpnList> filteredItems = new ArrayList<>();

                // Searches filteredArrayList, the full list, not arrayList. Entries dropped by a
                // longer query come back when the text is shortened.
                for (int i = 0, l = filteredArrayList.size(); i < l; i++) {
                    if (filteredArrayList.get(i).getSsh_name().toLowerCase().contains(prefix))
                        filteredItems.add(filteredArrayList.get(i));
                }
                results.count = filteredItems.size();
                results.values = filteredItems;
            } else {
                // An empty prefix returns the full list object itself, which restores every row.
                synchronized (this) {
                    results.values = filteredArrayList;
                    results.count = filteredArrayList.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swaps in the result list and redraws every row. filteredArrayList is left as it is.
            arrayList = (ArrayList<ItemVpnList>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the row's child views, each looked up once when the row is inflated.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_home;

        private TextView tv_name, tv_validity, tv_reset,tv_icon;
        private ImageButton imageView_fav;
        LinearLayout ll_reset;

        RoundedImageView roundedImageView;

        private MyViewHolder(View itemView) {
            super(itemView);

            // for ssh view
            rl_home = itemView.findViewById(R.id.relativeLayout);
            tv_name = itemView.findViewById(R.id.row_name);
            tv_validity = itemView.findViewById(R.id.row_validity);
            tv_reset = itemView.findViewById(R.id.row_reset);
            tv_icon = itemView.findViewById(R.id.icon_text);
            imageView_fav = itemView.findViewById(R.id.overflow);

            roundedImageView = itemView.findViewById(R.id.row_logo);
            ll_reset  = itemView.findViewById(R.id.linear_reset);

        }
    }

    /**
     * Registers Appodeal interstitial callbacks that only write each event to the log.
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
     * Shows an interstitial once every "interval" eligible taps. With interval 3 and the counter
     * at 1, taps one and two raise it to 2 and 3, and the third tap shows the ad and resets the
     * counter to 1. The counter is only advanced while an ad is loaded, so taps made with no ad
     * ready do not count. A counter that starts above the interval shows the ad at once.
     */
    private void showInterstitialAd() {
        SharedPref pref = new SharedPref(context);
        final int counterValue = pref.getAdsCounter();
        int adsIntervalValue = pref.getAdsInterval();
        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            if (counterValue >= adsIntervalValue) {
                Appodeal.show((Activity) context, Appodeal.INTERSTITIAL);

                // Resetting counter to 1.
                pref.setAdsCounter(1);
            } else {
                pref.setAdsCounter(counterValue + 1);
            }
        } else {
            Log.d("appodeal", "Interstitial ads wont't load yet.");
        }

        // Logs the value read before the update, so after a reset it still prints the old count.
        Log.d("eeee", "counter: " + counterValue);
    }

    /**
     * Overflow callback. It receives the tapped view, the entry and the position captured at bind
     * time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ItemVpnList obj, int position);
    }
}
