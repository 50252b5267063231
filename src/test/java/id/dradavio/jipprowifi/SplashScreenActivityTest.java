/*
 * Checks the launch screen's version check. setUp starts and resets the stub server, and each test
 * sets the network state and any server rule before building SplashScreenActivity. nextStarted
 * waits until the screen has launched something and then takes that intent. The cases covered are
 * going to MainActivity, an update dialog that opens the download link, a no-connection dialog
 * whose button restarts the splash screen, and a server-error dialog after which nothing is
 * launched.
 */
package id.dradavio.jipprowifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Before
    public void setUp() {
        StubServer.ensureRunning();
        StubServer.reset();
    }

    private static Intent nextStarted(SplashScreenActivity activity) {
        // peekNextStartedActivity leaves the intent queued, so the wait does not use it up;
        // getNextStartedActivity then removes it.
        StubServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void currentVersionOpensMain() {
        StubServer.online();
        SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The version label is expected to show the version name 1.0.
        assertEquals("1.0", ((android.widget.TextView) activity.findViewById(R.id.textViewAppVersion)).getText().toString());
    }

    @Test
    public void outdatedVersionShowsUpdateDialogWhoseCloseOpensDownloadPage() {
        // Sets a minimum code of 2 and a name of 2.0 before going online and before the screen is
        // built, so the first check already sees the newer version.
        StubServer.post("/_stub/min_version?code=2&name=2.0");
        StubServer.online();
        SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        AlertDialog dialog = (AlertDialog) StubServer.dialogSaying(activity.getText(R.string.info_message_update_application));
        // The looper is not idled after the click; nextStarted does the waiting until the download
        // intent is recorded.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        Intent download = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The link must equal the static downloadAppManual exactly, whereas ReportBranchesTest
        // checks only its shape.
        assertEquals(SplashScreenActivity.downloadAppManual, download.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineShowsErrorDialogWhoseReloadChecksAgain() {
        // online has not been called, so the first check is expected to end in the no-connection
        // dialog.
        SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        AlertDialog dialog = (AlertDialog) StubServer.dialogSaying(activity.getText(R.string.error_no_connection));
        // Going online only after the dialog is shown means the reload succeeds where the first
        // attempt failed.
        StubServer.online();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        Intent again = nextStarted(activity);
        assertEquals(SplashScreenActivity.class.getName(), again.getComponent().getClassName());
        // Robolectric does not start the launched activity by itself, so the test builds a new
        // splash screen from that intent and expects it to open MainActivity.
        SplashScreenActivity reloaded = Robolectric.buildActivity(SplashScreenActivity.class, again).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(reloaded).getComponent().getClassName());
    }

    @Test
    public void serverErrorShowsErrorDialog() {
        // The fail rule is set on the version endpoint with times=5 before going online and
        // building the screen.
        StubServer.post("/_stub/fail?path=/operator/api/v1/security/check_api/version&times=5");
        StubServer.online();
        SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        StubServer.dialogSaying(activity.getText(R.string.volley_error_server));
        // Once the error dialog is shown, no activity has been launched, so the app does not move
        // past the splash screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
