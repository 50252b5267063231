package net;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import id.dradavio.jipprowifi.R;

public class NetUtils {

    /** Shows the text in an error dialog whose Close dismisses it. */
    public static void showError(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.title_dialog_error)
                .setMessage(message)
                .setNegativeButton(R.string.button_close, null)
                .show();
    }
}
