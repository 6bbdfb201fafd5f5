/*
 * Builds a dialog fragment of round colour swatches in a four-column grid: an optional default
 * colour from a resource, then a fixed palette. Tapping a swatch calls select, which records the
 * colour and restyles every swatch; only the positive button hands the recorded colour to the
 * listener, and the negative button closes with nothing reported. setDefaultColor and
 * setOnColorSelectedListener take effect only if called before onCreateDialog runs, because the
 * default is read there once and the swatch list is rebuilt there.
 */
package fenbenex.application.hidden.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.hide.iwmea.tb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of colour swatches; OK hands the chosen colour to the listener.
 */
public class ColorPickerDialog extends DialogFragment {
    /**
     * Twelve palette colours; with a default colour the grid holds 13 swatches, so four columns
     * give four rows, the last holding one swatch.
     */
    private static final int[] COLORS = {
            Color.BLACK, Color.WHITE, Color.GRAY, 0xFFE53935, 0xFFFB8C00, 0xFFFDD835,
            0xFF43A047, 0xFF00ACC1, 0xFF1E88E5, 0xFF3949AB, 0xFF8E24AA, 0xFFD81B60
    };
    /**
     * A value of 0 means no default, and then the first palette colour, black, starts selected.
     */
    private int defaultColorRes;
    /**
     * Changed by each swatch tap and read only when OK is pressed.
     */
    private int selectedColor;
    private OnColorSelectedListener onColorSelectedListener;
    /**
     * Holds the views in grid order so select can restyle them all.
     */
    private final List<View> swatches = new ArrayList<>();

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    public void setDefaultColor(int colorResId) {
        this.defaultColorRes = colorResId;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.onColorSelectedListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        float density = getResources().getDisplayMetrics().density;
        List<Integer> colors = new ArrayList<>();
        // The default colour comes first and starts selected.
        if (defaultColorRes != 0) {
            colors.add(ContextCompat.getColor(requireContext(), defaultColorRes));
        }
        for (int color : COLORS) {
            colors.add(color);
        }
        // colors is never empty because COLORS always adds twelve entries, so get(0) is either the
        // default colour or black.
        selectedColor = colors.get(0);
        GridLayout grid = new GridLayout(requireContext());
        grid.setColumnCount(4);
        int padding = (int) (16 * density);
        grid.setPadding(padding, padding, padding, 0);
        // Cleared so that a recreated dialog does not keep swatches from an earlier grid.
        swatches.clear();
        for (int color : colors) {
            View swatch = new View(requireContext());
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // 40 dp square with 6 dp margins; at density 2 that is 80 px with 12 px on each side.
            params.width = params.height = (int) (40 * density);
            params.setMargins((int) (6 * density), (int) (6 * density), (int) (6 * density), (int) (6 * density));
            swatch.setLayoutParams(params);
            // The colour rides in the tag, so the click handler and select read it back from the
            // view itself.
            swatch.setTag(color);
            swatch.setOnClickListener(v -> select((Integer) v.getTag()));
            swatches.add(swatch);
            grid.addView(swatch);
        }
        // Swatches have no background until select styles them, so this runs once before the
        // dialog is shown.
        select(selectedColor);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.color_picker_title)
                .setView(grid)
                .setNegativeButton(R.string.input_cancel, null)
                .setPositiveButton(R.string.input_confirm, (dialog, which) -> {
                    if (onColorSelectedListener != null) {
                        onColorSelectedListener.onColorSelected(selectedColor);
                    }
                })
                .create();
    }

    /**
     * The selected swatch is full size with a thick dark ring; the others are smaller with a thin
     * grey ring, so white stays visible.
     */
    private void select(int color) {
        selectedColor = color;
        float density = getResources().getDisplayMetrics().density;
        boolean marked = false;
        for (View swatch : swatches) {
            int swatchColor = (Integer) swatch.getTag();
            // marked stops at the first match, so when the default colour equals a palette colour,
            // only the earlier swatch in the grid is ringed, whichever of the two was tapped.
            boolean selected = !marked && swatchColor == color;
            marked |= selected;
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(swatchColor);
            // Ring widths are 4 dp and 1 dp; at density 3 that gives 12 px and 3 px.
            shape.setStroke((int) ((selected ? 4 : 1) * density), selected ? 0xFF333333 : 0xFFCCCCCC);
            swatch.setBackground(shape);
            // Scaling shrinks the drawing without changing layout size, so the grid does not
            // reflow when the selection moves.
            swatch.setScaleX(selected ? 1f : 0.8f);
            swatch.setScaleY(selected ? 1f : 0.8f);
        }
    }
}
