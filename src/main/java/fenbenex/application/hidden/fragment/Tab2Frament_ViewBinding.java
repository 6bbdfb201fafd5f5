/*
 * Binds Tab2Frament's top bar and seven buttons from the layout and routes each button's click to
 * onClick. Each button is found once as a required view, cast to QMUIAlphaImageButton to fill its
 * field, and then given a debouncing listener, so the field and the listener use the same view
 * object. The binding order, with qib6 before qib5, changes nothing because every listener calls
 * the same onClick, which dispatches on the view's id.
 */
package fenbenex.application.hidden.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hide.iwmea.tb.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class Tab2Frament_ViewBinding implements Unbinder {
    public Tab2Frament_ViewBinding(Tab2Frament target, View source) {
        // Reused for each button; each listener is set before the next lookup overwrites it.
        View view;
        // The top bar is only a field and has no click handler.
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        // The description names both the field and the method and appears in the error if qib2 is
        // missing from the layout.
        view = Utils.findRequiredView(source, R.id.qib2, "field 'qib2' and method 'onClick'");
        // castView checks the view's type and reports the field name if it is not a
        // QMUIAlphaImageButton.
        target.qib2 = Utils.castView(view, R.id.qib2, "field 'qib2'", QMUIAlphaImageButton.class);
        // The listener passes the clicked view, so onClick can tell the buttons apart by id.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.qib3, "field 'qib3' and method 'onClick'");
        target.qib3 = Utils.castView(view, R.id.qib3, "field 'qib3'", QMUIAlphaImageButton.class);
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.qib4, "field 'qib4' and method 'onClick'");
        target.qib4 = Utils.castView(view, R.id.qib4, "field 'qib4'", QMUIAlphaImageButton.class);
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // qib6 is bound before qib5; the order does not matter because each view gets its own
        // listener.
        view = Utils.findRequiredView(source, R.id.qib6, "field 'qib6' and method 'onClick'");
        target.qib6 = Utils.castView(view, R.id.qib6, "field 'qib6'", QMUIAlphaImageButton.class);
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.qib5, "field 'qib5' and method 'onClick'");
        target.qib5 = Utils.castView(view, R.id.qib5, "field 'qib5'", QMUIAlphaImageButton.class);
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.qib7, "field 'qib7' and method 'onClick'");
        target.qib7 = Utils.castView(view, R.id.qib7, "field 'qib7'", QMUIAlphaImageButton.class);
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Last button; after this, every field that onClick's ids refer to is set.
        view = Utils.findRequiredView(source, R.id.qib8, "field 'qib8' and method 'onClick'");
        target.qib8 = Utils.castView(view, R.id.qib8, "field 'qib8'", QMUIAlphaImageButton.class);
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
