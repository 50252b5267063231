package id.dradavio.jipprowifi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Test helpers of the report screens: a logged-in operator, the network state, the screens' dialogs. */
final class ReportScreens {
    static final String KEY7 = "k7-3f9a2c41", KEY8 = "k8-b51d07e9";

    private ReportScreens() {
    }

    /** Fresh stand-in and a logged-in operator with this api_key; online unless told otherwise. */
    static void login(String apiKey, boolean online) {
        StubServer.ensureRunning();
        StubServer.reset();
        StubServer.loggedIn(apiKey);
        if (online) {
            StubServer.online();
        }
    }

    static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Waits for a showing dialog of this screen whose message starts with this text. */
    static AlertDialog dialog(Activity screen, String message) {
        AlertDialog[] found = new AlertDialog[1];
        StubServer.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (owner(d) == screen && d.isShowing() && d instanceof AlertDialog
                        && ((TextView) d.findViewById(android.R.id.message)).getText().toString().startsWith(message)) {
                    found[0] = (AlertDialog) d;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static Context owner(Dialog d) {
        Context c = d.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c;
    }

    static void close(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
