/*
 * Fetches a list of orders for the stored user id and shows it in a list. The user can narrow the
 * list by searching order IDs and by choosing a day with optional start and end times, and tapping
 * an order opens the barcode scanner for it. One server request fills the cached response. After
 * that, each search or filter change re-runs onSearch, which takes applyDateFilter's result from
 * that cache, narrows it by searchString and hands it to the adapter. The date, time and filter
 * controls and the date filter all share fromTime and toTime. A refresh swipe, an emptied search
 * or a cancelled scan sends the request again with currenItemsRequestCode.
 */
package logistics.boxon_svd;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import logistics.boxon_svd.api.ApiRequest;
import logistics.boxon_svd.api.ApiResponseListener;
import logistics.boxon_svd.api.PostData;
import logistics.boxon_svd.api.RequestConstants;
import logistics.boxon_svd.api.models.Order;
import logistics.boxon_svd.api.models.ReceiveData;
import logistics.boxon_svd.utils.DDAlerts;
import logistics.boxon_svd.utils.DatePickerFragment;
import logistics.boxon_svd.utils.LogUtils;
import logistics.boxon_svd.utils.SharedPrefUtils;
import logistics.boxon_svd.utils.TimePickerFragment;

import org.json.JSONObject;

public class ReceiveActivity extends BaseActivity {
    private RecyclerView receiveList;
    private ImageView home;
    private SearchView search;
    /**
     * Request code that ties the scanner launch in scanBarCode to the check in onActivityResult.
     */
    private int RC_BARCODE_CAPTURE = 9001;
    private OrderAdapter orderAdapter;
    private List<Order> arrayList = new ArrayList<>();
    private TextView emptyView;
    private TextView daysTv;
    private TextView starttime;
    private TextView endtime;
    private TextView filter;
    /**
     * True while the date filter is on; the filter button toggles it and changes its label between
     * "apply filter" and "clear".
     */
    private boolean applyDateFilter;
    /**
     * Last parsed server result. It stays null until a response arrives, and the search and picker
     * handlers do nothing to the list while it is null.
     */
    private ReceiveData response;
    /**
     * Day format used for the day text and the date picker. A picked day D becomes the bounds "D
     * 00:00" and "D 23:59" through simpleDateFormat.
     */
    private String DATE_FORMAT = "MM/d/yy";
    private String TIME_FORMAT = "HH:mm";
    /**
     * Parses a day text followed by a time into the fromTime and toTime bounds. Locale.US keeps
     * the parsing independent of the device language.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT + " " + TIME_FORMAT, Locale.US);
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive);
        initViews();
        // Users whose role is "DD", in any letter case, do not see the location filter. INVISIBLE
        // hides it but keeps its space in the layout.
        findViewById(R.id.locaton_filter_layout).setVisibility(SharedPrefUtils.getUserRole(this).equalsIgnoreCase("DD") ?  View.INVISIBLE : View.VISIBLE);
    }

    private RecyclerView recyclerView;
    private int currenItemsRequestCode;
    /**
     * Kept so that a reload or a filter change reapplies the last search text.
     */
    private String searchString = "";

