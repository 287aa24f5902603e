package com.galdeto.scanner.customrecycleview;

import java.util.List;

/**
 * An interface implemented by a data model class that specifies a list of child objects that should
 * be nested beneath this parent object in the hierarchy.
 */
public interface ParentListItem {

    /**
     * Returns the list of child objects contained by this parent item.
     *
     * @return The list of all child objects that should be nested beneath this parent item in the
     * heirarchy.
     */
    public List<?> getChildItemList();

    /**
     * Indicates whether or not this item should be initialized as expanded or collapsed when added
     * or updated to the list of parent items currently displayed by this {@link ExpandableRecyclerAdapter}
     *
     * @return false if the {@link ParentListItem} objects associated with this {@link ParentListItem}
     * will be initialized as collapsed {@link ParentListItem} objects when added or updated
     * to this {@link ExpandableRecyclerAdapter}, true if they should be initialized as expanded
     */
    public boolean isInitiallyExpanded();

}
