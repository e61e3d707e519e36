/*
 * Home dashboard: it shows order counts per status, picks which tiles a user sees from the stored
 * Picking and Packing flags and the user role, and opens the matching list screen when a tile is
 * tapped. onCreate builds the views and wires every listener once through initviews. onResume and
 * pull-to-refresh both call updatecount, whose server reply lands in apiResponseListener and fills
 * the six count labels. The repacking dialog is held in a field and can also be found by tag, so
 * onActivityResult can hand it a scanned barcode. Logout returns to the login screen and wipes
 * stored preferences.
 */
package logistics.boxon_svd.views;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import java.util.Map;

import logistics.boxon_svd.BaseActivity;
import logistics.boxon_svd.CargoActivity;
import logistics.boxon_svd.CargoReleaseFragment;
import logistics.boxon_svd.DriverDashBoardActivity;
import logistics.boxon_svd.HistoryActivity;
import logistics.boxon_svd.LoginActivity;
import logistics.boxon_svd.PickingListActivity;
import logistics.boxon_svd.R;
import logistics.boxon_svd.ReceiveActivity;
import logistics.boxon_svd.RepackingFragment;
import logistics.boxon_svd.api.ApiRequest;
import logistics.boxon_svd.api.ApiResponseListener;
import logistics.boxon_svd.api.PostData;
import logistics.boxon_svd.api.RequestConstants;
import logistics.boxon_svd.api.models.CountData;
import logistics.boxon_svd.utils.DDAlerts;
import logistics.boxon_svd.utils.SharedPrefUtils;

