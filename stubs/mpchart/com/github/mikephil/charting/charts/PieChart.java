/*
 * Stand-in for the PieChart of the MPAndroidChart library, which no registry here serves: only the
 * members that custom_chart.ShipmentPieChart calls. It keeps the chart's data and draws one plain
 * filled slice per entry in its data set's colours, with each value written by the formatter.
 * Hole, rotation, highlight, animation and label settings are taken and ignored.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

/**
 * A plain View in this stub; the library's chart derives from ViewGroup.
 */
public class PieChart extends View {

    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private CharSequence centerText;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public PieData getData() {
        return data;
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
    }

    public void setHoleColor(int color) {
    }

    public void setTransparentCircleColor(int color) {
    }

    public void setTransparentCircleAlpha(int alpha) {
    }

    public void setHoleRadius(float percent) {
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setDrawCenterText(boolean enabled) {
    }

    public void setRotationAngle(float angle) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    /**
     * Ignored here, so slice values are written as given, not as percentages of the total as the
     * library writes them when this is on.
     */
    public void setUsePercentValues(boolean enabled) {
    }

    /**
     * Only asks for a redraw here; the library animates the slices in over the given time.
     */
    public void animateY(int durationMillis, Easing.EasingOption option) {
        invalidate();
    }

    public void setEntryLabelColor(int color) {
    }

    public void setEntryLabelTextSize(float size) {
    }

    public void setDrawSliceText(boolean enabled) {
    }

    public void highlightValues(Object highlights) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data this stub draws nothing, where the library writes its no-data text.
        if (data == null) return;
        PieDataSet set = data.getDataSet();
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) total += set.getEntryForIndex(i).getValue();
        if (total <= 0) return;
        float size = Math.min(getWidth(), getHeight()) * 0.9f;
        RectF oval = new RectF((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        float start = 0;
        paint.setTextSize(data.getValueTextSize() * getResources().getDisplayMetrics().density);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = set.getEntryForIndex(i).getValue() / total * 360f;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, start, sweep, true, paint);
            double middle = Math.toRadians(start + sweep / 2);
            paint.setColor(data.getValueTextColor());
            canvas.drawText(data.getValueFormatter().getFormattedValue(set.getEntryForIndex(i).getValue()),
                    oval.centerX() + (float) Math.cos(middle) * size / 3, oval.centerY() + (float) Math.sin(middle) * size / 3, paint);
            start += sweep;
        }
        if (centerText != null) {
            paint.setColor(0xFF444444);
            canvas.drawText(centerText.toString().replace('\n', ' '), oval.centerX() - size / 4, oval.centerY(), paint);
        }
    }
}
