/*
 * Shows the signed-in user's booking history as one flat list, with a sticky header per booking,
 * filtered by the screen's status extra, a search on booking id and an optional date-time window.
 * getBookingItems posts a request, and the response listener parses the reply into data, narrows
 * it by status and calls onSearch. onSearch applies the date window and query, then
 * createAdapterData flattens each booking into pack, in-house and warehouse rows and fills
 * bookingHeader with per-booking totals. Both adapters share that flat list: BookingHeaderAdapter
 * draws headers from bookingHeader, InHouseAdapter draws rows. Tapping a header opens
 * BarcodeActivity, and a cancelled result reloads the list.
 */
package logistics.boxon_svd;

import android.content.Context;
import android.content.Intent;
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
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import logistics.boxon_svd.api.ApiRequest;
import logistics.boxon_svd.api.ApiResponseListener;
import logistics.boxon_svd.api.PostData;
import logistics.boxon_svd.api.RequestConstants;
import logistics.boxon_svd.api.models.BookingData;
import logistics.boxon_svd.api.models.BookingInHouseItem;
import logistics.boxon_svd.api.models.BookingItem;
import logistics.boxon_svd.api.models.BookingWareHouseItem;
import logistics.boxon_svd.api.models.PackingItem;
import logistics.boxon_svd.stickyheaders.OnHeaderClickListener;
import logistics.boxon_svd.stickyheaders.StickyHeadersAdapter;
import logistics.boxon_svd.stickyheaders.StickyHeadersBuilder;
import logistics.boxon_svd.stickyheaders.StickyHeadersItemDecoration;
import logistics.boxon_svd.utils.DDAlerts;
import logistics.boxon_svd.utils.DatePickerFragment;
import logistics.boxon_svd.utils.LogUtils;
import logistics.boxon_svd.utils.SharedPrefUtils;
import logistics.boxon_svd.utils.TimePickerFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the fetched bookings, the filter state and the per-booking header totals that both nested
 * adapters read while binding.
 */
