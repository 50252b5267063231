/*
 * Text watcher that, in mode 1, asks the forgot-password screen to re-evaluate its reset button
 * after every edit; other modes and the two earlier callbacks do nothing.
 */
package callbacks;

import android.text.Editable;
import android.text.TextWatcher;

import id.dradavio.jipprowifi.ForgotPasswordActivity;

public class FormWatcher implements TextWatcher {
    private final ForgotPasswordActivity activity;
    private final int mode;

    public FormWatcher(ForgotPasswordActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int before, int start, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reacts once the edit is applied, so updateResetButtonState sees the new text.
        switch (mode) {
            case 1: // the four fields of the forgot-password form
                activity.updateResetButtonState();
                break;
        }
    }
}
