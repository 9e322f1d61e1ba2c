// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves,
// written for this app. PieDataSet: the slices plus how they are drawn: slice colours (cycled
// when fewer than slices), the gap between slices, value label colours, size and formatter.
// Sizes are in dp, as the app passes them.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    private static final int DEFAULT_COLOR = 0xFF8CEAFF;
    private static final int DEFAULT_VALUE_TEXT_COLOR = 0xFF000000;

    private final List<PieEntry> mEntries;
    private final String mLabel;
    private final List<Integer> mColors = new ArrayList<>();
    private final List<Integer> mValueTextColors = new ArrayList<>();
    private float mSliceSpaceDp = 0f;
    private float mValueTextSizeDp = 13f;
    private IValueFormatter mValueFormatter;

    public PieDataSet(List<PieEntry> yVals, String label) {
        mEntries = yVals == null ? new ArrayList<PieEntry>() : yVals;
        mLabel = label;
    }

    public List<PieEntry> getEntries() {
        return mEntries;
    }

    public String getLabel() {
        return mLabel;
    }

    /** Gap between neighbouring slices in dp, kept within 0..20. */
    public void setSliceSpace(float spaceDp) {
        mSliceSpaceDp = Math.max(0f, Math.min(20f, spaceDp));
    }

    public float getSliceSpace() {
        return mSliceSpaceDp;
    }

    public void setColors(List<Integer> colors) {
        mColors.clear();
        if (colors != null) mColors.addAll(colors);
    }

    /** Colour of the slice at index, cycling through the colour list. */
    public int getColor(int index) {
        return mColors.isEmpty() ? DEFAULT_COLOR : mColors.get(index % mColors.size());
    }

    public void setValueTextColors(List<Integer> colors) {
        mValueTextColors.clear();
        if (colors != null) mValueTextColors.addAll(colors);
    }

    public int getValueTextColor(int index) {
        return mValueTextColors.isEmpty() ? DEFAULT_VALUE_TEXT_COLOR
                : mValueTextColors.get(index % mValueTextColors.size());
    }

    public void setValueTextSize(float sizeDp) {
        mValueTextSizeDp = sizeDp;
    }

    public float getValueTextSize() {
        return mValueTextSizeDp;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public IValueFormatter getValueFormatter() {
        return mValueFormatter;
    }
}
