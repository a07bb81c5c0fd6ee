/*
 * Spaces and draws grid dividers for a RecyclerView. Items are assumed to run row by row, with
 * columns items per row. getItemOffsets reserves room to the right of an item and below it, and
 * onDraw paints the drawables into that room. Both use the same isLastColumn and isLastRow tests
 * on the adapter position, so the space and the drawing match.
 */
package com.elsabex.organicreaction.views;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws dividers in a grid: {@code divider} between the columns and {@code horizontalDivider}
 * between the rows. Items of the last column get no divider on their right, and items of the last
 * row none below them.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final Drawable horizontalDivider;
    private final int columns;

    public DividerItemDecoration(Drawable divider, Drawable horizontalDivider, int columns) {
        this.divider = divider;
        this.horizontalDivider = horizontalDivider;
        this.columns = columns;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed has no adapter position, so it gets no offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Sizes come from the drawables' intrinsic width and height, so the gap equals what onDraw
        // paints.
        int right = isLastColumn(position) ? 0 : divider.getIntrinsicWidth();
        int bottom = isLastRow(position, state.getItemCount()) ? 0 : horizontalDivider.getIntrinsicHeight();
        outRect.set(0, 0, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (!isLastColumn(position)) {
                // The column divider sits in the gap right of the child and is as tall as the
                // child.
                divider.setBounds(child.getRight(), child.getTop(),
                        child.getRight() + divider.getIntrinsicWidth(), child.getBottom());
                divider.draw(canvas);
            }
            if (!isLastRow(position, state.getItemCount())) {
                // The row divider sits in the gap below the child and is as wide as the child.
                horizontalDivider.setBounds(child.getLeft(), child.getBottom(), child.getRight(),
                        child.getBottom() + horizontalDivider.getIntrinsicHeight());
                horizontalDivider.draw(canvas);
            }
        }
    }

    private boolean isLastColumn(int position) {
        // With 3 columns, positions 2, 5 and 8 give remainder 2 and count as last in their row.
        return position % columns == columns - 1;
    }

    private boolean isLastRow(int position, int itemCount) {
        // Compares row indexes. With 3 columns and 7 items, the last row is 6/3 = 2, so only
        // position 6 is in it, and position 4 (row 1) gets a bottom divider.
        return position / columns == (itemCount - 1) / columns;
    }
}
