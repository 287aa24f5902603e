/*
 * Shows a list of packages in a RecyclerView, with an empty placeholder row at every position that
 * is a multiple of 8, and lets the user tick packages into the plan held by DataManager.
 * packageList keeps the unfiltered packages, and filterdPackges holds the rows on screen.
 * setItems, the name filter and sorList rebuild the shown rows with placeholders. getItemViewType
 * marks placeholder positions as type 1, and binding, clicks and selection act only on type 2
 * rows. The last filter text is kept in query and coloured inside each bound name.
 */
package com.galdeto.scanner.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.galdeto.scanner.models.Package;
import com.galdeto.scanner.utils.DataManager;
import com.galdeto.scanner.utils.Helper;
import com.galdeto.scanner.utils.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.MyViewHolder> implements Filterable {
    private OnItemClickListener listener;
    /**
     * Unfiltered packages without placeholders; the name filter and sorList refill the shown rows
     * from this list.
     */
    private List<Package> packageList = new ArrayList<>();
    /**
     * Rows actually shown, placeholders included, so adapter positions index straight into it.
     */
    private List<Package> filterdPackges;
    private Context mContext;
    /**
     * Last filter text, used by onBindViewHolder to colour matches; the constructor sets it to an
     * empty string so the first bind can lowercase it.
     */
    private String query;
    /**
     * Told after each filter result is published; it may be null.
     */
    AdapterStateListener adapterStateListener;

    @Override
    public Filter getFilter() {
        return new PackageFilter();
    }

    /**
     * Registers the filter-state callback; the overload taking OnItemClickListener sets the
     * row-click target instead.
     */
    public void setListener(AdapterStateListener listener) {
        this.adapterStateListener = listener;
    }

    public void setItems(List<Package> list) {
        packageList = new ArrayList<>();
        packageList.addAll(list);
        filterdPackges.clear();
        filterdPackges = new ArrayList<>();
        // The placeholders go into a new copy, so packageList and the caller's own list stay
        // free of them.
        filterdPackges.addAll(addGoogleAdsToList(new ArrayList<>(list)));
        notifyDataSetChanged();
    }

    // Inserts an empty placeholder package at every 8th position for ad slots.
    private List<Package> addGoogleAdsToList(List<Package> filterdPackges) {
        // One placeholder goes in at each multiple of 8 that the growing list reaches. For
        // example, 17 packages get three, at 0, 8 and 16, for 20 items, and so do 15 packages,
        // whose last one lands at 17. An empty list gets none.
        for (int i = 0; 8 * i < filterdPackges.size(); i++) {
            filterdPackges.add(8 * i, new Package());
        }
        return filterdPackges;

    }

    /**
     * Returns the live shown list, placeholders included, not a copy.
     */
    public List<Package> getItems() {
        return filterdPackges;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, broadcater, price, type;
        public ImageView thumbnail;
        public ImageView imgInfo;
        View packageCardRoot;
        CheckBox checkBoxPackage;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            broadcater = view.findViewById(R.id.txtBroadcater);
            price = view.findViewById(R.id.txtPrice);
            type = view.findViewById(R.id.txtType);
            thumbnail = view.findViewById(R.id.thumbnail);
            imgInfo = view.findViewById(R.id.imgInfo);
            packageCardRoot = view.findViewById(R.id.packageCardRoot);
            checkBoxPackage = view.findViewById(R.id.checkBoxPackage);
            checkBoxPackage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick();
                }
            });
            // A view keeps only one click listener, so this one is replaced by the one set just
            // below. A tap on the row itself reaches listener, and only the checkbox calls
            // handleClick.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick();

                }
            });

            // Requires listener to be set before a package row is tapped.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ad slots ignore taps.
                    if (getItemViewType() == 2)
                        listener.onItemClick(filterdPackges.get(getAdapterPosition()));
                }
            });
        }

        /**
         * Flips the item's checked flag and keeps the DataManager plan in step with it. The
         * checkbox is set explicitly so it matches the model flag, and the row is redrawn so its
         * card background follows.
         */
        private void handleClick() {
            // The holder's current position indexes filterdPackges directly. Type 1 holders are
            // placeholders and return without touching the plan.
            int pos = getAdapterPosition();
            if (getItemViewType() != 2) {
                return;
            }

            if (filterdPackges.get(pos).getChecked()) {
                checkBoxPackage.setChecked(false);
                filterdPackges.get(pos).setChecked(false);
                DataManager.getInstance().removePackageFromPlan(filterdPackges.get(pos));


            } else {
                checkBoxPackage.setChecked(true);
                filterdPackges.get(pos).setChecked(true);
                DataManager.getInstance().addPackageToPlan(filterdPackges.get(pos));


            }
            notifyItemChanged(pos);
        }
    }


    /**
     * The given list is copied twice, and placeholders then go into the shown copy in place, so
     * the caller's list is left unchanged.
     */
    public PackageAdapter(Context mContext, List<Package> packageList) {
        this.mContext = mContext;
        this.packageList.addAll(packageList);
        filterdPackges = new ArrayList<>();
        filterdPackges.addAll(this.packageList);
        addGoogleAdsToList(filterdPackges);
        query = "";

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_package_list, parent, false);
        // An ad slot shows no package.
        itemView.setVisibility(viewType == 1 ? View.INVISIBLE : View.VISIBLE);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Only package rows are bound; placeholders keep their inflated, invisible layout.
        if (getItemViewType(position) == 2) {
            final Package model = filterdPackges.get(position);
            if (model != null) {
                // The channels plural picks the word form from the count and also formats the
                // count into the text.
                holder.broadcater.setText(mContext.getResources().getQuantityString(R.plurals.channels, model.getChannelCount()
                        , model.getChannelCount()));
                // The price follows a rupee sign with two decimals, so 130.5 becomes "₹ 130.50".
                holder.price.setText("\u20b9 " + String.format("%.2f", model.getPrice()));
                // The HD check is case-sensitive, so a name containing only lowercase "hd" shows
                // SD.
                holder.type.setText(model.getName().contains("HD") ? "HD" : "SD");
                // A package found in the plan is marked checked here, but one missing from it is
                // not unchecked; clearFilteredList does both.
                if (DataManager.getInstance().getPlan() != null) {
                    if (Helper.searchPackageInPlan(filterdPackges.get(position))) {
                        filterdPackges.get(position).setChecked(true);
                    }
                }

                if (filterdPackges.get(position).getChecked()) {
                    holder.checkBoxPackage.setChecked(true);
                    holder.packageCardRoot.setBackgroundResource(R.drawable.selected_channel);
                } else {
                    holder.checkBoxPackage.setChecked(false);
                    holder.packageCardRoot.setBackgroundResource(R.drawable.channel_un_selected);
                }

                SpannableStringBuilder str = new SpannableStringBuilder(model.getName());
                // Query and name are both lowercased, so matching ignores case, and Pattern.quote
                // keeps characters such as '+' or '.' literal. For query "hd" and name "Star HD
                // Plus", characters 5 to 7 are coloured.
                Pattern blockPattern = Pattern.compile(Pattern.quote(query.toLowerCase()));
                Matcher blockMather = blockPattern.matcher(model.getName().toLowerCase());
                while (blockMather.find()) {
                    str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorPrimary)), blockMather.start(), blockMather.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }

                holder.title.setText(str);
            }
        }
    }

    /**
     * Keeps the rows as they are and resets each row's checked flag from the plan, then redraws
     * all rows.
     */
    public void clearFilteredList() {
        for (int i = 0; i < filterdPackges.size(); i++) {
            if (Helper.searchPackageInPlan(filterdPackges.get(i))) {
                filterdPackges.get(i).setChecked(true);
            } else {
                filterdPackges.get(i).setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Value 1 restores packageList order, and 2 sorts it by ascending price. Both discard any name
     * filter before placeholders are added again.
     */
    public void sorList(int filter) {
        if (filter == 1) {
            filterdPackges.clear();
            filterdPackges.addAll(packageList);
        } else if (filter == 2) {
            filterdPackges.clear();
            filterdPackges.addAll(packageList);
            Collections.sort(filterdPackges, new PriceComparator());
        }

        filterdPackges = addGoogleAdsToList(filterdPackges);
    }

    @Override
    public int getItemViewType(int position) {
        // Multiples of 8 are placeholder slots, matching where addGoogleAdsToList inserts them.
        // Position 8 is type 1 and position 9 is type 2.
        return position % 8 == 0 ? 1 : 2;

    }

    @Override
    public int getItemCount() {
        return filterdPackges.size();
    }

    /**
     * Releases every reference. After this, any call that touches the lists, such as getItemCount,
     * throws NullPointerException, so the adapter must not be used again.
     */
    public void clear() {
        mContext = null;
        packageList.clear();
        packageList = null;
        listener = null;
        filterdPackges.clear();
        filterdPackges = null;
        query = null;
    }


    public int getCount() {
        // This is the number of real packages: the shown rows less the placeholders among them,
        // so it follows filtering. For 17 packages: 20 - 3 = 17.
        return filterdPackges.size() - (filterdPackges.size() + 7) / 8;
    }

    class PriceComparator implements Comparator<Package> {

        @Override
        public int compare(Package o1, Package o2) {
            // Orders packages by ascending price.
            return Float.compare(o1.getPrice(), o2.getPrice());
        }
    }

    class PackageFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // This runs on a worker thread, so it builds a new list; the shown rows and the query
            // change in publishResults, on the UI thread.
            String searchText = constraint.toString();
            ArrayList<Package> filtered = new ArrayList<>();
            // Empty text keeps every package; otherwise a package stays if its lowercased name
            // contains the lowercased text.
            if (searchText.isEmpty()) {
                filtered.addAll(packageList);
            } else {
                for (Package temp : packageList) {
                    if (temp.getName().toLowerCase().contains(searchText.toLowerCase())) {
                        filtered.add(temp);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = filtered;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // The query is saved before notifying, so the rebinding rows highlight the new text.
            query = constraint.toString();
            final ArrayList<Package> lstitems = (ArrayList<Package>) results.values;
            filterdPackges = new ArrayList<>();
            // Placeholders go into the result list itself, and the shown list then copies it.
            filterdPackges.addAll(addGoogleAdsToList(lstitems));
            notifyDataSetChanged();
            if (adapterStateListener != null) {
                adapterStateListener.onAdapterStateChanged();
            }
        }


    }
}
