/*
 * Robolectric tests of the login screen against a reset, online StubServer. They cover the local
 * field checks, a successful login and what it stores in the 'pref' and 'pref_remember_me' files,
 * the remembered email, a refused password, a start with a login already stored, and a password
 * containing a slash. Each test opens the screen through open and drives the form through login,
 * and nextStarted reports which activity followed.
 */
package id.dradavio.jipprowifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity activity;

    @Before
    public void setUp() {
        StubServer.ensureRunning();
        StubServer.reset();
        StubServer.online();
    }

    /** The login button is armed once the version check answered "no need update". */
    private void open() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StubServer.waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    /**
     * Every call overwrites email, password and the remember box, so nothing carries over from an
     * earlier attempt.
     */
    private void login(String email, String password, boolean remember) {
        ((EditText) activity.findViewById(R.id.editTextUsername)).setText(email);
        ((EditText) activity.findViewById(R.id.editTextPassword)).setText(password);
        ((CheckBox) activity.findViewById(R.id.checkBoxRemember)).setChecked(remember);
        activity.findViewById(R.id.buttonLogin).performClick();
    }

    /**
     * Waits until an activity has been started, then consumes that intent and returns its class
     * name.
     */
    private String nextStarted() {
        StubServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Reads one of the app's private preference files by name: 'pref' holds the login,
     * 'pref_remember_me' the remembered email.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void fieldsAreValidatedBeforeAnyRequest() {
        open();
        EditText email = activity.findViewById(R.id.editTextUsername);
        EditText password = activity.findViewById(R.id.editTextPassword);

        // Each attempt breaks one rule: empty email, empty password, then an email without an
        // address form.
        login("", "rahasia7", false);
        assertEquals(activity.getText(R.string.cannot_be_empty), email.getError());
        login("budi@operator.example", "", false);
        assertEquals(activity.getText(R.string.cannot_be_empty), password.getError());
        login("budi", "rahasia7", false);
        assertEquals(activity.getText(R.string.wrong_format_email), email.getError());
        // None of the three attempts started another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rightCredentialsStoreTheOperatorRememberTheEmailAndOpenMain() {
        open();
        login("budi@operator.example", "rahasia7", true);

        assertEquals(MainActivity.class.getName(), nextStarted());
        SharedPreferences pref = prefs("pref");
        // 'yes' is the stored login flag; the key, name, support phone and SSID are those the stub
        // returns for this operator.
        assertEquals("yes", pref.getString("is_login", ""));
        assertEquals("k7-3f9a2c41", pref.getString("api_key", ""));
        assertEquals("Budi Santoso", pref.getString("fullname", ""));
        assertEquals("081298765432", pref.getString("phone_support", ""));
        assertEquals("SampleWiFi-Hotspot", pref.getString("ssid_wireless", ""));
        assertEquals("budi@operator.example", prefs("pref_remember_me").getString("email_remember", ""));
        StubServer.waitFor(() -> StubServer.get("/_stub/logs").contains("login success"));
    }

    @Test
    public void rememberedEmailIsShownAndClearedWhenNotKept() {
        // commit writes synchronously, so the email is stored before the screen is built.
        prefs("pref_remember_me").edit().putString("email_remember", "budi@operator.example").commit();
        open();
        assertEquals("budi@operator.example", ((EditText) activity.findViewById(R.id.editTextUsername)).getText().toString());

        login("budi@operator.example", "rahasia7", false);
        assertEquals(MainActivity.class.getName(), nextStarted());
        // With remember unchecked, no saved email is left; the empty string matches either a
        // removed key or a blanked one.
        assertEquals("", prefs("pref_remember_me").getString("email_remember", ""));
    }

    @Test
    public void wrongPasswordShowsTheLoginError() {
        open();
        login("budi@operator.example", "wrong", false);

        StubServer.dialogSaying(activity.getText(R.string.message_login_error));
        // A refused login leaves no login flag behind.
        assertEquals("", prefs("pref").getString("is_login", ""));
    }

    @Test
    public void loggedInOperatorGoesStraightToMain() {
        // With a login already stored, the screen moves on to MainActivity without any typing.
        StubServer.loggedIn("k7-3f9a2c41");
        open();
        assertEquals(MainActivity.class.getName(), nextStarted());
    }

    /**
     * The password contains '/', which must not break the request; success shows as operator k8's
     * key being stored.
     */
    @Test
    public void passwordWithASlashLogsIn() {
        open();
        login("sari@operator.example", "sari/2024", false);

        assertEquals(MainActivity.class.getName(), nextStarted());
        assertEquals("k8-b51d07e9", prefs("pref").getString("api_key", ""));
    }
}
