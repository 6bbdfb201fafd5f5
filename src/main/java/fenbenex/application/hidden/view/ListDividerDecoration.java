package fenbenex.application.hidden.view;

import android.content.Context;

/**
 * The same divider as ItemDecoration, under the name the logo screen uses.
 */
public class ListDividerDecoration extends ItemDecoration {

    public ListDividerDecoration(Context context, int orientation, int size, int color) {
        super(context, orientation, size, color);
    }
}
