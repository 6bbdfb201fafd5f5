// Stand-in for QMUI's arch fragment: an androidx Fragment whose view comes from the no-argument hooks, made once
// per instance and handed back when the page returns.
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class QMUIFragment extends Fragment {

    private View root;
    private boolean viewCreated;

    protected abstract View onCreateView();

    protected void onViewCreated(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (root == null) {
            root = onCreateView();
        } else if (root.getParent() instanceof ViewGroup) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!viewCreated) {
            viewCreated = true;
            onViewCreated(view);
        }
    }
}
