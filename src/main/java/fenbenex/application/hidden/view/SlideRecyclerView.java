/*
 * Subclasses RecyclerView without adding behaviour; the three constructors pass straight to the
 * parent so the list can be built in code or inflated from layout XML, with or without a style
 * attribute.
 */
package fenbenex.application.hidden.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The works list.
 */
public class SlideRecyclerView extends RecyclerView {

    public SlideRecyclerView(Context context) {
        super(context);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