    /**
     * Rebuilds the shown list from the cached orders. It applies the date filter first, then keeps
     * only orders whose ID contains the search text, and finally shows the empty view when nothing
     * is left.
     */
    public void onSearch(final String search) {
        searchString = search;
        List<Order> listItems;
        Predicate<Order> pred = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Case-insensitive substring match on the order ID, using the device locale.
            // java.util.function.Predicate exists only from API level N, which is why it is built
            // only there.
            pred = new Predicate<Order>() {
                @Override
                public boolean test(Order order) {
                    return order.getOrderID().toLowerCase(Locale.getDefault()).contains(search.toLowerCase(Locale.getDefault()));
                }
            };
        }
        // The search narrows the list that the date filter, when applied, leaves.
        listItems = applyDateFilter(applyDateFilter);
        // A blank or whitespace-only search keeps the whole date-filtered list.
        if (!search.trim().isEmpty()) {
            List<Order> list = new ArrayList<>();
            for (int i = 0; i < listItems.size(); i++) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (pred.test(listItems.get(i))) {
                        list.add(listItems.get(i));
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
            listItems = list;
        }
        orderAdapter.setData(listItems);
        emptyView.setVisibility(listItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * REQUEST_RECEIVE_ITEMS sends "Select" and any other code sends "SelectforBills". The code
     * also comes back as the identifier in the listener.
     */
    private void getPickupOrders(int requestCode) {
        swipeRefreshLayout.setRefreshing(true);
        // Besides the action name, the request body carries the user id under "opcreated".
        PostData data = new PostData(requestCode == RequestConstants.REQUEST_RECEIVE_ITEMS ? "Select" : "SelectforBills");
        data.put("opcreated", SharedPrefUtils.getUserId(this));

        ApiRequest req = new ApiRequest(this, apiResponseListener);
        req.request(requestCode, data);
    }

    /**
     * Handles the order request. Both callbacks stop the refresh spinner, and on success the
     * parsed orders replace the adapter.
     */
    ApiResponseListener apiResponseListener = new ApiResponseListener() {
        @Override
        public void onResponseSuccess(boolean success, JSONObject response, int identifier) {
            swipeRefreshLayout.setRefreshing(false);
            if (success) {
                // Only the "data" object of the reply is parsed into ReceiveData, and the result
                // becomes the new cache that the filters read.
                ReceiveActivity.this.response = new Gson().fromJson((response.optJSONObject("data").toString()), ReceiveData.class);
                List<Order> orders = ReceiveActivity.this.response.getOrders();
                // Each successful load gets a fresh adapter. onSearch then replaces the raw orders
                // with the list narrowed by the current search and date filter before the adapter
                // is attached.
                orderAdapter = new OrderAdapter();
                orderAdapter.setData(orders);
                onSearch(searchString);
                recyclerView.setAdapter(orderAdapter);
                emptyView.setVisibility(orderAdapter == null || orderAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            } else if (response.optString("ResposeCode").equals("103")) {
                if (orderAdapter != null)
                    orderAdapter.setData(new ArrayList<>());
            }  else
                DDAlerts.showResponseError(ReceiveActivity.this, response);
            // Both request codes update the empty view the same way once the reply has been
            // handled.
            switch (identifier) {
                case RequestConstants.REQUEST_RECEIVE_ITEMS:
                    emptyView.setVisibility(orderAdapter == null || orderAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    break;
                case RequestConstants.REQUEST_RECEIVE_ITEMS_BILLING:
                    emptyView.setVisibility(orderAdapter == null || orderAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    break;
            }
        }

        @Override
        public void onResponseFailed(String message, int identifier) {
            // On a request failure, the shown list and the cached orders are both emptied, so
            // later filtering starts from no orders.
            if (orderAdapter != null) {
                orderAdapter.setData(null);
                ReceiveActivity.this.response.setOrders(new ArrayList<>());
                emptyView.setVisibility(orderAdapter == null || orderAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
            swipeRefreshLayout.setRefreshing(false);
        }
    };

    public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {
        /**
         * Rows currently shown. It may be null after a failed request, which getItemCount treats
         * as zero rows.
         */
        List<Order> arrayList = new ArrayList<>();

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ReceiveActivity.this).inflate(R.layout.filter_one, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Order itemObj = arrayList.get(position);
            // Date and order ID are shown through format strings from resources.
            holder.date.setText(String.format(getString(R.string.date), itemObj.getDate()));
            holder.orderid.setText(String.format(getString(R.string.order_id), itemObj.getOrderID()));
            if (itemObj.getPickupAddress() != null && !itemObj.getPickupAddress().isEmpty()) {
                holder.pickup_address.setText(String.format(getResources().getString(R.string.pickup_address), itemObj.getPickupAddress()));
            } else {
                // Held views are reused for other rows, so an order without a pickup address must
                // clear the text an earlier row left.
                holder.pickup_address.setText("");
            }
            String isSpecial = itemObj.getIsSpecialCustomer();
            // The special-customer icon is shown only for the value "1"; a null flag hides it.
            if (isSpecial != null) {
                holder.imageView.setVisibility(isSpecial.equalsIgnoreCase("1") ? View.VISIBLE : View.INVISIBLE);
            } else {
                holder.imageView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so setData(null) shows an empty list.
            return arrayList == null ? 0 : arrayList.size();
        }

        /**
         * Replaces the rows by reference and redraws every row.
         */
        public void setData(List<Order> list) {
            this.arrayList = list;
            this.notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView date;
            TextView orderid;
            ImageView imageView;
            TextView pickup_address;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                date = itemView.findViewById(R.id.date);
                orderid = itemView.findViewById(R.id.booking_item_name);
                imageView = itemView.findViewById(R.id.booking_item_special_driver);
                pickup_address = itemView.findViewById(R.id.pickup_address);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // NO_POSITION comes back while the row is being removed or the data is changing.
                // Such a tap is ignored instead of reading a wrong index.
                int index = getAdapterPosition();
                if (index != RecyclerView.NO_POSITION)
                    scanBarCode(arrayList.get(index));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a cancelled scan triggers a reload; other results from the scanner leave the list
        // as it is.
        if (requestCode == RC_BARCODE_CAPTURE) {
            if (resultCode == RESULT_CANCELED) {
                getPickupOrders(currenItemsRequestCode);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initViews() {
        emptyView = findViewById(R.id.list_empty);
        search = findViewById(R.id.search);
        home = findViewById(R.id.home_image_view);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing does nothing until the first load has arrived, and returning false leaves
                // the SearchView's default handling in place.
                if(response==null) return false;
                // Emptying the search both asks the server for the list again and redraws locally
                // from the cache.
                if (newText.length() == 0) {
                    ReceiveActivity.this.getPickupOrders(currenItemsRequestCode);
                }
                LogUtils.e(newText);
                onSearch(newText);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
        // A pull on the list re-sends the request with the current request code.
        swipeRefreshLayout = findViewById(R.id.history_list_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPickupOrders(currenItemsRequestCode);
            }
        });
        daysTv = findViewById(R.id.selectdays);
        starttime = findViewById(R.id.selectstart_time);
        endtime = findViewById(R.id.selectend_time);
        filter = findViewById(R.id.applyfilter);
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter cannot be switched on without a day.
                if (daysTv.getText().toString().trim().isEmpty()) {
                    DDAlerts.showAlert(ReceiveActivity.this, "Please select date", getString(R.string.ok));
                    return;
                }
                // Switching on: any bound still unset gets the whole-day default. For a day D,
                // that gives "D 00:00" and "D 23:59", while times already picked are kept.
                if (!applyDateFilter) {
                    if (fromTime == null) {
                        try {
                            fromTime = simpleDateFormat.parse(daysTv.getText().toString() + " 00:00");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    if (toTime == null) {
                        try {
                            toTime = simpleDateFormat.parse(daysTv.getText().toString() + " 23:59");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    filter.setText("clear");
                    applyDateFilter = !applyDateFilter;
                } else {
                    applyDateFilter = !applyDateFilter;
                    filter.setText("apply filter");
                    daysTv.setText("");
                    starttime.setText("");
                    endtime.setText("");
                    fromTime = null;
                    toTime = null;
                }
                // The list is redrawn only once orders have been loaded.
                if (response != null) onSearch(searchString);
            }
        });
        findViewById(R.id.selectdays).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerFragment fragment = new DatePickerFragment();
                fragment.setListener(new DatePickerFragment.DateListener() {
                    @Override
                    public void onDateSelected(String date, String isDefaultDate) {
                        daysTv.setText(date);
                        try {
                            // Both bounds move to the new day. A bound set without a picked time
                            // is the whole-day default; an unset one stays unset.
                            if (fromTime != null || starttime.length() > 0)
                                fromTime = simpleDateFormat.parse(daysTv.getText() + " " + (starttime.length() > 0 ? starttime.getText() : "00:00"));
                            if (toTime != null || endtime.length() > 0)
                                toTime = simpleDateFormat.parse(daysTv.getText() + " " + (endtime.length() > 0 ? endtime.getText() : "23:59"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (response != null) onSearch(searchString);
                    }
                });
                // The picker allows today and earlier days but no future day. It opens on the
                // current day text, read in DATE_FORMAT.
                fragment.setFutureDateEnable(false);
                fragment.setPastDateEnable(true);
                fragment.setInputDate(daysTv.getText().toString(), DATE_FORMAT);
                fragment.show(getSupportFragmentManager(), fragment.getClass().getSimpleName());
            }
        });
        findViewById(R.id.selectstart_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerFragment fragment = new TimePickerFragment();
                fragment.setListener(new TimePickerFragment.TimeListener() {
                    @Override
                    public void onTimeSelected(String time, String isDefaultTime) {
                        // The current start bound is saved so that a rejected time can put it
                        // back.
                        Date before = fromTime;
                        try {
                            // fromTime takes the picked time before the check; a rejected time
                            // puts the earlier bound back.
                            fromTime = simpleDateFormat.parse(daysTv.getText().toString() + " " + time);
                            // With no end bound yet, the time is accepted as it is, and the method
                            // returns without redrawing the list.
                            if (toTime == null) {
                                starttime.setText(time);
                                return;
                            } else if (toTime != null && (fromTime.getTime() < toTime.getTime())) {
                                starttime.setText(time);
                            } else {
                                fromTime = before;
                                DDAlerts.showToast(getApplicationContext(), "Please select past time.");
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (response != null) onSearch(searchString);
                    }
                });
                fragment.setInputTime(starttime.getText().toString(), TIME_FORMAT);
                fragment.show(getSupportFragmentManager(), fragment.getClass().getSimpleName());
            }
        });
        endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerFragment fragment = new TimePickerFragment();
                fragment.setListener(new TimePickerFragment.TimeListener() {
                    @Override
                    public void onTimeSelected(String time, String isDefaultTime) {
                        // An end time needs a start bound first. That bound comes from a picked
                        // start time, a picked day after a bound was set, or the filter's
                        // whole-day default.
                        if (fromTime == null) {
                            Toast.makeText(ReceiveActivity.this, "Please select start time", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Date before = toTime;
                        try {
                            toTime = simpleDateFormat.parse(daysTv.getText().toString() + " " + time);
                            // The end must be strictly later than the start; a rejected one puts
                            // the earlier bound back.
                            if (fromTime.getTime() < toTime.getTime()) {
                                endtime.setText(time);
                            } else {
                                toTime = before;
                                DDAlerts.showToast(getApplicationContext(), "Please select future time.");
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (response != null) onSearch(searchString);
                    }
                });
                // The time picker opens on the end time already shown, read in TIME_FORMAT.
                fragment.setInputTime(endtime.getText().toString(), TIME_FORMAT);
                fragment.show(getSupportFragmentManager(), fragment.getClass().getSimpleName());

            }
        });
        recyclerView = findViewById(R.id.history_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The default request code used for the first load, refreshes and reloads.
        currenItemsRequestCode = RequestConstants.REQUEST_RECEIVE_ITEMS;
        getPickupOrders(currenItemsRequestCode);
        // While no reply has built an adapter, orderAdapter is null, so the empty view is shown.
        emptyView.setVisibility(orderAdapter == null || orderAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Start and end of the date filter on the day in daysTv. They stay null until a day, a time or
     * the filter button sets them.
     */
    private Date fromTime;
    private Date toTime;

    /**
     * When applyFilter is false, or a bound is missing, every loaded order is kept. The list is
     * returned for onSearch to narrow by the search string and show.
     */
    private List<Order> applyDateFilter(boolean applyFilter) {
        // nothing to filter until the orders have been loaded
        if (response == null) return null;
        List<Order> listItems;
        // Order dates from the server use this format, which has a four-digit year and seconds,
        // unlike the day text.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Predicate<Order> pred = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            pred = new Predicate<Order>() {
                @Override
                public boolean test(Order order) {
                    String orderDate = order.getDate();
                    try {
                        Date d = dateFormat.parse(orderDate);
                        if (fromTime==null) fromTime = simpleDateFormat.parse(daysTv.getText().toString() + " 00:00");
                        if(toTime==null) toTime = simpleDateFormat.parse(daysTv.getText().toString() + " 23:59");
                        // Both comparisons are strict, so an order dated exactly at a bound is
                        // left out. An order whose date does not parse, or is missing, is also
                        // left out.
                        return d.after(fromTime) && d.before(toTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            };
        }
        listItems = response.getOrders();
        // Narrowing happens only when the filter is on and both bounds exist; otherwise the method
        // returns the cached list itself.
        if (fromTime != null && toTime != null && applyFilter) {
            List<Order> list = new ArrayList<>();
            for (int i = 0; i < listItems.size(); i++) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (pred.test(listItems.get(i))) {
                        list.add(listItems.get(i));
                    }
                }
            }
            listItems = list;
        }
        // onSearch renders what it keeps of this list.
        return listItems;
    }

    /**
     * Opens the scanner for one order, passing its ID and whether its special-customer flag is
     * "1". Autofocus is on and flash is off.
     */
    private void scanBarCode(final Order item) {
        Intent intent = new Intent(ReceiveActivity.this, ReceiveBarcodeActivity.class);
        intent.putExtra("AutoFocus", true);
        intent.putExtra("UseFlash", false);
        intent.putExtra("OrderID", item.getOrderID());
        if(item.getIsSpecialCustomer()!=null) {
            intent.putExtra(ReceiveBarcodeActivity.IS_SPECIAL, (item.getIsSpecialCustomer().equalsIgnoreCase("1")));
        } else {
            intent.putExtra(ReceiveBarcodeActivity.IS_SPECIAL, false);
        }
        // Started for a result under RC_BARCODE_CAPTURE, so onActivityResult can reload the list
        // after a cancelled scan.
        startActivityForResult(intent, RC_BARCODE_CAPTURE);
        // Slides the scanner in from the right as it opens.
        this.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }
}
