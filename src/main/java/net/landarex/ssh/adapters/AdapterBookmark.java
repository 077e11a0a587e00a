/*
 * Binds bookmarked SSH entries to lsv_item_ssh rows, each showing the name, URL, date, first
 * letter of the name and a rounded colour image. Tapping a row opens ActivityWebView for that
 * entry. It then applies the same ad pacing as MainActivity, reading and updating the counter and
 * interval through SharedPref. Tapping the overflow button hands the entry and its position to a
 * listener set by the owner. arrayList is what the rows read, and NameFilter can replace it with
 * the entries from filteredArrayList whose names match case-insensitively.
 */
package net.landarex.ssh.adapters;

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
import net.landarex.ssh.activities.ActivityBookmark;
import net.landarex.ssh.activities.ActivityWebView;
import net.landarex.ssh.models.ItemSshBookmark;
import net.landarex.ssh.utils.SharedPref;
import net.landarex.ssh.utils.Tools;

public class AdapterBookmark extends RecyclerView.Adapter<AdapterBookmark.MyViewHolder> {

    /**
     * Rows read this list; publishResults replaces it, while filteredArrayList keeps the
     * constructor's list as the source for filtering.
     */
    private ArrayList<ItemSshBookmark> arrayList;
    private ArrayList<ItemSshBookmark> filteredArrayList;
    private Context context;
    /**
     * Each view holder that is created overwrites this field, so it refers to the reset layout of
     * the most recently created row.
     */
    private LinearLayout ll_reset;
    private NameFilter filter;
    private Tools tools;

    SharedPref sharedPref;

    /**
     * Optional; while null, overflow taps do nothing.
     */
    private AdapterBookmark.OnItemClickListener mOnItemOverflowClickListener;

    public void setOnItemOverflowClickListener(final AdapterBookmark.OnItemClickListener mItemOverflowClickListener) {
        this.mOnItemOverflowClickListener = mItemOverflowClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ItemSshBookmark obj, int pos);
    }

    public AdapterBookmark(Context ctx, ArrayList<ItemSshBookmark> arrayList) {
        this.arrayList = arrayList;
        this.context = ctx;
        // Both fields start as the same list object, so the caller's later changes to it appear in
        // the rows and in the filter source until a filter result replaces arrayList.
        filteredArrayList = arrayList;
        this.sharedPref = new SharedPref(context);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when the list is filtered.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One constant type, so every row uses the single layout inflated below.
        return 1;
    }

    @Override
    public AdapterBookmark.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_ssh, parent, false);
        return new AdapterBookmark.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AdapterBookmark.MyViewHolder holder, int position) {

        final ItemSshBookmark objAllBean = arrayList.get(position);

        holder.tv_name.setText(objAllBean.getSsh_name());
        holder.tv_validity.setText(objAllBean.getSsh_url());
        // Caps the URL line at a width of 13 ems.
        holder.tv_validity.setMaxEms(13);
        holder.tv_reset.setText(objAllBean.getSsh_date());

        // Requires a non-empty name, because charAt(0) throws StringIndexOutOfBoundsException on
        // an empty one.
        char ch = objAllBean.getSsh_name().charAt(0);

        holder.tv_icon.setText("" + ch);

        // Runs on every bind, so the interstitial callbacks are registered again each time a row
        // is bound.
        loadInterstitialAd();

        Transformation transformation;
        transformation = new RoundedTransformationBuilder()
                .cornerRadiusDp(100)
                .oval(false)
                .build();

        Random rand = new Random();
        // nextInt(3) yields 0 to 2, one index per entry of colorImage, so a row may get a
        // different placeholder colour each time it is bound.
        int randomNum1 = rand.nextInt(3);
        int colorImage[] = new int[]{R.color.colorAccent, R.color.navyblue, R.color.colorPrimary};
        // Loads the navyblue colour resource as the image, resizes it to a square of
        // img_row_radio, center-crops it and rounds it with the transformation above.
        Picasso.get().load(R.color.navyblue).placeholder(colorImage[randomNum1]).
                resizeDimen(R.dimen.img_row_radio, R.dimen.img_row_radio).
                centerCrop().
                transform(transformation).
                into(holder.roundedImageView);

        holder.imageView_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemOverflowClickListener != null) {
                    // Passes the position captured when this row was bound.
                    mOnItemOverflowClickListener.onItemClick(v, objAllBean, position);
                }
            }
        });

        holder.rl_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the entry's name and URL to the web view, with ssh_from set to an empty
                // string.
                Intent i = new Intent(context, ActivityWebView.class);
                i.putExtra("ssh_name", objAllBean.getSsh_name());
                i.putExtra("ssh_link", objAllBean.getSsh_url());
                i.putExtra("ssh_from", "");
                context.startActivity(i);

                // The ad check runs after the web view is started, so an ad that is due shows on
                // top of it.
                showInterstitialAd();
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    private class NameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The constraint and each name are both lower-cased, so "ssh" matches a bookmark named
            // "My SSH Server".
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            if (constraint.toString().length() > 0) {
                ArrayList<ItemSshBookmark> filteredItems = new ArrayList<>();
                // Iterates over a copy of the source list, so the scan does not walk
                // filteredArrayList itself.
                ArrayList<ItemSshBookmark> list = new ArrayList<>(filteredArrayList);
                for (int i = 0, l = list.size(); i < l; i++) {
                    ItemSshBookmark bookmark = list.get(i);
                    if (bookmark.getSsh_name().toLowerCase().contains(constraint))
                        filteredItems.add(bookmark);
                }
                result.count = filteredItems.size();
                result.values = filteredItems;
            } else {
                // An empty constraint returns the source list object itself, restoring every
                // bookmark.
                synchronized (this) {
                    result.values = filteredArrayList;
                    result.count = filteredArrayList.size();
                }
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swaps in the result list, and notifyDataSetChanged makes every row rebind from it.
            arrayList = (ArrayList<ItemSshBookmark>) results.values;
            notifyDataSetChanged();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        RoundedImageView roundedImageView;
        private ImageButton imageView_fav;
        private RelativeLayout rl_home;
        private TextView tv_name;
        private TextView tv_validity;
        private TextView tv_reset;
        private TextView tv_icon;

        private MyViewHolder(View itemView) {
            super(itemView);

            rl_home = itemView.findViewById(R.id.relativeLayout);
            tv_name = itemView.findViewById(R.id.row_name);
            tv_validity = itemView.findViewById(R.id.row_validity);
            tv_reset = itemView.findViewById(R.id.row_reset);
            tv_icon = itemView.findViewById(R.id.icon_text);
            imageView_fav = itemView.findViewById(R.id.overflow);
            ll_reset = itemView.findViewById(R.id.linear_reset);
            roundedImageView = itemView.findViewById(R.id.row_logo);
        }
    }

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
     * Applies the same pacing as MainActivity: while an ad is loaded, a counter at or above the
     * interval shows it and resets the counter to 1, and any lower counter is incremented.
     */
    private void showInterstitialAd() {
        SharedPref sharedPref = new SharedPref(context);
        int counter = sharedPref.getAdsCounter();
        int interval = sharedPref.getAdsInterval();
        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            if (counter >= interval) {
                // The adapter's context must be an ActivityBookmark; any other context throws
                // ClassCastException here once an ad is due.
                Appodeal.show((ActivityBookmark) context, Appodeal.INTERSTITIAL);
                sharedPref.setAdsCounter(1);
            } else {
                sharedPref.setAdsCounter(counter + 1);
            }
        } else {
            Log.d("appodeal", "Interstitial ads wont't load yet.");
        }
        Log.d("eeee", "counter: " + counter);
    }
}
