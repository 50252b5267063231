// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written for this app from its callers.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;

/**
 * Draws the bars of its data from a zero baseline, each bar's value above it, the x labels from
 * the axis formatter below, the data set's label (legend) bottom left and the description bottom
 * right.
 */
public class BarChart extends View {
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private BarData data;
    private float extraBottomOffset;
    private float phaseX = 1f, phaseY = 1f;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = context.getResources().getDisplayMetrics().density;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    /** In dp: room kept below the x labels. */
    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    /** Grows the bars from left to right over durationX ms and upwards over durationY ms. */
    public void animateXY(int durationX, int durationY) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(durationX, durationY));
        animator.addUpdateListener(a -> {
            long t = a.getCurrentPlayTime();
            phaseX = durationX > 0 ? Math.min(1f, t / (float) durationX) : 1f;
            phaseY = durationY > 0 ? Math.min(1f, t / (float) durationY) : 1f;
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = data == null ? 0 : data.getEntryCount();
        // With null or empty data this stub draws nothing, whereas MPAndroidChart draws its
        // no-data text when the data is null.
        if (n == 0) {
            return;
        }
        float labelSize = xAxis.textSize * dp;
        float valueSize = data.getValueTextSize() * dp;
        float left = 8 * dp, right = getWidth() - 8 * dp, top = valueSize + 8 * dp;
        float bottom = getHeight() - extraBottomOffset * dp - 2 * labelSize - 8 * dp;
        float max = 0f, minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE;
        for (int i = 0; i < n; i++) {
            max = Math.max(max, data.getY(i));
            minX = Math.min(minX, data.getX(i));
            maxX = Math.max(maxX, data.getX(i));
        }
        if (max <= 0f) {
            max = 1f;
        }
        float slot = (right - left) / (maxX - minX + 1f);
        int step = xAxis.granularityEnabled ? Math.max(1, Math.round(xAxis.granularity)) : 1;
        paint.setStrokeWidth(dp);
        paint.setColor(0xFF9E9E9E);
        // Only a grey baseline is drawn here; MPAndroidChart also draws left and right y axes with
        // labels and grid lines by default, which this stub never draws.
        canvas.drawLine(left, bottom, right, bottom, paint);
        for (int i = 0; i < n && i < Math.ceil(n * phaseX); i++) {
            float cx = left + (data.getX(i) - minX + 0.5f) * slot;
            float h = (bottom - top) * data.getY(i) / max * phaseY;
            paint.setColor(data.getColor());
            canvas.drawRect(cx - slot * 0.4f, bottom - h, cx + slot * 0.4f, bottom, paint);
            paint.setColor(0xFF424242);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(valueSize);
            float v = data.getY(i);
            canvas.drawText(v == (long) v ? Long.toString((long) v) : Float.toString(v), cx, bottom - h - 2 * dp, paint);
            if (xAxis.formatter != null && Math.round(data.getX(i)) % step == 0) {
                paint.setTextAlign(Paint.Align.CENTER);
                float lx = cx + (xAxis.centerLabels ? slot / 2 : 0); // centred labels sit between two bars
                paint.setTextSize(labelSize);
                String label = xAxis.formatter.getFormattedValue(data.getX(i));
                // a rotated label is lowered so that no part of it rises above the axis
                float y = bottom + labelSize + 2 * dp
                        + paint.measureText(label) / 2 * Math.abs((float) Math.sin(Math.toRadians(xAxis.rotation)));
                canvas.save();
                canvas.rotate(xAxis.rotation, lx, y);
                canvas.drawText(label, lx, y, paint);
                canvas.restore();
            }
        }
        paint.setTextSize(labelSize);
        float baseline = getHeight() - 4 * dp;
        paint.setColor(data.getColor());
        canvas.drawRect(left, baseline - labelSize, left + labelSize, baseline, paint);
        paint.setColor(0xFF424242);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(data.getLabel(), left + labelSize * 1.5f, baseline, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description.getText(), right, baseline, paint);
    }
}
