/*
 * Runs the same branch checks on five report screens. Each test first calls ReportScreens.login,
 * which resets the stub server. It then starts every screen in turn and checks which dialog
 * appears and which activity the screen launches once that dialog, or the Up item, is used.
 * closeDialog holds the shared loop for the two cases that end at LogoutActivity, while the
 * update, Up and early-destroy tests loop on their own. Server switches such as min_version and
 * hold must be posted after login, or its reset would clear them.
 */
package id.dradavio.jipprowifi;

import static id.dradavio.jipprowifi.ReportScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** What every report screen does with its own copy of the version, key and connection checks, and its Up button. */
@RunWith(RobolectricTestRunner.class)
public class ReportBranchesTest {
    /**
     * Every test walks this list in order. Adding a screen here covers it in closeDialog, the
     * update test and the Up test, but leavingBeforeTheAnswersShowsNoDialog keeps its own copy of
     * the list.
     */
    private static final List<Class<? extends Activity>> SCREENS = List.of(ActiveSessionList.class, CheckVoucherActivity.class,
            RouterStatusActivity.class, ChartActivity.class, TransactionActivity.class);

    /** Opens each screen, closes its dialog with this message and checks the screen it opens then. */
    private static void closeDialog(int message, Class<? extends Activity> opens) {
        for (Class<? extends Activity> s : SCREENS) {
            // start runs Robolectric's setup, which takes the screen through to resumed and
            // visible before dialog begins waiting for the message.
            Activity screen = start(s);
            // close clicks the negative button and then idles the main looper, so any activity the
            // click starts is recorded before the next line reads it.
            close(dialog(screen, screen.getString(message)));
            Intent next = shadowOf(screen).getNextStartedActivity();
            // The screen's simple name is the assertion message, so a failure tells which of the
            // five screens launched the wrong activity.
            assertEquals(s.getSimpleName(), opens.getName(), next.getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void unknownKeyShowsTheDialogWhoseCloseLogsOut() {
        // Online is true and only the key differs from KEY7, so the connection check passes and
        // the screens are expected to show the unknown-key message.
        login("no-such-key", true);
        closeDialog(R.string.message_api_not_exist, LogoutActivity.class);
    }

    @Test
    public void offlineShowsTheDialogWhoseCloseLogsOut() {
        // Same key as the passing tests but online is false, so StubServer.online is never called
        // and the no-connection message is expected instead.
        login(KEY7, false);
        closeDialog(R.string.error_no_connection, LogoutActivity.class);
    }

    @Test
    public void updateShowsTheDialogWhoseCloseOpensTheDownloadPage() {
        login(KEY7, true);
        // Posted after login because login resets the stub server; with a minimum version code of
        // 2 the test expects every screen to ask for an update.
        StubServer.post("/_stub/min_version?code=2");
        for (Class<? extends Activity> s : SCREENS) {
            Activity screen = start(s);
            close(dialog(screen, screen.getString(R.string.info_message_update_application)));
            Intent download = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            // The data string doubles as the failure message. Only the shape of the link is
            // checked: a lowercase host ending in .example with a /download path.
            assertTrue(download.getDataString(), download.getDataString().matches("https://[a-z.-]+\\.example/download"));
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void upReturnsToMainActivity() {
        login(KEY7, true);
        for (Class<? extends Activity> s : SCREENS) {
            Activity screen = start(s);
            // android.R.id.home is the id the action bar's Up arrow sends, and no reply from the
            // server is awaited before clicking it.
            shadowOf(screen).clickMenuItem(android.R.id.home);
            assertEquals(s.getSimpleName(), MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void leavingBeforeTheAnswersShowsNoDialog() {
        login("no-such-key", true); // an answer would show the unknown-key dialog
        for (Class<? extends Activity> s : List.of(ActiveSessionList.class, CheckVoucherActivity.class,
                RouterStatusActivity.class, ChartActivity.class, TransactionActivity.class)) {
            // ShadowDialog's list keeps growing across loop passes, so the count before each
            // screen is the baseline rather than zero.
            int shown = ShadowDialog.getShownDialogs().size();
            // hold is switched on before the screen is created and off only after destroy, so any
            // reply the screen asked for can arrive only once it is gone.
            StubServer.post("/_stub/hold?on=true");
            Robolectric.buildActivity(s).create().destroy();
            StubServer.post("/_stub/hold?on=false");
            // Gives held replies two seconds of wall-clock time to reach the destroyed screen; a
            // dialog shown in that window would raise the count.
            long end = System.currentTimeMillis() + 2000;
            StubServer.waitFor(() -> System.currentTimeMillis() > end);
            assertEquals(s.getSimpleName(), shown, ShadowDialog.getShownDialogs().size());
        }
    }
}
