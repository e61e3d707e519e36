/*
 * Shows the user's cargo records grouped under sticky cargo headers. Each header has its bill
 * forms and their in-house entries beneath it, and tapping a header opens the barcode scanner for
 * that cargo. getCargoItems posts a request, and the response listener parses it into data and
 * keeps only cargos whose status matches the launching intent. onSearch then narrows that list by
 * the optional day filter and the search text, and flattens it through createAdapterData into one
 * shared list. The header adapter and the in-house adapter both read that list. A pull-to-refresh
 * or a successful scan reloads everything, and searchString is kept so the current query is
 * reapplied after each reload.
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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import logistics.boxon_svd.api.ApiRequest;
import logistics.boxon_svd.api.ApiResponseListener;
import logistics.boxon_svd.api.PostData;
import logistics.boxon_svd.api.RequestConstants;
import logistics.boxon_svd.api.models.BillForm;
import logistics.boxon_svd.api.models.BookingData;
import logistics.boxon_svd.api.models.BookingItem;
import logistics.boxon_svd.api.models.Cargo;
import logistics.boxon_svd.api.models.CargoItems;
import logistics.boxon_svd.api.models.DataInhouse;
import logistics.boxon_svd.stickyheaders.OnHeaderClickListener;
import logistics.boxon_svd.stickyheaders.StickyHeadersAdapter;
import logistics.boxon_svd.stickyheaders.StickyHeadersBuilder;
import logistics.boxon_svd.stickyheaders.StickyHeadersItemDecoration;
import logistics.boxon_svd.utils.DDAlerts;
import logistics.boxon_svd.utils.DatePickerFragment;
import logistics.boxon_svd.utils.LogUtils;
import logistics.boxon_svd.utils.SharedPrefUtils;

import org.json.JSONObject;

/**
 * The activity's fields double as state shared between the filters, the response listener and both
 * adapters, so most methods read or overwrite them rather than passing values around.
 */
public class CargoActivity extends BaseActivity {

    /**
     * Header id returned while the header adapter has no data yet.
     */
    public static final int HEADER = 0;
    TextView pickeditems;
    private InHouseAdapter inHouseAdapter;
    TextView bookingItemName;

