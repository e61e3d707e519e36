package logistics.boxon_svd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import logistics.boxon_svd.api.CustomPostRequest;
import logistics.boxon_svd.api.UrlConstants;
import logistics.boxon_svd.api.VolleyRequestQueue;
import logistics.boxon_svd.api.models.BookingInHouseItem;
import logistics.boxon_svd.api.models.BookingWareHouseItem;
import logistics.boxon_svd.api.models.PackingItem;
import logistics.boxon_svd.utils.DDAlerts;
import logistics.boxon_svd.utils.SharedPrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scans labels for a booking of the loaded / un-loaded lists. Codes come from the barcode field,
 * which a hardware scanner or the keyboard fills and submits with Enter; each code is taken once.
 * The other scanners extend this screen for its field, its list and its refusals.
 *
 * Started without a BookingID (by the repacking dialog), the first code goes straight back as
 * RESULT_OK with the "barcode" extra.
 */
public class BarcodeActivity extends BaseActivity {

    private final List<String> codes = new ArrayList<>();
    private EditText barcodeField;
    private TextView scannedCodes;
    protected Button actionButton;
    private Button secondActionButton;
    /** The warehouse bill ids of the booking's packs: the only codes it takes (null: any code). */
    private Set<String> billIds;
    /** Set when started without a booking: the first code is the result. */
    private boolean returnFirstCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode);
        barcodeField = findViewById(R.id.barcode_field);
        scannedCodes = findViewById(R.id.scanned_codes);
        actionButton = findViewById(R.id.barcode_action);
        secondActionButton = findViewById(R.id.barcode_action2);
        barcodeField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                onCodeScanned(getFieldText(barcodeField));
                barcodeField.setText("");
                return true;
            }
        });
        initScanner();
    }

    /** Sets up the screen's own buttons; the booking scanner uploads its codes. */
    protected void initScanner() {
        returnFirstCode = getIntent().getStringExtra("BookingID") == null;
        String packingList = getIntent().getStringExtra("packingList");
        billIds = new HashSet<>();
        if (packingList != null) {
            for (PackingItem pack : new Gson().fromJson(packingList, PackingItem[].class)) {
                for (BookingInHouseItem inHouse : pack.getBookingInHouseItem()) {
                    for (BookingWareHouseItem wareHouse : inHouse.getBookingWareHouseItem()) {
                        billIds.add(wareHouse.getIdBill());
                    }
                }
            }
        }
        actionButton.setText(R.string.upload);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasCodes()) uploadScans();
            }
        });
    }

    /** The reason a new code is refused, or null when it is taken. */
    @Nullable
    private String refusal(String code) {
        return billIds == null || billIds.contains(code) ? null : getString(R.string.not_in_booking, code);
    }

    private void onCodeScanned(String code) {
        if (code.isEmpty()) {
            return;
        }
        if (returnFirstCode) {
            setResult(RESULT_OK, new Intent().putExtra("barcode", code));
            finish();
            return;
        }
        String refusal = codes.contains(code) ? getString(R.string.already_scanned, code) : refusal(code);
        if (refusal != null) {
            DDAlerts.showToast(this, refusal);
            return;
        }
        codes.add(code);
        scannedCodes.setText(TextUtils.join("\n", codes));
    }

    /** False, with an alert, while nothing is scanned. */
    protected boolean hasCodes() {
        if (codes.isEmpty()) {
            DDAlerts.showAlert(this, getString(R.string.scan_first), getString(R.string.ok));
            return false;
        }
        return true;
    }

    protected String joinedCodes() {
        return TextUtils.join(",", codes);
    }

    /** Posts the scans in the ScanDetails form; the reply closes the screen so the list reloads. */
    private void uploadScans() {
        JSONObject body = new JSONObject();
        try {
            JSONObject scanDetails = new JSONObject();
            scanDetails.put("CommandType", "UpdateStatus");
            scanDetails.put("ScanId", getIntent().getStringExtra("BookingID"));
            scanDetails.put("BarcodeScan", joinedCodes());
            scanDetails.put("Status", getIntent().getStringExtra("Status"));
            scanDetails.put("Role", SharedPrefUtils.getUserRole(this));
            scanDetails.put("CreatedBy", SharedPrefUtils.getUserId(this));
            scanDetails.put("Branch", SharedPrefUtils.getBranchCode(this));
            body.put("ScanDetails", scanDetails);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CustomPostRequest request = new CustomPostRequest(Request.Method.POST, UrlConstants.BOOKINGITEM_UPLOAD, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissProgress();
                DDAlerts.showAlert(BarcodeActivity.this, getString(R.string.upload_success), getString(R.string.ok), new DDAlerts.AlertListener() {
                    @Override
                    public void onClick(int action) {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgress();
                DDAlerts.showAlert(BarcodeActivity.this, String.valueOf(error.getMessage()), getString(R.string.ok));
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(100000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyRequestQueue.getInstance(this).addToRequestQueue(request);
        showProgress();
    }

    /** Shows the second button, used by the cargo scanner. */
    protected void showSecondAction(int text, View.OnClickListener listener) {
        secondActionButton.setVisibility(View.VISIBLE);
        secondActionButton.setText(text);
        secondActionButton.setOnClickListener(listener);
    }
}