public class HistoryActivity extends BaseActivity {
    TextView loadeditems,pickeditems;
    TextView bookingItemName;
    private ImageView home;
    /**
     * Read by the header adapter's updatebookingdata to label the booking.
     */
    private String idAwbMstr;
    private TextView history;
    private TextView starttime;
    private TextView daysTv;
    TextView date;
    private TextView endtime;
    private BookingHeaderAdapter headerAdapter;
    private TextView filter;
    private int loaded;
    private int picked;
    private InHouseAdapter inHouseAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Parsed server reply; after each load its booking list holds only the items that passed the
     * status filter, and onSearch and the date filter read from it.
     */
    private BookingData data;
    private SearchView search;
    private RecyclerView bookingList;
    /**
     * Kept so that a reload or a filter change can re-run the last query.
     */
    private String searchString = "";
    private String filterString = "";
    /**
     * Request code passed to BarcodeActivity and matched again in onActivityResult.
     */
    private int RC_BARCODE_CAPTURE = 9001;
    private View emptyView;
    private BookingItem bookingItem;
    /**
     * Maps a booking id to a synthetic item with that booking's totals, date, status and pack
     * list; the header adapter and scanBarCode look headers up here by id.
     */
    private HashMap<String, BookingItem> bookingHeader = new HashMap<>();
    private BookingData bookingData;
    /**
     * Toggled by the filter button; while false, onSearch shows every item regardless of fromTime
     * and toTime.
     */
    private boolean applyDateFilter;
    /**
     * Passed to applyPickedItems; while it stays false, items are narrowed to the status named in
     * the intent extras.
     */
    private boolean applyPickedItems;
    /**
     * Bounds of the date window, both on the day shown in daysTv; a null bound means the whole-day
     * default is filled in when the filter is applied.
     */
    private Date fromTime, toTime;
    private boolean nearByFilter;
    private String DATE_FORMAT = "MM/dd/yy";
    private String TIME_FORMAT = "HH:mm:ss";
    private int totalItemsCount;
    /**
     * View types for InHouseAdapter: HEADER is an in-house row, CHILD a warehouse row,
     * PACKINGHEADER a pack row.
     */
    public static final  int HEADER=0;
    public static final  int CHILD=1;
    public static final  int PACKINGHEADER=2;
    /**
     * Parses the picked day and time into fromTime and toTime, as "MM/dd/yy HH:mm:ss" with a
     * two-digit year.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT + " " + TIME_FORMAT, Locale.US);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_adapter);
        // Views must be bound first, since getBookingItems starts the refresh spinner on
        // swipeRefreshLayout.
        initViews();
        getBookingItems();
    }

    /**
     * Rebuilds both adapters from the stored bookings. The query is matched case-insensitively as
     * a substring of the booking id, so "ab" keeps an item with id "XAB12". A blank or whitespace
     * query keeps every item the date filter leaves. Below Android N no predicate is built, so a
     * non-empty query keeps nothing.
     */
    public void onSearch(String query) {
        searchString = query;
        Predicate<BookingItem> searchPredicate = null;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
            searchPredicate=new Predicate<BookingItem>() {
                @Override
                public boolean test(BookingItem bookingItem) {
                    String idAwbMstr = bookingItem.getIdAwbMstr();
                    return idAwbMstr.toLowerCase(Locale.getDefault()).contains(query.toLowerCase(Locale.getDefault()));
                }
            };
        }
        // The search narrows the list that the date filter, when applied, leaves.
        ArrayList<BookingItem> dateFilteredItems = applyDateFilter(applyDateFilter);
        ArrayList<BookingItem> bookingItems=new ArrayList<BookingItem>();
        // An empty query reuses the date-filtered list itself instead of copying it.
        if(query.trim().isEmpty()){
            bookingItems = dateFilteredItems;
        } else {
            for (int i = 0; i < dateFilteredItems.size(); i++) {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
                    if(searchPredicate.test(dateFilteredItems.get(i)))
                        bookingItems.add(dateFilteredItems.get(i));
                    else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // Flattening also refreshes bookingHeader, so headers for the kept bookings carry current
        // totals.
        LinkedList<BookingItem> bookingItemLinkedList = createAdapterData(bookingItems);
        headerAdapter.setData(bookingItemLinkedList);
        inHouseAdapter.setData(bookingItemLinkedList);
        // The empty view follows the booking count, not the row count, so a booking with no pack
        // items still hides it.
        if(bookingItems.isEmpty())
            emptyView.setVisibility(View.VISIBLE);
        else
            emptyView.setVisibility(View.GONE);
    }

    /**
     * Returns a new list of bookingData's items, or an empty list when bookingData is null.
     */
    private LinkedList<BookingItem> getAllItemList(){
        if (bookingData != null) {
            return new LinkedList<>(bookingData.getBookingItem());
        }
        return new LinkedList<>();
    }
//used for nested adapter
    public LinkedList<BookingItem> createAdapterData(ArrayList<BookingItem> bookingItems) {
        // Flattens bookings into adapter rows in order: each pack item, then each of its in-house
        // items, each followed by its warehouse items. Each row is stamped with its booking id,
        // which the header adapter turns into a header id. For example, one pack holding one
        // in-house item with warehouse counts 3 of 5 and 2 of 4 scanned gives four rows; the
        // in-house item gets total 9 and scanned 5, and so does the booking's header.
        LinkedList<BookingItem> data = new LinkedList<>();
        int totalCount = 0;
        // The activity-wide counter restarts here and serves as the insertion index; since it
        // always equals the list size, each add is an append.
        totalItemsCount = 0;
        int totalscanCount = 0;
        int bookingScanCount = 0;
        int sum = 0;
        // Per-booking totals reset at the start of each booking so one booking's counts never leak
        // into the next.
        for (int i = 0; i < bookingItems.size(); i++) {
            BookingItem item = bookingItems.get(i);
            List<PackingItem> packListitems = item.getDatapack();
            sum = 0;
            totalscanCount = 0;
            totalCount = 0;
            bookingScanCount = 0;
            // A booking with a null pack list adds no rows and puts no header entry, so it cannot
            // show up on screen.
            if (packListitems != null) {
                for (int j = 0; j < packListitems.size(); j++) {
                    PackingItem packItem = packListitems.get(j);
                    packItem.setIdAwbMstr(item.getIdAwbMstr());
                    data.add(totalItemsCount, packItem);
                    totalItemsCount++;
                    List<BookingInHouseItem> inHouseItems = packItem.getBookingInHouseItem();
                    if (inHouseItems != null) {
                        for (int k = 0; k < inHouseItems.size(); k++) {
                            BookingInHouseItem inHouseItem = inHouseItems.get(k);
                            inHouseItem.setIdAwbMstr(item.getIdAwbMstr());
                            List<BookingWareHouseItem> warehouseList = inHouseItem.getBookingWareHouseItem();
                            // An in-house item's warehouse list is read without a null check, so
                            // every in-house item needs a non-null list.
                            int listSize = warehouseList.size();
                            data.add(totalItemsCount, inHouseItem);
                            totalItemsCount++;
                            for (int l = 0; l < listSize; l++) {
                                BookingWareHouseItem wareHouse = warehouseList.get(l);
                                wareHouse.setIdAwbMstr(item.getIdAwbMstr());
                                totalscanCount += wareHouse.getScanedCount();
                                sum += wareHouse.getTotalCount();
                                data.add(totalItemsCount, wareHouse);
                                totalItemsCount++;
                            }
                            // Warehouse sums are stored on the in-house item, which later decides
                            // whether that row's status icon is enabled.
                            inHouseItem.setTotalInhouseCount(sum);
                            inHouseItem.setTotalInhouseScanCount(totalscanCount);
                            totalCount += sum;
                            bookingScanCount += totalscanCount;
                            // The in-house accumulators reset here so the next in-house item
                            // starts from zero while the booking totals keep growing.
                            totalscanCount = 0;
                            sum = 0;
                        }
                    }
                    // totalCount and bookingScanCount are reset only per booking, so they keep
                    // growing across pack items. The entry put last therefore holds the whole
                    // booking's totals. A pack with no in-house list still puts the entry, since
                    // its row gets the booking's header.
                    item.setTotalBookingCount(totalCount);
                    item.setTotalBookingScanCount(bookingScanCount);
                    LogUtils.e("total:" + totalCount + "\t scancount" + bookingScanCount);
                    // A fresh object is stored instead of the booking itself, holding only what
                    // the header and scanBarCode read.
                    BookingItem hesderItem = new BookingItem();
                    hesderItem.setTotalBookingScanCount(bookingScanCount);
                    hesderItem.setTotalBookingCount(totalCount);
                    hesderItem.setDate(item.getDate());
                    hesderItem.setStatus(item.getStatus());
                    hesderItem.setDatapack(item.getDatapack());
                    // Keyed by booking id, so a later pack of the same booking overwrites the
                    // entry with its larger running totals.
                    bookingHeader.put(item.getIdAwbMstr(), hesderItem);
                }
            }
        }
        return data;
    }

    /**
     * Starts the spinner and posts a "select" request for the signed-in user's bookings; the
     * listener below handles both outcomes.
     */
    private void getBookingItems( ) {
        swipeRefreshLayout.setRefreshing(true);
        PostData postData = new PostData("select");
        postData.put("opcreated", SharedPrefUtils.getUserId(this));
        // The request code comes back as apiCode in the listener.
        new ApiRequest(this, apiResponseListener).request(RequestConstants.REQUEST_BOOKING_ITEM, postData);
    }

    /**
     * Handles the bookings reply: success rebuilds data and the list, code 103 clears the rows,
     * any other failure shows the server's error.
     */
    ApiResponseListener apiResponseListener = new ApiResponseListener() {
        @Override
        public void onResponseSuccess(boolean success, JSONObject response, int apiCode) {
            swipeRefreshLayout.setRefreshing(false);
            if (success) {
                 // The reply's "data" object is read as BookingData; a reply without it makes
                 // optJSONObject return null, which then throws.
                 data = new Gson().fromJson(response.optJSONObject("data").toString(), BookingData.class);
                // Runs on every booking before the status filter, so bookingHeader holds totals
                // for all of them; the returned rows are discarded because onSearch builds the
                // shown list.
                createAdapterData(new ArrayList<BookingItem>(data.getBookingItem()));
                // Replacing the stored list means later searches and date filters only see items
                // that passed the status filter; onSearch then applies both to it and renders.
                data.setBookingItem(applyPickedItems(applyPickedItems));
                onSearch(searchString);
            } else if (response.optInt("ResposeCode") == 103) {
                if(inHouseAdapter!=null){
                    inHouseAdapter.setData(new LinkedList<BookingItem>());
                }
            } else {
                DDAlerts.showResponseError(HistoryActivity.this, response);
            }
            // Checks the row adapter after every reply, so a list with bookings but no rows still
            // shows the empty view.
            emptyView.setVisibility(inHouseAdapter != null && inHouseAdapter.getItemCount() != 0 ? View.GONE : View.VISIBLE);
        }
        @Override
        public void onResponseFailed(String error, int apiCode) {
            // A failed request keeps whatever list was showing and only updates the empty view and
            // spinner.
            emptyView.setVisibility(inHouseAdapter != null && inHouseAdapter.getItemCount() != 0 ? View.GONE : View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);
        }

    };

    /**
     * Binds the views, wires refresh, search, date, time and filter listeners, and joins the row
     * adapter to the sticky-header decoration.
     */
    private void initViews() {
        emptyView=findViewById(R.id.list_empty);
        swipeRefreshLayout = findViewById(R.id.history_list_refresh);
        // Swipe-to-refresh re-runs the whole request; search, date and status filters are then
        // applied again to the new data.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getBookingItems();
            }
        });
        bookingList = findViewById(R.id.history_list);
        search = findViewById(R.id.search);
        history = findViewById(R.id.history_text);
        home = findViewById(R.id.home_image_view);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        daysTv = findViewById(R.id.selectdays);
        starttime = findViewById(R.id.selectstart_time);
        endtime = findViewById(R.id.selectend_time);
        filter = findViewById(R.id.applyfilter);
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both applying and clearing need a chosen day, so without one the button only
                // shows an alert.
                if (daysTv.getText().toString().trim().isEmpty()) {
                    DDAlerts.showAlert(HistoryActivity.this, "Please select date", getString(R.string.ok));
                    return;
                }
                // The button toggles. Applying fills any missing bound with the whole chosen day,
                // 00:00:00 to 23:59:59. Clearing empties the fields and both bounds, so the next
                // apply starts from the day-wide default again.
                if (!applyDateFilter){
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
                }
                else{
                    applyDateFilter = !applyDateFilter;
                    filter.setText("apply filter");
                    daysTv.setText("");
                    starttime.setText("");
                    endtime.setText("");
                    fromTime=null;
                    toTime=null;
                }
                // Until the first reply arrives there is nothing to filter, so the toggle only
                // changes state.
                if (data != null) onSearch(searchString);
            }
        });

        bookingList.setLayoutManager(new LinearLayoutManager(this));
        headerAdapter = new BookingHeaderAdapter();
        inHouseAdapter = new InHouseAdapter();
        // Stable ids here are row positions, matching getItemId.
        inHouseAdapter.setHasStableIds(true);
        // The decoration draws headers from headerAdapter over the rows of inHouseAdapter,
        // grouping adjacent rows by header id; both adapters must get the same list for headers to
        // line up.
        StickyHeadersItemDecoration stickyHeaders = new StickyHeadersBuilder()
                .setStickyHeadersAdapter(headerAdapter)
                .setAdapter(inHouseAdapter)
                .setRecyclerView(bookingList)
                .setOnHeaderClickListener(headerClickListener)
                .build();
        // Only the row adapter is attached to the RecyclerView; headers come from the decoration
        // alone.
        bookingList.setAdapter(inHouseAdapter);
        bookingList.addItemDecoration(stickyHeaders);
        // Filtering runs on every keystroke; submit does nothing extra, and returning false lets
        // the SearchView keep its default handling.
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing before the first reply arrives is ignored, and the text is only applied
                // later if the load calls onSearch with it.
                if(data==null) return false;
                LogUtils.e(newText);
                onSearch(newText);
                return false;
            }
        });
        // The picker allows only today or earlier and opens on the day already shown in daysTv.
        findViewById(R.id.selectdays).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                datePickerFragment.setListener(new DatePickerFragment.DateListener() {
                    @Override
                    public void onDateSelected(String date, String date_db_format) {
                        daysTv.setText(date);
                        try {
                            // Both bounds move to the new day. A bound set without a picked time
                            // is the whole-day default; an unset one stays unset.
                            if (fromTime != null || starttime.length() > 0)
                                fromTime = simpleDateFormat.parse(daysTv.getText() + " " + (starttime.length() > 0 ? starttime.getText() : "00:00:00"));
                            // A missing picked end time falls back to the last second of the day.
                            if (toTime != null || endtime.length() > 0)
                                toTime = simpleDateFormat.parse(daysTv.getText() + " " + (endtime.length() > 0 ? endtime.getText() : "23:59:59"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Each pick re-renders with the current toggle. While the toggle is off
                        // this simply shows every item the search keeps.
                        if (data != null) onSearch(searchString);
                    }
                });
                datePickerFragment.setFutureDateEnable(false);
                datePickerFragment.setPastDateEnable(true);
                // The current day text is passed with DATE_FORMAT so the picker can open on it.
                datePickerFragment.setInputDate(daysTv.getText().toString(), DATE_FORMAT);
                datePickerFragment.show(getSupportFragmentManager(), datePickerFragment.getClass().getSimpleName());
            }
        });
        // The start time is parsed on the chosen day; with no day chosen the parse fails and
        // fromTime stays unchanged.
        findViewById(R.id.selectstart_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerFragment timePickerFragment = new TimePickerFragment();
                timePickerFragment.setListener(new TimePickerFragment.TimeListener() {
                    @Override
                    public void onTimeSelected(String time, String time_db_format) {
                        // The old bound is kept so a start at or after the end time can be undone.
                        Date before = fromTime;
                        try {
                            // The start time label is only updated when it falls before a chosen
                            // end time; a rejected time puts the earlier bound back.
                            fromTime = simpleDateFormat.parse(daysTv.getText().toString() + " " + time);
                            // With no end time yet, any start time is accepted; otherwise it must
                            // be strictly earlier, so a start of 15:00 against an end of 14:00 is
                            // rejected.
                            if(toTime==null) {
                                starttime.setText(time);
                            }else if(toTime!=null &&(fromTime.getTime()<toTime.getTime()))
                                starttime.setText(time);
                            else {
                                fromTime = before;
                                DDAlerts.showToast(getApplicationContext(), "Please select past time.");
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (data != null) onSearch(searchString);
                    }
                });
                timePickerFragment.setInputTime(starttime.getText().toString(),TIME_FORMAT);
                timePickerFragment.show(getSupportFragmentManager(), timePickerFragment.getClass().getSimpleName());
            }
        });
        // The end time can only be picked after a start time is set, and must fall strictly after
        // it.
        endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerFragment timePickerFragment = new TimePickerFragment();
                timePickerFragment.setListener(new TimePickerFragment.TimeListener() {
                    @Override
                    public void onTimeSelected(String time, String time_db_format) {
                        if(fromTime==null){
                            Toast.makeText(HistoryActivity.this,"Please select start time",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Kept to restore the end bound when the picked time is not after the
                        // start, such as 09:00 against a start of 10:00.
                        Date before = toTime;
                        try {
                            toTime = simpleDateFormat.parse(daysTv.getText().toString() + " " + time);
                            if(fromTime!=null &&(fromTime.getTime()<toTime.getTime()))
                            endtime.setText(time);
                            else {
                                toTime = before;
                                DDAlerts.showToast(getApplicationContext(), "Please select future time.");
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (data != null) onSearch(searchString);
                    }
                });
                timePickerFragment.setInputTime(endtime.getText().toString(),TIME_FORMAT);
                timePickerFragment.show(getSupportFragmentManager(), timePickerFragment.getClass().getSimpleName());
            }
        });
    }
    /**
     * Returns the stored bookings limited to the date window, or the whole stored list when the
     * toggle is off or a bound is missing; null when nothing has loaded.
     */
    private ArrayList<BookingItem> applyDateFilter(boolean applyFilter) {
        if (data == null)
            return null;
        // Item dates are read with a four-digit year, unlike the two-digit year used for the
        // bounds.
        SimpleDateFormat timestamp = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Predicate<BookingItem> datePredicate = null;
        // Below Android N no predicate exists and an applied window keeps no items.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            datePredicate = new Predicate<BookingItem>() {
                @Override
                public boolean test(BookingItem item) {
                    String dateTime = item.getDate();
                    try {
                        Date date = timestamp.parse(dateTime);
                        if (fromTime == null) {
                            fromTime = timestamp.parse(daysTv.getText().toString() + " 00:00:00");
                        }
                        if (toTime == null) {
                            toTime = timestamp.parse(daysTv.getText().toString() + " 23:59:00");
                        }
                        // Both comparisons are strict, so an item dated exactly at either bound is
                        // left out. An item whose date does not parse is dropped.
                        return date.after(fromTime) && date.before(toTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            };
        }
        // The cast needs the stored list to be an ArrayList.
        ArrayList<BookingItem> bookingItems = (ArrayList<BookingItem>) data.getBookingItem();
        ArrayList<BookingItem> filteredItems=new ArrayList<BookingItem>();
        //create a new list and fill it with matching items
        if ((fromTime == null || toTime==null) || !applyFilter) {
            // The stored list itself is returned, not a copy.
            filteredItems = bookingItems;
        } else{
            // Iterate over all items in your original list:
            for (int j=0;j<bookingItems.size();j++){
                // The window is only tested when both bounds are set, so the predicate's fallback
                // bounds are not reached from here.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && datePredicate.test(bookingItems.get(j)))
                    filteredItems.add(bookingItems.get(j));
            }
        }
        // onSearch renders what it keeps of this list.
        return filteredItems;
    }

    //Filter with status
    private ArrayList<BookingItem> applyPickedItems(boolean applyFilter) {
        // Keeps bookings whose status equals the intent's "status" extra exactly; each test also
        // sets the screen title from that extra.
        Predicate<BookingItem> statusFilter = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            statusFilter = new Predicate<BookingItem>() {
                @Override
                public boolean test(BookingItem bookingItem) {
                    String status = bookingItem.getStatus();
                    // Needs a "status" extra on the launching intent; a missing one leaves
                    // listStatus null.
                    Bundle extras=getIntent().getExtras();
                    String listStatus=extras.getString("status");
                    // Any status other than "Packed" or "Loaded" gets the unloading title.
                    if(listStatus.equals("Packed"))
                        history.setText("Packing List");
                    else  if(listStatus.equals("Loaded"))
                        history.setText("Loading Records");
                    else
                        history.setText("Un-Loading Records");

                    if (listStatus.equals(status))
                        return true;
                    else
                        return false;

                }
            };
        }
        // Called only from the success path, after data has been assigned.
        ArrayList<BookingItem> bookingItems = (ArrayList<BookingItem>) data.getBookingItem();
        ArrayList<BookingItem> filteredItems=new ArrayList<BookingItem>();
        //create a new list and fill it with matching items
        if (applyFilter) {
            // A true flag returns the stored list unchanged.
            filteredItems = bookingItems;
        } else{
            // Iterate over all items in your original list:
            for (int j=0;j<bookingItems.size();j++){
                // Below Android N nothing passes, so the stored list becomes empty.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && statusFilter.test(bookingItems.get(j)))
                    filteredItems.add(bookingItems.get(j));
            }
        }

        return filteredItems;
    }
    //sticky header adapter

    public class BookingHeaderAdapter implements StickyHeadersAdapter<BookingHeaderAdapter.ViewHolder> {
        /**
         * Set to the same flat list as the row adapter, so positions here index the same rows.
         */
        private LinkedList<BookingItem> data = null;
        @Override
        public BookingHeaderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_booking_item, parent, false);
            return new BookingHeaderAdapter.ViewHolder(view);
        }

        /**
         * Binds a booking's header from its bookingHeader entry: name, total items, status with
         * scanned count, date and scan progress.
         */
        @Override
        public void onBindViewHolder(BookingHeaderAdapter.ViewHolder holder, int i) {
            if( data==null)return;
            String id = data.get(i).getIdAwbMstr();
            holder.bookingItemName.setText(String.format(getString(R.string.booking), id));
            LogUtils.e(data.get(i).getDate()+"");
            // Every shown row's booking id must be in bookingHeader; createAdapterData puts an
            // entry for each booking that has pack items.
            BookingItem headerItem=bookingHeader.get(id);
            int percentcount=  headerItem.getTotalBookingScanCount();
            int totalbookingcount= headerItem.getTotalBookingCount();
            float progress =0.0f;
            // Progress stays 0 when nothing was scanned; otherwise 5 scanned of 9 gives 55.5, cast
            // down to 55.
            if(percentcount!=0)
            progress=((float)percentcount/totalbookingcount)*100;
            LogUtils.e(i+"progress"+progress);
            holder.bookingItemProgress.setProgress((int) progress);
            // The tag holds the booking id for the header click handler, which passes it to
            // scanBarCode.
            holder.itemView.setTag(""+id);
            holder.loadeditems.setText(String.format(getString(R.string.total_items), totalbookingcount));
            holder.pickeditems.setText(String.format(getString(R.string.status_items), headerItem.getStatus(), percentcount));
            holder.date.setText(headerItem.getDate());
        }
        public  void updatebookingdata(int i) {

            HistoryActivity.this.bookingItemName.setText(String.format(getString(R.string.booking), idAwbMstr));
            HistoryActivity.this.loadeditems.setText(String.format(getString(R.string.total_items), data.get(i).getLoaded()));
        }

        @Override
        public long getHeaderId(int position) {
            // Rows from the same booking share the hash of its id, so the decoration shows one
            // header over all of them.
            if( data==null)return 0;
            return data.get(position).getIdAwbMstr().hashCode();
        }

        /**
         * Stores the list without notifying; the row adapter's setData triggers the redraw both
         * rely on.
         */
        public void setData(LinkedList<BookingItem> allItemList) {
            this.data=allItemList;
        }

        /**
         * Holds the header views: progress bar, booking name, item totals, status line and date.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ProgressBar bookingItemProgress;
            TextView bookingItemName,loadeditems,pickeditems,date;

            public ViewHolder(View itemView) {
                super(itemView);
                bookingItemProgress = itemView.findViewById(R.id.booking_item_progress);
                bookingItemName = itemView.findViewById(R.id.booking_item_name);
                date= itemView.findViewById(R.id.date);
                loadeditems= itemView.findViewById(R.id.loaded_items);
                pickeditems= itemView.findViewById(R.id.picked_items);

            }
        }
    }

    /**
     * Draws the flat rows, choosing a layout by each row's class; the list holds pack, in-house
     * and warehouse items together as BookingItem.
     */
    public class InHouseAdapter extends RecyclerView.Adapter<InHouseAdapter.ViewHolder> {
        private LinkedList<BookingItem> bookingItems;
        /**
         * This count shadows the activity's own totalItemsCount inside the adapter.
         */
        private int totalItemsCount;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // The view type comes from getItemViewType, so each case matches one of the three row
            // classes.
            LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView;
            ViewHolder holder = null;
            switch (i) {
                case HEADER:
                    itemView = inflater.inflate(R.layout.inflate_inhouse_receipt, viewGroup, false);
                    holder = new InHouseHolder(itemView);
                    break;
                case CHILD:
                    itemView = inflater.inflate(R.layout.inflate_warehouse_receipt_two, viewGroup, false);
                    holder = new WareHolder(itemView);
                    break;
                case PACKINGHEADER:
                    itemView = inflater.inflate(R.layout.packinglist_receipt, viewGroup, false);
                    holder=new ViewHolder(itemView);
                    break;
            }
            // A view type outside the three constants leaves the holder null.
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            // The holder's type picks the cast for the row at i; the cast must match the class
            // that getItemViewType saw.
            int type=viewHolder.getItemViewType();
            switch (type){
                case HEADER:
                    InHouseHolder inHouseHolder= (InHouseHolder) viewHolder;
                    BookingInHouseItem item=(BookingInHouseItem) bookingItems.get(i);
                    inHouseHolder.inhouse.setText(String.format(getString(R.string.in_house_receipt_status), item.getIdAwbInh()));
                    // The status icon is enabled only when every warehouse item under this
                    // in-house item is fully scanned.
                    inHouseHolder.inhouseStatus.setEnabled(item.getTotalInhouseScanCount()==item.getTotalInhouseCount());
                    break;
                case CHILD:
                    WareHolder wareHolder= (WareHolder) viewHolder;
                    BookingWareHouseItem wareHouseItem=(BookingWareHouseItem)bookingItems.get(i);
                    wareHolder.warehouse.setText(String.format(getString(R.string.warehouse_recept), wareHouseItem.getIdBill(),wareHouseItem.getTotalCount()));
                    break;
                case PACKINGHEADER:
                    PackingItem packingItem=(PackingItem) bookingItems.get(i);
                    viewHolder.packageName.setText(String.format(getString(R.string.pack_list),packingItem.getIdPack()));
                    break;
            }


        }

        @Override
        public int getItemViewType(int position) {
            if(bookingItems!=null) {
                // Warehouse items are checked first; any row that is neither warehouse nor
                // in-house, including a pack item, is treated as a pack row.
                if (bookingItems.get(position) instanceof BookingWareHouseItem)
                    return CHILD;
                else if (bookingItems.get(position) instanceof BookingInHouseItem)
                    return HEADER;
            }
                    return PACKINGHEADER;

        }

        @Override
        public int getItemCount() {
            // Reports zero before the first setData.
            return bookingItems!=null?bookingItems.size():0;
        }

        /**
         * Replaces the rows and redraws the whole list; the header adapter reads the same list for
         * its headers.
         */
        public void setData(LinkedList<BookingItem> data) {
            bookingItems = data;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so ids stay stable only while the list is not rebuilt.
            return position;
        }


        /**
         * Base holder for pack rows; the other holders extend it, so each of them also looks up
         * the pack label.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView packageName;

            public ViewHolder(View itemView) {
                super(itemView);
                packageName = itemView.findViewById(R.id.packlist_id);
            }
        }

        /**
         * In-house row holder with the receipt label and the status icon.
         */
        public class InHouseHolder extends ViewHolder {
            TextView inhouse;
            ImageView inhouseStatus;

            public InHouseHolder(View itemView) {
                super(itemView);
                inhouse = itemView.findViewById(R.id.house_receipt1);
                inhouseStatus = itemView.findViewById(R.id.house_receipt_status);
            }
        }


        /**
         * Warehouse row holder; it extends the in-house holder, so it also looks up that row's
         * views.
         */
        private class WareHolder extends InHouseHolder {
            TextView  warehouse;
            public WareHolder(View itemView) {
                super(itemView);
                warehouse = itemView.findViewById(R.id.warehouse_recept);

            }
        }
    }
    OnHeaderClickListener headerClickListener = new OnHeaderClickListener() {
        @Override
        public void onHeaderClick(View header, long headerId) {
            LogUtils.e(headerId+"\t"+header.getTag());
            // The header's tag is the booking id set in onBindViewHolder.
            scanBarCode(String.valueOf(header.getTag()));
        }
    };

    /**
     * Sends the booking's pack list as a JSON array string, plus id, status and camera options, to
     * BarcodeActivity for scanning. The booking id must have a bookingHeader entry, or the lookup
     * returns null.
     */
    private void scanBarCode(String bookingId) {
       BookingItem bookingItem= bookingHeader.get(bookingId);
        List<PackingItem> packListitems = bookingItem.getDatapack();
        JSONArray list = new JSONArray();
        // Each pack item goes through Gson and back into a JSONObject so the whole list travels as
        // one JSON array string.
        for (PackingItem item:packListitems) {
            Gson json = new Gson();
            String data = json.toJson(item);
            try {
                list.put(new JSONObject(data));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(this, BarcodeActivity.class);
        intent.putExtra("AutoFocus", true);
        intent.putExtra("UseFlash", false);
        intent.putExtra("BookingID", bookingId);
        intent.putExtra("packingList", list.toString());
        intent.putExtra("Status", bookingItem.getStatus());
        // The result comes back to onActivityResult under RC_BARCODE_CAPTURE.
        startActivityForResult(intent, RC_BARCODE_CAPTURE);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes go to the base activity.
        if (requestCode == RC_BARCODE_CAPTURE) {
            // Only RESULT_CANCELED reloads the bookings from the server.
            if (resultCode == RESULT_CANCELED) {
                getBookingItems();
            }
        } else{
            super.onActivityResult(requestCode, resultCode, data);
        }
        // Runs for every result, refreshing the empty view from whatever rows are showing now.
        emptyView.setVisibility(inHouseAdapter != null && inHouseAdapter.getItemCount() != 0 ? View.GONE : View.VISIBLE);
    }
}
