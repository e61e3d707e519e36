/*
 * Tests the checks PickingListActivity makes between labels stored in the local item database and
 * the picking list. storeLabel writes a single PP-4002 label that matches the first master entry
 * in every field except one chosen field. openPicking waits until both the list and the
 * scanned-order count have loaded. Tapping the first entry compares the stored label with that
 * master and asks before mixing them. The answer either opens the scanned list, or clears the
 * labels, finishes, and starts an intent with commandType SelectPicking. The scanned list's ignore
 * and upload buttons are covered as well.
 */
package logistics.boxon_svd;

import static logistics.boxon_svd.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import logistics.boxon_svd.service.ItemLabel;
import logistics.boxon_svd.service.ItemServiceImpl;

/** PickingListActivity's checks of the stored labels against the next master tapped, and its home icon. */
@RunWith(RobolectricTestRunner.class)
public class PickingChecksTest {

    /** A stored label of PP-4002 that matches PP-4001 but for the field set by index (-1: none). */
    private static void storeLabel(int differing) {
        // Index 0 is the status, followed by source, destination country, shipment type, dimension
        // units and weight units. The tap tests use indices 1 to 5 in that order.
        String[] v = {"Picked", "Dubai", "Muscat", "Air", "cm", "kg"};
        if (differing >= 0) v[differing] = "other";
        ItemLabel label = new ItemLabel();
        label.setOrderNumber("PP-4002");
        label.setLabelDisplayName("WB-721");
        label.setStatus(v[0]);
        label.setSource(v[1]);
        label.setCountry(v[2]);
        label.setShipmentType(v[3]);
        label.setDimunits(v[4]);
        label.setWtunits(v[5]);
        // The database work runs off the main thread, and deleteAll comes first so this label is
        // the only one stored.
        offMainThread(() -> {
            ItemServiceImpl service = new ItemServiceImpl(context());
            service.deleteAll();
            service.insertOrReplace(label);
            return null;
        });
    }

    private static PickingListActivity openPicking() {
        PickingListActivity picking = start(PickingListActivity.class,
                new Intent().putExtra("status", "Picked").putExtra("commandType", "SelectPicking"));
        RecyclerView list = picking.findViewById(R.id.history_list);
        // Both the list entries and the count text must be loaded before a tap, so the count check
        // and the comparison both see the stored label.
        waitUntil(() -> list.getAdapter().getItemCount() > 0
                && !((TextView) picking.findViewById(R.id.scan_order_count)).getText().toString().isEmpty());
        layout();
        return picking;
    }

    @Test
    public void aLabelThatDiffersFromTheTappedMasterAsksFirst() {
        loggedInAs("warehouse1", "U100", "Warehouse", true, true);
        String[] messages = {"Source must be same. Do you want to ignore those scanned labels?",
                "You have scanned other destination previously. Do you want to ignore those scanned labels?",
                "You have scanned other type shipment previously. Do you want to ignore those scanned labels?",
                "Dimension units must be same. Do you want to ignore those scanned labels?",
                "weight units must be same.Do you want to ignore those scanned lables?"};
        // Field 1 (source) matches messages[0], and so on up to field 5 (weight units), which
        // matches messages[4].
        for (int field = 1; field <= 5; field++) {
            storeLabel(field);
            PickingListActivity picking = openPicking();
            // The count shows the single stored label.
            assertEquals("1", ((TextView) picking.findViewById(R.id.scan_order_count)).getText().toString());
            tap(picking.findViewById(R.id.history_list), 10, 10);
            assertEquals(messages[field - 1], alertMessage());
            // Button index 1 keeps the labels and opens the scanned list instead of the scanner.
            answerAlert(1);
            assertEquals(".ScannedListActivity", shadowOf(picking).getNextStartedActivity().getComponent().getShortClassName());
        }

        // After the loop the stored label still differs in weight units, so this tap alerts again.
        // Index 0 then ignores the labels.
        PickingListActivity picking = openPicking();
        tap(picking.findViewById(R.id.history_list), 10, 10);
        answerAlert(0);
        waitUntil(picking::isFinishing);
        // The labels are deleted after the screen finishes, so the test polls until the store is
        // empty.
        waitUntil(() -> storedLabels().isEmpty());
        assertEquals("SelectPicking", shadowOf(picking).getNextStartedActivity().getStringExtra("commandType"));
    }

    @Test
    public void aMatchingLabelOpensTheScannerAndTheHomeIconTheScannedList() {
        loggedInAs("warehouse1", "U100", "Warehouse", true, true);
        // With -1 the stored label matches the master, so the tap goes straight to the picking
        // scanner without an alert.
        storeLabel(-1);
        PickingListActivity picking = openPicking();
        tap(picking.findViewById(R.id.history_list), 10, 10);
        assertEquals(".PickingBarcodeActivity", shadowOf(picking).getNextStartedActivity().getComponent().getShortClassName());
        // While a label is stored, the home icon opens the scanned list. With no labels stored it
        // shows an alert instead.
        picking.findViewById(R.id.home_image_view).performClick();
        assertEquals(".ScannedListActivity", shadowOf(picking).getNextStartedActivity().getComponent().getShortClassName());

        offMainThread(() -> {
            new ItemServiceImpl(context()).deleteAll();
            return null;
        });
        PickingListActivity empty = openPicking();
        empty.findViewById(R.id.home_image_view).performClick();
        assertEquals("Scanned list is Empty", alertMessage());
    }

    @Test
    public void labelsOfAnotherStatusAreOfferedForIgnoringOnResume() {
        loggedInAs("warehouse1", "U100", "Warehouse", true, true);
        // A label with a different status is caught as soon as the screen resumes, before any tap.
        // Index 0 ignores the labels and clears them.
        storeLabel(0);
        PickingListActivity picking = openPicking();
        assertEquals("You have scanned other labels. Do you ignore them?", alertMessage());
        answerAlert(0);
        waitUntil(picking::isFinishing);
        waitUntil(() -> storedLabels().isEmpty());
    }

    @Test
    public void ignoringTheScannedListDeletesItsLabels() {
        // No login is needed here, because the scanned list shows whatever labels are stored.
        storeLabel(-1);
        ScannedListActivity scanned = start(ScannedListActivity.class, new Intent());
        RecyclerView list = scanned.findViewById(R.id.history_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        layout();
        assertEquals("PP-4002", ((TextView) list.getChildAt(0).findViewById(R.id.booking_item_name)).getText().toString());
        // Ignore finishes the screen at once, while the deletion finishes later and is polled for.
        scanned.findViewById(R.id.ignore_btn).performClick();
        assertTrue(scanned.isFinishing());
        waitUntil(() -> storedLabels().isEmpty());

        ScannedListActivity empty = start(ScannedListActivity.class, new Intent());
        waitUntil(() -> ((RecyclerView) empty.findViewById(R.id.history_list)).getAdapter() != null);
        // Uploading an empty scanned list shows the scan_first message.
        empty.findViewById(R.id.upload_btn).performClick();
        assertEquals(empty.getString(R.string.scan_first), alertMessage());
    }
}
