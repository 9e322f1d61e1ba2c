// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves,
// written for this app. PieData: the data a PieChart shows, one PieDataSet.
package com.github.mikephil.charting.data;

public class PieData {

    private final PieDataSet mDataSet;

    public PieData(PieDataSet dataSet) {
        mDataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return mDataSet;
    }

    /** Sum of the absolute slice values: the whole of the pie. */
    public float getYValueSum() {
        float sum = 0f;
        if (mDataSet != null) {
            for (PieEntry e : mDataSet.getEntries()) sum += Math.abs(e.getY());
        }
        return sum;
    }
}
