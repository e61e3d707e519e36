/* Stand-in for MPAndroidChart's value formatter (see charts/PieChart): turns a slice's value into its text. */
package com.github.mikephil.charting.formatter;

public class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
