/*
 * Replaces the upload with a "Converttopickuptobill" post carrying the order id, the comma-joined
 * codes, a special-customer flag and the user id. The reply comes back through this activity's
 * ApiResponseListener methods. On success an alert is shown and the screen closes once it is
 * tapped. A refused or failed request shows an alert and keeps the screen open with its codes.
 * With the base setup skipped, any code that is not a duplicate is taken.
 */
package logistics.boxon_svd;

import android.view.View;

import logistics.boxon_svd.api.ApiRequest;
import logistics.boxon_svd.api.ApiResponseListener;
import logistics.boxon_svd.api.PostData;
import logistics.boxon_svd.api.RequestConstants;
import logistics.boxon_svd.utils.DDAlerts;
import logistics.boxon_svd.utils.SharedPrefUtils;

import org.json.JSONObject;

/**
 * Scans the labels of a pickup order (OrderID). Receive sends them to convert the pickup to a
 * bill; on success the screen closes with RESULT_CANCELED so the orders reload.
 */
public class ReceiveBarcodeActivity extends BarcodeActivity implements ApiResponseListener {

    /** The extra that says whether the order is a special customer's. */
    public static final String IS_SPECIAL = "IsSpecial";

    @Override
    protected void initScanner() {
        actionButton.setText(R.string.receive);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasCodes()) receive();
            }
        });
    }

    private void receive() {
        showProgress();
        PostData postData = new PostData("Converttopickuptobill");
        postData.put("OrderID", getIntent().getStringExtra("OrderID"));
        postData.put("Barcodes", joinedCodes());
        // The boolean extra goes to the server as "1" or "0"; a missing extra counts as false, so
        // "0" is sent.
        postData.put("IsSpecialCustomer", getIntent().getBooleanExtra(IS_SPECIAL, false) ? "1" : "0");
        postData.put("UserId", SharedPrefUtils.getUserId(this));
        new ApiRequest(this, this).request(RequestConstants.REQUEST_RECEIVE_ITEMS_UPLOAD, postData);
    }

    @Override
    public void onResponseSuccess(boolean success, JSONObject object, int requestType) {
        dismissProgress();
        if (success) {
            DDAlerts.showAlert(this, getString(R.string.upload_success), getString(R.string.ok), new DDAlerts.AlertListener() {
                @Override
                public void onClick(int action) {
                    // RESULT_CANCELED is the result the caller reloads on, the same one the base
                    // upload sets after success.
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
        } else {
            // The server refused; its error body is shown and the scanned codes stay, so Receive
            // can be pressed again.
            DDAlerts.showResponseError(this, object);
        }
    }

    @Override
    public void onResponseFailed(String message, int requestType) {
        dismissProgress();
        DDAlerts.showAlert(this, message, getString(R.string.ok));
    }
}
