/*
 * Exercises the home, driver and agent dashboards and global search through Robolectric against
 * the test server. Each test first writes a session with loggedInAs and then starts the screen.
 * Where the screen loads from the server, the test polls with waitUntil before asserting on views,
 * started intents or stored preferences.
 */
package logistics.boxon_svd;

import static logistics.boxon_svd.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import logistics.boxon_svd.agent_module.Agent_Main_Activity;
import logistics.boxon_svd.utils.SharedPrefUtils;
import logistics.boxon_svd.views.GlobalSearchActivity;
import logistics.boxon_svd.views.MainActivity;

/** The home dashboard, the driver's and agent's dashboards and global search, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Reads a TextView's current text; an empty string means the count has not arrived yet.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheServersCountsAndBothFlagsTiles() {
        loggedInAs("warehouse1", "U100", "Warehouse", true, true);
        MainActivity main = start(MainActivity.class, new Intent());
        // Counts arrive asynchronously, so the test waits until the first one is filled before
        // checking all three.
        waitUntil(() -> !text(main, R.id.loading_count).isEmpty());
        assertEquals("2", text(main, R.id.loading_count));
        assertEquals("2", text(main, R.id.unloaded_count));
        assertEquals("2", text(main, R.id.picking_coount));
        assertEquals(View.VISIBLE, main.findViewById(R.id.picked_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.received_layout).getVisibility());
        // With the Warehouse role the cargo-release entry stays hidden even with both flags on.
        assertEquals(View.GONE, main.findViewById(R.id.cargoreleaseimage).getVisibility());
    }

    @Test
    public void refusedCountsCloseTheProgress() {
        loggedInAs("nobody", "U0", "Warehouse", true, true);
        MainActivity main = start(MainActivity.class, new Intent());
        // For the name nobody the test expects no count to be filled, only the progress dialog to
        // close.
        waitUntil(() -> !main.getDialog().isShowing());
        assertEquals("", text(main, R.id.loading_count));
    }

    @Test
    public void flagsChooseTheTilesAndNoFlagGoesToTheDriverDashboard() {
        loggedInAs("warehouse1", "U100", "Warehouse", false, true);
        MainActivity main = start(MainActivity.class, new Intent());
        // With Picking off and Packing on, received_layout hides and picked_layout shows, so each
        // flag governs one tile.
        assertEquals(View.GONE, main.findViewById(R.id.received_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.picked_layout).getVisibility());

        loggedInAs("dd1", "U400", "DD", true, false);
        main = start(MainActivity.class, new Intent());
        assertEquals(View.VISIBLE, main.findViewById(R.id.received_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.picked_layout).getVisibility());
        // The DD role shows the cargo-release entry that the Warehouse role hid.
        assertEquals(View.VISIBLE, main.findViewById(R.id.cargoreleaseimage).getVisibility());

        loggedInAs("driver1", "U200", "Driver", false, false);
        main = start(MainActivity.class, new Intent());
        // For this driver session with neither flag set, the home screen hands over to
        // DriverDashBoardActivity and finishes itself.
        assertEquals(".DriverDashBoardActivity", nextStartedName(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void tilesOpenTheirListsWithTheirExtrasOrRefuseTheRole() {
        loggedInAs("warehouse1", "U100", "Warehouse", true, true);
        MainActivity main = start(MainActivity.class, new Intent());
        Object[][] tiles = {{R.id.loaded_layout, ".HistoryActivity", "Loaded"}, {R.id.unloaded_layout, ".HistoryActivity", "Un-Loaded"},
                {R.id.outfordelivery_layout, ".CargoActivity", "Out for delivery"}, {R.id.delivery_layout, ".CargoActivity", "Delivered/Rejected"},
                {R.id.picked_layout, ".PickingListActivity", "Packed"}, {R.id.received_layout, ".PickingListActivity", "Picked"},
                {R.id.quantity_layout, ".ReceiveActivity", "Picked"}, {R.id.search, ".views.GlobalSearchActivity", null}};
        for (Object[] tile : tiles) {
            main.findViewById((Integer) tile[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent from its own click.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(tile[1], next.getComponent().getShortClassName());
            // The search tile passes no status, hence the expected null.
            assertEquals(tile[2], next.getStringExtra("status"));
        }

        String[][] refused = {{"DD", "" + R.id.loaded_layout}, {"Driver", "" + R.id.unloaded_layout}, {"DD", "" + R.id.outfordelivery_layout}};
        for (String[] r : refused) {
            // The role is rewritten after the screen started, so these refusals pass only if the
            // role is read when the tile is clicked.
            SharedPrefUtils.putData(main, "RoleId", r[0]);
            main.findViewById(Integer.parseInt(r[1])).performClick();
            assertEquals("No permission", alertMessage());
            // A refused tile starts nothing.
            assertEquals(null, shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void logoutKeepsOnlyTheDeviceToken() {
        loggedInAs("warehouse1", "U100", "Warehouse", true, true);
        SharedPrefUtils.putData(context(), "deviceToken", "token-1");
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.logout).performClick();
        // Answer 1 is the negative button, so the session survives.
        answerAlert(1);
        assertEquals("warehouse1", SharedPrefUtils.getCustomerId(main));
        main.findViewById(R.id.logout).performClick();
        answerAlert(0);
        assertEquals(".LoginActivity", nextStartedName(main));
        // After confirming, the deviceToken entry is all that remains in the preference file.
        Map<String, ?> left = SharedPrefUtils.getSharedPref(main).getAll();
        assertEquals(1, left.size());
        assertEquals("token-1", left.get("deviceToken"));
    }

    @Test
    public void driverDashboardShowsItsCountsOpensCargoAndLogsOut() {
        loggedInAs("driver1", "U200", "Driver", false, false);
        DriverDashBoardActivity driver = start(DriverDashBoardActivity.class, new Intent());
        // Waits for the out-for-delivery count, then expects the test server's values of 1 and 2.
        waitUntil(() -> !text(driver, R.id.outfordelivery_count).isEmpty());
        assertEquals("1", text(driver, R.id.outfordelivery_count));
        assertEquals("2", text(driver, R.id.delivery_reject_count));
        driver.findViewById(R.id.delivery_layout).performClick();
        assertEquals("Delivered/Rejected", shadowOf(driver).getNextStartedActivity().getStringExtra("status"));
        driver.findViewById(R.id.outfordelivery_layout).performClick();
        assertEquals("Out for delivery", shadowOf(driver).getNextStartedActivity().getStringExtra("status"));
        driver.findViewById(R.id.logout).performClick();
        // Confirming logout sends the driver to LoginActivity and empties the stored user name.
        answerAlert(0);
        assertEquals(".LoginActivity", nextStartedName(driver));
        assertEquals("", SharedPrefUtils.getCustomerId(driver));
    }

    @Test
    public void agentDashboardDrawsASlicePerShipmentStatus() {
        loggedInAs("agent1", "U300", "AGENCY", false, false);
        Agent_Main_Activity agent = start(Agent_Main_Activity.class, new Intent());
        PieChart chart = agent.findViewById(R.id.pie_chart);
        // Chart data stays null until the server's answer is drawn.
        waitUntil(() -> chart.getData() != null);
        PieDataSet slices = chart.getData().getDataSet();
        assertEquals(4, slices.getEntryCount());
        assertEquals("Loaded", slices.getEntryForIndex(0).getLabel());
        assertEquals(1f, slices.getEntryForIndex(0).getValue(), 0f);
        // The value formatter prints whole numbers, so 1f shows as "1" with no decimals.
        assertEquals("1", chart.getData().getValueFormatter().getFormattedValue(1f));
    }

    @Test
    public void globalSearchListsTheRecordsFoundOrTheEmptyView() {
        loggedInAs("warehouse1", "U100", "Warehouse", true, true);
        GlobalSearchActivity search = start(GlobalSearchActivity.class, new Intent());
        EditText field = search.findViewById(R.id.search);
        RecyclerView list = search.findViewById(R.id.history_list);
        // With an empty field no request is made, so getDialog stays null.
        field.onEditorAction(0);
        assertEquals(null, search.getDialog());

        field.setText("awb-100");
        field.onEditorAction(0);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // The query awb-100 yields four rows and hides the empty view.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(View.GONE, search.findViewById(R.id.list_empty).getVisibility());

        field.setText("nothing-like-this");
        field.onEditorAction(0);
        // An unmatched query empties the list and shows the empty view.
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, search.findViewById(R.id.list_empty).getVisibility());
    }
}
