/*
 * Keeps one flat list that positions, view types and binding all read from. Subclasses supply
 * holder creation and binding. Each parent holder gets a click handler here that calls toggle,
 * which edits the list in place and sends matching range notifications.
 */
package com.galdeto.scanner.customrecycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Shows a list of parents, each followed by its children while it is expanded. A tap on a parent
 * row expands or collapses it, and the {@link ExpandCollapseListener} gets the section's name.
 */
public abstract class ExpandableRecyclerAdapter<PVH extends ParentViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns these codes, and onCreateViewHolder uses them to choose the subclass
     * factory.
     */
    private static final int TYPE_PARENT = 0;
    private static final int TYPE_CHILD = 1;

    /**
     * Parents as {@link ParentWrapper}s, with the children of expanded parents right after them.
     */
    private List<Object> mItemList;
    private ExpandCollapseListener mExpandCollapseListener;

    public interface ExpandCollapseListener {
        void onListItemExpanded(String name);

        void onListItemCollapsed(String name);
    }

    public ExpandableRecyclerAdapter(List<? extends ParentListItem> parentItemList) {
        mItemList = ExpandableRecyclerAdapterHelper.generateParentChildItemList(parentItemList);
    }

    public abstract PVH onCreateParentViewHolder(ViewGroup parentViewGroup);

    public abstract CVH onCreateChildViewHolder(ViewGroup childViewGroup);

    public abstract void onBindParentViewHolder(PVH parentViewHolder, int position, ParentListItem parentListItem);

    public abstract void onBindChildViewHolder(CVH childViewHolder, int position, Object childListItem);

    public void setExpandCollapseListener(ExpandCollapseListener expandCollapseListener) {
        mExpandCollapseListener = expandCollapseListener;
    }

    @Override
    public int getItemViewType(int position) {
        return mItemList.get(position) instanceof ParentWrapper ? TYPE_PARENT : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_CHILD) {
            return onCreateChildViewHolder(viewGroup);
        }
        final PVH parentViewHolder = onCreateParentViewHolder(viewGroup);
        parentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time because inserts and removals above move this
                // row; NO_POSITION means the holder is leaving the list, so the tap is ignored.
                int position = parentViewHolder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    toggle(parentViewHolder, position);
                }
            }
        });
        return parentViewHolder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object listItem = mItemList.get(position);
        if (listItem instanceof ParentWrapper) {
            ParentWrapper parentWrapper = (ParentWrapper) listItem;
            // The cast holds because getItemViewType gave this position the parent type, so the
            // holder came from onCreateParentViewHolder.
            PVH parentViewHolder = (PVH) holder;
            // The holder gets the stored state before the subclass binds, so a recycled holder
            // never keeps another parent's state.
            parentViewHolder.setExpanded(parentWrapper.isExpanded());
            onBindParentViewHolder(parentViewHolder, position, parentWrapper.getParentListItem());
        } else {
            onBindChildViewHolder((CVH) holder, position, listItem);
        }
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    /**
     * Inserts the parent's children after it, or removes them, and tells the holder and the
     * listener.
     */
    private void toggle(PVH parentViewHolder, int position) {
        ParentWrapper parentWrapper = (ParentWrapper) mItemList.get(position);
        List<?> children = parentWrapper.getChildItemList();
        boolean wasExpanded = parentWrapper.isExpanded();
        // The parent items must be Sections, since the listener is given the Section's name.
        String name = ((Section) parentWrapper.getParentListItem()).getName();
        if (wasExpanded) {
            // Collapsing assumes the children still sit right after the parent and the child list
            // is the same size as when it was expanded; for a parent at 1 with 2 children,
            // positions 2 and 3 are removed.
            mItemList.subList(position + 1, position + 1 + children.size()).clear();
            notifyItemRangeRemoved(position + 1, children.size());
        } else {
            // Expanding inserts the same child objects, so a parent at 1 with 2 children pushes
            // the next parent from 2 to 4.
            mItemList.addAll(position + 1, children);
            notifyItemRangeInserted(position + 1, children.size());
        }
        // The wrapper keeps the state for later binds; the holder is told now because no
        // notification rebinds the parent row itself.
        parentWrapper.setExpanded(!wasExpanded);
        parentViewHolder.setExpanded(!wasExpanded);
        parentViewHolder.onExpansionToggled(wasExpanded);
        if (mExpandCollapseListener != null) {
            if (wasExpanded) {
                mExpandCollapseListener.onListItemCollapsed(name);
            } else {
                mExpandCollapseListener.onListItemExpanded(name);
            }
        }
    }
}
