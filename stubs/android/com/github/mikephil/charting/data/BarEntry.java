// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written for this app from its callers.
package com.github.mikephil.charting.data;

/** One bar: its x position and its height. */
public class BarEntry {
    final float x;
    final float y;

    public BarEntry(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
