// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves,
// written for this app. PieEntry: one slice's value, with the data object the app attaches (it
// passes the slice index).
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    public PieEntry(float value, Object data) {
        super(value, data);
    }

    public float getValue() {
        return getY();
    }
}
