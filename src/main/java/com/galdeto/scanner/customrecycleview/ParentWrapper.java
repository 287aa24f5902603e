/*
 * Pairs a parent item with an expanded flag that the adapter flips on each toggle, while the child
 * list and the initial setting are read from the wrapped item on every call.
 */
package com.galdeto.scanner.customrecycleview;

import java.util.List;

/**
 * Holds a {@link ParentListItem} in the adapter's flat list together with its expanded state.
 */
public class ParentWrapper {

    private ParentListItem mParentListItem;
    /**
     * Starts false, whatever isInitiallyExpanded says.
     */
    private boolean mExpanded;

    public ParentWrapper(ParentListItem parentListItem) {
        mParentListItem = parentListItem;
    }

    public ParentListItem getParentListItem() {
        return mParentListItem;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    public boolean isInitiallyExpanded() {
        return mParentListItem.isInitiallyExpanded();
    }

    public List<?> getChildItemList() {
        return mParentListItem.getChildItemList();
    }
}
