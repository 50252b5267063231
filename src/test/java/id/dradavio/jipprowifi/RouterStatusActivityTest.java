/*
 * Checks what the router status screen shows for two operators. open logs in with the given key,
 * starts the screen, waits until both the status and the active-session count have text, and
 * asserts the status string before returning. background reads which drawable resource the status
 * view's background was created from. KEY7's router is expected to be connected and KEY8's
 * disconnected.
 */
package id.dradavio.jipprowifi;

import static id.dradavio.jipprowifi.StubServer.text;
import static id.dradavio.jipprowifi.ReportScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouterStatusActivityTest {

    private RouterStatusActivity open(String apiKey, int state) {
        login(apiKey, true);
        RouterStatusActivity screen = start(RouterStatusActivity.class);
        // Waits on both fields, so the later assertions never read a field that still has its
        // empty layout text.
        StubServer.waitFor(() -> !text(screen, R.id.textViewRouterStatus).isEmpty()
                && !text(screen, R.id.textViewTotalActiveSession).isEmpty());
        assertEquals(screen.getString(state), text(screen, R.id.textViewRouterStatus));
        return screen;
    }

    private static int background(RouterStatusActivity screen) {
        // getCreatedFromResId gives the resource id the background drawable was loaded from, so
        // the tests compare R.drawable ids rather than colors.
        return shadowOf(screen.findViewById(R.id.textViewRouterStatus).getBackground()).getCreatedFromResId();
    }

    @Test
    public void onlineRouterShowsConnectedOnGreenWithItsDetails() {
        RouterStatusActivity screen = open(KEY7, R.string.connected);
        assertEquals(R.drawable.bg_rounded_green, background(screen));
        assertEquals("Core Router 1", text(screen, R.id.textViewRouterName));
        assertEquals("Jl. Melati 12, Bandung", text(screen, R.id.textViewLocation));
        assertEquals("SampleWiFi-Hotspot", text(screen, R.id.textViewSSID));
        assertEquals("RB951Ui-2HnD", text(screen, R.id.textViewRouterType));
        assertEquals("8C4F0A1B2C3D", text(screen, R.id.textViewRouterSN));
        assertEquals("KIT-30120045", text(screen, R.id.textViewStarlinkKIT));
        assertEquals("14 ms", text(screen, R.id.textViewLatency));
        // Only the days-and-hours prefix of the uptime is checked, so whatever follows it is not
        // pinned.
        assertTrue(text(screen, R.id.textViewUptime).startsWith("3d 1h "));
        assertEquals("3", text(screen, R.id.textViewTotalActiveSession));
    }

    @Test
    public void offlineRouterShowsDisconnectedOnRed() {
        RouterStatusActivity screen = open(KEY8, R.string.disconnected);
        assertEquals(R.drawable.bg_rounded_red, background(screen));
        assertEquals("Village Hub", text(screen, R.id.textViewRouterName));
        // A disconnected router is expected to show a dash for uptime and zero sessions rather
        // than blank fields.
        assertEquals("-", text(screen, R.id.textViewUptime));
        assertEquals("0", text(screen, R.id.textViewTotalActiveSession));
    }
}
