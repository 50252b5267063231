/*
 * Robolectric tests of the main screen against StubServer. They cover the redirect to login when
 * no operator is stored, the home figures and their reload by pull-to-refresh, switching tabs with
 * bottom navigation, the unknown-key dialog that leads to logout, and replies that arrive after
 * the screen is destroyed. Expected figures are fetched from the stub directly, so the assertions
 * follow its data rather than fixed numbers.
 */
package id.dradavio.jipprowifi;

import static id.dradavio.jipprowifi.StubServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.Navigation;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * API key the stub knows; the report and print URLs below embed it as a path segment.
     */
    private static final String KEY = "k7-3f9a2c41";

    @Before
    public void setUp() {
        StubServer.ensureRunning();
        StubServer.reset();
        StubServer.online();
    }

    /**
     * Asks the stub's report endpoint for today's sold count, the same figure the home card shows.
     */
    private static String soldToday() throws Exception {
        return new JSONObject(StubServer.get("/operator/api/v1/evoucher/report/voucher_sold_today/" + KEY)).getString("voucher_sold_today");
    }

    @Test
    public void operatorWhoIsNotLoggedInIsSentToLogin() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeShowsTheFiguresOfTheServerAndPullToRefreshReloadsThem() throws Exception {
        StubServer.loggedIn(KEY);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Two separate replies are awaited together: the active-session total and the router
        // status.
        StubServer.waitFor(() -> text(activity, R.id.textViewTotalActiveSession).equals("3")
                && text(activity, R.id.textViewRouterStatus).equals("online"));
        String before = soldToday();
        StubServer.waitFor(() -> text(activity, R.id.textViewVoucherSoldToday).equals(before));
        assertEquals("Core Router 1", text(activity, R.id.textViewRouterName));

        // Issuing a voucher of plan 101 at the stub raises today's sales, so the refresh must
        // replace before with a different after.
        StubServer.get("/operator/api/v1/evoucher/voucher/print_voucher_id/" + KEY + "/7/Voucher%201%20Hour/101");
        String after = soldToday();
        ((TextView) activity.findViewById(R.id.textViewToday)).setText("");
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swiperefresh);
        // SwipeRefreshLayout has no public way to fire its listener, so reflection reads its
        // private mListener field and calls onRefresh directly, as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();

        // The pattern EEEE, dd-MMM-yyyy in the id-ID locale gives the full weekday name, a
        // two-digit day, the short month name and the year.
        assertEquals(new SimpleDateFormat("EEEE, dd-MMM-yyyy", new Locale("id", "ID")).format(new Date()),
                text(activity, R.id.textViewToday));
        StubServer.waitFor(() -> text(activity, R.id.textViewVoucherSoldToday).equals(after));
        assertTrue(!after.equals(before));
    }

    @Test
    public void bottomNavigationSwitchesTabs() {
        StubServer.loggedIn(KEY);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);

        // Each switch is confirmed through the NavController's current destination, polled rather
        // than read at once.
        nav.setSelectedItemId(R.id.navigation_laporan);
        StubServer.waitFor(() -> Navigation.findNavController(activity, R.id.nav_host_fragment_activity_main)
                .getCurrentDestination().getId() == R.id.navigation_laporan);
        nav.setSelectedItemId(R.id.navigation_notifications);
        StubServer.waitFor(() -> Navigation.findNavController(activity, R.id.nav_host_fragment_activity_main)
                .getCurrentDestination().getId() == R.id.navigation_notifications);
        nav.setSelectedItemId(R.id.navigation_home);
        // Back on home, finding the sold-today card shows the home layout is attached again.
        StubServer.waitFor(() -> activity.findViewById(R.id.cardViewVoucherSoldToday) != null);
    }

    @Test
    public void unknownKeyShowsTheDialogWhoseCloseLogsOut() {
        StubServer.loggedIn("no-such-key");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        AlertDialog dialog = (AlertDialog) StubServer.dialogSaying(activity.getText(R.string.message_api_not_exist));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Skips other started activities until LogoutActivity; if none was started, next ends null
        // and the line below fails.
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null
                && !next.getComponent().getClassName().equals(LogoutActivity.class.getName())) {
        }
        assertEquals(LogoutActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void repliesArrivingAfterTheScreenIsGoneAreDropped() throws Exception {
        StubServer.loggedIn("no-such-key");
        // With hold on, the stub keeps its answers back, so the screen is built and destroyed with
        // its requests still pending; hold off then releases them.
        StubServer.post("/_stub/hold?on=true");
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        StubServer.post("/_stub/hold?on=false");

        // The pause lets the released replies arrive and queue their work; idling the main looper
        // runs it, and no dialog may appear for the destroyed screen.
        Thread.sleep(2000);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
