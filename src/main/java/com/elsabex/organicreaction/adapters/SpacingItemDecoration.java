package com.elsabex.organicreaction.adapters;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives every RecyclerView item the same pixel inset on all four sides, so neighbouring items end
 * up twice the spacing apart.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing; // pixel

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // This replaces whatever offsets the superclass call set.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
