/*
 * A dialog that loads a packing list's container by barcode and posts the edited container back. A
 * code arrives either by Enter in the barcode field or through setBarcodeValue once the host
 * activity gets BarcodeActivity's result. setBarcodeValue then posts "GetRepackingDetails". The
 * reply's data object is kept in details and fills the edit fields. Save needs those details and
 * four filled fields. It then posts a PackageContainer object directly through Volley, as Insert
 * or Update depending on whether the container already has an id.
 */
package logistics.boxon_svd;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import logistics.boxon_svd.api.ApiRequest;
import logistics.boxon_svd.api.ApiResponseListener;
import logistics.boxon_svd.api.ApiStringConstants;
import logistics.boxon_svd.api.CustomPostRequest;
import logistics.boxon_svd.api.PostData;
import logistics.boxon_svd.api.RequestConstants;
import logistics.boxon_svd.api.UrlConstants;
import logistics.boxon_svd.api.VolleyRequestQueue;
import logistics.boxon_svd.utils.DDAlerts;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Repacks a packing list: its scanned or typed barcode loads the list's container, whose type,
 * dimensions and description are edited and saved.
 */
public class RepackingFragment extends DialogFragment implements ApiResponseListener, ApiStringConstants {

    /**
     * Passed to the activity's startActivityForResult, so the result goes to the hosting activity,
     * not to this fragment.
     */
    private static final int RC_BARCODE_CAPTURE = 9003;

    private EditText barcode, containerType, length, width, height, description;
    /**
     * The last successful details reply: null before any load and after a refused one. save takes
     * the packing list and container ids from it.
     */
    private JSONObject details;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_repacking, container, false);
        barcode = view.findViewById(R.id.repack_barcode);
        containerType = view.findViewById(R.id.container_type);
        length = view.findViewById(R.id.container_length);
        width = view.findViewById(R.id.container_width);
        height = view.findViewById(R.id.container_height);
        description = view.findViewById(R.id.container_description);
        barcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The trimmed code is written back into the field, where save later reads it as
                // the BARCODES value.
                setBarcodeValue(barcode.getText().toString().trim());
                return true;
            }
        });
        // MainActivity receives the scanner's result and hands the code back to setBarcodeValue.
        view.findViewById(R.id.repack_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a BookingID, BarcodeActivity returns the first code it reads in
                // the "barcode" extra and closes.
                requireActivity().startActivityForResult(new Intent(getActivity(), BarcodeActivity.class), RC_BARCODE_CAPTURE);
            }
        });
        view.findViewById(R.id.repack_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        return view;
    }

    /** Shows the code and loads the repacking details of its packing list. */
    public void setBarcodeValue(String code) {
        barcode.setText(code);
        // A null or empty code only sets the field; no request is sent and any details already
        // loaded are kept.
        if (code == null || code.isEmpty()) {
            return;
        }
        ((BaseActivity) requireActivity()).showProgress();
        PostData postData = new PostData("GetRepackingDetails");
        postData.put("Barcode", code);
        new ApiRequest(requireActivity(), this).request(RequestConstants.REQUEST_GET_REPACKING_DEATILS, postData);
    }

    @Override
    public void onResponseSuccess(boolean success, JSONObject object, int requestType) {
        ((BaseActivity) requireActivity()).dismissProgress();
        if (!success) {
            // A refused load drops the earlier details, so save cannot post this barcode with
            // another list's ids.
            details = null;
            DDAlerts.showResponseError(requireActivity(), object);
            return;
        }
        // Each field gets the value under its shared key, or an empty string when the key is
        // missing.
        details = object.optJSONObject("data");
        containerType.setText(details.optString(CONTAINER_TYPE));
        length.setText(details.optString(DIM_LEN_CONTAINER));
        width.setText(details.optString(DIM_WIDTH_CONTAINER));
        height.setText(details.optString(DIM_HEIGHT_CONTAINER));
        description.setText(details.optString(DESCRIPTION));
    }

    @Override
    public void onResponseFailed(String message, int requestType) {
        ((BaseActivity) requireActivity()).dismissProgress();
        DDAlerts.showAlert(requireActivity(), message, getString(R.string.ok));
    }

    /** True, with the error on the field, when it is empty. */
    private boolean isEmpty(EditText field) {
        // Text that is only whitespace counts as empty.
        boolean empty = field.getText().toString().trim().isEmpty();
        if (empty) {
            field.setError(getString(R.string.error_field_required));
            field.requestFocus();
        }
        return empty;
    }

    private void save() {
        if (details == null) {
            DDAlerts.showAlert(requireActivity(), getString(R.string.scan_first), getString(R.string.ok));
            return;
        }
        // The checks short-circuit, so only the first empty field in this order gets the error and
        // focus; the description may stay empty.
        if (isEmpty(containerType) || isEmpty(length) || isEmpty(width) || isEmpty(height)) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            JSONObject container = new JSONObject();
            String idContainer = details.optString(ID_CONTAINER);
            // An empty container id in the loaded details means none exists yet, so "Insert" is
            // sent; otherwise "Update" is sent with that id. Example: ID_CONTAINER "" gives
            // CMD_TYPE "Insert".
            container.put(CMD_TYPE, idContainer.isEmpty() ? "Insert" : "Update");
            container.put(PACKINGLIST_ID, details.optString(PACKINGLIST_ID));
            container.put(ID_CONTAINER, idContainer);
            container.put(CONTAINER_TYPE, containerType.getText().toString().trim());
            container.put(DIM_LEN_CONTAINER, length.getText().toString().trim());
            container.put(DIM_WIDTH_CONTAINER, width.getText().toString().trim());
            container.put(DIM_HEIGHT_CONTAINER, height.getText().toString().trim());
            container.put(DESCRIPTION, description.getText().toString().trim());
            // The barcode is read from the field as it is at save time.
            container.put(BARCODES, barcode.getText().toString().trim());
            body.put(PACKAGE_CONTAINER, container);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Kept in a final local so both callbacks use the activity that started the request.
        final BaseActivity activity = (BaseActivity) requireActivity();
        activity.showProgress();
        VolleyRequestQueue.getInstance(activity).addToRequestQueue(new CustomPostRequest(Request.Method.POST,
                UrlConstants.INSERSION_UPDATE_CONTAINER, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                activity.dismissProgress();
                // The server's Message is shown when present, otherwise the generic success text;
                // the dialog closes straight after.
                DDAlerts.showAlert(activity, response.optString("Message", getString(R.string.upload_success)), getString(R.string.ok));
                dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On an error the dialog stays open with its edits, so Save can be tried again.
                activity.dismissProgress();
                DDAlerts.showAlert(activity, String.valueOf(error.getMessage()), getString(R.string.ok));
            }
        }));
    }
}
