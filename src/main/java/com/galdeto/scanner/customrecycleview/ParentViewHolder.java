package com.galdeto.scanner.customrecycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base holder for parent rows. {@link ExpandableRecyclerAdapter} expands or collapses the parent
 * when its row is tapped and tells the holder through these two methods; subclasses show it.
 */
public class ParentViewHolder extends RecyclerView.ViewHolder {

    public ParentViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Called on every bind and on every tap with the state the parent is in now.
     */
    public void setExpanded(boolean expanded) {
    }

    /**
     * Called after a tap, once setExpanded has the new state, with the state before the tap.
     */
    public void onExpansionToggled(boolean expanded) {
    }
}
