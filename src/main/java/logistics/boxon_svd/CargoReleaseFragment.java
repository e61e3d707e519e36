/*
 * A dialog with one number field and two buttons that share the request method: Load posts
 * "GetCargonoandOtherdetails" and Release posts "InsertCargo". Both send the trimmed number and
 * the stored user id. Replies come back to this fragment as its ApiResponseListener and are told
 * apart by the request type constant. A details reply fills the text and reveals Release; any
 * other successful reply shows the server's Message and closes the dialog. The host activity has
 * to be a BaseActivity, since progress is shown and hidden through it.
 */
package logistics.boxon_svd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;

import logistics.boxon_svd.api.ApiRequest;
import logistics.boxon_svd.api.ApiResponseListener;
import logistics.boxon_svd.api.PostData;
import logistics.boxon_svd.api.RequestConstants;
import logistics.boxon_svd.api.models.Cargo;
import logistics.boxon_svd.utils.DDAlerts;
import logistics.boxon_svd.utils.SharedPrefUtils;

import org.json.JSONObject;

/**
 * Releases a cargo for delivery: its number loads the cargo's details, and "Release" sends it out.
 */
public class CargoReleaseFragment extends DialogFragment implements ApiResponseListener {

    private EditText cargoNumber;
    private TextView cargoDetails;
    private View releaseButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_cargo_release, container, false);
        cargoNumber = view.findViewById(R.id.cargo_number);
        cargoDetails = view.findViewById(R.id.cargo_details);
        releaseButton = view.findViewById(R.id.cargo_release);
        view.findViewById(R.id.cargo_load).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request(RequestConstants.REQUEST_CARGO_RELEASE_DETAILS, "GetCargonoandOtherdetails");
            }
        });
        releaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request(RequestConstants.REQUSET_INSERT_CARGO, "InsertCargo");
            }
        });
        return view;
    }

    /**
     * Both buttons go through here, so both refuse an empty or whitespace-only number with the
     * field error before any progress or request starts.
     */
    private void request(int requestType, String commandType) {
        String number = cargoNumber.getText().toString().trim();
        if (number.isEmpty()) {
            cargoNumber.setError(getString(R.string.error_field_required));
            cargoNumber.requestFocus();
            return;
        }
        ((BaseActivity) requireActivity()).showProgress();
        PostData postData = new PostData(commandType);
        postData.put("Numbercargo", number);
        postData.put("UserId", SharedPrefUtils.getUserId(requireContext()));
        new ApiRequest(requireActivity(), this).request(requestType, postData);
    }

    @Override
    public void onResponseSuccess(boolean success, JSONObject object, int requestType) {
        ((BaseActivity) requireActivity()).dismissProgress();
        // The server answered but refused; its error body goes to showResponseError and the dialog
        // stays open.
        if (!success) {
            DDAlerts.showResponseError(requireActivity(), object);
        } else if (requestType == RequestConstants.REQUEST_CARGO_RELEASE_DETAILS) {
            // Gson maps the reply's data object to a Cargo, whose five values fill the details
            // string in the order the string resource takes them.
            Cargo cargo = new Gson().fromJson(object.optJSONObject("data").toString(), Cargo.class);
            cargoDetails.setText(getString(R.string.cargo_release_details, cargo.getNumbercargo(), cargo.getStatus(),
                    cargo.getDate(), cargo.getScanedCount(), cargo.getTotalCount()));
            // Release is revealed only after a successful details load; nothing here hides it
            // again.
            releaseButton.setVisibility(View.VISIBLE);
        } else {
            // Only the InsertCargo reply can reach this branch, since the fragment sends just the
            // two request types.
            DDAlerts.showAlert(requireActivity(), object.optString("Message"), getString(R.string.ok));
            dismiss();
        }
    }

    /**
     * On a transport failure progress is hidden and the message shown; the dialog stays open for
     * another try.
     */
    @Override
    public void onResponseFailed(String message, int requestType) {
        ((BaseActivity) requireActivity()).dismissProgress();
        DDAlerts.showAlert(requireActivity(), message, getString(R.string.ok));
    }
}
