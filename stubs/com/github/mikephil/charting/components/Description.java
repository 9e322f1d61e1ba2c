// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves,
// written for this app. Description: the text drawn in the chart's bottom-right corner
// (nothing is drawn when it is empty, as the app sets it).
package com.github.mikephil.charting.components;

public class Description {

    private String mText = "Description Label";

    public void setText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
