// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written for this app from its callers.
package com.github.mikephil.charting.components;

/** The text a chart writes in its bottom right corner. */
public class Description {
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
