/*
 * Shows free channels as a selectable grid, with a name search that highlights matches and a price
 * sort. Two lists work together. The full list in channels is the source. The shown list in
 * channelsFilteredList is what row positions index, and filtering and sorting rebuild it from the
 * full list. Tapping a row flips that channel's checked flag and adds the channel to, or removes
 * it from, the plan held by the DataManager singleton, while binding and clearFilteredList read
 * plan membership back through Helper. clear() nulls the context, both lists and the query, so it
 * belongs at the end of the adapter's use.
 */
package com.galdeto.scanner.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdeto.scanner.R;
import com.galdeto.scanner.models.Channel;
import com.galdeto.scanner.utils.DataManager;
import com.galdeto.scanner.utils.Helper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FTAChannelAdapter extends
        RecyclerView.Adapter<FTAChannelAdapter.MyViewHolder> implements Filterable {

    private Context mContext;
    /**
     * Source list for every filter and sort. It is the caller's own list object, so clear()
     * empties the caller's list too.
     */
    private List<Channel> channels;
    /**
     * Starts as a separate copy of channels, but publishResults replaces it with the filter's new
     * list. It is the list that handleClick and onBindViewHolder index by position.
     */
    private List<Channel> channelsFilteredList = new ArrayList<>();

    /**
     * Text of the last published filter, empty at start. It is used only to highlight matches in
     * titles.
     */
    String query;

    @Override
    public Filter getFilter() {
        // A fresh filter on each call. It reads channels and publishes into channelsFilteredList.
        return new ChannelFilter();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, category, price, type;
        public ImageView thumbnail;
        CheckBox checkBoxChannel;
        public TextView txtMandatory;
        View channelCardRoot;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            category = view.findViewById(R.id.txtCategory);
            price = view.findViewById(R.id.txtPrice);
            type = view.findViewById(R.id.txtType);
            thumbnail = view.findViewById(R.id.thumbnail);
            checkBoxChannel = view.findViewById(R.id.checkBoxChannel);
            channelCardRoot = view.findViewById(R.id.channelCardRoot);
            txtMandatory = view.findViewById(R.id.txtMandatory);

            // The checkbox and the whole card both route to the same toggle, so tapping either one
            // changes the selection.
            checkBoxChannel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleClick();
                }
            });

            channelCardRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleClick();
                }
            });
        }

        /**
         * Mandatory channels cannot be toggled. Other channels flip their checked flag, and the
         * plan in DataManager is kept in step by adding or removing the channel. A second quick
         * tap, while the rows redrawn by the first have no position yet, is ignored.
         */
        private void handleClick() {

            int pos = getAdapterPosition();

            if (pos == RecyclerView.NO_POSITION || channelsFilteredList.get(pos).isManditory()) {
                return;
            }

            if (channelsFilteredList.get(pos).getChecked()) {
                checkBoxChannel.setChecked(false);
                channelsFilteredList.get(pos).setChecked(false);
                DataManager.getInstance().removeFreeChannelFromPlan(channelsFilteredList.get(pos));
            } else {
                checkBoxChannel.setChecked(true);
                channelsFilteredList.get(pos).setChecked(true);
                DataManager.getInstance().addFreeChannelToPlan(channelsFilteredList.get(pos));
            }

            // Every row is rebound, not just this one. The plan is updated first because
            // onBindViewHolder sets checked back to true for any channel Helper still finds in the
            // plan.
            notifyDataSetChanged();
        }
    }


    /**
     * The shown list starts as all channels in their given order, and an empty query means nothing
     * is highlighted.
     */
    public FTAChannelAdapter(Context mContext, List<Channel> channels) {
        this.mContext = mContext;
        this.channels = channels;
        channelsFilteredList.addAll(this.channels);
        query = "";
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fta_channel_grid, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Channel channel = channelsFilteredList.get(position);
        holder.category.setText(channel.getCategory());
        // Always two decimals, e.g. an MRP of 19 shows as "₹ 19.00*".
        holder.price.setText("₹ " + String.format("%.2f", channel.getMRP()) + "*");
        holder.type.setText(channel.getType());

        // check for plan is not null and current channels is selected in Plan plan channels
        if (DataManager.getInstance().getPlan() != null && Helper.searchChannelInFTAChannel(channelsFilteredList.get(position))) {
            // Binding only ever sets the flag. Unchecking happens only in handleClick or
            // clearFilteredList.
            channelsFilteredList.get(position).setChecked(true);
        }

        if (channelsFilteredList.get(position).getChecked()) {
            holder.checkBoxChannel.setChecked(true);
            holder.channelCardRoot.setBackgroundResource(R.drawable.selected_channel);
        } else {
            holder.checkBoxChannel.setChecked(false);
            holder.channelCardRoot.setBackgroundResource(R.drawable.channel_un_selected);
        }


        if (channel.getImagePath() != null) {
            // The image path is treated as the name of a drawable in this package and is looked up
            // at runtime.
            holder.thumbnail.setImageResource(mContext.getResources().getIdentifier(channel.getImagePath(), "drawable", "com.galdeto.scanner"));
        } else {
            holder.thumbnail.setImageResource(R.drawable.ic_tv);
        }


        // Mandatory rows are drawn checked, selected and disabled, whatever the checked flag said
        // in the branch above.
        if (channel.isManditory()) {
            holder.txtMandatory.setVisibility(View.VISIBLE);
            holder.itemView.setEnabled(false);
            holder.checkBoxChannel.setEnabled(false);
            holder.checkBoxChannel.setChecked(true);
            holder.channelCardRoot.setBackgroundResource(R.drawable.selected_channel);
        } else {

            holder.txtMandatory.setVisibility(View.GONE);
            holder.itemView.setEnabled(true);
            holder.checkBoxChannel.setEnabled(true);
        }

        // Highlight the search query inside the channel name
        SpannableStringBuilder builder = new SpannableStringBuilder(channel.getName());
        // Pattern.quote makes the query literal, so characters like "+" or "." match themselves.
        // Both sides are lowercased to ignore case, and the match offsets are applied to the
        // original name, e.g. "news" in "Sports News" colours characters 7 to 11. With the empty
        // starting query each match has zero length, so no characters are coloured.
        Pattern pattern = Pattern.compile(Pattern.quote(query.toLowerCase()));
        Matcher matcher = pattern.matcher(channel.getName().toLowerCase());

        while (matcher.find()) {
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorPrimary)), matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        holder.title.setText(builder);
    }


    @Override
    public int getItemCount() {
        return channelsFilteredList.size();
    }


    /**
     * Filtering happens in two stages: performFiltering computes the list, and publishResults
     * swaps it in.
     */
    class ChannelFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // This runs on a worker thread, so it builds a new list and leaves the shown list and
            // the query to publishResults. An empty constraint gives the full list. Otherwise a
            // channel is kept when its name contains the query, ignoring case, e.g. "news" keeps
            // "Sports News".
            String searchText = constraint.toString();
            List<Channel> filteredList = new ArrayList<>();
            if (searchText.isEmpty()) {
                filteredList.addAll(channels);
            } else {
                for (Channel channel : channels) {
                    if (channel.getName().toLowerCase().contains(searchText.toLowerCase())) {
                        filteredList.add(channel);
                    }
                }
            }

            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredList;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs on the UI thread after performFiltering and installs its result as the
            // displayed list. The query is kept so onBindViewHolder can highlight it.
            query = charSequence.toString();
            // The cast holds because performFiltering always stores a List<Channel> in values.
            channelsFilteredList = (List<Channel>) filterResults.values;
            notifyDataSetChanged();
        }
    }


    /**
     * Sets each shown channel's checked flag from plan membership in both directions, unlike
     * binding, which only ever sets it. Channels hidden by the current filter are left as they
     * are.
     */
    public void clearFilteredList() {
        for (int i = 0; i < channelsFilteredList.size(); i++) {

            if (Helper.searchChannelInFTAChannel(channelsFilteredList.get(i))) {
                channelsFilteredList.get(i).setChecked(true);
            } else {
                channelsFilteredList.get(i).setChecked(false);
            }
        }

        notifyDataSetChanged();
    }

    // 1: original order, 2: sorted by price, low to high
    public void sorList(int sortType) {

        // Either sort type restores the full list, dropping any active filter, and any other value
        // changes nothing. No notify call is made here, so rows redraw only once the adapter is
        // notified elsewhere.
        if (sortType == 1) {
            channelsFilteredList.clear();
            channelsFilteredList.addAll(channels);
        } else if (sortType == 2) {
            channelsFilteredList.clear();
            channelsFilteredList.addAll(channels);
            // Ascending by MRP, e.g. 5, 0, 12 becomes 0, 5, 12. Collections.sort is stable, so
            // equal prices keep their original order.
            Collections.sort(channelsFilteredList, new PriceComparator());
        }

    }


    /**
     * After this every field is null, so no other method of the adapter can be used.
     */
    public void clear() {
        mContext = null;
        channels.clear();
        channels = null;
        channelsFilteredList.clear();
        channelsFilteredList = null;
        query=null;
    }

    class PriceComparator implements Comparator<Channel> {
        @Override
        public int compare(Channel o1, Channel o2) {
            // Float.compare gives an ascending order and places NaN after every number.
            return Float.compare(o1.getMRP(), o2.getMRP());
        }
    }


}
