/* Stand-in for MPAndroidChart's pie slice entry (see charts/PieChart): a value and its label; the icon is taken and ignored. */
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class PieEntry {

    private final float value;
    private final String label;

    public PieEntry(float value, String label, Drawable icon) {
        this.value = value;
        this.label = label;
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
