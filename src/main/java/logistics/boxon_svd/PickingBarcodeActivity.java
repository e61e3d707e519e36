/*
 * Replaces the base setup, so Save builds an ItemLabel from the comma-joined codes and the
 * launching intent's extras. ItemServiceImpl.insertOrReplace then writes it on a background
 * thread. Because the base initScanner is skipped, billIds stays null and any non-duplicate code
 * is taken. The screen closes only after the write has completed.
 */
package logistics.boxon_svd;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.google.android.gms.common.api.CommonStatusCodes;

import logistics.boxon_svd.service.ItemLabel;
import logistics.boxon_svd.service.ItemServiceImpl;

/**
 * Scans the labels of a pick/pack master (BookingID is its idPickPack). Save stores them as one
 * ItemLabel, replacing what was stored for that master, for ScannedListActivity to upload.
 */
public class PickingBarcodeActivity extends BarcodeActivity {

    @Override
    protected void initScanner() {
        actionButton.setText(R.string.save);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasCodes()) saveLabel();
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void saveLabel() {
        Intent intent = getIntent();
        // Each extra that is missing from the launching intent is stored on the label as null.
        final ItemLabel label = new ItemLabel();
        label.setOrderNumber(intent.getStringExtra("BookingID"));
        label.setLabelDisplayName(joinedCodes());
        label.setCountry(intent.getStringExtra("Destination"));
        label.setStatus(intent.getStringExtra("Status"));
        label.setSource(intent.getStringExtra("Source"));
        label.setDimunits(intent.getStringExtra("Dimunits"));
        label.setWtunits(intent.getStringExtra("Wtunits"));
        label.setShipmentType(intent.getStringExtra("ShipmentType"));
        // The database write runs off the main thread; onPostExecute runs back on it, so finish
        // happens only after insertOrReplace returns.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                new ItemServiceImpl(PickingBarcodeActivity.this).insertOrReplace(label);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // The caller receives CommonStatusCodes.SUCCESS as the result code, not RESULT_OK.
                setResult(CommonStatusCodes.SUCCESS);
                finish();
            }
        }.execute();
    }
}
