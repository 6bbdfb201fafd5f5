/*
 * Launches the app through LaunchApp and checks the home tab. Each category row must fill the grid
 * with three items, each thumbnail must show its expected drawable, and tapping it must start
 * ThActivity with the full image's resource id in the "path" extra. At the end, the last started
 * intent is opened in ThActivity and the shown image is checked.
 */
package fenbenex.application.hidden;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hide.iwmea.tb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import fenbenex.application.hidden.activty.ThActivity;
import fenbenex.application.hidden.ad.AdConfig;
import fenbenex.application.hidden.fragment.HomeFrament;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's category rows and thumbnail grid. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** Lays the screen out, then clicks the list's item at pos as a user taps it. */
    static void tap(RecyclerView list, int pos) {
        // Idling first lets layout run, so a view holder exists for pos;
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
        // Idling again runs the work the click posts before the caller checks results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static RecyclerView homeList(MainActivity main, int id) {
        // Searches the fragments attached to the main activity and throws if the home fragment is
        // not among them.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFrament) {
                return f.requireView().findViewById(id);
            }
        }
        throw new AssertionError("no home tab");
    }

    static int shownRes(ImageView view) {
        // Compares the resource id the drawable was loaded from, not its pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rowsSwitchGridAndThumbnailOpensItsFullImage() throws Exception {
        MainActivity main = LaunchApp.launch();
        AdConfig.adClosed = true;
        RecyclerView rows = homeList(main, R.id.recycler_mb);
        RecyclerView grid = homeList(main, R.id.recycler_sc);
        // thumbs[cat][i] is the i-th grid thumbnail for row cat, and images[cat][i] is the full
        // image it should open.
        int[][] thumbs = {
                {R.drawable.ds_home1_thumb_1, R.drawable.ds_home1_thumb_2, R.drawable.ds_home1_thumb_3},
                {R.drawable.ds_home2_thumb_1, R.drawable.ds_home2_thumb_2, R.drawable.ds_home2_thumb_3},
                {R.drawable.ds_home3_thumb_1, R.drawable.ds_home3_thumb_2, R.drawable.ds_home3_thumb_3},
                {R.drawable.ds_home4_thumb_1, R.drawable.ds_home4_thumb_2, R.drawable.ds_home4_thumb_3}};
        int[][] images = {
                {R.drawable.ds_home1_1, R.drawable.ds_home1_2, R.drawable.ds_home1_3},
                {R.drawable.ds_home2_1, R.drawable.ds_home2_2, R.drawable.ds_home2_3},
                {R.drawable.ds_home3_1, R.drawable.ds_home3_2, R.drawable.ds_home3_3},
                {R.drawable.ds_home4_1, R.drawable.ds_home4_2, R.drawable.ds_home4_3}};
        // The first row is shown before any tap; the last pass taps it back.
        int[] order = {-1, 1, 2, 3, 0};
        Intent opened = null;
        for (int row : order) {
            if (row >= 0) {
                tap(rows, row);
            }
            // The -1 pass maps to row 0, so row 0 is checked twice: before any tap and after
            // tapping it back.
            int cat = Math.max(row, 0);
            assertEquals(3, grid.getAdapter().getItemCount());
            for (int i = 0; i < 3; i++) {
                ImageView thumb = grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_item);
                assertEquals(thumbs[cat][i], shownRes(thumb));
                tap(grid, i);
                // Waits up to 2 s for the tap to start an activity.
                opened = LaunchApp.nextStarted(main, 2000);
                assertEquals(ThActivity.class.getName(), opened.getComponent().getClassName());
                assertEquals(images[cat][i], opened.getIntExtra("path", 0));
            }
        }
        // opened is from the final pass, row 0 and item 2, so ThActivity must show ds_home1_3.
        ThActivity th = Robolectric.buildActivity(ThActivity.class, opened).setup().get();
        assertEquals(R.drawable.ds_home1_3, shownRes(th.findViewById(R.id.iconImage)));
    }
}