import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    private EditText search;
    private TextView orderlist_count_demo_count,repackTv, orderlistCount, loadingCount, packingCount, unloadingCount, ounForDeliveryCount, delrejCount, paking_layout_coount;
    private RelativeLayout packingdemo, pickedLayoutdemo;
    /**
     * One Bundle is shared by the loaded, unloaded, out-for-delivery and delivered tiles. Each
     * click overwrites its "status" key before attaching it, so a later tap never carries an
     * earlier tap's status.
     */
    private Bundle bundle;
    private boolean isSignedIn = false;
    /**
     * Set only when the repack button opens the dialog, and null again after the activity is
     * recreated, which is why onActivityResult also looks the dialog up by tag.
     */
    private RepackingFragment repackingFragment;
    private SwipeRefreshLayout swipeRefreshLayout;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        initviews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts are fetched on every return to this screen rather than in onCreate, so they
        // refresh after the user comes back from any list screen.
        updatecount();
    }

    private void initviews() {
        // Must be assigned before updatecount runs, since updatecount and both response callbacks
        // use it; onCreate finishes before onResume, so that order holds.
        swipeRefreshLayout = findViewById(R.id.history_list_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updatecount();
            }
        });
        search = findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, GlobalSearchActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }
        });
        orderlistCount = findViewById(R.id.orderlist_count);
        packingCount = findViewById(R.id.picking_coount);
        loadingCount = findViewById(R.id.loading_count);
        unloadingCount = findViewById(R.id.unloaded_count);
        ounForDeliveryCount = findViewById(R.id.outfordelivery_count);
        delrejCount = findViewById(R.id.delivery_reject_count);
        bundle = new Bundle();

        RelativeLayout picked = findViewById(R.id.picked_layout);
        RelativeLayout quantity = findViewById(R.id.quantity_layout);
        RelativeLayout loaded = findViewById(R.id.loaded_layout);
        RelativeLayout unloaded = findViewById(R.id.unloaded_layout);
        RelativeLayout outfordelivery = findViewById(R.id.outfordelivery_layout);
        RelativeLayout received = findViewById(R.id.received_layout);
        RelativeLayout delivery = findViewById(R.id.delivery_layout);
        // A flag that was never stored reads as false.
        boolean pickingPermission = SharedPrefUtils.getBoolean(this, "Picking", false);
        boolean packingPermission = SharedPrefUtils.getBoolean(this, "Packing", false);
        // Without Packing, the received tile is shown with the picking background and the picked
        // tile is hidden. With Packing but without Picking, the reverse happens. With both flags
        // true, neither branch runs and the layout's own visibility stays.
        if (!packingPermission) {
            received.setVisibility(View.VISIBLE);
            received.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.picking_list_dd_svd));
            picked.setVisibility(View.GONE);
        } else if (!pickingPermission) {
            received.setVisibility(View.GONE);
            picked.setVisibility(View.VISIBLE);
            picked.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.packing_svd_dd));
        }
        // Users with neither picking nor packing permission go to the driver dashboard
        if (!packingPermission && !pickingPermission) {
            Intent i = new Intent(this, DriverDashBoardActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            // initviews is not left after finish(), so the listeners below are still wired on the
            // closing activity.
            finish();
        }

        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DDAlerts.showAlert(MainActivity.this, getString(R.string.sure_logout), getString(R.string.log_out), getString(R.string.cancel), new DDAlerts.AlertListener() {
                    @Override
                    public void onClick(int action) {
                        // Only action 0 logs out; any other value closes the alert and keeps the
                        // session.
                        if (action == 0) {
                            Intent i = new Intent(MainActivity.this, LoginActivity.class);
                            startActivity(i);
                            finish();
                            overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
                            // Clear all stored preferences except the device token
                            SharedPreferences sharedPref = SharedPrefUtils.getSharedPref(MainActivity.this);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            Map<String, ?> allEntries = sharedPref.getAll();
                            for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
                                // The match ignores case, so a key stored as "DeviceToken" is kept
                                // as well.
                                if (entry.getKey().equalsIgnoreCase("deviceToken")) {
                                    continue;
                                }
                                // Each removal is committed on its own, one synchronous write per
                                // key.
                                editor.remove(entry.getKey()).commit();
                            }
                        }
                    }
                });
            }
        });


        picked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(MainActivity.this, PickingListActivity.class);
                // The picked tile opens the picking list screen in packing mode, filtered to
                // status "Packed".
                i.putExtra("commandType", "SelectPacking");
                i.putExtra("status", "Packed");
                startActivity(i);

            }
        });
        loaded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Roles "DD" and "Driver", in any case, are refused; every other role opens the
                // history list with status "Loaded".
                String userrole = SharedPrefUtils.getUserRole(MainActivity.this);
                if(userrole.equalsIgnoreCase("DD")){
                    DDAlerts.showAlert(MainActivity.this,"No permission","ok");

                }else if(userrole.equalsIgnoreCase("Driver")){
                    DDAlerts.showAlert(MainActivity.this,"No permission","ok");
                }
                else {
                    Intent i = new Intent(MainActivity.this, HistoryActivity.class);
                    bundle.putString("status", "Loaded");
                    i.putExtras(bundle);
                    startActivity(i);
                }
            }
        });

        unloaded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same role rule as the loaded tile, but the history list opens with status
                // "Un-Loaded".
                String userrole = SharedPrefUtils.getUserRole(MainActivity.this);
                if(userrole.equalsIgnoreCase("DD")){
                    DDAlerts.showAlert(MainActivity.this,"No permission","ok");

                }else if(userrole.equalsIgnoreCase("Driver")){
                    DDAlerts.showAlert(MainActivity.this,"No permission","ok");
                } else {
                    Intent i = new Intent(MainActivity.this, HistoryActivity.class);
                    bundle.putString("status", "Un-Loaded");
                    i.putExtras(bundle);
                    startActivity(i);
                }
            }
        });

        outfordelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "DD" is refused here; a "Driver" may open the cargo list for "Out for
                // delivery".
                String userrole = SharedPrefUtils.getUserRole(MainActivity.this);
                if(userrole.equalsIgnoreCase("DD")){
                    DDAlerts.showAlert(MainActivity.this,"No permission","ok");
                }else {
                    Intent i = new Intent(MainActivity.this, CargoActivity.class);
                    bundle.putString("status", "Out for delivery");
                    i.putExtras(bundle);
                    startActivity(i);
                }
            }
        });

        delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No role check: every user who reaches this screen can open the delivered or
                // rejected cargo list.
                Intent i = new Intent(MainActivity.this, CargoActivity.class);
                bundle.putString("status", "Delivered/Rejected");
                i.putExtras(bundle);
                startActivity(i);
            }
        });
        received.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, PickingListActivity.class);
                i.putExtra("commandType", "SelectPicking");
                i.putExtra("status", "Picked");
                startActivity(i);
            }
        });


        quantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same extras as the received tile, but the receive screen opens instead of the
                // picking list.
                Intent i = new Intent(MainActivity.this, ReceiveActivity.class);
                i.putExtra("commandType", "SelectPicking");
                i.putExtra("status", "Picked");
                startActivity(i);
            }
        });

        ImageView cargoRelease = findViewById(R.id.cargoreleaseimage);
        repackTv=findViewById(R.id.repack);
        repackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is made on each tap. Its tag, the class's simple name, is what
                // onActivityResult searches for when this field is empty.
                repackingFragment = new RepackingFragment();
                repackingFragment.show(getSupportFragmentManager(), RepackingFragment.class.getSimpleName());
            }
        });
        // Cargo release is offered only to the "DD" role; for other roles the image is hidden, so
        // its click listener cannot fire.
        if (SharedPrefUtils.getUserRole(this).equalsIgnoreCase("DD")) {
            cargoRelease.setVisibility(View.VISIBLE);
        } else {
            cargoRelease.setVisibility(View.GONE);
        }
        cargoRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CargoReleaseFragment f = new CargoReleaseFragment();
                f.show(getSupportFragmentManager(), "");
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK is treated as a barcode scan. The "barcode" extra goes
        // to the repacking dialog, either the held instance or the one found by tag, and is
        // dropped if neither exists.
        if (resultCode == RESULT_OK) {
            if (repackingFragment != null) {
                repackingFragment.setBarcodeValue(data.getStringExtra("barcode"));
            } else {
                RepackingFragment fragment = (RepackingFragment) getSupportFragmentManager()
                        .findFragmentByTag(RepackingFragment.class.getSimpleName());
                if (fragment != null) {
                    fragment.setBarcodeValue(data.getStringExtra("barcode"));
                }
            }
        }
    }

    ApiResponseListener apiResponseListener = new ApiResponseListener() {
        @Override
        public void onResponseSuccess(boolean isSuccess, JSONObject jsonObject, int id) {
            // Both callbacks stop the pull-to-refresh spinner and the progress dialog, so a failed
            // request leaves the previous counts on screen with no spinner.
            swipeRefreshLayout.setRefreshing(false);
            dismissProgress();
            if (isSuccess) {
                Gson gson = new Gson();
                // The reply's "data" object is mapped onto CountData with Gson. Its six string
                // counts go to their labels unchanged, so a count of "12" shows as 12.
                CountData countData = gson.fromJson(jsonObject.optJSONObject("data").toString(), CountData.class);
                String loadedCount = countData.getLoadedCount();
                String orderListCount = countData.getOrdersListCount();
                String packedCount = countData.getPackedCount();
                String unloadCount = countData.getUnLoadedCount();
                String outforDeliveryCount = countData.getOutforDeliveryCount();
                String delivereAndReject = countData.getDeliveredOrRejectedCount();
                loadingCount.setText(loadedCount);
                orderlistCount.setText(orderListCount);
                packingCount.setText(packedCount);
                unloadingCount.setText(unloadCount);
                ounForDeliveryCount.setText(outforDeliveryCount);
                delrejCount.setText(delivereAndReject);
            }

        }

        @Override
        public void onResponseFailed(String error, int id) {
            swipeRefreshLayout.setRefreshing(false);
            dismissProgress();
        }
    };

    private void updatecount() {
        // Shows both the swipe spinner and the progress dialog; apiResponseListener clears both
        // however the request ends.
        swipeRefreshLayout.setRefreshing(true);
        showProgress();
        PostData postData = new PostData("GetDashBoardCount");
        // The server's UserName field is filled with the stored customer id.
        postData.put("UserName", SharedPrefUtils.getCustomerId(this));
        // The request id comes back as "id" in the callbacks. The listener ignores it.
        new ApiRequest(this, apiResponseListener).request(RequestConstants.REQUEST_COUNT, postData);
    }

}
