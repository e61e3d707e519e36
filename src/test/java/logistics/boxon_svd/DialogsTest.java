/*
 * Drives the repacking and cargo-release dialog fragments opened from the home dashboard, against
 * the test server. Each test opens a dialog, reaches its fields through the fragment's view and
 * follows one full path. That path runs through validation errors, a server lookup, and a save or
 * release confirmed by an alert. It ends with the dialog's removal from the fragment manager.
 */
package logistics.boxon_svd;

import static logistics.boxon_svd.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import logistics.boxon_svd.views.MainActivity;

/** The home dashboard's repacking and cargo-release dialogs against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Idles the looper so the pending fragment transaction commits, then takes the first fragment;
     * this works only while the opened dialog is the activity's sole fragment.
     */
    private static DialogFragment shownDialog(MainActivity main) {
        layout();
        return (DialogFragment) main.getSupportFragmentManager().getFragments().get(0);
    }

    private static EditText field(DialogFragment dialog, int id) {
        return dialog.getView().findViewById(id);
    }

    @Test
    public void repackingLoadsTheScannedListsContainerAndSavesIt() {
        loggedInAs("warehouse1", "U100", "Warehouse", true, true);
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.repack).performClick();
        DialogFragment repack = shownDialog(main);

        repack.getView().findViewById(R.id.repack_scan).performClick();
        // The scanner is started for a result with no BookingID extra. The test builds the scanner
        // from that intent, scans, and hands its result back by hand.
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        assertNull(scan.getStringExtra("BookingID"));
        Activity scanner = start(BarcodeActivity.class, new Intent(scan));
        ScannerTest.scan(scanner, "PL-5002");
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        assertEquals("PL-5002", field(repack, R.id.repack_barcode).getText().toString());
        // The scanned code starts a load; the test waits for its progress to close.
        waitUntil(() -> main.getDialog() != null && !main.getDialog().isShowing());

        repack.getView().findViewById(R.id.repack_save).performClick();
        // Saving with empty fields flags container_type first.
        assertEquals(main.getString(R.string.error_field_required), field(repack, R.id.container_type).getError().toString());
        field(repack, R.id.container_type).setText("Crate");
        field(repack, R.id.container_length).setText("50");
        field(repack, R.id.container_width).setText("40");
        repack.getView().findViewById(R.id.repack_save).performClick();
        // With type, length and width filled, height is the next required field.
        assertEquals(main.getString(R.string.error_field_required), field(repack, R.id.container_height).getError().toString());
        field(repack, R.id.container_height).setText("30");
        repack.getView().findViewById(R.id.repack_save).performClick();
        assertEquals("Container saved", awaitAlert());
        layout();
        // After the success alert, the dialog fragment is gone from the manager.
        assertTrue(main.getSupportFragmentManager().getFragments().isEmpty());

        main.findViewById(R.id.repack).performClick();
        DialogFragment again = shownDialog(main);
        field(again, R.id.repack_barcode).setText("PL-5002");
        field(again, R.id.repack_barcode).onEditorAction(0);
        // After reopening, an editor action on the typed barcode loads the saved container back
        // into the fields.
        waitUntil(() -> field(again, R.id.container_type).getText().toString().equals("Crate"));
        assertEquals("30", field(again, R.id.container_height).getText().toString());

        ((RepackingFragment) again).setBarcodeValue("PL-0000");
        // An unknown barcode set through setBarcodeValue raises the no-records alert.
        assertEquals("No records found", awaitAlert());
    }

    @Test
    public void cargoReleaseShowsTheCargoAndSendsItOutForDelivery() {
        loggedInAs("dd1", "U400", "DD", true, false);
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.cargoreleaseimage).performClick();
        DialogFragment release = shownDialog(main);
        View load = release.getView().findViewById(R.id.cargo_load);

        load.performClick();
        // Loading with an empty cargo number sets the required-field error.
        assertEquals(main.getString(R.string.error_field_required), field(release, R.id.cargo_number).getError().toString());
        field(release, R.id.cargo_number).setText("CG-9999");
        load.performClick();
        assertEquals("No records found", awaitAlert());

        field(release, R.id.cargo_number).setText("CG-2005");
        load.performClick();
        TextView details = release.getView().findViewById(R.id.cargo_details);
        // Details arrive asynchronously, so the test polls until the text view is filled.
        waitUntil(() -> details.getText().length() > 0);
        assertTrue(details.getText().toString().contains("Status: Arrived"));
        release.getView().findViewById(R.id.cargo_release).performClick();
        assertEquals("Cargo released for delivery", awaitAlert());
        layout();
        // Releasing closes the dialog after its confirmation alert.
        assertTrue(main.getSupportFragmentManager().getFragments().isEmpty());

        loggedInAs("driver2", "U500", "Driver", false, false);
        CargoActivity cargo = start(CargoActivity.class, new Intent().putExtra("status", "Out for delivery"));
        waitUntil(() -> ((androidx.recyclerview.widget.RecyclerView) cargo.findViewById(R.id.history_list)).getAdapter().getItemCount() > 0);
        cargo.onSearch("2005");
        // A driver's out-for-delivery list, narrowed by onSearch to "2005", shows two rows.
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) cargo.findViewById(R.id.history_list)).getAdapter().getItemCount());
    }
}
