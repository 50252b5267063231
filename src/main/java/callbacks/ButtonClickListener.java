/*
 * Turns a tap on a forgot-password button into a POST through ApiHelper: the email field is always
 * read into the JSON body first, then the mode decides the check, the extra fields and the
 * endpoint. A failed check marks the field with an error and sends nothing. send switches the
 * screen's loading state on before queuing and off again in both callbacks. It shows a toast on
 * status "success" and passes any other JSON reply to ForgotPasswordActivity.showApiMessage; only
 * a request that gets no JSON reply at all ends in the no-connection dialog.
 */
package callbacks;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import id.dradavio.jipprowifi.ForgotPasswordActivity;
import id.dradavio.jipprowifi.R;

import net.NetUtils;

import org.json.JSONException;
import org.json.JSONObject;

import support.ApiHelper;

/**
 * The forgot-password buttons: mode 0 (DEFAULT_MODE) sends the code to the email
 * (password/request-otp), mode 1 resets the password with the code (password/reset).
 */
public class ButtonClickListener implements View.OnClickListener {
    private final ForgotPasswordActivity activity;
    private final int mode;

    public ButtonClickListener(ForgotPasswordActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        // Read before the switch because both modes send the email; mode 0 rejects it when empty,
        // mode 1 sends it as it is.
        String email = ForgotPasswordActivity.getTrimmedText(activity.emailInput);
        try {
            JSONObject body = new JSONObject();
            body.put("email", email);
            // Any mode other than these two falls through and sends nothing.
            switch (mode) {
                case ForgotPasswordActivity.DEFAULT_MODE:
                    if (email.isEmpty()) {
                        activity.emailInput.setError(activity.getString(R.string.cannot_be_empty));
                        return;
                    }
                    send("password/request-otp", body, R.string.otp_sent, R.string.otp_request_failed, false);
                    break;
                case 1:
                    String password = activity.newPasswordInput.getText().toString();
                    // A mismatch returns before the body gets the otp and password, so no request
                    // goes out.
                    if (!password.equals(activity.confirmPasswordInput.getText().toString())) {
                        activity.confirmPasswordInput.setError(activity.getString(R.string.password_not_match));
                        return;
                    }
                    body.put("otp", ForgotPasswordActivity.getTrimmedText(activity.otpInput));
                    body.put("password", password);
                    // on success the screen closes, back to the login screen that opened it
                    send("password/reset", body, R.string.password_reset_success, R.string.reset_password_failed, true);
                    break;
            }
        } catch (JSONException e) {
            NetUtils.showError(activity, e.getMessage());
        }
    }

    /**
     * doneText is the toast shown on success and fallbackText is handed to showApiMessage with a
     * failing reply; both are string resource ids.
     */
    private void send(String path, JSONObject body, final int doneText, final int fallbackText, final boolean finishWhenDone) {
        activity.setLoading(true);
        ApiHelper.request(activity, Request.Method.POST, path, body, new ApiHelper.Callback() {
            @Override
            public void onResponse(JSONObject response) {
                activity.setLoading(false);
                String status = response.optString("status");
                if ("success".equals(status)) {
                    Toast.makeText(activity, doneText, Toast.LENGTH_LONG).show();
                    if (finishWhenDone) {
                        activity.finish();
                    }
                } else {
                    // This branch also gets "maintenance" and any error reply with a JSON body,
                    // since ApiHelper delivers those to onResponse rather than to onErrorResponse.
                    ForgotPasswordActivity.showApiMessage(activity, status, response.optString("message"), response, fallbackText);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                activity.setLoading(false);
                NetUtils.showError(activity, activity.getString(R.string.error_no_connection));
            }
        });
    }
}
