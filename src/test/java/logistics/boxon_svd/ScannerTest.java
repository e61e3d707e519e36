/*
 * Walks each of the four scanners from its list. The list's tap is read from the intent it
 * started, and the scanner is then started separately with a copy of that intent. Codes go in
 * through the barcode field and the done editor action. The action button either uploads or passes
 * the codes on. returnResult hands the scanner's result code and intent back to the list so that
 * it reloads. The reloaded list is checked for the effect, such as a row marked complete or
 * entries removed. serverUnreachable wraps the steps where an upload must fail and leave things
 * unchanged.
 */
package logistics.boxon_svd;

import static logistics.boxon_svd.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.CommonStatusCodes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import logistics.boxon_svd.service.ItemLabel;

/** The four scanners, opened from their lists, with the effect of their last button seen after the list reloads. */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    /**
     * Setting the text and sending IME_ACTION_DONE submits one code, because the scanners act on
     * the done action of this field.
     */
    static void scan(Activity scanner, String code) {
        EditText field = scanner.findViewById(R.id.barcode_field);
        field.setText(code);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private static int rows(Activity a) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(R.id.history_list)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Whether the in-house row at index shows all its labels scanned. */
    private static boolean rowComplete(Activity a, int index) {
        // Layout runs first so that the child at the given index exists. The enabled state of the
        // status view marks the row as complete.
        layout();
        return ((RecyclerView) a.findViewById(R.id.history_list)).getChildAt(index).findViewById(R.id.house_receipt_status).isEnabled();
    }

    /** Hands the scanner's result back to the list that started it. */
    private static void returnResult(Activity list, Activity scanner) {
        // Takes the pending started-for-result intent off the queue, so that receiveResult answers
        // that request.
        Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
        shadowOf(list).receiveResult(started, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    private static Activity openFromHeader(Activity list) {
        layout();
        tap(list.findViewById(R.id.history_list), 10, 10);
        // Peeking leaves the intent queued, so returnResult can consume it later.
        Intent intent = shadowOf(list).peekNextStartedActivityForResult().intent;
        try {
            // The scanner class named in the intent is started with a copy of that intent, so it
            // sees exactly the extras the list set.
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), new Intent(intent));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void bookingScannerTakesOnlyItsBillsOnceAndUploads() {
        loggedInAs("warehouse1", "U100", "Warehouse", true, true);
        HistoryActivity history = start(HistoryActivity.class, new Intent().putExtra("status", "Loaded"));
        waitUntil(() -> rows(history) > 0);
        // Row 1 starts out incomplete and must show complete once the upload has gone through and
        // the list has reloaded.
        assertFalse(rowComplete(history, 1));
        Activity scanner = openFromHeader(history);

        // An empty scan is ignored and shows no toast.
        scan(scanner, "");
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // A code that is not in the booking and a repeated code each get their own toast. Only the
        // first WB-111 is kept in the scanned text.
        scan(scanner, "WB-999");
        assertEquals("WB-999 is not a label of this booking", ShadowToast.getTextOfLatestToast());
        scan(scanner, "WB-111");
        scan(scanner, "WB-111");
        assertEquals("WB-111 is already scanned", ShadowToast.getTextOfLatestToast());
        assertEquals("WB-111", ((TextView) scanner.findViewById(R.id.scanned_codes)).getText().toString());

        scanner.findViewById(R.id.barcode_action).performClick();
        // The success alert must be answered with index 0, after which the scanner finishes.
        assertEquals("Scan items uploaded successfully.", awaitAlert());
        answerAlert(0);
        assertTrue(scanner.isFinishing());
        returnResult(history, scanner);
        // Once the result reaches the list it reloads, and row 1 now shows complete.
        waitUntil(() -> rows(history) > 0 && rowComplete(history, 1));
    }

    @Test
    public void cargoScannerHandsItsCodesToTheSignatureThatPostsTheStatus() {
        loggedInAs("driver2", "U500", "Driver", false, false);
        CargoActivity cargo = start(CargoActivity.class, new Intent().putExtra("status", "Out for delivery"));
        waitUntil(() -> rows(cargo) > 0);
        // Delivering CG-2002 must leave the reloaded list with two entries fewer than this count.
        int before = rows(cargo);
        Activity scanner = openFromHeader(cargo);
        // Pressing the action with nothing scanned shows an alert instead of moving on.
        scanner.findViewById(R.id.barcode_action).performClick();
        assertEquals("Please scan a label first.", alertMessage());
        scan(scanner, "BF-621");
        scanner.findViewById(R.id.barcode_action).performClick();
        // With a code scanned, the action starts the signature screen for a result. It passes the
        // cargo id, the scanned codes and the target status, Delivered.
        Intent sign = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals("CG-2002", sign.getStringExtra("CargoID"));
        assertEquals("BF-621", sign.getStringExtra("BarCodes"));
        assertEquals("Delivered", sign.getStringExtra("status"));

        SignatureActivity signature = start(SignatureActivity.class, new Intent(sign));
        // Accepting a blank pad shows an alert. The down, move and up events then draw a stroke,
        // so the second accept posts the status.
        signature.findViewById(R.id.signature_accept).performClick();
        assertEquals(signature.getString(R.string.please_sign), alertMessage());
        View pad = signature.findViewById(R.id.signature_pad);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 80, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 120, 90, 0));
        ((EditText) signature.findViewById(R.id.note)).setText("left at the door");
        signature.findViewById(R.id.signature_accept).performClick();
        assertEquals("Scan items uploaded successfully.", awaitAlert());
        answerAlert(0);
        assertEquals(Activity.RESULT_OK, shadowOf(signature).getResultCode());

        // Handing RESULT_OK back makes the scanner finish with RESULT_OK too, and that result is
        // then passed on to the cargo list.
        shadowOf(scanner).receiveResult(sign, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertTrue(scanner.isFinishing());
        returnResult(cargo, scanner);
        waitUntil(() -> rows(cargo) == before - 2);
    }

    @Test
    public void rejectedCargoPostsWithoutASignature() throws Exception {
        loggedInAs("driver1", "U200", "Driver", false, false);
        // With the Rejected status, accept posts without any stroke on the pad.
        SignatureActivity signature = start(SignatureActivity.class,
                new Intent().putExtra("CargoID", "CG-2004").putExtra("BarCodes", "BF-641").putExtra("status", "Rejected"));
        // While the server is unreachable the post fails, the retry message shows and the screen
        // stays open. The next accept then succeeds.
        serverUnreachable(() -> {
            signature.findViewById(R.id.signature_accept).performClick();
            assertEquals("Something went wrong. Please try again.", awaitAlert());
        });
        assertFalse(signature.isFinishing());
        signature.findViewById(R.id.signature_accept).performClick();
        assertEquals("Scan items uploaded successfully.", awaitAlert());
    }

    @Test
    public void pickingScannerStoresALabelThatTheScannedListUploads() throws Exception {
        loggedInAs("warehouse1", "U100", "Warehouse", true, true);
        PickingListActivity picking = start(PickingListActivity.class,
                new Intent().putExtra("status", "Picked").putExtra("commandType", "SelectPicking"));
        waitUntil(() -> rows(picking) > 0);
        Activity scanner = openFromHeader(picking);
        // The header tap passes the first entry's id as BookingID.
        assertEquals("PP-4001", scanner.getIntent().getStringExtra("BookingID"));
        scan(scanner, "WB-711");
        scan(scanner, "WB-712");
        scanner.findViewById(R.id.barcode_action).performClick();
        waitUntil(scanner::isFinishing);
        assertEquals(CommonStatusCodes.SUCCESS, shadowOf(scanner).getResultCode());
        List<ItemLabel> labels = storedLabels();
        // Both codes are stored in a single label, joined by a comma, with the country and status
        // of the picked order.
        assertEquals("WB-711,WB-712", labels.get(0).getLabelDisplayName());
        assertEquals("Muscat", labels.get(0).getCountry());
        assertEquals("Picked", labels.get(0).getStatus());

        ScannedListActivity scanned = start(ScannedListActivity.class, new Intent());
        RecyclerView list = scanned.findViewById(R.id.history_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // A failed upload keeps the stored label, while a successful one deletes it.
        serverUnreachable(() -> {
            scanned.findViewById(R.id.upload_btn).performClick();
            assertEquals("Something went wrong. Please try again.", awaitAlert());
        });
        assertEquals(1, storedLabels().size());
        scanned.findViewById(R.id.upload_btn).performClick();
        assertEquals("Scan items uploaded successfully.", awaitAlert());
        answerAlert(0);
        waitUntil(() -> storedLabels().isEmpty());

        // The scanner's SUCCESS result makes the picking list reload, and row 0 then shows
        // complete.
        returnResult(picking, scanner);
        waitUntil(() -> rows(picking) > 0 && rowComplete(picking, 0));
    }

    @Test
    public void receiveScannerConvertsTheOrderWhichLeavesThePickupList() {
        loggedInAs("driver2", "U500", "Driver", false, false);
        // Started without extras, the pickup list for this driver holds exactly one order.
        ReceiveActivity receive = start(ReceiveActivity.class, new Intent());
        waitUntil(() -> rows(receive) == 1);
        layout();
        ((RecyclerView) receive.findViewById(R.id.history_list)).getChildAt(0).performClick();
        Intent intent = shadowOf(receive).peekNextStartedActivityForResult().intent;
        Activity scanner = start(ReceiveBarcodeActivity.class, new Intent(intent));
        scan(scanner, "LBL-1");
        scanner.findViewById(R.id.barcode_action).performClick();
        // Converting the order removes it from the pickups, so the reloaded list is empty and the
        // empty view shows.
        assertEquals("Scan items uploaded successfully.", awaitAlert());
        answerAlert(0);
        returnResult(receive, scanner);
        waitUntil(() -> receive.findViewById(R.id.list_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(receive));
    }
}
