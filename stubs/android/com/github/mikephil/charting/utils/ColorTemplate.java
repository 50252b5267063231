// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written for this app from its callers.
package com.github.mikephil.charting.utils;

public class ColorTemplate {
    /** Bright bar colours; the app takes the first. */
    public static final int[] JOYFUL_COLORS = {0xFF1E88E5, 0xFFFB8C00, 0xFF43A047, 0xFFE53935, 0xFF8E24AA};
}
