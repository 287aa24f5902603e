/*
 * RecyclerView that feeds a grid layout animation. When its layout manager is a GridLayoutManager,
 * each child gets GridLayoutAnimationController parameters holding its row and column, so a grid
 * animation can stagger children by position.
 */
package com.galdeto.scanner.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

public class GridRecyclerView extends RecyclerView {


    public GridRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params, int index, int count) {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        // Without an adapter or a GridLayoutManager there is no span count to place items by, so
        // the superclass parameters are used instead.
        if (getAdapter() == null || !(layoutManager instanceof GridLayoutManager)) {
            super.attachLayoutAnimationParameters(child, params, index, count);
            return;
        }
        GridLayoutAnimationController.AnimationParameters animationParameters = (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;
        // The parameters object stays on the child's layout params and is reused on later passes;
        // it is created only the first time.
        if (animationParameters == null) {
            animationParameters = new GridLayoutAnimationController.AnimationParameters();
            params.layoutAnimationParameters = animationParameters;
        }
        animationParameters.count = count;
        animationParameters.index = index;
        int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        animationParameters.columnsCount = spanCount;
        // A last row that is not full counts too, e.g. count 10 and spanCount 3 give rowsCount 4.
        animationParameters.rowsCount = (count + spanCount - 1) / spanCount;
        // Items are laid out from the end, so positions are computed from the reversed index
        int reverseIndex = (count - 1) - index;
        // Example: count 10, spanCount 3, index 0 gives reverseIndex 9, column 2 and row 0, so the
        // short row is the top one, filled from the right.
        animationParameters.column = (spanCount - 1) - (reverseIndex % spanCount);
        animationParameters.row = (animationParameters.rowsCount - 1) - (reverseIndex / spanCount);
    }
}
