// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written for this app from its callers.
package com.github.mikephil.charting.data;

import java.util.List;

/** The bars of one series, with the label, colour and value text size they are drawn with. */
public class BarDataSet {
    final List<BarEntry> entries;
    final String label;
    int color = 0xFF888888;
    float valueTextSize = 9f;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** In dp. */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }
}
