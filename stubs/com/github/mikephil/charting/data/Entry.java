// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves,
// written for this app. Entry: one value of a data set (its y) plus an optional data object the
// caller attaches. It is what the app's IValueFormatter receives.
package com.github.mikephil.charting.data;

public class Entry {

    private final float mY;
    private final Object mData;

    public Entry(float y, Object data) {
        mY = y;
        mData = data;
    }

    public float getY() {
        return mY;
    }

    public Object getData() {
        return mData;
    }
}
