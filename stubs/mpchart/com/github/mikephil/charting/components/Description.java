/* Stand-in for MPAndroidChart's chart description (see charts/PieChart): its on/off switch, taken and ignored. */
package com.github.mikephil.charting.components;

public class Description {

    public void setEnabled(boolean enabled) {
    }
}
