/*
 * Each view holder registers its click handler once, when it is made, and looks up the row's Item
 * only at tap time, so a recycled holder reports the row it shows now. The adapter keeps the
 * caller's list itself, not a copy, so changes to that list show only after a notify call.
 */
package com.galdeto.scanner.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdeto.scanner.R;
import com.galdeto.scanner.models.Item;
import com.galdeto.scanner.utils.OnItemClickListener;

import java.util.List;

/**
 * Shows channel categories with their channel counts. A tap hands the category in that row to
 * the listener given through setListener.
 */
public class ChannelCategoryAdapter extends RecyclerView.Adapter<ChannelCategoryAdapter.MyViewHolder> {

    private List<Item> items;
    private Context mContext;
    /**
     * Must be set through setListener before the first tap, because the click handler calls it
     * without a null check.
     */
    OnItemClickListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, count;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            count = view.findViewById(R.id.txtCount);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens rather than when the row is bound,
                    // so the Item matches where the row sits now.
                    listener.onItemClick(items.get(getAdapterPosition()));
                }
            });
        }

        public void bind(Item item) {
            title.setText(item.getName());
            // The count both picks the plural form and fills the format argument, so a count of 1
            // gives the singular text with 1 in it.
            count.setText(mContext.getResources().getQuantityString(R.plurals.channels, item.getCount(), item.getCount()));
        }
    }

    public ChannelCategoryAdapter(Context mContext, List<Item> items) {
        this.mContext = mContext;
        this.items = items;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_channel_category, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