    TextView loadeditems;
    TextView date;
    private SwipeRefreshLayout swipeRefreshLayout;
    private BookingHeaderAdapter headerAdapter;
    private RecyclerView bookingList;
    private Cargo cargo;
    private View emptyView;
    private SearchView search;
    private CargoItems data;
    private TextView daysTv;
    private TextView starttime;
    private TextView endtime;
    private TextView filter;
    private TextView history;
    private ImageView home;
    /**
     * Last search query; reloads and filter toggles call onSearch with it so the visible list
     * keeps matching what is typed.
     */
    private String searchString = "";
    private String filterString = "";
    /**
     * Request code that ties the scanner's result back to onActivityResult.
     */
    private int RC_BARCODE_CAPTURE = 9001;
    /**
     * Scratch field overwritten for each cargo by createAdapterData and for each header by
     * BookingHeaderAdapter.onBindViewHolder.
     */
    private Cargo bookingItem;
    private BillForm bookingInHouseItem;
    private int totalItemsCount;
    private BookingData bookingData;
    private int loaded;
    private int picked;
    /**
     * Toggled by the filter button; when true the list is narrowed to cargos whose date string
     * equals the selected day.
     */
    private boolean applyDateFilter;
    private String DATE_FORMAT = "MM/dd/yyyy";
    private String TIME_FORMAT = "HH:mm";
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
    /**
     * Bounds of the time-window filter, parsed lazily from the selected day on first use and then
     * kept for later tests.
     */
    private Date fromTime;
    private Date toTime;
    private boolean nearByFilter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cargo_adapter);
        // Views and adapters must exist before the request starts, because getCargoItems drives
        // the refresh spinner and the response renders into the adapters.
        initViews();
        getCargoItems();
    }


    /**
     * Runs only on API 24 and above; on older versions the list is left unchanged apart from the
     * stored query.
     */
    public void onSearch(final String search) {
        searchString = search;
        ArrayList<Cargo> filteredCargos;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Predicate<Cargo> filter = new Predicate<Cargo>() {
                @Override
                public boolean test(Cargo s) {
                    // Case-insensitive substring match on the cargo number, so a query "ab" keeps
                    // a cargo numbered "XAB12".
                    return s.getNumbercargo().toLowerCase(Locale.getDefault()).contains(search.toLowerCase(Locale.getDefault()));
                }
            };
            // The search narrows the list that the date filter, when applied, leaves.
            ArrayList<Cargo> cargos = applyDateFilter(applyDateFilter);
            // A blank or whitespace-only query keeps every cargo the date step returned, which
            // with the filter off is data's own list.
            if (search.trim().isEmpty()) {
                filteredCargos = cargos;
            } else {
                filteredCargos = new ArrayList<>();
                for (int i = 0; i < cargos.size(); i++) {
                    if (filter.test(cargos.get(i))) {
                        filteredCargos.add(cargos.get(i));
                    }
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            // Both adapters receive the same flattened list, so a header position and a row
            // position index the same element.
            LinkedList<Cargo> billForms = createAdapterData(filteredCargos);
            headerAdapter.setData(billForms);
            inHouseAdapter.setData(billForms);
            // Emptiness is judged on the cargos kept, not on the flattened rows; a cargo with no
            // bill forms still hides the empty view.
            if (filteredCargos.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns a fresh copy of the booking items, or an empty list when no booking data has been
     * set, so callers may change it freely.
     */
    private LinkedList<BookingItem> getAllItemList() {
        if (bookingData != null) {
            return new LinkedList<>(bookingData.getBookingItem());
        }
        return new LinkedList<>();
    }

    /**
     * Flattens the cargo list into bill forms followed by their in-house entries.
     */
    public LinkedList<Cargo> createAdapterData(ArrayList<Cargo> data) {
        LinkedList<Cargo> items = new LinkedList<>();

        // The running count is both the insert index and the final row count; each add at index
        // totalItemsCount appends, because the index always equals the list size.
        totalItemsCount = 0;

        // Example: a cargo with two bill forms, the first holding two in-house entries and the
        // second none, yields form1, entry1, entry2, form2 and leaves totalItemsCount at 4.
        for (int i = 0; i < data.size(); i++) {
            bookingItem = data.get(i);

            int total = bookingItem.getTotalCount();
            int scanCount = bookingItem.getScanedCount();
            String status = bookingItem.getStatus();
            String date = bookingItem.getDate();
            // A cargo whose bill-form list is null contributes no rows at all, and its counts are
            // not copied.
            List<BillForm> billForms = bookingItem.getDatabillCargo();
            if (billForms != null) {
                for (int k = 0; k < billForms.size(); k++) {
                    BillForm form = billForms.get(k);
                    // Every form and entry is stamped with its cargo number, which the header
                    // adapter uses for grouping and for the header label.
                    form.setNumbercargo(bookingItem.getNumbercargo());
                    List<DataInhouse> inhouseItems = form.getDataInhouse();
                    int size = inhouseItems.size();
                    // The form is added before its entries, so each group starts with a BillForm;
                    // the header adapter casts the row at a header position to BillForm.
                    items.add(totalItemsCount, form);
                    totalItemsCount++;
                    for (int j = 0; j < size; j++) {
                        DataInhouse inhouse = inhouseItems.get(j);
                        inhouse.setNumbercargo(bookingItem.getNumbercargo());
                        items.add(totalItemsCount, inhouse);
                        totalItemsCount++;
                    }
                    // The cargo's totals, status and date are copied onto each form because the
                    // header binds from the form, not from the cargo.
                    form.setTotalCargoCount(total);
                    form.setTotalCargoScanCount(scanCount);
                    form.setStatus(status);
                    form.setDate(date);
                }
                bookingItem.setTotalCargoCount(total);
                bookingItem.setTotalCargoScanCount(scanCount);
                LogUtils.e("total:" + total + "\t scancount" + scanCount);
            }
        }

        return items;
    }

    /**
     * Keeps the cargos whose status equals the "status" extra of the launching intent exactly,
     * case included. On versions below API 24 no predicate exists and the result is empty.
     */
    private ArrayList<Cargo> applyPickedItems() {

        Predicate<Cargo> filter = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            filter = new Predicate<Cargo>() {
                @Override
                public boolean test(Cargo s) {
                    String status = s.getStatus();

                    // The header text is chosen from the same extra and set again on every test,
                    // as a side effect of filtering.
                    String listStatus = getIntent().getExtras().getString("status");
                    if (listStatus.equals("Out for delivery")) {
                        history.setText("Out For Delivery Records");
                    } else {
                        history.setText("Delivered/Rejected Records");
                    }
                    if (status.equals(listStatus)) {
                        return true;

                    }
                    return false;
                }
            };
        }
        ArrayList<Cargo> filteredCargos;
        // Works on the list as just parsed from the response; the listener then replaces data's
        // cargos with the result.
        ArrayList<Cargo> cargos = (ArrayList) data.getCargo();
        filteredCargos = new ArrayList<>();
        for (int i = 0; i < cargos.size(); i++) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (filter.test(cargos.get(i))) {
                    filteredCargos.add(cargos.get(i));
                }
            }
        }

        return filteredCargos;


    }

    /**
     * Starts the spinner here; both listener callbacks stop it, whether the call succeeds or
     * fails.
     */
    private void getCargoItems() {

        swipeRefreshLayout.setRefreshing(true);

        PostData postData;
        // Role "DD" always asks for "Selectfordelivery". Other users ask for "select" only when
        // the intent's status is "Out For Delivery", compared ignoring case.
        if (SharedPrefUtils.getUserRole(this).equalsIgnoreCase("DD")) {
            postData = new PostData("Selectfordelivery");
        } else {
            String select = "Selectfordelivery";
            String listStatus = getIntent().getStringExtra("status");
            if (listStatus.equalsIgnoreCase("Out For Delivery")) {
                select = "select";
            } else {
                select = "Selectfordelivery";
            }
            postData = new PostData(select);
        }
        postData.put("opcreated", SharedPrefUtils.getUserId(this));
        // The request code is passed back to the response listener.
        new ApiRequest(this, apiResponseListener).request(RequestConstants.REQUEST_CARGO_ITEMS, postData);
    }

    /**
     * Wires every control to the shared state; the filter button, the date picker and the search
     * box all end in onSearch once data is loaded.
     */
    private void initViews() {
        emptyView = findViewById(R.id.list_empty);
        swipeRefreshLayout = findViewById(R.id.history_list_refresh);
        // Pulling to refresh re-requests the whole list; filters and the query are reapplied when
        // the response arrives.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCargoItems();
            }
        });

        bookingList = findViewById(R.id.history_list);
        search = findViewById(R.id.search);

        history = findViewById(R.id.history_text);
        home = findViewById(R.id.home_image_view);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // The filter cannot be switched on or off without a chosen day; an empty field
                // only shows an alert and leaves the state as it is.
                if (daysTv.getText().toString().trim().isEmpty()) {
                    DDAlerts.showAlert(CargoActivity.this, "Please select date.", getString(R.string.ok));
                } else {
                    // Turning the filter on relabels the button "clear"; turning it off restores
                    // the label and empties the chosen day, so the next apply needs a new date.
                    if (!applyDateFilter) {
                        filter.setText("clear");
                        applyDateFilter = !applyDateFilter;
                    } else {
                        applyDateFilter = !applyDateFilter;
                        filter.setText("apply filter");
                        daysTv.setText("");
                    }
                    if (data != null) onSearch(searchString);

                }
            }
        });


        bookingList.setLayoutManager(new LinearLayoutManager(this));
        headerAdapter = new BookingHeaderAdapter();
        inHouseAdapter = new InHouseAdapter();
        // Row ids are the row positions (see getItemId), which the sticky-header decoration can
        // rely on between redraws.
        inHouseAdapter.setHasStableIds(true);
        // The decoration draws the header adapter's views over the in-house list and routes header
        // taps to headerClickListener.
        StickyHeadersItemDecoration decoration = new StickyHeadersBuilder().setStickyHeadersAdapter(headerAdapter)
                .setAdapter(inHouseAdapter)
                .setRecyclerView(bookingList)
                .setOnHeaderClickListener(headerClickListener)
                .build();
        bookingList.setAdapter(inHouseAdapter);
        bookingList.addItemDecoration(decoration);


        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing before the first response has arrived does nothing, since there is no
                // list to filter yet.
                if (data == null)
                    return false;
                LogUtils.e(s);
                onSearch(s);
                return false;
            }
        });
        findViewById(R.id.selectdays).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the first date the picker reports is stored; the second is ignored.
                final DatePickerFragment fragment = new DatePickerFragment();
                fragment.setListener(new DatePickerFragment.DateListener() {
                    @Override
                    public void onDateSelected(String formDate, String toDate) {
                        // Picking a date re-runs the filter in its current on/off state. If the
                        // filter is off, this only rebuilds the list the search keeps.
                        daysTv.setText(formDate);
                        if (data != null) onSearch(searchString);
                    }
                });
                // Future days are blocked and past days allowed, and the picker opens on the day
                // already shown, parsed with DATE_FORMAT.
                fragment.setFutureDateEnable(false);
                fragment.setPastDateEnable(true);
                fragment.setInputDate(daysTv.getText().toString(), DATE_FORMAT);
                fragment.show(getSupportFragmentManager(), fragment.getClass().getSimpleName());
            }
        });


    }


    /**
     * Returns null when no data is loaded and on versions below API 24; onSearch relies on its
     * callers checking data first.
     */
    private ArrayList<Cargo> applyDateFilter(boolean applyDateFilter) {

        if (data == null) {
            return null;
        }
        ArrayList<Cargo> items = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Predicate<Cargo> filter = new Predicate<Cargo>() {
                @Override
                public boolean test(Cargo s) {
                    // Matches by exact string comparison, ignoring case, so a cargo's date must be
                    // written in the same form as the picked day, for example "MM/dd/yyyy".
                    return s.getDate().equalsIgnoreCase(daysTv.getText().toString().trim());
                }
            };

            ArrayList<Cargo> cargos = (ArrayList) data.getCargo();
            if (applyDateFilter) {
                items = new ArrayList<>();
                for (int i = 0; i < cargos.size(); i++) {
                    if (filter.test(cargos.get(i)))
                        items.add(cargos.get(i));
                }
            } else {
                // With the filter off the original list object is returned, not a copy.
                items = cargos;
            }
        }
        // onSearch renders what it keeps of this list.
        return items;
    }

    /**
     * An alternative day filter that compares full timestamps instead of date strings, and renders
     * its result directly into both adapters without applying the search or updating the empty
     * view.
     */
    private void applyTimeWindowFilter(boolean applyDateFilter) {

        if (data == null) {
            return;
        }
        List<Cargo> items = null;
        // Cargo dates must include a time in "MM/dd/yyyy HH:mm:ss" form; a date that fails to
        // parse is caught and the cargo is excluded.
        SimpleDateFormat timestampFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

        Predicate<Cargo> filter = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            filter = new Predicate<Cargo>() {
                @Override
                public boolean test(Cargo s) {
                    boolean status = false;

                    String date = s.getDate();
                    try {
                        Date parse = timestampFormat.parse(date);
                        // The window is built only on the first test and then reused: for a day D
                        // it runs from D 00:00:00 to D 23:59:00.
                        if (fromTime == null) {
                            fromTime = timestampFormat.parse(daysTv.getText().toString() + " 00:00:00");
                        }
                        if (toTime == null) {
                            toTime = timestampFormat.parse(daysTv.getText().toString() + " 23:59:00");
                        }

                        // Both bounds are exclusive, so a record at exactly D 00:00:00, or at D
                        // 23:59:30, is left out.
                        if (parse.after(fromTime) && parse.before(toTime)) {
                            status = true;
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return status;
                }
            };
        }


        ArrayList<Cargo> cargos = (ArrayList) data.getCargo();
        // On versions below API 24 with the filter on, no predicate exists and nothing is kept.
        if (applyDateFilter) {
            items = new ArrayList<>();
            for (int i = 0; i < cargos.size(); i++) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (filter.test(cargos.get(i)))
                        items.add(cargos.get(i));
                }

            }
        } else {
            items = cargos;
        }


        // The cast holds only because items is either a new ArrayList or data's own list, which
        // the other methods already cast to ArrayList.
        LinkedList<Cargo> billForms = createAdapterData((ArrayList<Cargo>) items);
        headerAdapter.setData(billForms);
        inHouseAdapter.setData(billForms);


    }

    /**
     * Each header view carries its cargo number as its tag, set in
     * BookingHeaderAdapter.onBindViewHolder; a tap passes that number to the scanner.
     */
    OnHeaderClickListener headerClickListener = new OnHeaderClickListener() {
        @Override
        public void onHeaderClick(View header, long headerId) {
            LogUtils.e(headerId + "\t" + header.getTag());


            scanBarCode(String.valueOf(header.getTag()));
        }
    };

    /**
     * Opens the scanner for one cargo, with autofocus on and the flash off, passing the cargo
     * number as "CargoID".
     */
    private void scanBarCode(String inhouseNO) {
        Intent intent = new Intent(CargoActivity.this, CargoBarcodeActivity.class);
        // If several cargos share the number, the last match sets "Status"; if none match, no
        // "Status" extra is sent.
        intent.putExtra("AutoFocus", true);
        intent.putExtra("UseFlash", false);
        intent.putExtra("CargoID", inhouseNO);
        // Status is the clicked cargo's, found by its number.
        for (Cargo cargo : data.getCargo()) {
            if (cargo.getNumbercargo().equals(inhouseNO)) intent.putExtra("Status", cargo.getStatus());
        }

        // The result returns to onActivityResult under RC_BARCODE_CAPTURE; the slide animation
        // must follow the start call to apply to this transition.
        startActivityForResult(intent, RC_BARCODE_CAPTURE);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful scan triggers a reload; a cancelled scan leaves the list as it was.
        if (requestCode == RC_BARCODE_CAPTURE) {
            if (resultCode == RESULT_OK) {

                getCargoItems();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Receives the cargo request's result; the same listener also handles failures and a server
     * "204" (no records) answer.
     */
    ApiResponseListener apiResponseListener = new ApiResponseListener() {
        @Override
        public void onResponseSuccess(boolean isSuccess, JSONObject data, int reqCode) {
            swipeRefreshLayout.setRefreshing(false);
            if (isSuccess) {
                // Gson maps the response's "data" object into CargoItems, replacing whatever was
                // loaded before.
                CargoActivity.this.data = new Gson().fromJson(data.optJSONObject("data").toString(), CargoItems.class);

                // Order matters here. The list is narrowed to the requested status, and that list
                // replaces data. Later searches and date filters therefore see only cargos with
                // that status; onSearch then applies both to it and renders.
                CargoActivity.this.data.setCargo(applyPickedItems());
                onSearch(searchString);
            } else {

                // A "204" code empties the list without an alert; any other failure code shows the
                // server's error.
                if (data.optString("ResposeCode").equals("204")) {
                    if (inHouseAdapter != null) {
                        inHouseAdapter.setData(new LinkedList<Cargo>());
                    }
                } else {
                    DDAlerts.showResponseError(CargoActivity.this, data);
                }
            }
            // Visibility is computed from the rendered row count after every branch, so an empty
            // result or an empty 204 answer shows the empty view.
            emptyView.setVisibility((inHouseAdapter == null || inHouseAdapter.getItemCount() == 0) ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onResponseFailed(String responseMessage, int reqCode) {
            // A transport failure keeps the last loaded list and only updates the empty view and
            // the spinner.
            emptyView.setVisibility((inHouseAdapter == null || inHouseAdapter.getItemCount() == 0) ? View.VISIBLE : View.GONE);
            swipeRefreshLayout.setRefreshing(false);

        }
    };

    /**
     * Supplies the sticky header for each group of rows, reading the same flattened list as
     * InHouseAdapter.
     */
    public class BookingHeaderAdapter implements StickyHeadersAdapter<BookingHeaderAdapter.ViewHolder> {

        private LinkedList<Cargo> data = null;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_booking_item, parent, false);
            return new ViewHolder(inflate);
        }

        /**
         * Binds cargo number, progress, status, counts and date from the BillForm at the given
         * position.
         */
        @Override
        public void onBindViewHolder(ViewHolder headerViewHolder, int position) {
            if (data == null) {
                return;
            }

            // Writes to the activity's shared scratch fields rather than locals, so those fields
            // always hold the last bound header.
            bookingItem = data.get(position);
            String header = bookingItem.getNumbercargo();
            headerViewHolder.bookingItemName.setText(String.format(getString(R.string.cargo), header));
            LogUtils.e(this.data.get(position).getDate() + "");
            bookingInHouseItem = (BillForm) this.data.get(position);
            int scanedCount = bookingInHouseItem.getTotalCargoScanCount();
            int totalCount = bookingInHouseItem.getTotalCargoCount();


            // Progress is the scanned share of the total in percent: 3 scanned of 12 gives 25.
            // With nothing scanned it stays 0, which also avoids dividing zero by zero.
            float progress = 0;
            if (scanedCount != 0) {
                progress = ((float) scanedCount / totalCount) * 100;
            }

            headerViewHolder.bookingItemProgress.setProgress((int) progress);
            headerViewHolder.pickeditems.setText(String.format(getString(R.string.status_items), bookingInHouseItem.getStatus(), scanedCount));


            headerViewHolder.loadeditems.setText(String.format(getString(R.string.total_items), totalCount));


            headerViewHolder.date.setText(bookingInHouseItem.getDate());

            LogUtils.e(position + "progress" + progress);
            headerViewHolder.bookingItemProgress.setProgress((int) progress);

            // The tag is read back by headerClickListener to know which cargo to scan.
            headerViewHolder.itemView.setTag("" + header);

        }

        public void updatebookingdata(int groupPosition) {
            loadeditems.setText(String.format(getString(R.string.total_items), data.get(groupPosition).getTotalCargoCount()));

        }

        /**
         * Rows that share an id are drawn under one header.
         */
        @Override
        public long getHeaderId(int position) {

            // Before any data is set, every position reports HEADER.
            if (null == data) {
                return HEADER;
            }

            String groupId = null;
            // A row with bill forms is keyed by its first form's in-house number. A row without
            // them falls back to the cargo number stamped on it by createAdapterData, so all such
            // rows of one cargo share an id.
            List<BillForm> billForms = data.get(position).getDatabillCargo();
            if (billForms != null && billForms.size() > 0) {
                groupId = billForms.get(0).getInhouseNO();
            } else {
                groupId = data.get(position).getNumbercargo();
            }

            // Ids are string hash codes; two different cargo numbers with equal hashes would fall
            // under one header.
            return (groupId.hashCode());
        }

        public void setData(LinkedList<Cargo> data) {
            this.data = data;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            ProgressBar bookingItemProgress;
            TextView bookingItemName, loadeditems, pickeditems;
            TextView date;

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
     * Renders the flattened list as two row kinds: bill forms as in-house receipts, and in-house
     * entries as warehouse receipts.
     */
    public class InHouseAdapter extends RecyclerView.Adapter<InHouseAdapter.ViewHolder> {

        private LinkedList<Cargo> bookingItems;
        private int totalItemsCount;


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            // View type 0 inflates the in-house receipt row and 1 the warehouse receipt row,
            // matching getItemViewType.
            switch (viewType) {

                case 0:
                    View billFormView = inflater.inflate(R.layout.inflate_inhouse_receipt, parent, false);
                    return new InHouseAdapter.ViewHolder(billFormView);
                case 1:
                    View inHouseView = inflater.inflate(R.layout.inflate_warehouse_receipt_two, parent, false);
                    return new InHouseAdapter.WareHolder(inHouseView);
                default:
                    return null;

            }
        }

        /**
         * The holder type follows the view type, so the cast to WareHolder for type 1 matches the
         * holder built in onCreateViewHolder.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            switch (viewType) {

                case 1:
                    WareHolder warehouseHolder = (WareHolder) holder;
                    DataInhouse items = (DataInhouse) bookingItems.get(position);
                    warehouseHolder.warehouse.setText(String.format(getString(R.string.bill_form_receipt), items.getBillFormNO()));

                    break;

                default:
                case 0:

                    // Any row not of type 1 is treated as a BillForm, as createAdapterData only
                    // adds forms and in-house entries.
                    bookingInHouseItem = (BillForm) bookingItems.get(position);
                    {
                        holder.inhouse.setText(String.format(getString(R.string.in_house_receipt_status), bookingInHouseItem.getInhouseNO()));


                        // The status icon is enabled only when every item is scanned: 5 of 5
                        // enables it, 4 of 5 disables it.
                        holder.inhouseStatus.setEnabled(bookingInHouseItem.getTotalCargoCount() == bookingInHouseItem.getTotalCargoScanCount());
                    }
                    break;
            }
        }

        /**
         * In-house entries get type 1; everything else, including rows read while the list is
         * null, gets type 0.
         */
        @Override
        public int getItemViewType(int position) {
            if (bookingItems != null && bookingItems.get(position) instanceof DataInhouse) {
                return 1;
            }

            return 0;
        }

        @Override
        public long getItemId(int position) {
            // Ids are row positions, so they stay unique within one list but move with the rows
            // when the list changes.
            return position;
        }


        @Override
        public int getItemCount() {
            return bookingItems != null ? bookingItems.size() : 0;
        }

        /**
         * Replaces the whole list and redraws every row; the caller keeps ownership of the list,
         * which is shared with the header adapter.
         */
        public void setData(LinkedList<Cargo> bookingItems) {
            this.bookingItems = bookingItems;
            notifyDataSetChanged();
        }

        /**
         * Extends ViewHolder, so its base constructor also looks up the in-house views, which the
         * type 1 bind does not use.
         */
        private class WareHolder extends ViewHolder {

            TextView warehouse;


            public WareHolder(View itemView) {
                super(itemView);

                warehouse = itemView.findViewById(R.id.warehouse_recept);


            }
        }


        /**
         * Holds the in-house receipt label and its status icon; the map icon is looked up but not
         * bound here.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {


            TextView inhouse;
            ImageView addressInMap;
            ImageView inhouseStatus;

            public ViewHolder(View itemView) {
                super(itemView);

                inhouse = itemView.findViewById(R.id.house_receipt1);

                inhouseStatus = itemView.findViewById(R.id.house_receipt_status);
                addressInMap = itemView.findViewById(R.id.map_status);
            }
        }
    }
}
