/*
 * getItemOffsets reserves size pixels after every item except the last, and onDraw paints a
 * rectangle of the same size into that gap, so both must read the same orientation and size to
 * keep the painted strip aligned with the space.
 */
package fenbenex.application.hidden.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider of a fixed size and colour between the items of a list. VERTICAL puts it below each
 * item, HORIZONTAL to the right of each item; the last item gets none.
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Compared only with RecyclerView.VERTICAL; any other value takes the horizontal branch.
     */
    private final int orientation;
    /**
     * In pixels; a size of 2 in a vertical list adds 2 px below each item.
     */
    private final int size;
    private final Paint paint = new Paint();

    public ItemDecoration(Context context, int orientation, int size, int color) {
        this.orientation = orientation;
        this.size = size;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last item is found by adapter position against the current item count, so after an
        // append the old last item gains a divider.
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are visited, so off-screen items draw nothing.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            if (orientation == RecyclerView.VERTICAL) {
                // The strip starts at the child's bottom edge, filling exactly the gap added below
                // it.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }
}
