/*
 * Opens TestActivity under Robolectric and checks its menu and the test pages it swaps into
 * fl_container. One test reads the menu adapter, clicks the first item, and checks the tips page
 * fragment and its item count. The other opens the doc engine page directly, lays out its list by
 * hand so item views exist, and taps an item before prepare.
 */
package com.bokecc.dwlivedemo.testsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.dwlivedemo.R;
import com.bokecc.dwlivedemo.testsdk.sdk.TestDocEngineFragment;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.dwlivedemo.testsdk.ui.TestTipsViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    /** The test screen opens on its menu; an item opens its test page with that page's items. */
    @Test
    public void menuShowsItsItemsAndOpensThem() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_test);
        assertEquals(3, list.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row, so this reads the adapter's text
        // without depending on the list's layout.
        TextView first = (TextView) list.getAdapter().getView(0, null, list);
        assertEquals("Test TipsView", first.getText().toString());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Runs the fragment transaction started by the click, which would otherwise stay queued on
        // the paused main looper.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(shown instanceof TestTipsViewFragment);
        RecyclerView items = activity.findViewById(R.id.rv_test_tips_view);
        assertEquals(4, items.getAdapter().getItemCount());
    }

    /** On the doc engine page, an item tapped before "prepare" does nothing (and doesn't crash the screen). */
    @Test
    public void docEngineItemBeforePrepareDoesNothing() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        DWLiveEngine.init(activity.getApplication(), false, false);
        activity.replaceDocEngine();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView items = activity.findViewById(R.id.rv_test_doc_engine);
        // A RecyclerView creates no view holders until it is measured and laid out. With a
        // 4000-pixel-tall layout, position 3 gets a holder; without it,
        // findViewHolderForAdapterPosition would return null.
        items.measure(0, 0);
        items.layout(0, 0, 1000, 4000);
        // the fourth item is "pageChange"
        items.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.item_card_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Passes only if the doc engine page is still the current fragment after the tap, meaning
        // the tap neither replaced the page nor crashed it.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof TestDocEngineFragment);
    }
}
