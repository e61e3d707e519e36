/*
 * Shows the locally stored scanned item labels in a list and lets the user upload them as one
 * batch or discard them. initViews loads every label from ItemServiceImpl on a background
 * AsyncTask into the itemLabels field, then hands that same list to the nested adapter for
 * display. The upload button builds a ScanDetails JSON body from itemLabels with the two
 * comma-joining helpers and posts it through the shared Volley queue. A successful response clears
 * the local store and closes the screen after an alert, while the ignore button clears the store
 * and closes at once.
 */
package logistics.boxon_svd;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import logistics.boxon_svd.api.CustomPostRequest;
import logistics.boxon_svd.api.UrlConstants;
import logistics.boxon_svd.api.VolleyRequestQueue;
import logistics.boxon_svd.service.ItemLabel;
import logistics.boxon_svd.service.ItemServiceImpl;
import logistics.boxon_svd.utils.DDAlerts;
import logistics.boxon_svd.utils.LogUtils;
import logistics.boxon_svd.utils.SharedPrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ScannedListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Used only from background AsyncTasks, for getAll when the screen opens and for deleteAll.
     */
    private ItemServiceImpl itemService;
    private ScannedListAdapter scannedListAdapter;
    /**
     * Holds the list returned by itemService.getAll(). It is null until the background load
     * finishes and is the same reference the adapter displays, because setData keeps the list it
     * is given.
     */
    private List<ItemLabel> itemLabels;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scanned_list);
        initViews();
    }

    private void initViews() {
        final Button ignoreButton = findViewById(R.id.ignore_btn);
        Button uploadButton = findViewById(R.id.upload_btn);
        ImageView back = findViewById(R.id.back);
        recyclerView = findViewById(R.id.history_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        scannedListAdapter = new ScannedListAdapter();
        itemService = new ItemServiceImpl(this);
        ImageView homeButton = findViewById(R.id.home);

        // Loads the labels off the main thread and shows them on it. itemLabels stays null until
        // this finishes, and both upload builders read it, so an upload waits for a loaded list.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                itemLabels = itemService.getAll();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // The adapter is attached only once the data has arrived, so the list stays blank
                // while the load runs.
                scannedListAdapter.setData(itemLabels);
                recyclerView.setAdapter(scannedListAdapter);
            }
        }.execute();

        ignoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deleteAll only starts a background task, so finish() runs without waiting for
                // the store to be cleared.
                deleteAll();
                finish();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadScanListPost();
            }
        });
    }

    /**
     * Clears every stored label on a background thread. Callers get no signal when it completes,
     * and the in-memory itemLabels list is left unchanged.
     */
    private void deleteAll() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                itemService.deleteAll();
                return null;
            }
        }.execute();
    }
  private void uploadScanListPost() {
        // Null means the background load has not finished yet, and empty means nothing was
        // scanned. Both cases stop here, which also guarantees that appendscannedlist never runs
        // on an empty list.
        if (itemLabels == null || itemLabels.isEmpty()) {
            DDAlerts.showAlert(this, getString(R.string.scan_first), getString(R.string.ok));
            return;
        }
        JSONObject requestBody = new JSONObject();
        JSONObject scanDetails = new JSONObject();
        try {
            scanDetails.put("CommandType","UpdateStatus");
            // ScanId and BarcodeScan are both built by walking itemLabels in the same order, so
            // the nth order number lines up with the nth label name.
            scanDetails.put("ScanId",appendOrders());
            scanDetails.put("BarcodeScan",appendscannedlist());
            // The whole batch is sent with the status of the first label only.
            scanDetails.put("Status",itemLabels.get(0).getStatus());
            // Concatenating with an empty string sends the role as a JSON string, whatever type
            // getUserRole returns.
            scanDetails.put("Role",""+SharedPrefUtils.getUserRole(this));
            scanDetails.put("CreatedBy",SharedPrefUtils.getUserId(this));
            scanDetails.put("Branch",SharedPrefUtils.getBranchCode(this));
            requestBody.put("ScanDetails", scanDetails);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.e("" + requestBody);
        CustomPostRequest jsonReq = new CustomPostRequest(Request.Method.POST, UrlConstants.BOOKINGITEM_UPLOAD, requestBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissProgress();
                LogUtils.e("" + response);
                // The local store is cleared only after the server accepts the batch, so an error
                // response keeps the scans for another attempt.
                deleteAll();
                DDAlerts.showAlert(ScannedListActivity.this, "Scan items uploaded successfully.", getString(R.string.ok), new DDAlerts.AlertListener() {
                    @Override
                    public void onClick(int btnId) {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e("" + error.getLocalizedMessage());
                dismissProgress();
                DDAlerts.showResponseError(ScannedListActivity.this, null, true);
            }
        });
        // A 100000 ms timeout with 0 retries means a single attempt that fails after 100 seconds
        // without a reply. The backoff multiplier has no effect without retries.
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(100000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyRequestQueue.getInstance(this).addToRequestQueue(jsonReq);
        // Volley delivers its callbacks on the main thread after this method returns, so their
        // dismissProgress always follows this showProgress.
        showProgress();
    }
    /**
     * Appends each display name followed by a comma, then drops the last character, so labels A, B
     * and C give "A,B,C". Needs at least one label, because deleteCharAt(-1) throws on an empty
     * builder.
     */
    private String appendscannedlist() {
        StringBuilder labelNames = new StringBuilder();
        for (int i = 0; i < itemLabels.size(); i++) {
            labelNames.append(itemLabels.get(i).getLabelDisplayName());
            labelNames.append(",");
        }
        labelNames.deleteCharAt(labelNames.length() - 1);
        return labelNames.toString();
    }
    /**
     * Appends each order number followed by a comma and keeps the final comma, so orders 101 and
     * 102 give "101,102,".
     */
    private String appendOrders() {
        StringBuilder orderNumbers = new StringBuilder();
        for (int i = 0; i < itemLabels.size(); i++) {
            orderNumbers.append(itemLabels.get(i).getOrderNumber());
            orderNumbers.append(",");
        }

        return orderNumbers.toString();
    }

    /**
     * Renders one row per ItemLabel, showing its country, shipment type, order number and display
     * name. Three of these go through format strings from resources.
     */
    public class ScannedListAdapter extends RecyclerView.Adapter<ScannedListAdapter.ViewHolder> {
        /**
         * Starts empty so getItemCount returns 0 before setData is called. setData then replaces
         * it with the caller's list reference.
         */
        List<ItemLabel> arrayList = new ArrayList<>();

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView orderid, scannedItems, shipmentType, destination;

            public ViewHolder(View itemView) {
                super(itemView);

                destination = itemView.findViewById(R.id.destination);
                orderid = itemView.findViewById(R.id.booking_item_name);
                scannedItems = itemView.findViewById(R.id.scanned_items);
                shipmentType = itemView.findViewById(R.id.shipment_type);

                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                getAdapterPosition();

            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ScannedListActivity.this).inflate(R.layout.scanned_adapter, parent, false);
            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ItemLabel label = arrayList.get(position);
            // Each format resource is expected to take one string argument, which here is the
            // label's country.
            holder.destination.setText(String.format(getString(R.string.destination), label.getCountry()));
            holder.shipmentType.setText(String.format(getString(R.string.shipment_type), label.getShipmentType()));
            holder.orderid.setText(label.getOrderNumber());
            holder.scannedItems.setText(String.format(getString(R.string.scanned_items), label.getLabelDisplayName()));

        }

        @Override
        public int getItemCount() {
            // A null list passed to setData shows as zero rows instead of failing.
            if (arrayList == null) {
                return 0;
            } else {
                return arrayList.size();
            }
        }

        public void setData(List<ItemLabel> data) {
            this.arrayList = data;
            // Redraws every row, since the new list is not compared with the old one.
            this.notifyDataSetChanged();
        }
    }
}
