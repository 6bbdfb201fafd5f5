/*
 * Fills HomeFrament's four annotated view fields from the inflated layout by id, each looked up as
 * a required view of the declared type. It attaches no listeners.
 */
package fenbenex.application.hidden.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hide.iwmea.tb.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class HomeFrament_ViewBinding implements Unbinder {
    /**
     * Each description string names the field and appears in the error raised when the id is
     * missing from the layout or has the wrong type.
     */
    public HomeFrament_ViewBinding(HomeFrament target, View source) {
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
        target.recyclerMb = Utils.findRequiredViewAsType(source, R.id.recycler_mb, "field 'recyclerMb'", RecyclerView.class);
        target.recyclerSc = Utils.findRequiredViewAsType(source, R.id.recycler_sc, "field 'recyclerSc'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
