/*
 * Robolectric tests of the forgot-password screen against StubServer. The main path runs from the
 * login screen's link through requesting an OTP, reading that code back from the stub, resetting
 * the password and logging in with the new one. Other tests cover the rule that enables the reset
 * button, the refusal texts including maintenance, and the offline dialog. Each test turns the
 * stub online itself, except the offline one, which keeps the state reset leaves.
 */
package id.dradavio.jipprowifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {
    private static final String EMAIL = "budi@operator.example";
    private ForgotPasswordActivity activity;

    @Before
    public void setUp() {
        StubServer.ensureRunning();
        StubServer.reset();
    }

    /**
     * open(null) builds the screen with Robolectric's default intent, as if it were started
     * without extras.
     */
    private void open(Intent intent) {
        activity = Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();
    }

    /**
     * Sets all four fields in form order on every call; an empty string clears a field.
     */
    private void fill(String email, String otp, String password, String repeat) {
        int[] ids = {R.id.editTextForgotEmail, R.id.editTextOtp, R.id.editTextResetPassword, R.id.editTextResetPasswordRepeat};
        String[] texts = {email, otp, password, repeat};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(texts[i]);
        }
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Polls because the toast only appears after the server's reply has been handled.
     */
    private void waitForToast(int text) {
        StubServer.waitFor(() -> activity.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void codeFromTheLoginLinkResetsThePasswordAndTheNewOneLogsIn() throws Exception {
        StubServer.online();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.textViewLupaPassword).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), intent.getComponent().getClassName());
        open(intent);

        // Only the email is needed to request the OTP, so the other fields stay empty.
        fill(EMAIL, "", "", "");
        click(R.id.buttonSendOtp);
        waitForToast(R.string.otp_sent);
        // The stub hands out the OTP it issued for this email through a test endpoint, so the test
        // can type the real code.
        String otp = new JSONObject(StubServer.get("/_stub/otp?email=" + EMAIL)).getString("otp");
        fill(EMAIL, otp, "baru123", "baru123");
        click(R.id.buttonResetPassword);
        waitForToast(R.string.password_reset_success);
        assertTrue(activity.isFinishing());

        // Waits for the login screen's start-up check, as LoginActivityTest.open does, before
        // logging in with the new password.
        StubServer.waitFor(() -> login.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        ((EditText) login.findViewById(R.id.editTextUsername)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.editTextPassword)).setText("baru123");
        login.findViewById(R.id.buttonLogin).performClick();
        StubServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resetIsEnabledOnlyWhileAllFourFieldsHoldText() {
        StubServer.online();
        open(null);
        View reset = activity.findViewById(R.id.buttonResetPassword);
        assertFalse(reset.isEnabled());
        // A repeat field holding only spaces counts as empty and keeps the button disabled, so the
        // enable rule trims the text.
        fill(EMAIL, "123456", "baru123", "   ");
        assertFalse(reset.isEnabled());
        fill(EMAIL, "123456", "baru123", "baru123");
        assertTrue(reset.isEnabled());
    }

    @Test
    public void refusalsShowTheServerMessageTheFallbackOrMaintenance() {
        StubServer.online();
        open(null);
        fill(EMAIL, "000000", "baru123", "baru123");
        click(R.id.buttonResetPassword);
        // The stub refuses code 000000, and the screen shows the stub's own message.
        StubServer.dialogSaying("The OTP code is wrong or expired");

        // a reply with an empty message (the stand-in's forced HTTP 500) shows the fallback text
        StubServer.post("/_stub/fail?path=/operator/api/v2/password/reset&times=1");
        click(R.id.buttonResetPassword);
        StubServer.dialogSaying(activity.getString(R.string.reset_password_failed));

        // From here on the stub is in maintenance, which also applies to the OTP request; the
        // dialog is the server's text, a newline, then maintenance_until formatted with the given
        // time.
        StubServer.post("/_stub/maintenance?until=06:00");
        click(R.id.buttonSendOtp);
        StubServer.dialogSaying("The server is under maintenance\n" + activity.getString(R.string.maintenance_until, "06:00"));
    }

    @Test
    public void offlineTheFormStaysUnderTheNoConnectionDialogWhoseCloseDismissesIt() {
        open(null);
        Dialog dialog = StubServer.dialogSaying(activity.getString(R.string.error_no_connection));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertTrue(activity.findViewById(R.id.editTextForgotEmail).isShown());
    }
}
