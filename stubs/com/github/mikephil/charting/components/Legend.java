// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves,
// written for this app. Legend: whether the chart draws its legend row (a colour square per
// slice and the data set's label) under the pie.
package com.github.mikephil.charting.components;

public class Legend {

    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
