/*
 * Requests "GetAgentReport" for the stored customer id once, in onCreate. On success it maps the
 * reply's data.Shipmentstatus array into Shipmentstatus objects and hands them to ShipmentPieChart
 * together with the pie_chart view. Unlike the driver dashboard, the report is not reloaded on
 * resume. Logout reuses DriverDashBoardActivity's static flow, which confirms first and then
 * clears the login.
 */
package logistics.boxon_svd.agent_module;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.PieChart;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import logistics.boxon_svd.BaseActivity;
import logistics.boxon_svd.DriverDashBoardActivity;
import logistics.boxon_svd.R;
import logistics.boxon_svd.api.ApiRequest;
import logistics.boxon_svd.api.ApiResponseListener;
import logistics.boxon_svd.api.PostData;
import logistics.boxon_svd.api.RequestConstants;
import logistics.boxon_svd.api.models.Shipmentstatus;
import logistics.boxon_svd.custom_chart.ShipmentPieChart;
import logistics.boxon_svd.utils.DDAlerts;
import logistics.boxon_svd.utils.SharedPrefUtils;

import org.json.JSONObject;

/**
 * The agent's home: the agent report's shipment statuses as a pie chart, one slice per status.
 */
public class Agent_Main_Activity extends BaseActivity implements ApiResponseListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_main);
        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DriverDashBoardActivity.logout(Agent_Main_Activity.this);
            }
        });
        // Progress is shown before the request and hidden in whichever callback answers it.
        showProgress();
        PostData postData = new PostData("GetAgentReport");
        postData.put("CustomerId", SharedPrefUtils.getCustomerId(this));
        new ApiRequest(this, this).request(RequestConstants.REQUEST_AGENT_REPORT, postData);
    }

    @Override
    public void onResponseSuccess(boolean success, JSONObject object, int requestType) {
        dismissProgress();
        if (success) {
            // The TypeToken keeps the generic element type; a raw List would make Gson build maps
            // instead of Shipmentstatus objects.
            List<Shipmentstatus> statuses = new Gson().fromJson(
                    object.optJSONObject("data").optJSONArray("Shipmentstatus").toString(),
                    new TypeToken<List<Shipmentstatus>>() { }.getType());
            // The chart instance is not stored; its constructor receives the activity, the view
            // and the statuses.
            new ShipmentPieChart(this, findViewById(R.id.pie_chart), statuses);
        } else {
            DDAlerts.showResponseError(this, object);
        }
    }

    @Override
    public void onResponseFailed(String message, int requestType) {
        // On failure the message is shown and the chart is left without data; no retry is made.
        dismissProgress();
        DDAlerts.showAlert(this, message, getString(R.string.ok));
    }
}
