/*
 * Shows two counters from a "GetDashBoardCount" post and opens CargoActivity with the status
 * string of the tapped tile. The counts are requested in onResume, not onCreate, so coming back
 * from a cargo list refreshes them. The static logout is shared with other home screens, such as
 * the agent's. It asks first, then removes every stored preference except the device token and
 * replaces the calling screen with the login screen.
 */
package logistics.boxon_svd;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;

import logistics.boxon_svd.api.ApiRequest;
import logistics.boxon_svd.api.ApiResponseListener;
import logistics.boxon_svd.api.PostData;
import logistics.boxon_svd.api.RequestConstants;
import logistics.boxon_svd.api.models.CountData;
import logistics.boxon_svd.utils.DDAlerts;
import logistics.boxon_svd.utils.SharedPrefUtils;

import org.json.JSONObject;

/**
 * The driver's home, also for users with neither picking nor packing permission: the
 * out-for-delivery and delivered/rejected tiles with their counts, reloaded on every resume.
 */
public class DriverDashBoardActivity extends BaseActivity implements ApiResponseListener {

    /**
     * Filled only by a successful count reply; until then they show whatever the layout holds.
     */
    private TextView outForDeliveryCount, deliveredRejectedCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_dashboard);
        outForDeliveryCount = findViewById(R.id.outfordelivery_count);
        deliveredRejectedCount = findViewById(R.id.delivery_reject_count);
        findViewById(R.id.outfordelivery_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCargo("Out for delivery");
            }
        });
        findViewById(R.id.delivery_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCargo("Delivered/Rejected");
            }
        });
        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout(DriverDashBoardActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        showProgress();
        PostData postData = new PostData("GetDashBoardCount");
        // The stored customer id is sent under the "UserName" key.
        postData.put("UserName", SharedPrefUtils.getCustomerId(this));
        new ApiRequest(this, this).request(RequestConstants.REQUEST_COUNT, postData);
    }

    /**
     * The tile's status text is passed unchanged as the "status" extra, for example "Out for
     * delivery".
     */
    private void openCargo(String status) {
        startActivity(new Intent(this, CargoActivity.class).putExtra("status", status));
    }

    @Override
    public void onResponseSuccess(boolean success, JSONObject object, int requestType) {
        dismissProgress();
        if (success) {
            CountData countData = new Gson().fromJson(object.optJSONObject("data").toString(), CountData.class);
            outForDeliveryCount.setText(countData.getOutforDeliveryCount());
            deliveredRejectedCount.setText(countData.getDeliveredOrRejectedCount());
        } else {
            DDAlerts.showResponseError(this, object);
        }
    }

    @Override
    public void onResponseFailed(String message, int requestType) {
        // A failure only hides progress; the counters keep their previous values and no message is
        // shown.
        dismissProgress();
    }

    /**
     * Asks, then clears the stored login but the device token and opens the login screen, as
     * the home dashboard's logout does.
     */
    public static void logout(final Activity activity) {
        DDAlerts.showAlert(activity, activity.getString(R.string.sure_logout), activity.getString(R.string.log_out),
                activity.getString(R.string.cancel), new DDAlerts.AlertListener() {
                    @Override
                    public void onClick(int action) {
                        // Only action 0 clears the login; any other action leaves the stored
                        // values untouched.
                        if (action != 0) return;
                        SharedPreferences sharedPref = SharedPrefUtils.getSharedPref(activity);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        // Keys are removed one at a time instead of clearing the store, so
                        // "deviceToken" survives; the name is matched case-insensitively.
                        for (String key : sharedPref.getAll().keySet()) {
                            if (!key.equalsIgnoreCase("deviceToken")) editor.remove(key);
                        }
                        // commit writes synchronously, so the preferences are already cleared when
                        // the login screen starts.
                        editor.commit();
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                        // Only the calling activity is finished; the login intent carries no flags
                        // that clear other screens.
                        activity.finish();
                    }
                });
    }
}
