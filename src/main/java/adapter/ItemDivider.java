/*
 * Paints a grey edge below and to the right of every visible child of a RecyclerView.
 * getItemOffsets reserves size pixels on each child's right and bottom, and onDraw fills exactly
 * those gaps, so both must use the same size.
 */
package adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import yh.cust.android.R;

/**
 * Thin grey line below and to the right of each item, for lists and grids.
 */
public class ItemDivider extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int size;

    public ItemDivider(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.gray));
        // At least one pixel: a density of 0.75 rounds to 1, and 3.0 gives 3; anything that would
        // round to 0 is raised to 1.
        size = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, size, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // This bottom strip runs size pixels past the right edge, so it also paints the corner
            // square where it meets the right strip.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + size, child.getBottom() + size, paint);
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
        }
    }
}
