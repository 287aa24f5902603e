/*
 * A parent item that pairs a section name with a list of BaseModel children and a flag for whether
 * it starts expanded. The adapter helper reads that flag when it builds the flat row list.
 */
package com.galdeto.scanner.customrecycleview;

import com.galdeto.scanner.models.BaseModel;

import java.util.List;

public class Section implements ParentListItem {

    private List<BaseModel> baseModels;
    private String mName;
    boolean expandedState;


    public Section(String mName, List<BaseModel> baseModels, boolean expandedState) {
        this.mName = mName;
        this.baseModels = baseModels;
        this.expandedState=expandedState;
    }

    public String getName() {
        return mName;
    }

    @Override
    public List<?> getChildItemList() {
        return baseModels;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return expandedState;
    }

}
