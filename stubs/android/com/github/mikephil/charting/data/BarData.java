// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written for this app from its callers.
package com.github.mikephil.charting.data;

/** What a BarChart draws: one data set; the chart reads it through the accessors below. */
public class BarData {
    private final BarDataSet set;

    public BarData(BarDataSet set) {
        this.set = set;
    }

    public int getEntryCount() {
        return set.entries.size();
    }

    public float getX(int i) {
        return set.entries.get(i).x;
    }

    public float getY(int i) {
        return set.entries.get(i).y;
    }

    public int getColor() {
        return set.color;
    }

    public float getValueTextSize() {
        return set.valueTextSize;
    }

    public String getLabel() {
        return set.label;
    }
}
