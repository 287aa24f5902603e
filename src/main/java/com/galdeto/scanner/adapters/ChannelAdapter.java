/*
 * Shows channels in a RecyclerView as a grid or a list. Empty placeholder entries are mixed into
 * the shown rows as ad slots, at every 9th position in the grid and every 8th in the list,
 * starting at 0. channels keeps the full list without placeholders, while setGrid, sorList and the
 * filter each rebuild the shown list from it and insert the placeholders again. getItemViewType
 * finds the slots by position alone. Tapping a selectable channel toggles its checked flag and
 * adds it to, or removes it from, the plan in DataManager.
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

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.MyViewHolder> implements Filterable {

    /**
     * Full channel set in its given order, never holding placeholders; every rebuild starts from
     * it.
     */
    private List<Channel> channels = new ArrayList<>();
    /**
     * Rows actually shown, placeholders included; RecyclerView positions index into this list.
     */
    private List<Channel> channelsFilteredList;
    private Context mContext;
    boolean isGrid;
    /**
     * Last published search text, used to highlight matches in names; empty until a filter result
     * arrives.
     */
    String query;

    AdapterStateListener listener;

    /**
     * Rebuilds the shown rows from all channels for the new mode, dropping any search result. No
     * change is announced to the RecyclerView here.
     */
    public void setGrid(boolean grid) {
        this.isGrid = grid;
        if (isGrid) {
            ArrayList<Channel> chnl = new ArrayList<>();
            // Copied first because placeholder insertion changes the list it is given, and
            // channels must stay free of placeholders.
            chnl.addAll(channels);

            if (channelsFilteredList != null) {
                // The old list is emptied before being replaced, so a reference obtained earlier
                // from getItems ends up empty.
                channelsFilteredList.clear();
                channelsFilteredList = null;
            }
            channelsFilteredList = new ArrayList<>();
            channelsFilteredList.addAll(addGoogleAdsToGrid(chnl));
        } else {

            ArrayList<Channel> chnl = new ArrayList<>();
            chnl.addAll(channels);

            if (channelsFilteredList != null) {
                channelsFilteredList.clear();
                channelsFilteredList = null;
            }
            channelsFilteredList = new ArrayList<>();
            channelsFilteredList.addAll(addGoogleAdsToList(chnl));
        }
    }

    @Override
    public Filter getFilter() {
        return new ChannelFilter();
    }


    public ChannelAdapter(Context mContext, List<Channel> channels, boolean isGrid) {
        this.mContext = mContext;
        // The caller's list is copied, and a second copy gets the placeholders, so neither the
        // caller's list nor channels gains them.
        this.channels.addAll(channels);
        query = "";
        this.isGrid = isGrid;
        if (isGrid) {
            channelsFilteredList = new ArrayList<>();
            channelsFilteredList.addAll(addGoogleAdsToGrid(new ArrayList<>(channels)));
        } else {
            channelsFilteredList = new ArrayList<>();
            channelsFilteredList.addAll(addGoogleAdsToList(new ArrayList<>(channels)));
        }
    }

    public void setListener(AdapterStateListener listener) {
        this.listener = listener;
    }

    /**
     * sortBy 1 restores the order of channels and 2 sorts by ascending MRP. Either way it starts
     * from all channels rather than the current search result, and the RecyclerView is not
     * notified here.
     */
    public void sorList(int sortBy) {
        if (sortBy == 1) {
            channelsFilteredList.clear();
            channelsFilteredList.addAll(this.channels);
        } else if (sortBy == 2) {
            channelsFilteredList.clear();
            channelsFilteredList.addAll(this.channels);
            // Sorting comes before the placeholders are inserted, so they land on the slot
            // positions instead of being sorted among the channels.
            Collections.sort(channelsFilteredList, new MrpComparator());
        }
        channelsFilteredList = isGrid ? addGoogleAdsToGrid(channelsFilteredList) : addGoogleAdsToList(channelsFilteredList);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, category, price, type;
        public ImageView thumbnail;
        CheckBox checkBoxChannel;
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

            checkBoxChannel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick();

                }
            });

            channelCardRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick();
                }
            });
        }

        private void handleClick() {
            int pos = getAdapterPosition();
            // Ad slots and mandatory channels ignore taps; mandatory ones stay checked. So does a
            // second quick tap, while the rows redrawn by the first have no position yet.
            if (pos != RecyclerView.NO_POSITION && getItemViewType() == 2 && !channelsFilteredList.get(pos).isManditory()) {

                // The model flag and the plan in DataManager change together, so the checked state
                // and the plan stay in step.
                if (channelsFilteredList.get(pos).getChecked()) {
                    checkBoxChannel.setChecked(false);
                    channelsFilteredList.get(pos).setChecked(false);

                    DataManager.getInstance().removeChannelFromPlan(channelsFilteredList.get(pos));
                } else {
                    checkBoxChannel.setChecked(true);
                    channelsFilteredList.get(pos).setChecked(true);

                    DataManager.getInstance().addChannelToPlan(channelsFilteredList.get(pos));
                }
                // A full rebind is needed because the card background is set only in
                // onBindViewHolder.
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // The layout follows isGrid at creation time. Both layouts must supply every view id that
        // MyViewHolder looks up.
        if (isGrid) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_channel_grid, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_channel_list, parent, false);
        }
        // An ad slot shows no channel.
        itemView.setVisibility(viewType == 1 ? View.INVISIBLE : View.VISIBLE);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // Placeholder rows are left unbound; onCreateViewHolder has already hidden them.
        if (getItemViewType(position) == 2) {
            Channel channel = channelsFilteredList.get(position);

            if (isGrid) {
                holder.category.setText(channel.getCategory());
            } else {
                holder.category.setText(channel.getCategory() + " | " + channel.getLanguageAvailable());
            }
            // For example, an MRP of 12.5 is shown as the currency sign, a space, then 12.50*.
            holder.price.setText("\u20B9 " + String.format("%.2f", channel.getMRP()) + "*");
            holder.type.setText(channel.getType());

            // Channels found in the current plan are marked checked. Nothing here clears the flag;
            // in this adapter only handleClick and clearFilteredList do.
            if (DataManager.getInstance().getPlan() != null && Helper.searchChannelInPlan(channelsFilteredList.get(position))) {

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
                holder.thumbnail.setImageResource(mContext.getResources().getIdentifier(channel.getImagePath(), "drawable", "com.galdeto.scanner"));
            } else {
                holder.thumbnail.setImageResource(R.drawable.ic_tv);
            }

            // Kept after the checked styling, so a mandatory channel always looks selected and
            // cannot be toggled, whatever its flag.
            if (channel.isManditory()) {
                holder.itemView.setEnabled(false);
                holder.checkBoxChannel.setEnabled(false);
                holder.checkBoxChannel.setChecked(true);
                holder.channelCardRoot.setBackgroundResource(R.drawable.selected_channel);
            } else {
                holder.itemView.setEnabled(true);
                holder.checkBoxChannel.setEnabled(true);
            }

            // Highlight the search query inside the channel name
            SpannableStringBuilder builder = new SpannableStringBuilder(channel.getName());
            // Pattern.quote makes characters such as . or * in the query match literally, and
            // lowercasing both sides makes the match ignore case.
            Pattern pattern = Pattern.compile(Pattern.quote(query.toLowerCase()));
            Matcher matcher = pattern.matcher(channel.getName().toLowerCase());
            while (matcher.find()) {
                ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorPrimary));
                builder.setSpan(foregroundSpan, matcher.start(), matcher.end(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }

            holder.title.setText(builder);


        }
    }

    @Override
    public int getItemCount() {

        return channelsFilteredList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks a placeholder slot and type 2 a channel; in the grid, position 9 is type 1
        // and position 10 is type 2.
        int type = 1;
        if (isGrid) {
            if (position % 9 != 0) {
                type = 2;
            }
        } else {
            if (position % 8 != 0) {
                type = 2;
            }
        }

        return type;
    }

    /**
     * Resets the checked flags of the shown rows only. Rows that Helper.searchChannelInFTAChannel
     * finds are checked, the rest unchecked, then everything is redrawn.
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

    /**
     * Returns the live shown list, placeholders included, not a copy.
     */
    public List<Channel> getItems() {
        return this.channelsFilteredList;
    }

    /**
     * Subtracts the ad slots among the shown rows, one at every ninth (grid) or eighth (list)
     * position, so the count follows filtering. For example, 20 rows in grid mode hold 3 slots.
     */
    public int getCount() {
        if (isGrid) {
            return channelsFilteredList.size() - (channelsFilteredList.size() + 8) / 9;
        }
        return channelsFilteredList.size() - (channelsFilteredList.size() + 7) / 8;
    }

    /**
     * Orders channels by ascending MRP; Float.compare gives a total order, NaN included.
     */
    class MrpComparator implements Comparator<Channel> {
        @Override
        public int compare(Channel channel1, Channel channel2) {
            return Float.compare(channel1.getMRP(), channel2.getMRP());
        }
    }

    class ChannelFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // This runs on a worker thread, so it builds a new list; the shown rows and the query
            // change in publishResults, on the UI thread.
            String searchText = constraint.toString();
            ArrayList<Channel> filteredList = new ArrayList<>();

            // Placeholders are never in channels, so the name checks below never meet one. An
            // empty search returns every channel.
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
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Saved so that onBindViewHolder highlights this text in names.
            query = constraint.toString();
            if (!isGrid) {
                channelsFilteredList = new ArrayList<>();
                channelsFilteredList.addAll(addGoogleAdsToList((ArrayList<Channel>) results.values));
            } else {
                channelsFilteredList = new ArrayList<>();
                channelsFilteredList.addAll(addGoogleAdsToGrid((ArrayList<Channel>) results.values));
            }

            // The listener runs before the RecyclerView is told, while channelsFilteredList
            // already holds the new rows, so getCount and getItems reflect the result.
            if (listener != null) {
                listener.onAdapterStateChanged();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Empties and drops every list; the adapter cannot be bound or filtered again afterwards.
     */
    public void clear() {
        this.mContext = null;
        channels.clear();
        channels = null;
        channelsFilteredList.clear();
        channelsFilteredList = null;
        query = null;
    }

    /**
     * Inserts an empty placeholder channel at every 8th position that the growing list reaches,
     * as PackageAdapter does, so every position getItemViewType reports as type 1 holds one: 15
     * channels get three, at 0, 8 and 16. The given list itself receives them.
     */
    private List<Channel> addGoogleAdsToList(List<Channel> items) {
        for (int i = 0; 8 * i < items.size(); i++) {
            items.add(8 * i, new Channel());
        }
        return items;
    }

    // The same for the grid, at every 9th position.
    private List<Channel> addGoogleAdsToGrid(List<Channel> items) {
        for (int i = 0; 9 * i < items.size(); i++) {
            items.add(9 * i, new Channel());
        }
        return items;
    }
}
