// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written for this app from its callers.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

/** How the chart labels its bars along x; the chart reads the public fields when drawing. */
public class XAxis {
    public enum XAxisPosition { BOTTOM }

    public IndexAxisValueFormatter formatter;
    public XAxisPosition position = XAxisPosition.BOTTOM;
    public boolean centerLabels;
    public float rotation;
    /** In dp. */
    public float textSize = 10f;
    public float granularity = 1f;
    public boolean granularityEnabled;

    public void setValueFormatter(IndexAxisValueFormatter formatter) {
        this.formatter = formatter;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setCenterAxisLabels(boolean center) {
        centerLabels = center;
    }

    public void setLabelRotationAngle(float degrees) {
        rotation = degrees;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }
}
