/*
 * Robolectric tests of the profile, change-password and logout screens against the shared
 * StubServer, each starting online with operator TabsTest.OP7 logged in. Assertions read field
 * texts and visibility, the visit entry checked through TabsTest.assertLogged, and the class of
 * the activity a screen started, taken from its shadow through classOf. The logout test also
 * reopens MainActivity to see the login is gone.
 */
package id.dradavio.jipprowifi;

import static id.dradavio.jipprowifi.StubServer.text;
import static id.dradavio.jipprowifi.TabsTest.classOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Profile, change password and logout screens against the operator API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Runs before every test; reset comes before network(true) and loggedIn, so both settings
     * apply to a freshly reset stub.
     */
    @Before
    public void setUp() {
        StubServer.ensureRunning();
        StubServer.reset();
        StubServer.network(true);
        StubServer.loggedIn(TabsTest.OP7);
    }

    /**
     * Taps the action bar Up item and returns the class of the activity that tap started;
     * getNextStartedActivity consumes that intent, so call this once per tap.
     */
    static Class<?> upOpens(Activity a) {
        shadowOf(a).clickMenuItem(android.R.id.home);
        return classOf(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void profileShowsTheStoredAccountAndUpReturnsToMain() {
        ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The three fields hold the stored account of the logged-in operator.
        assertEquals("Budi Santoso", text(a, R.id.editTextNama));
        assertEquals("budi@operator.example", text(a, R.id.editTextEmail));
        assertEquals("081234567890", text(a, R.id.editTextNoPonsel));
        TabsTest.assertLogged("app.hotspot-provider.example", "profile menu");
        assertEquals(MainActivity.class, upOpens(a));
    }

    @Test
    public void changePasswordOpensItsFormRecordsTheVisitAndUpReturnsToMain() {
        ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // isShown also requires every ancestor to be visible, so this checks that the whole form
        // is on screen.
        for (int id : new int[]{R.id.editTextOldPassword, R.id.editTextNewPassword, R.id.editTextNewPasswordRepeat, R.id.buttonUpdatePassword})
            assertTrue(a.findViewById(id).isShown());
        TabsTest.assertLogged("app.vendor.example", "change password");
        assertEquals(MainActivity.class, upOpens(a));
    }

    /**
     * With the network off, creating the screen shows a dialog; tapping its negative button and
     * idling the main looper runs the posted click work before the screen is checked for finishing
     * and for starting LogoutActivity.
     */
    @Test
    public void changePasswordOfflineSendsToLogout() {
        StubServer.network(false);
        ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
        assertEquals(LogoutActivity.class, classOf(shadowOf(a).getNextStartedActivity()));
    }

    @Test
    public void logoutClearsTheLoginAndMainThenSendsToLogin() {
        LogoutActivity out = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        // An empty 'pref' file means logout removed every stored key, not just the login flag.
        assertTrue(out.getSharedPreferences("pref", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(out.isFinishing());
        assertEquals(LoginActivity.class, classOf(shadowOf(out).getNextStartedActivity()));

        // Built after the logout, MainActivity finds no login and also finishes and redirects to
        // LoginActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class, classOf(shadowOf(main).getNextStartedActivity()));
    }
}
