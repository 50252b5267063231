// Stand-in for the LottieDialog library (com.amrdeveloper.lottiedialog), written for this app from its callers.
package com.amrdeveloper.lottiedialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

/**
 * A dialog showing a Lottie animation, a title, a message and a row of action buttons. It wraps a
 * real {@link Dialog} because its chained setters (setCancelable, setOn...Listener) return this
 * object, which Dialog's own void methods of the same names would not allow.
 */
public class LottieDialog {
    private final Dialog dialog;
    private final LinearLayout root;
    private final LottieAnimationView animationView;
    private final TextView titleView;
    private final TextView messageView;
    private final LinearLayout buttons;
    private boolean autoPlay;

    public LottieDialog(Context context) {
        dialog = new Dialog(context);
        float dp = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * dp);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        animationView = new LottieAnimationView(context);
        root.addView(animationView, new LinearLayout.LayoutParams((int) (120 * dp), (int) (120 * dp)));
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);
        messageView = new TextView(context);
        messageView.setPadding(0, pad / 2, 0, pad);
        root.addView(messageView);
        buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        root.addView(buttons);
        dialog.setContentView(root);
    }

    public LottieDialog setAnimation(int rawRes) {
        animationView.setAnimation(rawRes);
        return this;
    }

    public LottieDialog setAnimationRepeatCount(int count) {
        animationView.setRepeatCount(count);
        return this;
    }

    public LottieDialog setAutoPlayAnimation(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public LottieDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    /** A colour value, as setDialogBackground takes. */
    public LottieDialog setTitleColor(int color) {
        titleView.setTextColor(color);
        return this;
    }

    public LottieDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    /** A colour value, as setDialogBackground takes. */
    public LottieDialog setMessageColor(int color) {
        messageView.setTextColor(color);
        return this;
    }

    /** The app passes a colour value (Color.WHITE) here. */
    public LottieDialog setDialogBackground(int color) {
        root.setBackgroundColor(color);
        return this;
    }

    public LottieDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public LottieDialog addActionButton(Button button) {
        buttons.addView(button);
        return this;
    }

    public LottieDialog setOnShowListener(DialogInterface.OnShowListener listener) {
        dialog.setOnShowListener(listener);
        return this;
    }

    public LottieDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    public LottieDialog setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
        return this;
    }

    public void show() {
        dialog.show();
        if (autoPlay) {
            animationView.playAnimation();
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
