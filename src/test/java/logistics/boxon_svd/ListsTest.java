/*
 * Drives the booking, cargo, picking and pickup-order list screens under Robolectric. Each test
 * logs in as a role, opens a screen with status and commandType extras, and waits for its first
 * entries. It then counts adapter entries as the search text, the picked day and the start and end
 * times change, and checks when the empty view appears. A tap on the list starts the matching
 * scanner, whose intent extras are checked, and a result handed back makes the list reload. The
 * helpers read views by shared ids, so all four screens must keep the same list, search, filter
 * and empty-view ids.
 */
package logistics.boxon_svd;

import static logistics.boxon_svd.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The four list screens: the server's records, search, date and time filters, and the header or row that opens a scanner. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * All four screens are read through this one list id, so every helper below works on any of
     * them.
     */
    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.history_list);
    }

    /**
     * Counts every item the adapter holds. A list that has no adapter yet counts as zero, so a
     * wait can poll it before the first load finishes.
     */
    private static int rows(Activity a) {
        RecyclerView.Adapter<?> adapter = list(a).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * status and commandType are the extras the screens read, and commandType may be null. The
     * method returns only once at least one entry exists, so it suits only screens whose server
     * data has records for that status.
     */
    private static <T extends Activity> T open(Class<T> type, String status, String commandType) {
        T screen = start(type, new Intent().putExtra("status", status).putExtra("commandType", commandType));
        waitUntil(() -> rows(screen) > 0);
        return screen;
    }

    /**
     * Passing false only changes the query text without a submit; the assertions right after show
     * that the screens filter as the text changes.
     */
    private static void search(Activity a, String query) {
        ((SearchView) a.findViewById(R.id.search)).setQuery(query, false);
    }

    /**
     * Used after a scanner result is handed back, to know when the reload that result started has
     * finished.
     */
    private static boolean refreshing(Activity a) {
        return ((SwipeRefreshLayout) a.findViewById(R.id.history_list_refresh)).isRefreshing();
    }

    /**
     * Returns a View visibility constant, compared below with View.VISIBLE and View.GONE.
     */
    private static int emptyView(Activity a) {
        return a.findViewById(R.id.list_empty).getVisibility();
    }

    @Test
    public void bookingsOfTheStatusUnderHeadersWithSearchAndDayFilter() {
        loggedInAs("warehouse1", "U100", "Warehouse", true, true);
        // Under Loaded the warehouse user sees seven entries, and the heading differs from the raw
        // status text.
        HistoryActivity history = open(HistoryActivity.class, "Loaded", null);
        assertEquals("Loading Records", ((TextView) history.findViewById(R.id.history_text)).getText().toString());
        assertEquals(7, rows(history));
        // Searching 1002 leaves three of the seven entries. A query that matches nothing leaves
        // zero and makes the empty view visible.
        search(history, "1002");
        assertEquals(3, rows(history));
        search(history, "nothing");
        assertEquals(0, rows(history));
        assertEquals(View.VISIBLE, emptyView(history));
        // Clearing the query brings back all seven entries before the filter steps start.
        search(history, "");

        // Applying the filter before any day is picked shows an alert and leaves the list
        // unfiltered.
        history.findViewById(R.id.applyfilter).performClick();
        assertEquals("Please select date", alertMessage());
        // With the first day picked, applying the filter narrows seven entries to four, and none
        // of those four match 1002.
        pick(history, R.id.selectdays, 2026, 11, 1);
        history.findViewById(R.id.applyfilter).performClick();
        assertEquals(4, rows(history));
        search(history, "1002");
        assertEquals(0, rows(history));
        search(history, "");
        // While the filter is active, picking a different day filters again at once, without
        // another apply, and leaves three entries.
        pick(history, R.id.selectdays, 2026, 11, 2);
        assertEquals(3, rows(history));
        // Applying a second time while a filter is active clears it, so the count goes back from
        // three to seven.
        history.findViewById(R.id.applyfilter).performClick();
        assertEquals(7, rows(history));
    }

    @Test
    public void bookingHeaderTapOpensTheScannerWithThePackList() throws Exception {
        loggedInAs("warehouse1", "U100", "Warehouse", true, true);
        HistoryActivity history = open(HistoryActivity.class, "Un-Loaded", null);
        // layout() sizes the views so that the tap at 10,10 lands on the first list entry, which
        // is the booking header for AWB-1003.
        layout();
        tap(list(history), 10, 10);
        // The scanner gets the booking id, the status and the packing list as a JSON string, and
        // the first pack in it is PK-3.
        Intent scanner = shadowOf(history).getNextStartedActivity();
        assertEquals(".BarcodeActivity", scanner.getComponent().getShortClassName());
        assertEquals("AWB-1003", scanner.getStringExtra("BookingID"));
        assertEquals("Un-Loaded", scanner.getStringExtra("Status"));
        assertEquals("PK-3", new JSONArray(scanner.getStringExtra("packingList")).getJSONObject(0).getString("IdPack"));

        // The query set before the cancelled result must survive the reload that the result
        // starts: once refreshing ends, 1004 still gives three entries.
        search(history, "1004");
        shadowOf(history).receiveResult(scanner, Activity.RESULT_CANCELED, null);
        waitUntil(() -> !refreshing(history));
        assertEquals(3, rows(history));

        // A driver with both flags false sees a different first entry under Loaded, so the same
        // tap opens AWB-1005.
        loggedInAs("driver1", "U600", "Driver", false, false);
        HistoryActivity packsOnly = open(HistoryActivity.class, "Loaded", null);
        layout();
        tap(list(packsOnly), 10, 10);
        assertEquals("AWB-1005", shadowOf(packsOnly).getNextStartedActivity().getStringExtra("BookingID"));
    }

    @Test
    public void bookingTimeBoundsNarrowToTheSpan() {
        loggedInAs("warehouse1", "U100", "Warehouse", true, true);
        HistoryActivity history = open(HistoryActivity.class, "Loaded", null);
        // On the second day, with a start of 13:00 and an end of 15:00, applying the filter keeps
        // three entries. The field shows the time with seconds.
        pick(history, R.id.selectdays, 2026, 11, 2);
        pick(history, R.id.selectstart_time, 13, 0);
        pick(history, R.id.selectend_time, 15, 0);
        assertEquals("13:00:00", ((TextView) history.findViewById(R.id.selectstart_time)).getText().toString());
        history.findViewById(R.id.applyfilter).performClick();
        assertEquals(3, rows(history));
        // An end time earlier than the start is refused, so the end field keeps 15:00:00.
        pick(history, R.id.selectend_time, 12, 0);
        assertEquals("15:00:00", ((TextView) history.findViewById(R.id.selectend_time)).getText().toString());
    }

    @Test
    public void cargoOfTheStatusWithSearchDateFilterAndHeaderTap() {
        loggedInAs("driver1", "U200", "Driver", false, false);
        CargoActivity cargo = open(CargoActivity.class, "Delivered/Rejected", null);
        // The cargo heading is the status followed by " Records", and five entries are shown for
        // Delivered/Rejected.
        assertEquals("Delivered/Rejected Records", ((TextView) cargo.findViewById(R.id.history_text)).getText().toString());
        assertEquals(5, rows(cargo));
        search(cargo, "2004");
        assertEquals(3, rows(cargo));
        search(cargo, "none");
        assertEquals(View.VISIBLE, emptyView(cargo));
        search(cargo, "");

        // The cargo screen's no-date alert has a trailing period, unlike the booking screen's.
        cargo.findViewById(R.id.applyfilter).performClick();
        assertEquals("Please select date.", alertMessage());
        // The first day keeps two of the five entries, and 2004 matches neither of them.
        pick(cargo, R.id.selectdays, 2026, 11, 1);
        cargo.findViewById(R.id.applyfilter).performClick();
        assertEquals(2, rows(cargo));
        search(cargo, "2004");
        assertEquals(0, rows(cargo));
        search(cargo, "");
        // As on the booking screen, a second apply clears the filter and brings back all five.
        cargo.findViewById(R.id.applyfilter).performClick();
        assertEquals(5, rows(cargo));

        // The first entry after layout is cargo CG-2003, and tapping it opens the cargo scanner
        // with that CargoID.
        layout();
        tap(list(cargo), 10, 10);
        Intent scanner = shadowOf(cargo).getNextStartedActivity();
        assertEquals(".CargoBarcodeActivity", scanner.getComponent().getShortClassName());
        assertEquals("CG-2003", scanner.getStringExtra("CargoID"));
    }

    @Test
    public void pickingAndPackingListsWithSearchAndTimeSpan() {
        loggedInAs("warehouse1", "U100", "Warehouse", true, true);
        // The same activity serves both packing and picking, chosen by status and commandType. The
        // packing list shows four entries.
        PickingListActivity packing = open(PickingListActivity.class, "Packed", "SelectPacking");
        assertEquals("Packing List", ((TextView) packing.findViewById(R.id.history_text)).getText().toString());
        assertEquals(4, rows(packing));

        // The picking list shows five entries, and searching 4002 leaves two.
        PickingListActivity picking = open(PickingListActivity.class, "Picked", "SelectPicking");
        assertEquals(5, rows(picking));
        search(picking, "4002");
        assertEquals(2, rows(picking));
        layout();
        tap(list(picking), 10, 10);
        // A result code of 0 is RESULT_CANCELED. The reload it starts keeps the 4002 query, so two
        // entries remain.
        shadowOf(picking).receiveResult(shadowOf(picking).getNextStartedActivity(), 0, null);
        waitUntil(() -> !refreshing(picking));
        assertEquals(2, rows(picking));
        search(picking, "x");
        assertEquals(View.VISIBLE, emptyView(picking));
        search(picking, "");
        // On the first day, between 8:00 and 10:00, applying the filter keeps three entries.
        pick(picking, R.id.selectdays, 2026, 11, 1);
        pick(picking, R.id.selectstart_time, 8, 0);
        pick(picking, R.id.selectend_time, 10, 0);
        picking.findViewById(R.id.applyfilter).performClick();
        assertEquals(3, rows(picking));
        // A start after the end (11:00 against 10:00) and then an end before the start (7:00
        // against 8:00) are both refused, so the count stays at three.
        pick(picking, R.id.selectstart_time, 11, 0);
        assertEquals(3, rows(picking));
        pick(picking, R.id.selectend_time, 7, 0);
        assertEquals(3, rows(picking));
        // A second apply clears the filter and brings back all five entries.
        picking.findViewById(R.id.applyfilter).performClick();
        assertEquals(5, rows(picking));

        // With the second day applied and the query 4001 there are no entries. Moving back to the
        // first day filters again at once and gives three entries while the query is still set.
        pick(picking, R.id.selectdays, 2026, 11, 2);
        picking.findViewById(R.id.applyfilter).performClick();
        search(picking, "4001");
        assertEquals(0, rows(picking));
        pick(picking, R.id.selectdays, 2026, 11, 1);
        assertEquals(3, rows(picking));
    }

    @Test
    public void pickupOrdersWithSearchTimeSpanRowTapAndTheDdRole() {
        // The DD role makes the location filter INVISIBLE, so it still takes space, and sees two
        // pickup orders.
        loggedInAs("dd1", "U400", "DD", true, false);
        ReceiveActivity receive = open(ReceiveActivity.class, "Picked", "SelectPicking");
        assertEquals(View.INVISIBLE, receive.findViewById(R.id.locaton_filter_layout).getVisibility());
        assertEquals(2, rows(receive));

        // The warehouse role shows the location filter and hides the empty view while a search has
        // results.
        loggedInAs("warehouse1", "U100", "Warehouse", true, true);
        receive = open(ReceiveActivity.class, "Picked", "SelectPicking");
        assertEquals(View.VISIBLE, receive.findViewById(R.id.locaton_filter_layout).getVisibility());
        search(receive, "3002");
        assertEquals(1, rows(receive));
        assertEquals(View.GONE, emptyView(receive));
        search(receive, "zz");
        assertEquals(0, rows(receive));
        assertEquals(View.VISIBLE, emptyView(receive));
        search(receive, "");

        // With the first day applied, one order remains.
        pick(receive, R.id.selectdays, 2026, 11, 1);
        receive.findViewById(R.id.applyfilter).performClick();
        assertEquals(1, rows(receive));
        // On the second day the count stays at one through a valid span, an end before the start,
        // and a start after the end.
        pick(receive, R.id.selectdays, 2026, 11, 2);
        pick(receive, R.id.selectstart_time, 11, 0);
        pick(receive, R.id.selectend_time, 12, 0);
        assertEquals(1, rows(receive));
        pick(receive, R.id.selectend_time, 10, 0);
        assertEquals(1, rows(receive));
        pick(receive, R.id.selectstart_time, 13, 0);
        assertEquals(1, rows(receive));
        // 3001 leaves no entries, and 3002 brings back the one order that is clicked next.
        search(receive, "3001");
        assertEquals(0, rows(receive));
        search(receive, "3002");
        layout();
        // The first row view is clicked directly rather than touched. It opens the receive scanner
        // with the order id, and IS_SPECIAL is false.
        list(receive).getChildAt(0).performClick();
        Intent scanner = shadowOf(receive).getNextStartedActivity();
        assertEquals(".ReceiveBarcodeActivity", scanner.getComponent().getShortClassName());
        assertEquals("ORD-3002", scanner.getStringExtra("OrderID"));
        assertTrue(!scanner.getBooleanExtra(ReceiveBarcodeActivity.IS_SPECIAL, true));
    }
}
