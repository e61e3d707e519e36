/*
 * Logs in a warehouse user, opens the history list for status Loaded and waits for its seven rows.
 * The 1600 dp tall screen lets all seven be laid out at once, so getChildAt(i) is row i. The test
 * then checks that only the first row and row 4 have space above them, both of the same header
 * height, and that a tap in row 4's space opens that group's booking.
 */
package logistics.boxon_svd;

import static logistics.boxon_svd.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The sticky headers: room for a header only above the first row of each group, and a tap on a lower group's header. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class StickyHeadersTest {

    @Test
    public void eachGroupGetsOneHeaderAndItsTapNamesThatGroup() {
        loggedInAs("warehouse1", "U100", "Warehouse", true, true);
        HistoryActivity history = start(HistoryActivity.class, new Intent().putExtra("status", "Loaded"));
        RecyclerView list = history.findViewById(R.id.history_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 7);
        layout();
        int header = list.getChildAt(0).getTop();
        assertTrue(header > 0);
        for (int i = 1; i < 7; i++) {
            int gap = list.getChildAt(i).getTop() - list.getChildAt(i - 1).getBottom();
            assertEquals("gap above row " + i, i == 4 ? header : 0, gap);
        }
        // Five pixels above row 4 lies inside the header space of the group that row 4 starts.
        tap(list, 10, list.getChildAt(4).getTop() - 5);
        assertEquals("AWB-1002", shadowOf(history).getNextStartedActivity().getStringExtra("BookingID"));
    }
}
