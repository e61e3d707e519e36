/*
 * Builds a donut chart of shipment statuses on a given MPAndroidChart PieChart, with one slice per
 * status whose size and label come from that status's count. The constructor styles the chart,
 * then calls setData to turn the Shipmentstatus list into entries, colours and value formatting,
 * and then starts the animation. The two-line centre caption comes from
 * generateCenterSpannableText during the same setup. The activity field is read only in setData,
 * so it must be assigned before setData runs.
 */
package logistics.boxon_svd.custom_chart;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

import logistics.boxon_svd.R;
import logistics.boxon_svd.api.models.Shipmentstatus;

public class ShipmentPieChart  {

    protected PieChart mShipmentPieChart;
    private final Activity activity;

    /**
     * The list must be non-null, and every item needs a non-null count, because setData unboxes
     * each count with intValue.
     */
    public ShipmentPieChart(Activity activity, PieChart  mShipmentPieChart,List<Shipmentstatus> shipmentstatuses) {
        this.mShipmentPieChart = mShipmentPieChart;
        this.activity = activity;

        mShipmentPieChart.getDescription().setEnabled(false);

        mShipmentPieChart.setExtraOffsets(5, 10, 5, 5);
        mShipmentPieChart.setCenterText(generateCenterSpannableText());

        mShipmentPieChart.setDrawHoleEnabled(true);
        mShipmentPieChart.setHoleColor(Color.WHITE);
        mShipmentPieChart.setTransparentCircleColor(Color.WHITE);
        mShipmentPieChart.setTransparentCircleAlpha(110);
        // The hole covers 58% of the radius and the translucent ring reaches 61%, which leaves a
        // 3% white band drawn at alpha 110 of 255.
        mShipmentPieChart.setHoleRadius(58f);
        mShipmentPieChart.setTransparentCircleRadius(61f);

        mShipmentPieChart.setDrawCenterText(true);

        mShipmentPieChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mShipmentPieChart.setRotationEnabled(true);
        mShipmentPieChart.setHighlightPerTapEnabled(true);
        mShipmentPieChart.setUsePercentValues(false);

        //Working on colors and data
        setData(shipmentstatuses);

        // The animation starts after setData, so the new slices grow in along the Y axis over 1400
        // ms.
        mShipmentPieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        // entry label styling
        mShipmentPieChart.setEntryLabelColor(Color.WHITE);
        mShipmentPieChart.setEntryLabelTextSize(12f);

        // With slice text off, the status names are not drawn, and only the count values set in
        // setData appear on the slices.
        mShipmentPieChart.setDrawSliceText(false);

    }

    /**
     * Each status becomes a PieEntry whose value is the count and whose label is the status name.
     * An empty list gives a chart with no slices. A star icon is attached to every entry, but
     * setDrawIcons(false) keeps it hidden.
     */
    private void setData(List<Shipmentstatus> shipmentStatusList) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        for (int i = 0; i < shipmentStatusList.size(); i++) {
            Shipmentstatus shipmentstatus = shipmentStatusList.get(i);
            entries.add(new PieEntry(shipmentstatus.getItemStatusCount().intValue(),
                    shipmentstatus.getItemStatus(),
                    activity.getResources().getDrawable(android.R.drawable.star_on)));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        // The five colours are applied by slice index and wrap around, so with seven statuses the
        // sixth slice reuses blue and the seventh reuses purple.
        int blue = ContextCompat.getColor(activity, R.color.blue);
        int purple = ContextCompat.getColor(activity, android.R.color.holo_purple);
        int darkGreenColor = ContextCompat.getColor(activity, android.R.color.holo_green_dark);
        int darkRedColor = ContextCompat.getColor(activity, android.R.color.holo_red_dark);
        int darkOrangeColor = ContextCompat.getColor(activity, android.R.color.holo_orange_dark);

        List<Integer> colors = new ArrayList<>();

        colors.add(blue);
        colors.add(purple);
        colors.add(darkGreenColor);
        colors.add(darkRedColor);
        colors.add(darkOrangeColor);

        dataSet.setColors(colors);


        // DefaultValueFormatter(0) prints no decimal places, so a count of 12 is shown as "12"
        // rather than "12.0".
        PieData data = new PieData(dataSet);
        // Percent values are off, so each slice is labelled with its status count.
        data.setValueFormatter(new DefaultValueFormatter(0));
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);

        mShipmentPieChart.setData(data);

        // undo all highlights
        mShipmentPieChart.highlightValues(null);

        mShipmentPieChart.invalidate();
    }



    /**
     * The text "Shipment\nstatus" has 15 characters. The 1.7x size covers indices 0 to 8
     * ("Shipment"). The normal, grey and 0.8x spans cover only index 8, the line break. The italic
     * span covers indices 7 to 15, from the last "t" of the first word through "status".
     */
    private SpannableString generateCenterSpannableText() {
        SpannableString s = new SpannableString("Shipment\nstatus");
        s.setSpan(new RelativeSizeSpan(1.7f), 0, 8, 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), 8, s.length() - 6, 0);
        s.setSpan(new ForegroundColorSpan(Color.GRAY), 8, s.length() - 6, 0);
        s.setSpan(new RelativeSizeSpan(.8f), 8, s.length() - 6, 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), s.length() - 8, s.length(), 0);
        return s;
    }
}
