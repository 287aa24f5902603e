/*
 * Binds Section parents and their BaseModel children into an expandable RecyclerView list,
 * inflating a section header layout for parent rows and a channel row layout for child rows.
 * Parent rows are bound by casting to Section and child rows by casting to BaseModel, so every
 * parent in the list must be a Section. Each child row's delete button removes its model from the
 * plan held by DataManager. The model's type picks the package, free-channel or paid-channel
 * removal, and the adapter then asks the RecyclerView to redraw.
 */
package com.galdeto.scanner.customrecycleview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdeto.scanner.R;
import com.galdeto.scanner.models.BaseModel;
import com.galdeto.scanner.models.Channel;
import com.galdeto.scanner.models.Package;
import com.galdeto.scanner.utils.DataManager;

import java.util.List;

public class SectionAdapter extends ExpandableRecyclerAdapter<SectionViewHolder, SubSectionViewHolder> {

    /**
     * Holds the caller's list object itself, so clear() empties the caller's list as well.
     */
    List<? extends ParentListItem> parentItemList;
    private LayoutInflater mInflator;

    public SectionAdapter(Context context, List<? extends ParentListItem> itemList) {
        super(itemList);
        parentItemList=itemList;
        mInflator = LayoutInflater.from(context);
    }

    @Override
    public SectionViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup) {
        View sectionView = mInflator.inflate(R.layout.item_plan_section, parentViewGroup, false);
        return new SectionViewHolder(sectionView);
    }

    @Override
    public SubSectionViewHolder onCreateChildViewHolder(ViewGroup childViewGroup) {
        View subSectionView = mInflator.inflate(R.layout.item_plan_details_channel, childViewGroup, false);
        return new SubSectionViewHolder(subSectionView);
    }

    @Override
    public void onBindParentViewHolder(SectionViewHolder sectionViewHolder, int position, ParentListItem parentListItem) {
        Section section = (Section) parentListItem;
        sectionViewHolder.bind(section);
    }

    @Override
    public void onBindChildViewHolder(SubSectionViewHolder subSectionViewHolder, int position, Object childListItem) {
        final BaseModel baseModel = (BaseModel) childListItem;
        subSectionViewHolder.bind(baseModel);
        // A fresh listener is set on every bind, replacing the one left by whatever model this
        // recycled holder showed before.
        subSectionViewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setEnabled(false);
                if (baseModel instanceof Package) {
                    DataManager.getInstance().removePackageFromPlan((Package)baseModel);
                }else{
                    // Any child that is not a Package is cast to Channel, and its FTA flag chooses
                    // the free-channel removal over the paid one.
                    if (((Channel)baseModel).isFTA())
                        DataManager.getInstance().removeFreeChannelFromPlan((Channel)baseModel);
                    else
                        DataManager.getInstance().removeChannelFromPlan((Channel)baseModel);
                }
                view.setEnabled(true);
                // The plan screen's observer redraws the sections and totals from the plan.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Call only once the adapter is done. It empties the caller's list and then nulls the list and
     * the inflater, so later view creation has no inflater.
     */
    public void clear(){
        parentItemList.clear();
        parentItemList=null;
        mInflator=null;
    }
}
