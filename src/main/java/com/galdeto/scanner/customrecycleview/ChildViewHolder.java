/*
 * Base holder for child rows; it only passes the row view to RecyclerView.ViewHolder.
 */
package com.galdeto.scanner.customrecycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ChildViewHolder extends RecyclerView.ViewHolder {

    public ChildViewHolder(View itemView) {
        super(itemView);
    }


}
