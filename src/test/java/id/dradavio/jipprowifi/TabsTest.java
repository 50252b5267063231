/*
 * Robolectric tests of MainActivity's Home, Report and Settings tabs against the local operator
 * API stub. setUp makes sure the stub runs, reseeds it and marks the network online. Each test
 * then stores a login for one of two operator keys and builds MainActivity through main, which
 * waits on Home before switching tabs. The helpers find what a click opened, search dialog view
 * trees for buttons by text, and poll the stub's log records. tearDown and forgetOtherActivities
 * keep one test's night-mode change from recreating other tests' activities.
 */
package id.dradavio.jipprowifi;

import static id.dradavio.jipprowifi.StubServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

/** MainActivity's Home, Report and Settings tabs against the operator API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "notnight") // the system's night mode is defined, so MODE_NIGHT_NO (set by the Settings tab) recreates nothing
public class TabsTest {
    /**
     * API keys of two seeded operators: the Home tests expect three active sessions for OP7 and
     * none for OP8.
     */
    static final String OP7 = "k7-3f9a2c41", OP8 = "k8-b51d07e9";

    @Before
    public void setUp() {
        // The stub must run before any HTTPS use, and reset gives each test the seed data whatever
        // earlier tests wrote.
        StubServer.ensureRunning();
        StubServer.reset();
        // Online by default; the offline tests switch it off themselves.
        StubServer.network(true);
    }

    @After
    public void tearDown() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO); // what the Settings tab sets for a stored light mode: later tests recreate nothing
    }

    /** Internet.isConnected() wants INTERNET, VALIDATED and NOT_SUSPENDED on the active network. */
    /** Waits until the stand-in's write_log has a record with this host and topic. */
    static void assertLogged(String host, String topic) {
        // Refetches all log records on every poll and matches host and topic exactly. A JSON parse
        // error ends the wait with an exception rather than counting as not yet logged.
        StubServer.waitFor(() -> {
            try {
                JSONArray logs = new JSONArray(StubServer.get("/_stub/logs"));
                for (int i = 0; i < logs.length(); i++) {
                    JSONObject l = logs.getJSONObject(i);
                    if (l.getString("host").equals(host) && l.getString("topic").equals(topic)) return true;
                }
                return false;
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    static Class<?> clickOpens(Activity a, int id) {
        // getNextStartedActivity consumes the intent, so each call sees only what this click
        // started; null means the click started nothing.
        a.findViewById(id).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : classOf(i);
    }

    static Class<?> classOf(Intent i) {
        try {
            // Turns the intent's explicit component into a Class so that tests can compare
            // classes; an intent without a component throws NullPointerException here.
            return Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The button with this text in the latest dialog's view tree (the LottieDialog's action buttons). */
    static Button dialogButton(String text) {
        // Returns null when no Button in the latest dialog's decor view has exactly this text.
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    static Button find(View v, String text) {
        // Searches depth first with children in index order, so the first exact match wins.
        if (v instanceof Button && ((Button) v).getText().toString().equals(text)) return (Button) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = find(((ViewGroup) v).getChildAt(i), text);
            if (b != null) return b;
        }
        return null;
    }

    /** Starts MainActivity on its Home tab and, after 1.5 s for Home's replies to land, switches to the given tab. */
    static MainActivity main(int tab) {
        return main(Robolectric.buildActivity(MainActivity.class).setup(), tab);
    }

    static MainActivity main(ActivityController<MainActivity> c, int tab) {
        MainActivity a = c.get();
        // Home needs no switch. Other tabs first wait 1.5 s while the main looper is pumped, so
        // that Home's replies land, then idle once more so the new tab's fragment is created.
        if (tab != R.id.navigation_home) {
            long end = System.currentTimeMillis() + 1500;
            StubServer.waitFor(() -> System.currentTimeMillis() > end);
            ((BottomNavigationView) a.findViewById(R.id.nav_view)).setSelectedItemId(tab);
            ShadowLooper.idleMainLooper();
        }
        return a;
    }

    @Test
    public void homeShowsTheHeaderAndFiguresAndEveryButtonOpensItsScreen() {
        StubServer.loggedIn(OP7);
        MainActivity a = main(R.id.navigation_home);
        assertEquals("1.0", text(a, R.id.textViewVersionName));
        assertEquals("hotspot.example", text(a, R.id.textServerName));
        assertEquals("https://hotspot.example/", text(a, R.id.textViewServerDomain));
        assertEquals(new SimpleDateFormat("EEEE, dd-MMM-yyyy", new Locale("id", "ID")).format(new Date()), text(a, R.id.textViewToday));
        assertEquals("Budi Santoso", text(a, R.id.textViewFullName));
        // The session count is polled rather than asserted at once, since it may still be loading
        // when the header is already filled.
        StubServer.waitFor(() -> text(a, R.id.textViewTotalActiveSession).equals("3"));
        assertTrue(a.findViewById(R.id.cardViewMenuUserHotspot).isClickable());
        assertLogged("hotspot.example", "home menu");

        // Pairs of view id and expected activity: each click must start exactly that activity,
        // checked one pair at a time.
        Object[][] buttons = {
                {R.id.cardViewMenuUserHotspot, ActiveSessionList.class}, {R.id.imageButtonUserActive, ActiveSessionList.class},
                {R.id.btnCheckVoucher, CheckVoucherActivity.class}, {R.id.imageButtonRouterStatus, RouterStatusActivity.class},
                {R.id.btnTransaction, TransactionActivity.class}, {R.id.cardViewVoucherSoldToday, TransactionActivity.class},
                {R.id.imageButtonPrinter, PrinterActivity.class}, {R.id.imageButtonBluetooth, BluetoothActivity.class},
                {R.id.imageButtonBarChartTransaction, ChartActivity.class}, {R.id.imageButtonUserProfile, ProfileActivity.class}};
        for (Object[] b : buttons) assertEquals(b[1], clickOpens(a, (Integer) b[0]));

        // The update button asks for confirmation first; Yes must start a view intent on the
        // server's download address.
        a.findViewById(R.id.btnUpdateApp).performClick();
        dialogButton("Yes").performClick();
        Intent download = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://hotspot.example/download", download.getDataString());
    }

    @Test
    public void zeroActiveSessionsLeaveTheCardUnclickable() {
        StubServer.loggedIn(OP8); // the seed gives this operator no active session
        MainActivity a = main(R.id.navigation_home);
        StubServer.waitFor(() -> !a.findViewById(R.id.cardViewMenuUserHotspot).isClickable());
        assertEquals("0", text(a, R.id.textViewTotalActiveSession));
    }

    @Test
    public void homeOfflineCloseRestartsTheScreen() {
        StubServer.loggedIn(OP7);
        // Going offline before the activity is built makes the no-connection dialog appear during
        // setup.
        StubServer.network(false);
        MainActivity a = main(R.id.navigation_home);
        // the nav host inflates HomeFragment inside setContentView, so its dialog comes before MainActivity's own
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals(a.getString(R.string.error_no_connection), ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        // Idling after the click lets the posted work run: the activity must finish and start
        // MainActivity again.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class, classOf(shadowOf(a).getNextStartedActivity()));
    }

    @Test
    public void printVoucherButtonOpensTheVoucherList() {
        StubServer.loggedIn(OP7);
        assertEquals(PrintVoucherRecyclerViewActivity.class, clickOpens(main(R.id.navigation_home), R.id.imageButtonPrintVoucher));
    }

    @Test
    public void reportButtonsOpenTransactionAndChart() {
        StubServer.loggedIn(OP7);
        MainActivity a = main(R.id.navigation_laporan);
        assertEquals(TransactionActivity.class, clickOpens(a, R.id.imageButtonTransaction));
        assertEquals(ChartActivity.class, clickOpens(a, R.id.imageButtonChart));
        assertLogged("api.example", "report menu");
    }

    @Test
    public void reportOfflineCloseLogsOut() {
        StubServer.loggedIn(OP7);
        // Home opens while online, so going offline afterwards makes the Report tab the one that
        // shows the no-connection dialog.
        MainActivity a = main(R.id.navigation_home);
        StubServer.network(false);
        ((BottomNavigationView) a.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_laporan);
        ShadowLooper.idleMainLooper();
        // The Report tab's dialog is found through ShadowAlertDialog; unlike Home's, its negative
        // button must lead to LogoutActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
        assertEquals(LogoutActivity.class, classOf(shadowOf(a).getNextStartedActivity()));
    }

    @Test
    public void settingsCardsOpenProfileChangePasswordAndHelp() {
        StubServer.loggedIn(OP7);
        MainActivity a = main(R.id.navigation_notifications);
        assertEquals(ProfileActivity.class, clickOpens(a, R.id.cardViewAccountInfo));
        assertEquals(ChangePasswordActivity.class, clickOpens(a, R.id.cardViewChangePassword));
        a.findViewById(R.id.cardViewHelp).performClick();
        // The help card shows a plain message dialog whose text must mention Support.
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) help.findViewById(android.R.id.message)).getText().toString().contains("Support"));
        assertLogged("api.example", "settings menu");
    }

    @Test
    public void logoutNoKeepsTheUserInAndYesLogsOut() {
        StubServer.loggedIn(OP7);
        MainActivity a = main(R.id.navigation_notifications);
        // Obtained before the logout, so the same preferences object shows the clearing done by
        // Yes.
        SharedPreferences pref = a.getSharedPreferences("pref", Context.MODE_PRIVATE);
        a.findViewById(R.id.cardViewLogout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // No must close the dialog and keep the stored login; a second confirmation with Yes must
        // then clear every preference and open LoginActivity.
        dialogButton("No").performClick();
        assertFalse(confirm.isShowing());
        assertFalse(a.isFinishing());
        assertEquals("yes", pref.getString("is_login", ""));

        a.findViewById(R.id.cardViewLogout).performClick();
        dialogButton("Yes").performClick();
        assertTrue(pref.getAll().isEmpty());
        assertTrue(a.isFinishing());
        assertEquals(LoginActivity.class, classOf(shadowOf(a).getNextStartedActivity()));
    }

    @Test
    public void darkModeIsStoredAndShownAgain() throws Exception {
        StubServer.loggedIn(OP7);
        // Built here rather than through main(int) so that the controller is kept: after the
        // recreate, c.get() returns the new instance, and c can destroy it.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = main(c, R.id.navigation_notifications);
        // Otherwise, activities left by earlier tests would also be recreated when the night mode
        // changes.
        forgetOtherActivities(a);
        a.findViewById(R.id.switchTheme).performClick();
        assertTrue(a.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("dark_mode", false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // The assertions that follow need a new instance from the controller with the switch
        // checked, which shows that the stored setting is read back.
        ShadowLooper.idleMainLooper(); // AppCompat recreates the activity, which reopens the Settings tab
        assertTrue(c.get() != a && ((Switch) c.get().findViewById(R.id.switchTheme)).isChecked());
        c.pause().stop().destroy();
    }

    /** Earlier tests leave their activities undestroyed; a night-mode change would make AppCompat recreate them too. */
    @SuppressWarnings("unchecked")
    static void forgetOtherActivities(MainActivity kept) throws Exception {
        // Uses reflection to read AppCompat's private static collection of weak references to
        // delegates. It drops every entry except the kept activity's delegate, including cleared
        // references. If the field is ever renamed, getDeclaredField throws NoSuchFieldException.
        Field f = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        f.setAccessible(true);
        ((Collection<WeakReference<AppCompatDelegate>>) f.get(null)).removeIf(d -> d.get() != kept.getDelegate());
    }
}
