/*
 * Shows a list of online tool links in the same row layout as the SSH list: the continent text as
 * the title, the days below it, and a round badge with a random color and the title's first
 * letter, with the overflow button and reset text hidden. Tapping a row opens ActivityWebView on
 * the item's URL with a fixed title and suffix. It then counts the tap toward the interstitial
 * interval stored in SharedPref and shows the ad when the count is reached. A name filter can
 * narrow the displayed list, always searching the list given to the constructor.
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
import android.widget.ImageView;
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
import net.landarex.ssh.activities.ActivityWebView;
import net.landarex.ssh.models.ItemSshLink;
import net.landarex.ssh.utils.SharedPref;
import net.landarex.ssh.utils.Tools;

public class AdapterTool extends RecyclerView.Adapter<AdapterTool.MyViewHolder> {

    /**
     * The list that rows are read from; the filter replaces it with its result.
     */
    private ArrayList<ItemSshLink> arrayList;
    /**
     * The constructor's list, which every filter pass searches.
     */
    private ArrayList<ItemSshLink> filteredArrayList;
    private Context context;
    private LinearLayout ll_reset;
    SharedPref sharedPref;
    private NameFilter filter;
    private Tools tools;

    private AdapterTool.OnItemClickListener mOnItemOverflowClickListener;

    public void setOnItemOverflowClickListener(AdapterTool.OnItemClickListener onItemOverflowClickListener) {
        this.mOnItemOverflowClickListener = onItemOverflowClickListener;
    }

    public AdapterTool(Context context, ArrayList<ItemSshLink> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        // Both fields share one list object until a filter pass assigns a new list to arrayList.
        filteredArrayList = arrayList;
        sharedPref = new SharedPref(context);
    }

    @Override
    public AdapterTool.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the SSH row layout, so the holder finds the same view ids.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_ssh, parent, false);
        return new AdapterTool.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AdapterTool.MyViewHolder holder, final int position) {

        final ItemSshLink objAllBean = arrayList.get(position);
        // The title shows the continent value, which must be non-empty for charAt below.
        holder.tv_name.setText(objAllBean.getSsh_continent());
        holder.tv_validity.setText(objAllBean.getSsh_days());
        // Both views are hidden on every bind, so a recycled row never shows them.
        holder.imageView_fav.setVisibility(View.GONE);
        holder.tv_reset.setVisibility(View.GONE);
        char ch = objAllBean.getSsh_continent().charAt(0);
        holder.tv_icon.setText("" + ch);

        // Registers the logging callbacks again on each bind.
        loadInterstitialAd();

        final int[] drawable = {R.color.colorAccent, R.color.navyblue, R.color.colorPrimary};
        Transformation round = new RoundedTransformationBuilder().cornerRadiusDp(100).oval(false).build();
        // Picks a random index in the range 0 to 2 into the color array, so the placeholder color
        // can differ between binds of the same row.
        int index = new Random().nextInt(drawable.length);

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
                    mOnItemOverflowClickListener.onItemClick(view, objAllBean, position);
                }
            }
        });

        holder.rl_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent intent = new Intent(context, ActivityWebView.class);
                // The title and suffix are fixed for every row; only the URL comes from the item.
                intent.putExtra("ssh_name", "Online Tools");
                intent.putExtra("ssh_link", objAllBean.getSsh_url());
                intent.putExtra("ssh_from", " | Landarex");

                context.startActivity(intent);

                // Counts this tap toward the interval after the web screen is requested.
                showInterstitialAd();


            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, which may be a filter result.
        return arrayList.size();
    }

    /**
     * Matches a lowercased substring of getSsh_name, while rows display the continent, so the
     * search is compared against a field the row does not show.
     */
    private class NameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Lowercases the constraint for a case-insensitive match; a null constraint would
            // throw on toString.
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            if (constraint.toString().length() > 0) {
                ArrayList<ItemSshLink> filteredItems = new ArrayList<>();
                for (int i = 0, l = filteredArrayList.size(); i < l; i++) {
                    String nameList = filteredArrayList.get(i).getSsh_name();
                    if (nameList.toLowerCase().contains(constraint))

                    {
                        filteredItems.add(filteredArrayList.get(i));
                    }
                }

                result.count = filteredItems.size();
                result.values = filteredItems;
            } else {
                // An empty constraint returns the constructor's list object, restoring every row.
                synchronized (this) {
                    result.values = filteredArrayList;
                    result.count = filteredArrayList.size();
                }
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the displayed list and redraws all rows.
            arrayList = (ArrayList<ItemSshLink>) results.values;
            notifyDataSetChanged();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ItemSshLink objAllBean, int pos);
    }

    /**
     * Caches the row's views once per inflated layout.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name, tv_validity, tv_reset, tv_icon;
        private RelativeLayout rl_home;
        private ImageButton imageView_fav;
        private ImageView imageView;

        RoundedImageView roundedImageView;

        private MyViewHolder(View itemView) {
            super(itemView);

            rl_home = itemView.findViewById(R.id.relativeLayout);
            tv_name = itemView.findViewById(R.id.row_name);
            tv_validity = itemView.findViewById(R.id.row_validity);
            tv_reset = itemView.findViewById(R.id.row_reset);
            tv_icon = itemView.findViewById(R.id.icon_text);
            imageView_fav = itemView.findViewById(R.id.overflow);
            roundedImageView = itemView.findViewById(R.id.row_logo);

        }

    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions and shift when filtering moves items.
        return position;
    }


    /**
     * Sets logging-only interstitial callbacks without requesting an ad.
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
     * intervals 2 and a counter of 1, one tap stores 2; the next sees 2 >= 2, shows the ad and
     * stores 1. While no ad is loaded, taps leave the counter unchanged.
     */
    private void showInterstitialAd() {
        SharedPref sharedPref = new SharedPref(context);
        int counter = sharedPref.getAdsCounter();
        int intervals = sharedPref.getAdsInterval();

        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            // A counter already past intervals triggers the ad too.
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

        // Logs the counter as read, before this call stored its new value.
        Log.d("eeee", "counter: " + counter);
    }


}
