/*
 * Runs the password reset screen, where the user enters an email, a one-time code and a new
 * password twice. onCreate binds the four text fields, the two buttons and the progress bar. It
 * registers one shared FormWatcher on every field and gives each button a ButtonClickListener
 * built with a different mode value. The reset button is enabled only while all four trimmed
 * fields are non-empty, a rule that updateResetButtonState and setLoading both apply.
 * showApiMessage reports a server result, and a dialog appears at startup when there is no
 * connection.
 */
package id.dradavio.jipprowifi;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import base.BaseActivity;

import callbacks.ButtonClickListener;
import callbacks.DialogClickListener;
import callbacks.FormWatcher;

import id.dradavio.jipprowifi.utils.Internet;
import net.NetUtils;

import org.json.JSONObject;

import screen.ScreenHelper;

import support.ApiHelper;

public class ForgotPasswordActivity extends BaseActivity {

    public EditText emailInput;
    public EditText otpInput;
    public EditText newPasswordInput;
    public EditText confirmPasswordInput;
    public Button sendOtpButton;
    public Button resetPasswordButton;
    public ProgressBar progressBar;
    public static final int DEFAULT_MODE = 0;

    /**
     * Gives "" for a null field or null text, so callers can test emptiness without null checks;
     * whitespace-only input such as "  " also counts as empty.
     */
    public static String getTrimmedText(EditText editText) {
        return editText == null || editText.getText() == null ? "" : editText.getText().toString().trim();
    }

    /**
     * A "maintenance" status wins over the message and passes the response's "until" value, or ""
     * when response is null, to ApiHelper.showMaintenance. Any other status shows message as an
     * error, or the string fallbackTextRes when message is null or empty.
     */
    public static void showApiMessage(ForgotPasswordActivity activity, String status, String message, JSONObject response, int fallbackTextRes) {
        if ("maintenance".equals(status)) {
            String until = response == null ? "" : response.optString("until", "");
            ApiHelper.showMaintenance(activity, message, until);
            return;
        }
        NetUtils.showError(activity, (message == null || message.isEmpty()) ? activity.getString(fallbackTextRes) : message);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenHelper.prepareWindow(this);
        setContentView(R.layout.activity_forgot_password);
        ScreenHelper.applyHeaderInsets(this, R.id.layoutHeaderForgotPassword);

        emailInput = findViewById(R.id.editTextForgotEmail);
        otpInput = findViewById(R.id.editTextOtp);
        newPasswordInput = findViewById(R.id.editTextResetPassword);
        confirmPasswordInput = findViewById(R.id.editTextResetPasswordRepeat);
        sendOtpButton = findViewById(R.id.buttonSendOtp);
        resetPasswordButton = findViewById(R.id.buttonResetPassword);
        progressBar = findViewById(R.id.progressBar);

        // The same watcher instance receives edits from all four fields.
        FormWatcher formWatcher = new FormWatcher(this, 1);
        emailInput.addTextChangedListener(formWatcher);
        otpInput.addTextChangedListener(formWatcher);
        newPasswordInput.addTextChangedListener(formWatcher);
        confirmPasswordInput.addTextChangedListener(formWatcher);

        // The two buttons share one listener class and differ only in the mode value: DEFAULT_MODE
        // (0) for sending the code and 1 for the reset.
        sendOtpButton.setOnClickListener(new ButtonClickListener(this, DEFAULT_MODE));
        resetPasswordButton.setOnClickListener(new ButtonClickListener(this, 1));

        // Sets the starting state before anything is typed; with all fields empty the reset button
        // starts disabled.
        updateResetButtonState();
        // The check runs after the views are bound, so the form stays behind the error dialog; the
        // close button's listener gets code 9 and this activity.
        if (!new Internet(this).isConnected()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage(R.string.error_no_connection);
            dialog.setTitle(R.string.title_dialog_error);
            dialog.setNegativeButton(R.string.button_close, new DialogClickListener(9, this));
            dialog.show();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // After finish() the case falls into default, so the superclass still handles the home
            // item and its result is returned.
            case android.R.id.home:
                finish();
                // fall through to the default handling
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * While loading, both buttons are off. Afterwards the send button comes back unconditionally,
     * but the reset button comes back only if all four fields are filled, the same rule as
     * updateResetButtonState. Null checks make a call before onCreate do nothing.
     */
    public final void setLoading(boolean loading) {
        if (progressBar != null) {
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        if (sendOtpButton != null) {
            sendOtpButton.setEnabled(!loading);
        }
        if (resetPasswordButton != null) {
            resetPasswordButton.setEnabled(
                    !loading
                            && !getTrimmedText(otpInput).isEmpty()
                            && !getTrimmedText(newPasswordInput).isEmpty()
                            && !getTrimmedText(confirmPasswordInput).isEmpty()
                            && !getTrimmedText(emailInput).isEmpty()
            );
        }
    }

    /**
     * Only non-emptiness is tested, not whether the two passwords match; for example, a blank
     * confirmation field leaves allFilled false and the button disabled.
     */
    public final void updateResetButtonState() {
        if (resetPasswordButton == null) {
            return;
        }
        boolean allFilled = !getTrimmedText(emailInput).isEmpty()
                && !getTrimmedText(otpInput).isEmpty()
                && !getTrimmedText(newPasswordInput).isEmpty()
                && !getTrimmedText(confirmPasswordInput).isEmpty();
        resetPasswordButton.setEnabled(allFilled);
    }
}
