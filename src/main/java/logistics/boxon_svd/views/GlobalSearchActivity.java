/*
 * Lets a logged-in user type a query and lists the matching records returned by the GlobalSearch
 * request. An editor action on the search field sends the text together with the stored user name.
 * The answer arrives in onResponseSuccess or onResponseFailed. Both close the progress shown for
 * the request; onResponseSuccess also fills the adapter and toggles the empty view.
 */
package logistics.boxon_svd.views;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import logistics.boxon_svd.BaseActivity;
import logistics.boxon_svd.R;
import logistics.boxon_svd.api.ApiRequest;
import logistics.boxon_svd.api.ApiResponseListener;
import logistics.boxon_svd.api.PostData;
import logistics.boxon_svd.api.RequestConstants;
import logistics.boxon_svd.api.models.BookingData;
import logistics.boxon_svd.api.models.BookingItem;
import logistics.boxon_svd.utils.DDAlerts;
import logistics.boxon_svd.utils.SharedPrefUtils;

import org.json.JSONObject;

/**
 * Searches the user's bookings, cargo, orders and pick/pack lists for the submitted text and lists
 * what is found: number, status and date.
 */
public class GlobalSearchActivity extends BaseActivity implements ApiResponseListener {

    private EditText search;
    private View emptyView;
    /**
     * Created with the activity and starts empty; each successful or emptied search gives it a new
     * list.
     */
    private final ResultAdapter adapter = new ResultAdapter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_search);
        emptyView = findViewById(R.id.list_empty);
        RecyclerView list = findViewById(R.id.history_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        findViewById(R.id.home_image_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        search = findViewById(R.id.search);
        // Every editor action on the field, whatever its action id, starts a search; returning
        // true marks the action as handled.
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                searchFor(getFieldText(search));
                return true;
            }
        });
    }

    private void searchFor(String query) {
        // An empty query sends nothing and shows no progress, leaving the current list as it is.
        if (query.isEmpty()) {
            return;
        }
        showProgress();
        PostData postData = new PostData("GlobalSearch");
        postData.put("SearchText", query);
        // The user name saved at login is sent along with the text; it is empty when no session is
        // stored.
        postData.put("UserName", SharedPrefUtils.getCustomerId(this));
        new ApiRequest(this, this).request(RequestConstants.REQUEST_GlOBAL_ITEMS, postData);
    }

    @Override
    public void onResponseSuccess(boolean success, JSONObject object, int requestType) {
        dismissProgress();
        if (success) {
            // On success, Gson maps the data object onto BookingData, and its item list replaces
            // the adapter's list as is.
            adapter.setData(new Gson().fromJson(object.optJSONObject("data").toString(), BookingData.class).getBookingItem());
        } else if (object.optInt("ResposeCode") == 103) {
            adapter.setData(new ArrayList<>());
        } else {
            DDAlerts.showResponseError(this, object);
        }
        // Runs after every branch, so after an error alert the empty view reflects whatever rows
        // were kept.
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResponseFailed(String message, int requestType) {
        // A transport failure only alerts; the list and the empty view stay unchanged.
        dismissProgress();
        DDAlerts.showAlert(this, message, getString(R.string.ok));
    }

    private class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ViewHolder> {
        private List<BookingItem> items = new ArrayList<>();

        void setData(List<BookingItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_one, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Rows reuse the filter_one layout: the record number goes into booking_item_name, the
            // status into pickup_address, and the date is inserted into the R.string.date pattern.
            BookingItem item = items.get(position);
            holder.number.setText(item.getIdAwbMstr());
            holder.status.setText(item.getStatus());
            holder.date.setText(String.format(getString(R.string.date), item.getDate()));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView number, status, date;

            ViewHolder(View itemView) {
                super(itemView);
                number = itemView.findViewById(R.id.booking_item_name);
                status = itemView.findViewById(R.id.pickup_address);
                date = itemView.findViewById(R.id.date);
            }
        }
    }
}
