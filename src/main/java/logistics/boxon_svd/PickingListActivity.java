/*
 * Loads pick or pack masters from the server, shows them as a flat RecyclerView list under sticky
 * per-master headers, and starts barcode scanning when a header is tapped. onCreate runs initViews
 * and then getBookingItems. The response goes to apiResponseListener, which parses it and calls
 * createAdapterData to fill bookingHeader with per-master totals. It then calls onSearch, which
 * narrows the masters by the date window and the search key and hands the same flattened list to
 * both adapters. onResume reads the locally stored scanned labels in the background into
 * itemLabels and size, which header binding, the home button and scanBarCode read later. A
 * successful scanner result triggers a reload.
 */
package logistics.boxon_svd;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import logistics.boxon_svd.api.ApiRequest;
import logistics.boxon_svd.api.ApiResponseListener;
import logistics.boxon_svd.api.PostData;
import logistics.boxon_svd.api.RequestConstants;
import logistics.boxon_svd.api.models.Datainh;
import logistics.boxon_svd.api.models.PickingData;
import logistics.boxon_svd.api.models.PickingIdBill;
import logistics.boxon_svd.api.models.PickingMaster;
import logistics.boxon_svd.service.ItemLabel;
import logistics.boxon_svd.service.ItemServiceImpl;
import logistics.boxon_svd.stickyheaders.OnHeaderClickListener;
import logistics.boxon_svd.stickyheaders.StickyHeadersAdapter;
import logistics.boxon_svd.stickyheaders.StickyHeadersBuilder;
import logistics.boxon_svd.stickyheaders.StickyHeadersItemDecoration;
import logistics.boxon_svd.utils.DDAlerts;
import logistics.boxon_svd.utils.DatePickerFragment;
import logistics.boxon_svd.utils.LogUtils;
import logistics.boxon_svd.utils.SharedPrefUtils;
import logistics.boxon_svd.utils.TimePickerFragment;

import org.json.JSONObject;

/**
 * Activity for one list screen whose mode comes from the "status" intent extra; a "commandType"
 * extra names the endpoint to load.
 */
public class PickingListActivity extends BaseActivity {

    private TextView starttime, endtime;
    private TextView filter;
    /**
     * Toggled by the filter button; while true, onSearch restricts masters to the fromTime..toTime
     * window.
     */
    private boolean applyDateFilter;
    private PickingData bookingData;
    private boolean nearByFilter;
    private String filterString = "";
    private TextView daysTv;
    /**
     * Bounds of the date window, parsed from the selected day text plus a picked or default time;
     * null means that bound is not set.
     */
    private Date fromTime, toTime;
    private SearchView search;
    /**
     * Last query seen; it is reapplied after each reload and after every date or time change.
     */
    private String searchString = "";
    TextView pickeditems;
    private ImageView home;
    private TextView scanOrderCount,history;
    TextView loadeditems;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView bookingList;
    /**
     * Parsed response payload, null until the first successful load; the UI listeners check it
     * before calling onSearch, and its master list is what every filter starts from.
     */
    private PickingData data;
    private View emptyView;
    /**
     * Request code shared by the scanner launch and the scanned-list launch from the home button;
     * onActivityResult reloads only for this code.
     */
    int RC_BARCODE_CAPTURE = 9001;
    /**
     * Summary per idPickPack written by createAdapterData and read by header binding and
     * scanBarCode; each call overwrites keys it meets, and no entry is removed here.
     */
    private HashMap<String, PickingMaster> bookingHeader = new HashMap<>();
    private String status;
    // Both are set before the list can load, so a header bound before onResume's load finishes
    // reads an empty label list.
    private ItemServiceImpl itemService;
    /**
     * scanBarCode and the onResume prompt look only at the label at index 0 when comparing against
     * this screen and the tapped master.
     */
    private List<ItemLabel> itemLabels = new ArrayList<>();

    /**
     * Number of rows createAdapterData has built; it is reset at the start of each call and
     * doubles as the insertion index.
     */
    private int totalItemsCount;

    private String DATE_FORMAT = "MM/dd/yy";
    private String TIME_FORMAT = "HH:mm:ss";
    /**
     * Combined "MM/dd/yy HH:mm:ss" pattern in the US locale, used to turn the day text plus a
     * picker time into a Date.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT+" "+TIME_FORMAT, Locale.US);
    private BookingHeaderAdapter headerAdapter;
    private InHouseAdapter inHouseAdapter;
    TextView bookingItemName,date;
    private int picked, loaded;
    private PickingMaster bookingItem;
    private String idAwbMstr;
    private boolean applyPickedItems = true;
    /**
     * These values match the literal view types 0 and 1 that InHouseAdapter uses for Datainh and
     * PickingIdBill rows.
     */
    public static final int HEADER = 0;
    public static final int CHILD = 1;
    /**
     * Count of stored labels set by the onResume background task; zero makes the home button show
     * an alert and lets scanBarCode launch the scanner directly.
     */
    private int size = 0;



