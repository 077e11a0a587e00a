/*
 * Binds categories to lsv_item_category rows, showing each name and its count followed by the
 * station string, and passes row taps to an optional listener. categoryList holds the
 * constructor's full list, and categoryListFiltered holds what the rows read. The filter from
 * getFilter rebuilds categoryListFiltered by case-insensitive substring match on the name, and an
 * empty query restores the full list.
 */
package net.landarex.ssh.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;

import java.util.ArrayList;
import java.util.List;

import net.landarex.ssh.R;
import net.landarex.ssh.models.ItemCategory;

public class AdapterCategory extends RecyclerView.Adapter<AdapterCategory.MyViewHolder> implements Filterable {

    private List<ItemCategory> categoryList;
    private List<ItemCategory> categoryListFiltered;
    private Context context;

    public interface OnItemClickListener {
        void onItemClick(View v, ItemCategory obj, int pos);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public AdapterCategory(Context context, List<ItemCategory> categoryList) {
        this.context = context;
        this.categoryList = categoryList;
        // Both fields start as the same list, so every category shows until a filter result is
        // published.
        this.categoryListFiltered = categoryList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_category, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AdapterCategory.MyViewHolder holder, final int position) {
        // Reads from the filtered list, so position is an index into the current filter result,
        // not the full list.
        final ItemCategory category = categoryListFiltered.get(position);

        holder.txt_category_name.setText(category.getCategory_name());
        // Example: a count of 12 shows as "12 " followed by the station string.
        holder.txt_radio_count.setText(category.getRadio_count() + " " + context.getResources().getString(R.string.station));

        holder.rippleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // Does nothing while no listener is set.
                    mOnItemClickListener.onItemClick(view, category, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new Filter, and all of them read categoryList as their source.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String search = charSequence.toString();
                // Built in a local list on the worker thread; only publishResults, on the UI
                // thread, swaps the list the adapter reads.
                List<ItemCategory> resultList;
                // An empty query returns the full list object unchanged.
                if (search.isEmpty()) {
                    resultList = categoryList;
                } else {
                    List<ItemCategory> filteredList = new ArrayList<>();
                    for (ItemCategory row : categoryList) {
                        // Both sides are lower-cased, so the query "mus" matches "Music".
                        if (row.getCategory_name().toLowerCase().contains(search.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                // Runs on the UI thread; replacing the list and calling notifyDataSetChanged
                // rebinds every row.
                categoryListFiltered = (ArrayList<ItemCategory>) results.values;
                notifyDataSetChanged();
            }
        };
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txt_category_name;
        private TextView txt_radio_count;
        private ImageView img_category;
        private MaterialRippleLayout rippleLayout;

        public MyViewHolder(View view) {
            super(view);

            rippleLayout = view.findViewById(R.id.ripple);
            txt_category_name = view.findViewById(R.id.txt_category_name);
            txt_radio_count = view.findViewById(R.id.txt_radio_count);
            img_category = view.findViewById(R.id.img_category);

        }

    }


}
