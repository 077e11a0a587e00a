/*
 * Binds a list of SSH entries to RecyclerView rows that show the name, the validity days, an
 * optional reset text and a round colored badge holding the name's first letter. Tapping a row
 * calls tools.clickListener with this adapter's own Tools listener, which copies the displayed
 * list into Constant.item_ssh when the network is up. The tap then opens ActivitySelectServer with
 * the entry's fields and counts toward an interstitial ad interval kept in SharedPref. The
 * overflow button passes the item to a listener set by the caller. A name filter swaps the
 * displayed list for matches taken from the list given to the constructor.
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
import net.landarex.ssh.models.ItemSshList;
import net.landarex.ssh.utils.Constant;
import net.landarex.ssh.utils.SharedPref;
import net.landarex.ssh.utils.Tools;

public class AdapterSsh extends RecyclerView.Adapter<AdapterSsh.MyViewHolder> {

    /**
     * The list that rows are read from; a filter pass replaces it with its result, so it can
     * differ from the constructor's list.
     */
    private ArrayList<ItemSshList> arrayList;
    /**
     * The list the constructor received; every filter pass searches it, so a second search does
     * not narrow the result of the first.
     */
    private ArrayList<ItemSshList> filteredArrayList;
    private Context context;
    SharedPref sharedPref;
    private NameFilter filter;
    private Tools tools;

    /**
     * Optional; while it is null, overflow taps do nothing.
     */
    private OnItemClickListener mOnItemOverflowClickListener;

    public void setOnItemOverflowClickListener(OnItemClickListener onItemOverflowClickListener) {
        this.mOnItemOverflowClickListener = onItemOverflowClickListener;
    }

    public AdapterSsh(Context context, ArrayList<ItemSshList> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        // Instance field initializers run before the constructor body, so onItemClickListener is
        // already assigned when it is passed here.
        tools = new Tools(context, onItemClickListener);
        // Both fields start as the same list object. Filtering later points arrayList at a new
        // list and leaves this one as the search source.
        filteredArrayList = arrayList;
        sharedPref = new SharedPref(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_ssh, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Reads arrayList, so after filtering, positions index the filtered list.
        final ItemSshList objAllBean = arrayList.get(position);
        holder.tv_name.setText(objAllBean.getSsh_name());
        holder.tv_validity.setText(objAllBean.getSsh_days());
        holder.tv_reset.setText(objAllBean.getSsh_reset());

        // An empty reset value hides the row; any other value shows it again, so a recycled
        // holder does not stay hidden.
        if (holder.tv_reset.getText().toString().equals("")) {
            holder.tv_reset.setVisibility(View.GONE);
        } else {
            holder.tv_reset.setVisibility(View.VISIBLE);
        }
        // The first character of the name becomes the badge letter; an empty name throws
        // StringIndexOutOfBoundsException here.
        char ch = objAllBean.getSsh_name().charAt(0);
        holder.tv_icon.setText("" + ch);
        // Runs on every bind and replaces Appodeal's global interstitial callbacks each time.
        loadInterstitialAd();

        final int[] drawable = {R.color.colorAccent, R.color.navyblue, R.color.colorPrimary};
        Transformation round = new RoundedTransformationBuilder().cornerRadiusDp(100).oval(false).build();
        // A new random index in the range 0 to 2 is drawn on every bind, so a row's placeholder
        // color can change when it is bound again, for example after scrolling back into view.
        int index = new Random().nextInt(drawable.length);

        // Loads a color resource as the image, resizes it to img_row_radio in both directions and
        // rounds it with a 100dp corner radius.
        Picasso.get()
                .load(R.color.navyblue)
                .placeholder(drawable[index])
                .resizeDimen(R.dimen.img_row_radio, R.dimen.img_row_radio)
                .centerCrop()
                .transform(round)
                .into(holder.roundedImageView);


        holder.imageView_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemOverflowClickListener != null) {
                    // position is the value captured at bind time, unlike the row tap below, which
                    // asks the holder for its current position.
                    mOnItemOverflowClickListener.onItemClick(view, objAllBean, position);
                }
            }
        });

        holder.rl_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tools.clickListener(holder.getAdapterPosition(), "");

                // The activity starts from the context given to the constructor. Its extras carry
                // the entry's name, continent, country, days and type under ssh_* keys.
                Intent intent = new Intent(context, ActivitySelectServer.class);
                intent.putExtra("ssh_name", objAllBean.getSsh_name());
                intent.putExtra("ssh_continent", objAllBean.getSsh_continent());
                intent.putExtra("ssh_country", objAllBean.getSsh_country());
                intent.putExtra("ssh_days", objAllBean.getSsh_days());
                intent.putExtra("ssh_type", objAllBean.getSsh_type());
                context.startActivity(intent);
                // Runs after the new screen is requested and counts this tap toward the ad
                // interval.
                showInterstitialAd();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // One view type is used for every row.
        return 1;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Case-insensitive substring match on the entry name. As with any Filter, performFiltering
     * runs off the UI thread and publishResults runs on it.
     */
    private class NameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint would throw here. Lowercasing both sides means that, for example,
            // "de" matches "Germany DE".
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            if (constraint.toString().length() > 0) {
                ArrayList<ItemSshList> filteredItems = new ArrayList<>();
                for (int i = 0, l = filteredArrayList.size(); i < l; i++) {
                    String nameList = filteredArrayList.get(i).getSsh_name();
                    if (nameList.toLowerCase().contains(constraint))
                        filteredItems.add(filteredArrayList.get(i));
                }

                result.count = filteredItems.size();
                result.values = filteredItems;
            } else {
                // An empty constraint returns the original list object itself, which restores the
                // full view.
                synchronized (this) {
                    result.values = filteredArrayList;
                    result.count = filteredArrayList.size();
                }
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swaps the displayed list and rebinds every visible row.
            arrayList = (ArrayList<ItemSshList>) results.values;
            notifyDataSetChanged();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ItemSshList objAllBean, int pos);
    }

    /**
     * With a network, this replaces the shared Constant.item_ssh contents with the list currently
     * displayed, filtered or not. Without one, it only shows a toast.
     */
    private Tools.onItemClickListener onItemClickListener = new Tools.onItemClickListener() {
        @Override
        public void onClick(int position, String type) {
            if (tools.isNetworkAvailable()) {
                Constant.item_ssh.clear();
                Constant.item_ssh.addAll(arrayList);
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Looks up the row's views once per inflated layout so binds only set their contents.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name, tv_validity, tv_reset, tv_icon;
        private RelativeLayout rl_home;
        private ImageButton imageView_fav;
        RoundedImageView roundedImageView;
        LinearLayout ll_reset;

        private MyViewHolder(View itemView) {
            super(itemView);

            rl_home = itemView.findViewById(R.id.relativeLayout);
            tv_name = itemView.findViewById(R.id.row_name);
            tv_validity = itemView.findViewById(R.id.row_validity);
            tv_reset = itemView.findViewById(R.id.row_reset);
            tv_icon = itemView.findViewById(R.id.icon_text);
            imageView_fav = itemView.findViewById(R.id.overflow);
            roundedImageView = itemView.findViewById(R.id.row_logo);
            ll_reset = itemView.findViewById(R.id.linear_reset);

        }

    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when filtering moves it.
        return position;
    }


    /**
     * Registers callbacks that only log. It does not request an ad load itself.
     */
    private void loadInterstitialAd() {
        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
            @Override
            public void onInterstitialLoaded(boolean b) {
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
     * Shows a loaded interstitial once the stored counter reaches the stored interval. With
     * intervals 3 and a counter of 1, the taps store 2 and then 3; the next tap sees 3 >= 3, shows
     * the ad and stores 1. While no ad is loaded, the counter stays unchanged.
     */
    private void showInterstitialAd() {
        SharedPref sharedPref = new SharedPref(context);
        int counter = sharedPref.getAdsCounter();
        int intervals = sharedPref.getAdsInterval();

        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            // A counter that is ever above intervals takes this branch too and starts again.
            if (counter >= intervals) {
                // The cast requires the constructor's context to be an Activity.
                Appodeal.show((Activity) context, Appodeal.INTERSTITIAL);
                sharedPref.setAdsCounter(1);
            } else {
                sharedPref.setAdsCounter(counter + 1);
            }
        } else {
            Log.d("appodeal", "Interstitial ads wont't load yet.");
        }

        // Logs the value read before this call's update.
        Log.d("eeee", "counter: " + counter);
    }


}
