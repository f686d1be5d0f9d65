/*
 * Gives every item from position skip onward a right and a bottom gap of the given width, and
 * fills both gaps with the paint colour so that neighbouring cells are separated by lines.
 */
package com.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lines of the given colour and width (dp) between the cells of a grid, after a number of rows
 * left undecorated (headers).
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int skip;
    private final int width;
    private final Paint paint = new Paint();

    public GridSpacingDecoration(Context context, int skip, int widthDp, int color) {
        this.skip = skip;
        // The width is converted from dp to pixels with the context's density; 1dp at density 3
        // gives 3px.
        this.width = Math.round(widthDp * context.getResources().getDisplayMetrics().density);
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view with no adapter position yields NO_POSITION (-1), which is below any non-negative
        // skip, so it gets no gap.
        if (parent.getChildAdapterPosition(view) >= skip) {
            outRect.set(0, 0, width, width);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) >= skip) {
                // The right strip reaches below the child by width, so it also fills the corner it
                // shares with the bottom strip.
                canvas.drawRect(child.getRight(), child.getTop(), child.getRight() + width, child.getBottom() + width, paint);
                canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + width, paint);
            }
        }
    }
}
