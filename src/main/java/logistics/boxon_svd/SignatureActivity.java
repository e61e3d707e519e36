/*
 * Collects a handwritten signature and an optional note, then posts them together with the cargo
 * details passed in the launching intent. The pad listener keeps iSSignatureDone current, and the
 * click listener checks it before turning the pad's bitmap into a 300-pixel, Base64-encoded PNG
 * that uploadScanList sends with Volley. When the intent's status extra is "Rejected", a click on
 * either button posts straight away with an empty signature, skipping the signature and network
 * checks. A successful post shows an alert and finishes with RESULT_OK, while a failure shows an
 * error and leaves the screen open.
 */
package logistics.boxon_svd;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.gcacace.signaturepad.views.SignaturePad;

import java.io.ByteArrayOutputStream;

import logistics.boxon_svd.api.ApiResponseListener;
import logistics.boxon_svd.api.CustomPostRequest;
import logistics.boxon_svd.api.RequestConstants;
import logistics.boxon_svd.api.UrlConstants;
import logistics.boxon_svd.api.VolleyRequestQueue;
import logistics.boxon_svd.utils.DDAlerts;
import logistics.boxon_svd.utils.LogUtils;
import logistics.boxon_svd.utils.NetWorkUtil;
import logistics.boxon_svd.utils.SharedPrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SignatureActivity extends BaseActivity {
    private EditText note;
    private Button retake;
    private Button approve;
    private SignaturePad signaturePad;
    /**
     * Sorts results by request status code. Failures reported through onResponseFailed only hide
     * the progress and show no alert.
     */
    ApiResponseListener apiResponseListener = new ApiResponseListener() {
        @Override
        public void onResponseSuccess(boolean isSuccess, JSONObject jsonObject, int status) {
            dismissProgress();
            if (isSuccess) {
                // Only the signature upload's status shows the success alert and closes the screen.
                // Any other success status just hides the progress.
                switch (status) {

                    case RequestConstants.REQUEST_CARGO_UPLOAD_SIGNATURE:
                        DDAlerts.showAlert(SignatureActivity.this, "Scan items uploaded successfully.", getString(R.string.ok), new DDAlerts.AlertListener() {
                            @Override
                            public void onClick(int btnId) {
                                setResult(RESULT_CANCELED);
                                finish();
                            }
                        });
                        break;
                }
            } else
                DDAlerts.showResponseError(SignatureActivity.this, jsonObject, true);
        }

        @Override
        public void onResponseFailed(String message, int errorCode) {
            dismissProgress();
        }
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        initViews();
    }

    private void initViews() {
        retake = findViewById(R.id.signature_clear);
        approve = findViewById(R.id.signature_accept);
        signaturePad = findViewById(R.id.signature_pad);
        findViewById(R.id.signature_accept).setOnClickListener(clickListener);
        findViewById(R.id.signature_clear).setOnClickListener(clickListener);
        signaturePad.setOnSignedListener(signedListener);
        note = findViewById(R.id.note);



    }
    /**
     * True only after the pad reports a finished stroke. Starting a new stroke or clearing the pad
     * resets it, so Approve needs a completed signature.
     */
    private boolean iSSignatureDone;
    private final View.OnClickListener clickListener = new View.OnClickListener() {

        public void onClick(View v) {
            // The launching intent must carry a status extra, because this value decides between
            // the rejected path and the signature path.
            String status = getIntent().getStringExtra("status");
            // A rejected shipment is posted from either button, with no signature or connection
            // check.
            if (status.equals("Rejected")){
                uploadScanList("");
            }else {
                switch (v.getId()) {
                    case R.id.signature_accept:
                        if (!iSSignatureDone) {
                            DDAlerts.showAlert(SignatureActivity.this, getString(R.string.please_sign), getString(R.string.ok));
                            return;
                        }
                    if (!NetWorkUtil.isConnected(SignatureActivity.this)) {
                        DDAlerts.showNetworkAlert(SignatureActivity.this);
                        return;
                    }
                    Bitmap easySignatureBitmap = signaturePad.getSignatureBitmap();
                    // Scales so that the longer side is 300 px. For example, a 900x450 pad gives
                    // 300x150.
                    Bitmap resized = getResizedBitmap(easySignatureBitmap, 300);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // PNG is lossless, so Android ignores the quality value of 40 here.
                    resized.compress(Bitmap.CompressFormat.PNG, 40, byteArrayOutputStream);
                    // Base64.DEFAULT wraps its output with newlines, and removing them leaves one
                    // continuous string for the JSON field.
                    String signature = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT).replaceAll("\n", "");
                    LogUtils.e("" + signature);
                    uploadScanList(signature);
                    break;
                case R.id.signature_clear:
                    // Empties the pad so the user can sign again without leaving the screen.
                    signaturePad.clear();
                    break;
            }
            }
        }

    };
    private final SignaturePad.OnSignedListener signedListener = new SignaturePad.OnSignedListener() {
        @Override
        public void onStartSigning() {
            iSSignatureDone=false;
        }

        @Override
        public void onSigned() {
            iSSignatureDone=true;

        }

        @Override
        public void onClear() {
            iSSignatureDone=false;
        }
    };
    /**
     * Posts {"Cargostatus": {...}}. signature is the Base64 PNG, or an empty string for a rejected
     * shipment.
     */
    private void uploadScanList(String signature) {

        JSONObject requestBody = new JSONObject();
        JSONObject cargoscan = new JSONObject();
        try {
            cargoscan.put("commandType","UpdateStatusforcargo");
            // Cargo id, barcodes and status come straight from intent extras. A missing extra is
            // null, and org.json's put with a null value drops that key from the body.
            cargoscan.put("IdAwbMstr",getIntent().getStringExtra("CargoID"));
            cargoscan.put("barcodescan",getIntent().getStringExtra("BarCodes"));
            cargoscan.put("status",getIntent().getStringExtra("status"));
            cargoscan.put("idrole",SharedPrefUtils.getCustomerId(this));
            cargoscan.put("branchCode",SharedPrefUtils.getBranchCode(this));
            // Holds the Base64 PNG on the signature path, or an empty string on the rejected path.
            cargoscan.put("Sign",signature);
            cargoscan.put("Note", note.getText().toString().trim());
            requestBody.put("Cargostatus", cargoscan);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.e("" + requestBody);
        CustomPostRequest jsonReq = new CustomPostRequest(Request.Method.POST, UrlConstants.CARGO_SIGNATURE_UPLOAD, requestBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissProgressQuietly();
                LogUtils.e("" + response);
                DDAlerts.showAlert(SignatureActivity.this, "Scan items uploaded successfully.", getString(R.string.ok), new DDAlerts.AlertListener() {
                    @Override
                    public void onClick(int btnId) {
                        // Unlike the scanned-list upload, which finishes with RESULT_CANCELED,
                        // success here finishes with RESULT_OK.
                        setResult(RESULT_OK);
                        finish();
                    }
                });

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e("" + error.getLocalizedMessage());
                // The screen stays open with an error alert, so the upload can be tried again.
                dismissProgressQuietly();
                DDAlerts.showResponseError(SignatureActivity.this, null, true);
            }
        });
        // A 150000 ms timeout with 0 retries means one attempt, failing after 150 seconds without
        // a reply.
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(150000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyRequestQueue.getInstance(this).addToRequestQueue(jsonReq);
        showProgress();
    }
    /*
     * Scales the bitmap so that its longer side is newWidth, keeping the aspect ratio
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth) {
        // For a 200x400 bitmap the scaleFactor of 0.5 takes the else branch, giving width 150 and
        // height 300. A square bitmap also takes the else branch and becomes 300x300.
        int previewWidth = bm.getWidth();
        int previewHeight = bm.getHeight();
        float scaleFactor = (float) previewWidth / previewHeight;
        int newHeight = newWidth;
        int bitmapWidth = newWidth;
        if (scaleFactor > 1) {
            newHeight = (int) (newWidth / scaleFactor);
        } else {
            bitmapWidth = (int) (newWidth * scaleFactor);
        }
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, bitmapWidth,
                newHeight, true);
        return resizedBitmap;

    }
    /**
     * Any exception from dismissProgress is printed and swallowed, so the alert shown after it in
     * both upload callbacks still appears.
     */
    protected void dismissProgressQuietly() {
        try {
            dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
