package com.galdeto.scanner.customrecycleview;

import java.util.ArrayList;
import java.util.List;

/**
 * A helper class to {@link com.galdeto.scanner.customrecycleview.ExpandableRecyclerAdapter} that builds
 * the flat list of parent items and the children of expanded parent items.
 */
public class ExpandableRecyclerAdapterHelper {

    /**
     * Generates a list of alternating parent items and child items from a list of
     * {@link ParentListItem} objects.
     *
     * @param parentItemList A list of {@link ParentListItem} objects that should be displayed.
     * @return A list of alternating {@link ParentListItem} and child items with the children
     * of only those {@link ParentListItem} objects that are expanded, the children of all
     * other {@link ParentListItem} objects are not included.
     */
    public static List<Object> generateParentChildItemList(List<? extends ParentListItem> parentItemList) {
        List<Object> parentChildItemList = new ArrayList<>();
        // Example: parents A (expanded, two children) and B (collapsed) give [A, a1, a2, B]. An
        // empty input list gives an empty result.
        for (int i = 0, parentItemListSize = parentItemList.size(); i < parentItemListSize; i++) {
            ParentListItem parentListItem = parentItemList.get(i);

            ParentWrapper parentWrapper = new ParentWrapper(parentListItem);
            parentChildItemList.add(parentWrapper);

            // Only a parent that reports initial expansion has its children placed right after its
            // wrapper. A collapsed parent adds just the wrapper.
            if (parentWrapper.isInitiallyExpanded()) {
                // The wrapper is marked expanded so its state matches the children already added
                // to the flat list.
                parentWrapper.setExpanded(true);

                int childItemListSize = parentWrapper.getChildItemList().size();
                for (int j = 0; j < childItemListSize; j++) {
                    parentChildItemList.add(parentWrapper.getChildItemList().get(j));
                }
            }
        }
        return parentChildItemList;
    }
}