    /**
     * Receives the pick-list request started by getBookingItems; both callbacks stop the refresh
     * spinner and recompute the empty view.
     */
    ApiResponseListener apiResponseListener = new ApiResponseListener() {

        @Override
        public void onResponseSuccess(boolean success, JSONObject response, int statusCode) {
            swipeRefreshLayout.setRefreshing(false);
            if (success) {
                // Gson maps the "data" object of the response into PickingData; the masters are
                // read from it through getMaster.
                data = new Gson().fromJson(response.optJSONObject("data").toString(), PickingData.class);
                // This first pass runs on a copy only for its side effects: it stamps idPickPack
                // on child rows, writes the scanned and total counts, and fills bookingHeader. The
                // returned row list is discarded.
                createAdapterData(new ArrayList<>(data.getMaster()));
                // applyPickedItems is passed true here, so its status predicate is skipped and the
                // master list is kept whole. onSearch then applies the search and date filter and
                // renders.
                data.setMaster(applyPickedItems(applyPickedItems));
                onSearch(searchString);
            } else {
                // The key is read as spelled in the response. Code 103 empties the list without an
                // alert, and any other failing code is shown through DDAlerts.
                if(response.optInt("ResposeCode") == 103) {
                    if(inHouseAdapter != null) {
                        inHouseAdapter.setData(new LinkedList<PickingMaster>());
                    }
                } else {
                    DDAlerts.showResponseError(PickingListActivity.this, response);
                }
            }
            // The empty view shows when the adapter is missing or has no rows, e.g. after the 103
            // branch above.
            emptyView.setVisibility(inHouseAdapter == null || inHouseAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onResponseFailed(String failureMsg, int statusCode) {
            // A failed request leaves whatever list is already shown; only the empty view and
            // spinner change.
            emptyView.setVisibility(inHouseAdapter == null || inHouseAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The label store is read off the main thread; onPostExecute then runs on the main thread
        // and may touch views.
        new AsyncTask<Void, Void, Void>(){

            @Override
            protected Void doInBackground(Void... voids) {
                itemService = new ItemServiceImpl(PickingListActivity.this);
                itemLabels = itemService.getAll();
                size = itemLabels.size();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                scanOrderCount.setText(size + "");

                if (size > 0) {
                    // Only the first stored label is checked, compared case-insensitively with
                    // this screen's status. On a mismatch, Yes deletes all labels and closes the
                    // screen, and No opens the scanned list.
                    if (!itemLabels.get(0).getStatus().equalsIgnoreCase(status)) {
                        String mesage = "You have scanned "+ itemLabels.get(0).getStatus() +" labels. Do you ignore them?";
                        DDAlerts.showAlert(PickingListActivity.this, mesage, "Yes", "No", new DDAlerts.AlertListener() {
                            @Override
                            public void onClick(int which) {
                                switch (which) {
                                    case 0:
                                        new AsyncTask<Void, Void, Void>() {
                                            @Override
                                            protected Void doInBackground(Void... voids) {
                                                itemService.deleteAll();
                                                finish();
                                                return null;
                                            }
                                        }.execute();
                                        break;
                                    case 1:
                                        Intent intent = new Intent(PickingListActivity.this, ScannedListActivity.class);
                                        startActivity(intent);
                                        break;
                                }

                            }
                        });
                    }
                }
            }
        }.execute();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_adapter);
        itemService = new ItemServiceImpl(this);
        initViews();
        getBookingItems();

    }

    /**
     * Rebuilds the shown list from the loaded masters: first the date window, then a
     * case-insensitive substring match of the key against idPickPack. Both adapters then receive
     * the flattened rows.
     */
    public void onSearch(final String key) {
        searchString = key;
        // Example: the key "pk1" matches an idPickPack of "PK102", because both sides are
        // lower-cased in the default locale before contains is checked.
        java.util.function.Predicate<PickingMaster> clientPredicate = null;
        // The predicate exists only on API 24 and up, and the loop below tests the same guard, so
        // on older versions a non-blank key keeps nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            clientPredicate = new java.util.function.Predicate<PickingMaster>() {
                @Override
                public boolean test(PickingMaster client) {
                    return client.getIdPickPack().toLowerCase(Locale.getDefault()).contains(key.toLowerCase(Locale.getDefault()));
                }
            };
        }

        // The search narrows the list that the date filter, when applied, leaves.
        ArrayList<PickingMaster> values = applyDateFilter(applyDateFilter);
        ArrayList<PickingMaster> filteredList;

        // A blank or whitespace-only key skips matching and keeps the date-filtered list as it is.
        if (!key.trim().isEmpty()) {
            filteredList = new ArrayList<>();
            for (int j = 0; j < values.size(); j++) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (clientPredicate.test(values.get(j))) {
                        filteredList.add(values.get(j));
                    } else {
                        // Each miss shows the empty view, but the isEmpty check at the end of this
                        // method sets its final state.
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            filteredList = values;
        }

        // Flattening again rebuilds the bookingHeader summaries for the filtered masters, so
        // header totals match what is shown.
        LinkedList<PickingMaster> pickingMasters = createAdapterData(filteredList);
        // The header data is set before inHouseAdapter.setData calls notifyDataSetChanged, so
        // headers drawn on that refresh already read the new rows.
        headerAdapter.setData(pickingMasters);
        inHouseAdapter.setData(pickingMasters);



        if((filteredList.isEmpty()))
            emptyView.setVisibility(View.VISIBLE);
        else
            emptyView.setVisibility(View.GONE);
    }


    /**
     * Copies the master list of bookingData into a new LinkedList, or returns an empty list when
     * bookingData is null.
     */
    private LinkedList<PickingMaster> getAllItemList() {
        if (bookingData != null) {
            return new LinkedList<>(bookingData.getMaster());
        }
        return new LinkedList<>();
    }

    /**
     * Turns masters into display rows. Each Datainh is followed by its PickingIdBill rows, and
     * both carry the parent's idPickPack. Adding them to a LinkedList of PickingMaster means both
     * are PickingMaster subtypes. A master whose datainh is null adds no rows and no bookingHeader
     * entry.
     */
    public LinkedList<PickingMaster> createAdapterData(ArrayList<PickingMaster> list) {
        LinkedList<PickingMaster> bookingItems = new LinkedList<>();
        totalItemsCount = 0;
        for (int i = 0; i < list.size(); i++) {
            PickingMaster temp = list.get(i);
            List<Datainh> datainh = temp.getDatainh();
            if (datainh != null) {
                // Example: one Datainh with bills counting 2 of 5 and 1 of 3 gives rows [Datainh,
                // bill, bill], Datainh totals 8 and 3, and master totals 8 and 3.
                int totalBookingCount = 0;
                int totalBookingScanCount = 0;
                for (int j = 0; j < datainh.size(); j++) {
                    Datainh inhouse = datainh.get(j);
                    // Header grouping hashes each row's idPickPack, so every child row must carry
                    // its master's id or it would start a header of its own.
                    inhouse.setIdPickPack(temp.getIdPickPack());
                    List<PickingIdBill> idBills = inhouse.getIdBills();
                    // This local shadows the activity's size field, which stays the stored label
                    // count.
                    int size = idBills.size();

                    // Because totalItemsCount counts every row added in this call, inserting at it
                    // is the same as appending in order.
                    bookingItems.add(totalItemsCount, inhouse);
                    totalItemsCount++;

                    int inhouseScanCount = 0;
                    int inhouseTotalCount = 0;
                    for (int k = 0; k < size; k++) {
                        PickingIdBill pickingIdBill = idBills.get(k);
                        pickingIdBill.setIdPickPack(temp.getIdPickPack());
                        inhouseScanCount = inhouseScanCount + pickingIdBill.getScanedCount();
                        inhouseTotalCount = inhouseTotalCount + pickingIdBill.getTotalCount();
                        bookingItems.add(totalItemsCount, pickingIdBill);
                        totalItemsCount++;
                    }
                    inhouse.setTotalBookingCount(inhouseTotalCount);
                    inhouse.setTotalBookingScanCount(inhouseScanCount);
                    totalBookingCount += inhouseTotalCount;
                    totalBookingScanCount += inhouseScanCount;
                }
                temp.setTotalBookingCount(totalBookingCount);
                temp.setTotalBookingScanCount(totalBookingScanCount);
                LogUtils.e("total:" + totalBookingCount + "\t scancount" + totalBookingScanCount);

                // A separate summary object is stored, so later changes to the response masters do
                // not change bookingHeader entries. Its idPickPack is left unset and the map key
                // carries the id instead.
                PickingMaster pickingMaster = new PickingMaster();
                pickingMaster.setTotalBookingScanCount(totalBookingScanCount);
                pickingMaster.setTotalBookingCount(totalBookingCount);
                pickingMaster.setDate(temp.getDate());
                pickingMaster.setStatus(temp.getStatus());
                pickingMaster.setDestination(temp.getDestination());
                pickingMaster.setSource(temp.getSource());
                pickingMaster.setShimentType(temp.getShimentType());
                pickingMaster.setDimunits(temp.getDimunits());
                pickingMaster.setWtunits(temp.getWtunits());
                // If two masters share an idPickPack, the later one's summary replaces the earlier
                // one.
                bookingHeader.put(temp.getIdPickPack(), pickingMaster);
            }

        }
        return bookingItems;
    }


    /**
     * Starts the list request; it is called from onCreate, pull-to-refresh and a successful
     * scanner result. The reply goes to apiResponseListener, which stops the spinner.
     */
    private void getBookingItems() {
        swipeRefreshLayout.setRefreshing(true);

        // The endpoint name comes from the caller's "commandType" extra and becomes the PostData
        // command; the stored user id is sent as "opcreated".
        String endPoint = getIntent().getStringExtra("commandType");

        PostData data = new PostData(endPoint);
        data.put("opcreated", SharedPrefUtils.getUserId(PickingListActivity.this));
        new ApiRequest(PickingListActivity.this, apiResponseListener).request(RequestConstants.REQUEST_GET_PICKUP_ITEMS, data);
    }


    /**
     * Binds views and wires every listener. Date, start time and end time changes update fromTime
     * and toTime and re-run onSearch once data exists.
     */
    private void initViews()  {
        scanOrderCount = findViewById(R.id.scan_order_count);
        history = findViewById(R.id.history_text);

        // The status extra also drives the label-status comparisons in onResume and scanBarCode.
        // Here "Packed", in any case, titles the screen Packing List, and any other value gives
        // Picking List.
        status = getIntent().getStringExtra("status");

        if(status.equalsIgnoreCase("Packed")) {
            history.setText("Packing List");
        }else {
            history.setText("Picking List");
        }

        emptyView = findViewById(R.id.list_empty);
        swipeRefreshLayout = findViewById(R.id.history_list_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads from the server; the response then reapplies the current search
                // and date filter.
                getBookingItems();
            }
        });

        bookingList = findViewById(R.id.history_list);
        search = findViewById(R.id.search);

        home = findViewById(R.id.home_image_view);
        home.setVisibility(View.VISIBLE);
        scanOrderCount.setVisibility(View.VISIBLE);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // size comes from the last onResume label read; the scanned list returns through
                // RC_BARCODE_CAPTURE, so a successful result there also reloads.
                if (size > 0) {
                    Intent intent = new Intent(PickingListActivity.this, ScannedListActivity.class);
                    startActivityForResult(intent, RC_BARCODE_CAPTURE);
                }else {
                    DDAlerts.showAlert(PickingListActivity.this, "Scanned list is Empty", getString(R.string.ok));
                }
            }
        });

        daysTv = findViewById(R.id.selectdays);
        starttime = findViewById(R.id.selectstart_time);
        endtime = findViewById(R.id.selectend_time);
        filter = findViewById(R.id.applyfilter);
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The filter has no meaning without a day, so the toggle does nothing until a date
                // is chosen.
                if (daysTv.getText().toString().trim().isEmpty()) {
                    DDAlerts.showAlert(PickingListActivity.this, "Please select date", getString(R.string.ok));
                    return;
                }
                // Turning the filter on fills any missing bound with the whole-day default, D
                // 00:00:00 to D 23:59:59 for the chosen day D, and relabels the button "clear".
                if (!applyDateFilter) {
                    if (fromTime == null) {
                        try {
                            fromTime = simpleDateFormat.parse(daysTv.getText().toString() + " 00:00:00");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    if (toTime == null) {
                        try {
                            toTime = simpleDateFormat.parse(daysTv.getText().toString() + " 23:59:59");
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
                // Before the first load there are no masters to filter, so the toggle only changes
                // state.
                if (data != null) onSearch(searchString);
            }
        });

        bookingList.setLayoutManager(new LinearLayoutManager(this));


        headerAdapter = new BookingHeaderAdapter();
        inHouseAdapter = new InHouseAdapter();
        // Stable ids here are the row positions returned by getItemId.
        inHouseAdapter.setHasStableIds(true);
        // The decoration draws headerAdapter views above groups of inHouseAdapter rows that share
        // a header id, and routes header taps to headerClickListener.
        StickyHeadersItemDecoration stickyHeaders = new StickyHeadersBuilder()
                .setAdapter(inHouseAdapter)
                .setRecyclerView(bookingList)
                .setStickyHeadersAdapter(headerAdapter)
                .setOnHeaderClickListener(headerClickListener)
                .build();
        bookingList.setAdapter(inHouseAdapter);
        bookingList.addItemDecoration(stickyHeaders);

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // happens on every text change instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing before the first load is ignored; onSearch picks up searchString once the
                // response arrives.
                if (data == null) {
                    return false;
                }

                LogUtils.e(newText);
                onSearch(newText);
                return false;
            }
        });

        findViewById(R.id.selectdays).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerFragment fragment = new DatePickerFragment();
                fragment.setListener(new DatePickerFragment.DateListener() {
                    @Override
                    public void onDateSelected(String rawDate, String formatedDate) {
                        daysTv.setText(rawDate);
                        try {
                            // Both bounds move to the new day. A bound set without a picked time
                            // is the whole-day default; an unset one stays unset.
                            if (fromTime != null || starttime.length() > 0)
                                fromTime = simpleDateFormat.parse(daysTv.getText() + " " + (starttime.length() > 0 ? starttime.getText() : "00:00:00"));
                            if (toTime != null || endtime.length() > 0)
                                toTime = simpleDateFormat.parse(daysTv.getText() + " " + (endtime.length() > 0 ? endtime.getText() : "23:59:59"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // A new day moves the window, so the list is re-filtered right away when
                        // data exists.
                        if (data != null) onSearch(searchString);
                    }

                });
                // Future days are disabled and past days enabled; the picker opens on the current
                // day text read with DATE_FORMAT.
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
                    public void onTimeSelected(String rawTime, String formatedTime) {

                        // A time is parsed against the chosen day, so without one the start time
                        // cannot form a Date.
                        if (daysTv.getText().toString().trim().isEmpty()) {
                            Toast.makeText(PickingListActivity.this, "Please select date", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        Date before = fromTime;
                        try {
                            fromTime = simpleDateFormat.parse(daysTv.getText().toString() + " " + rawTime);
                            // With no end bound yet, any start time is accepted and shown.
                            if (toTime == null) {
                                starttime.setText(rawTime);
                                return;
                            }

                            if (toTime != null) {
                                // A start time is shown only if it is before an already chosen end
                                // time; a rejected one puts the earlier bound back.
                                if (fromTime.getTime() < toTime.getTime()) {
                                    starttime.setText(rawTime);
                                } else {
                                    fromTime = before;
                                    DDAlerts.showToast(getApplicationContext(), "Please select past time.");
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // The list is re-filtered even when the time was rejected, using whatever
                        // bounds are in place.
                        if (data != null) onSearch(searchString);
                    }
                });
                fragment.setInputTime(starttime.getText().toString(),TIME_FORMAT);
                fragment.show(getSupportFragmentManager(), fragment.getClass().getSimpleName());
            }
        });

        endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerFragment fragment = new TimePickerFragment();
                fragment.setListener(new TimePickerFragment.TimeListener() {
                    @Override
                    public void onTimeSelected(String rawTime, String formatedTime) {

                        // The end time is compared with fromTime, so a start bound must exist
                        // first. It is set by picking a start time or by applying the filter.
                        if (fromTime == null) {
                            Toast.makeText(PickingListActivity.this, "Please select start time", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        Date before = toTime;
                        try {
                            // If the day text is empty, parse throws before assigning, so toTime
                            // keeps its old value. Example: start 10:00:00 and end 09:00:00 is
                            // rejected and toTime is restored.
                            toTime = simpleDateFormat.parse(daysTv.getText().toString() + " " + rawTime);
                            // An end time is shown only if it is after the start bound; a rejected
                            // one puts the earlier bound back.
                            if (fromTime.getTime() < toTime.getTime()) {
                                endtime.setText(rawTime);
                            }else {
                                toTime = before;
                                DDAlerts.showToast(getApplicationContext(), "Please select future time.");
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // The list is re-filtered after each end-time pick, whether it was
                        // accepted or not.
                        if (data != null) onSearch(searchString);
                    }
                });
                fragment.setInputTime(endtime.getText().toString(),TIME_FORMAT);
                fragment.show(getSupportFragmentManager(), fragment.getClass().getSimpleName());
            }
        });

    }

    /**
     * Filters the whole master list by record date and returns it; onSearch then narrows it by
     * the search string and renders it. The filter is applied only when the flag is set and both
     * bounds exist; otherwise every master is shown.
     */
    private ArrayList<PickingMaster> applyDateFilter(final boolean applyDateFilter) {
        // onSearch reaches here only after data is set, through the response or the data checks in
        // the listeners.
        if (data == null) {
            return null;
        }
        // This local pattern uses a four-digit year and no locale. It parses the record dates and
        // shadows the field formatter inside the predicate.
        final SimpleDateFormat simpleDateFormat=new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Predicate<PickingMaster> datePredicate = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            datePredicate = new Predicate<PickingMaster>() {
                @Override
                public boolean test(PickingMaster relation) {
                    boolean check = false;
                    String recordDate=relation.getDate();
                    try {
                        Date date=simpleDateFormat.parse(recordDate);

                        // Missing bounds default to the whole selected day, 00:00:00 to 23:59:59.
                        if (fromTime == null) {
                            fromTime = simpleDateFormat.parse(daysTv.getText().toString() + " 00:00:00");
                        }

                        if (toTime == null) {
                            toTime = simpleDateFormat.parse(daysTv.getText().toString() + " 23:59:59");
                        }

                        // Both ends are exclusive. A record at exactly 00:00:00 or 23:59:59 is left
                        // out under the default bounds.
                        if (date.after(fromTime) && date.before(toTime))
                            check = true;
                    } catch (ParseException e) {
                        // A record date that fails to parse counts as outside the window and is
                        // dropped.
                        e.printStackTrace();
                    }
                    return check;
                }
            };
        }

        // When the filter is off, this same list object is returned, not a copy, so callers share
        // it with data.
        ArrayList<PickingMaster> values = (ArrayList<PickingMaster>) data.getMaster();
        ArrayList<PickingMaster> filteredList;
        if ((fromTime != null && toTime != null) && applyDateFilter) {
            filteredList = new ArrayList<>();
            for (int j = 0; j < values.size(); j++) {
                // Below API 24 no predicate exists and the filtered list stays empty.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (datePredicate.test(values.get(j))) {
                        filteredList.add(values.get(j));
                    }
                }
            }
        } else {
            filteredList = values;
        }
        return filteredList;
    }

    /**
     * Despite the parameter name, true returns the master list unchanged. False keeps only masters
     * whose status equals the "status" extra exactly and case-sensitively. The only call in this
     * file passes true.
     */
    private ArrayList<PickingMaster> applyPickedItems(final boolean applyDateFilter) {
        java.util.function.Predicate<PickingMaster> clientPredicate = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            clientPredicate = new java.util.function.Predicate<PickingMaster>() {
                @Override
                public boolean test(PickingMaster client) {
                    boolean check = false;
                    String masterStatus = client.getStatus() ;
                    // Each test also re-titles the screen: "Not Picked" gives Picking List and
                    // anything else gives Packing List, and this is repeated for every master
                    // tested.
                    String listStatus = getIntent().getExtras().getString("status");

                    if(listStatus.equals("Not Picked")) {
                        history.setText("Picking List");
                    }else {
                        history.setText("Packing List");
                    }

                    if (listStatus.equals(masterStatus))
                        check = true;

                    return check;
                }
            };
        }
        ArrayList<PickingMaster> values = (ArrayList<PickingMaster>) data.getMaster();
        ArrayList<PickingMaster> filteredList;
        if (!applyDateFilter) {
            filteredList = new ArrayList<>();
            for (int j = 0; j < values.size(); j++) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (clientPredicate.test(values.get(j))) {
                        filteredList.add(values.get(j));
                    }
                }
            }
        } else {
            filteredList = values;
        }

        return filteredList;

    }

    /**
     * Supplies one sticky header per master over the same flattened rows that InHouseAdapter
     * shows. getHeaderId hashes the row's idPickPack, so consecutive rows of one master share a
     * header, and the counts come from bookingHeader.
     */
    public class BookingHeaderAdapter implements StickyHeadersAdapter<BookingHeaderAdapter.ViewHolder> {

            private LinkedList<PickingMaster> data = null;

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_booking_item, parent, false);
                return new ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(ViewHolder viewHolder, int position) {
                if (data == null) {
                    return;
                }
                // The header for any row is found through the row's own idPickPack, which
                // createAdapterData stamped on Datainh and PickingIdBill rows.
                String sourceId=data.get(position).getIdPickPack();
                viewHolder.bookingItemName.setText(sourceId);
                LogUtils.e(""+data.get(position).getDate());

                PickingMaster headerItem = bookingHeader.get(sourceId);
                int pickedItemsCount = headerItem.getTotalBookingScanCount();
                int loadedItemsCount = headerItem.getTotalBookingCount();

                // Example: 3 scanned of 8 gives 37.5; a zero scanned count gives 0 without
                // dividing. The value is only logged.
                float progress = pickedItemsCount != 0 ? (pickedItemsCount / (float)loadedItemsCount) * 100 : 0;
                LogUtils.e(position +"progress" + progress);
                // headerClickListener reads this tag back as the idPickPack to scan for.
                viewHolder.itemView.setTag(""+sourceId);
                viewHolder.loadeditems.setText(String.format(getString(R.string.total_items), loadedItemsCount));
                viewHolder.pickeditems.setText(String.format(getString(R.string.status_items), headerItem.getStatus() , pickedItemsCount));
                viewHolder.date.setText(headerItem.getDate());
                // The refresh runs in the background, so the loop below reads the labels already
                // held; newer results apply on later binds.
                new AsyncTask<Void, Void, Void>(){

                    @Override
                    protected Void doInBackground(Void... voids) {
                        itemLabels = itemService.getAll();
                        return null;
                    }
                }.execute();

                // The bar shows 100 if any stored label's order number equals this id, ignoring
                // case, and 0 otherwise. With no stored labels the loop does not run and the bar
                // keeps its previous value.
                for (ItemLabel itemLabel : itemLabels) {
                    String orderNumber = itemLabel.getOrderNumber();
                    if(sourceId.equalsIgnoreCase(orderNumber)) {
                        viewHolder.bookingItemProgress.setProgress(100);
                        return;
                    }else {
                        viewHolder.bookingItemProgress.setProgress(0);
                    }
                }

            }

            /**
             * Writes to the activity-level text views, not a holder, using idAwbMstr and the total
             * count of row i.
             */
            public void updatebookingdata(int i){
                bookingItemName.setText(String.format(getString(R.string.booking),idAwbMstr));
                loadeditems.setText(String.format(getString(R.string.total_items), data.get(i).getTotalBookingCount()));
            }


            @Override
            public long getHeaderId(int position) {
                // With no rows set, every position reports header id 0.
                if (data == null) {
                    return 0;
                }
                return data.get(position).getIdPickPack().hashCode();




            }

            /**
             * Stores the rows without notifying; the redraw comes from the notifyDataSetChanged
             * call in InHouseAdapter.setData that follows.
             */
            public void setData(LinkedList<PickingMaster> data) {
                this.data = data;
            }

            /**
             * Holds the header's progress bar and its id, date, total and status-count texts.
             */
            public class ViewHolder extends RecyclerView.ViewHolder {

                ProgressBar bookingItemProgress;
                TextView bookingItemName;
                TextView date;
                TextView loadeditems;
                TextView pickeditems;

                public ViewHolder(View itemView) {
                    super(itemView);
                    bookingItemProgress = itemView.findViewById(R.id.booking_item_progress);
                    bookingItemName = itemView.findViewById(R.id.booking_item_name);
                    date = itemView.findViewById(R.id.date);
                    loadeditems = itemView.findViewById(R.id.loaded_items);
                    pickeditems = itemView.findViewById(R.id.picked_items);
                }
            }
    }


    /**
     * Gate before scanning for a tapped master. With no stored labels it launches at once.
     * Otherwise the first stored label must match this screen's status, then the master's source,
     * destination, shipment type, dimension units and weight units, all ignoring case. The first
     * mismatch shows its own alert. A status mismatch has no branch, so the tap does nothing.
     */
    private void scanBarCode(String idPickPack) {

        // This local shadows the bookingData field and holds the bookingHeader summary for the
        // tapped id.
        PickingMaster bookingData = bookingHeader.get(idPickPack);

        if (size > 0) {
            ItemLabel itemLabel = itemLabels.get(0);
            if (itemLabel.getStatus().equalsIgnoreCase(status)) {
                if (itemLabel.getSource().equalsIgnoreCase(bookingData.getSource())) {
                    if (itemLabel.getCountry().equalsIgnoreCase(bookingData.getDestination())) {
                        if (itemLabel.getShipmentType().equalsIgnoreCase(bookingData.getShimentType())) {
                            if (itemLabel.getDimunits().equalsIgnoreCase(bookingData.getDimunits())) {
                                if (itemLabel.getWtunits().equalsIgnoreCase(bookingData.getWtunits())) {
                                    launchBarcodeActivity(idPickPack, bookingData);
                                } else {
                                    String message = "weight units must be same." + "Do you want to ignore those scanned lables?";
                                    DDAlerts.showAlert(PickingListActivity.this, message, "Yes", "No", new DDAlerts.AlertListener() {
                                        @Override
                                        public void onClick(int which) {
                                            switch (which) {
                                                case 0:
                                                    new AsyncTask<Void, Void, Void>() {
                                                        @Override
                                                        protected Void doInBackground(Void... voids) {
                                                            itemService.deleteAll();
                                                            finish();
                                                            // In each mismatch alert, Yes clears every stored
                                                            // label and relaunches this screen with the same
                                                            // intent, so it reloads with the same status and
                                                            // endpoint; No opens the scanned list.
                                                            startActivity(getIntent());
                                                            return null;
                                                        }
                                                    }.execute();
                                                    break;
                                                case 1:
                                                    Intent intent = new Intent(PickingListActivity.this, ScannedListActivity.class);
                                                    startActivity(intent);
                                                    break;
                                            }

                                        }
                                    });

                                }
                            }else {
                                String mesage = "Dimension units must be same. Do you want to ignore those scanned labels?";
                                DDAlerts.showAlert(PickingListActivity.this, mesage, "Yes", "No", new DDAlerts.AlertListener() {
                                    @Override
                                    public void onClick(int which) {
                                        switch (which) {
                                            case 0:
                                                new AsyncTask<Void, Void, Void>() {
                                                    @Override
                                                    protected Void doInBackground(Void... voids) {
                                                        itemService.deleteAll();
                                                        finish();
                                                        startActivity(getIntent());
                                                        return null;
                                                    }
                                                }.execute();
                                                break;
                                            case 1:
                                                Intent intent = new Intent(PickingListActivity.this, ScannedListActivity.class);
                                                startActivity(intent);
                                                break;
                                        }

                                    }
                                });
                            }
                        }else {
                            String mesage = "You have scanned " + itemLabel.getShipmentType() + " type shipment previously. Do you want to ignore those scanned labels?";
                            DDAlerts.showAlert(PickingListActivity.this, mesage, "Yes", "No", new DDAlerts.AlertListener() {
                                @Override
                                public void onClick(int which) {
                                    switch (which) {
                                        case 0:
                                            new AsyncTask<Void, Void, Void>() {
                                                @Override
                                                protected Void doInBackground(Void... voids) {
                                                    itemService.deleteAll();
                                                    finish();
                                                    startActivity(getIntent());
                                                    return null;
                                                }
                                            }.execute();
                                            break;
                                        case 1:
                                            Intent intent = new Intent(PickingListActivity.this, ScannedListActivity.class);
                                            startActivity(intent);
                                            break;
                                    }

                                }
                            });
                        }
                    }else {
                        String mesage = "You have scanned " + itemLabel.getCountry() + " destination previously. Do you want to ignore those scanned labels?";
                        DDAlerts.showAlert(PickingListActivity.this, mesage, "Yes", "No", new DDAlerts.AlertListener() {
                            @Override
                            public void onClick(int which) {
                                switch (which) {
                                    case 0:
                                        new AsyncTask<Void, Void, Void>() {
                                            @Override
                                            protected Void doInBackground(Void... voids) {
                                                itemService.deleteAll();
                                                finish();
                                                startActivity(getIntent());
                                                return null;
                                            }
                                        }.execute();
                                        break;
                                    case 1:
                                        Intent intent = new Intent(PickingListActivity.this, ScannedListActivity.class);
                                        startActivity(intent);
                                        break;
                                }

                            }
                        });
                    }
                }else {
                    String mesage = "Source must be same. Do you want to ignore those scanned labels?";
                    DDAlerts.showAlert(PickingListActivity.this, mesage, "Yes", "No", new DDAlerts.AlertListener() {
                        @Override
                        public void onClick(int which) {
                            switch (which) {
                                case 0:
                                    new AsyncTask<Void, Void, Void>() {
                                        @Override
                                        protected Void doInBackground(Void... voids) {
                                            itemService.deleteAll();
                                            finish();
                                            startActivity(getIntent());
                                            return null;
                                        }
                                    }.execute();
                                    break;
                                case 1:
                                    Intent intent = new Intent(PickingListActivity.this, ScannedListActivity.class);
                                    startActivity(intent);
                                    break;
                            }

                        }
                    });
                }
            }

        } else {
            launchBarcodeActivity(idPickPack, bookingData);
        }
    }

    /**
     * Passes the master's status, route, units and shipment type to the scanner as extras. Its
     * result comes back under RC_BARCODE_CAPTURE, which onActivityResult uses to decide on a
     * reload.
     */
    private void launchBarcodeActivity(String idPickPack, PickingMaster bookingData) {

        Intent intent = new Intent(this, PickingBarcodeActivity.class);

        intent.putExtra("AutoFocus", true);
        intent.putExtra("UseFlash", false);
        intent.putExtra("BookingID", idPickPack);
        intent.putExtra("Status", bookingData.getStatus());
        intent.putExtra("Destination", bookingData.getDestination());
        intent.putExtra("Source", bookingData.getSource());

        intent.putExtra("Dimunits", bookingData.getDimunits());
        intent.putExtra("Wtunits", bookingData.getWtunits());
        intent.putExtra("ShipmentType", bookingData.getShimentType());

        startActivityForResult(intent, RC_BARCODE_CAPTURE);
        overridePendingTransition(R.anim.enter_from_right,R.anim.exit_to_left);
    }


    /**
     * headerId is the hashed id and is only logged; the actual idPickPack comes from the header
     * view's tag set during binding.
     */
    OnHeaderClickListener headerClickListener = new OnHeaderClickListener() {
        @Override
        public void onHeaderClick(View header, long headerId) {
            LogUtils.e(headerId + "\t" + header.getTag());
            scanBarCode(String.valueOf(header.getTag()));
        }
    };

    /**
     * A scanner or scanned-list result equal to CommonStatusCodes.SUCCESS reloads the list; any
     * other request code goes to the superclass. The empty view is recomputed in every case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == RC_BARCODE_CAPTURE) {
            if (resultCode == CommonStatusCodes.SUCCESS) {
                getBookingItems();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        emptyView.setVisibility(inHouseAdapter == null || inHouseAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }


    /**
     * Shows the flattened rows: view type 0 is a Datainh row and type 1 a PickingIdBill row.
     * WareHolder extends ViewHolder, so both types fit the one generic holder type and binding
     * casts to the subclass.
     */
    public class InHouseAdapter extends RecyclerView.Adapter<InHouseAdapter.ViewHolder> {

        private LinkedList<PickingMaster> bookingItems;
        private int totalItemsCount;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = null;
            LayoutInflater mInflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            switch (viewType) {
                case 0:
                    view = mInflater.inflate(R.layout.inflate_inhouse_receipt, viewGroup, false);
                    return new ViewHolder(view);
                case 1:
                    view = mInflater.inflate(R.layout.inflate_warehouse_receipt_two, viewGroup, false);
                    return new WareHolder(view);
            }
            // Only types 0 and 1 come from getItemViewType, so this null is not reached by the
            // shown rows.
            return null;
        }


        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            // The instanceof check here matches getItemViewType, so a PickingIdBill row always has
            // a WareHolder to cast to.
            if (bookingItems.get(position) instanceof PickingIdBill) {
                WareHolder wareHolder = (WareHolder) viewHolder;
                PickingIdBill details = (PickingIdBill) bookingItems.get(position);

                wareHolder.warehouse.setText(String.format(getString(R.string.warehouse_recept), details.getIdBill(), details.getTotalCount()));

            } else {
                Datainh details = (Datainh) bookingItems.get(position);
                viewHolder.inhouse.setText(String.format(getString(R.string.in_house_receipt_status), details.getIdAwbInh()));
                // The status icon is enabled when the Datainh's scanned count equals its total,
                // e.g. 5 of 5, and also 0 of 0; both counts are written by createAdapterData.
                viewHolder.inhouseStatus.setEnabled(details.getTotalBookingScanCount() == details.getTotalBookingCount());
            }
        }


        @Override
        public int getItemViewType(int position) {
            // A null list maps to type 0, but getItemCount is then 0, so no row asks.
            return bookingItems != null && bookingItems.get(position) instanceof PickingIdBill ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            return bookingItems != null ? bookingItems.size() : 0;
        }

        public void setData(LinkedList<PickingMaster> bookingItems) {
            this.bookingItems = bookingItems;
            // Every setData redraws the whole list; there are no per-item change notifications.
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            // Ids follow position, not item, so after a re-filter the same id may name a different
            // row.
            return position;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView inhouse;
            ImageView inhouseStatus;

            public ViewHolder(View itemView) {
                super(itemView);
                inhouse = itemView.findViewById(R.id.house_receipt1);
                inhouseStatus = itemView.findViewById(R.id.house_receipt_status);
            }


        }



        /**
         * Adds the PickingIdBill text view on top of the base holder's fields.
         */
        private class WareHolder extends ViewHolder {

            TextView warehouse;

            public WareHolder(View itemView) {
                super(itemView);
                warehouse = itemView.findViewById(R.id.warehouse_recept);
            }
        }


    }

}
