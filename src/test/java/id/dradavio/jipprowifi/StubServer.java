/*
 * Starts and reaches a local HTTPS stub of the operator API for Robolectric tests, and prepares
 * the app's test environment around it. ensureRunning must come first: it polls until the stub
 * both listens on loopback port 443 and answers a control request, launching it as a child java
 * process when nothing listens. get, post and reset send HttpURLConnection requests to the stub's
 * control paths, and waitFor pumps the main looper so Volley replies land. network, loggedIn and
 * reply set up connectivity, a stored login and canned Volley responses for the app under test.
 * The only shared state is the child process field.
 */
package id.dradavio.jipprowifi;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.android.volley.ExecutorDelivery;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import static org.robolectric.Shadows.shadowOf;

/**
 * The operator API stand-in (stubs/server/OperatorApiStub.java) for tests: starts it on 127.0.0.1:443 unless one
 * of this checkout already answers, and talks to its control API (/_stub/...) on https://operator.example.
 */
public final class StubServer {
    /**
     * The child stub process this JVM started, or null; it is checked so that a live child that is
     * still binding the port is not launched a second time.
     */
    private static Process process;

    private StubServer() {
    }

    /** Call first (before any HTTPS use): the stand-in makes target/stub-tls/trust.p12 when it starts. */
    public static synchronized void ensureRunning() {
        // Polls every 200 ms for up to ten minutes (600 000 ms); the loop ends normally only once
        // answers() is true.
        long end = System.currentTimeMillis() + 600_000;
        boolean waiting = false;
        while (!answers()) {
            // Launches only when no child of ours is alive and the port is free: a running child
            // may still be starting, and a listener this class did not start must not be raced.
            if ((process == null || !process.isAlive()) && !listening()) {
                File dir = dir();
                try {
                    // Runs the stub's source file with this JVM's own java launcher from the
                    // project directory, with output and errors merged into
                    // target/stub-server.log.
                    process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/OperatorApiStub.java", "--parent")
                            .directory(dir).redirectErrorStream(true)
                            .redirectOutput(new File(dir, "target/stub-server.log")).start();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                // Kept in a local so that the shutdown hook destroys this very process even if a
                // later relaunch replaces the field.
                Process started = process;
                Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
            }
            // Something holds port 443 that is not our live child and does not answer: the notice
            // is printed only once, and polling goes on until the deadline.
            if (!waiting && listening() && (process == null || !process.isAlive())) {
                waiting = true;
                System.err.println("127.0.0.1:443 is held by a server this checkout does not trust (another checkout's stand-in?): waiting");
            }
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("the operator API stand-in does not answer on 127.0.0.1:443 (target/stub-server.log)");
            }
            sleep(200);
        }
    }

    /** Reseeds the stand-in from stubs/server/seed.txt. */
    public static void reset() {
        // Like every control call, this fails with IllegalStateException unless the stub replies
        // 200.
        post("/_stub/reset");
    }

    public static String get(String path) {
        return call("GET", path);
    }

    public static String post(String path) {
        return call("POST", path);
    }

    /** Runs the main looper (Volley delivers there) until the condition holds, for up to 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        // Each pass drains the main looper before checking, so a condition met after one idle
        // returns at once; the 50 ms real sleep between passes lets network threads make progress.
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 20 s");
            }
            sleep(50);
        }
    }

    /** Gives the active network what utils.Internet asks for (Robolectric's default network is not validated). */
    public static void online() {
        network(true);
    }

    public static void network(boolean online) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Replaces the active network's capabilities with a fresh set, so nothing from an earlier
        // call survives: online gives INTERNET, VALIDATED and NOT_SUSPENDED, offline gives an
        // empty set.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (online) {
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED);
        }
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** Stores a logged-in operator the way LoginActivity does (prefs "pref"). */
    public static void loggedIn(String apiKey) {
        // commit writes synchronously, so the values are stored before the test builds an activity
        // that reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
                .putString("is_login", "yes").putString("api_key", apiKey).putString("fullname", "Budi Santoso")
                .putString("email", "budi@operator.example").putString("phone", "081234567890")
                .putString("version_name", "1.0").commit();
    }

    public static String text(Activity activity, int id) {
        // A view that is not a TextView throws ClassCastException, and a missing id throws
        // NullPointerException at getText.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for a shown dialog whose message is the given text. */
    public static Dialog dialogSaying(CharSequence message) {
        // The one-element array lets the lambda hand back its match. The first shown dialog that
        // is still showing and whose message view text equals the message wins; dialogs without
        // that view are skipped.
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView m = d.findViewById(android.R.id.message);
                if (d.isShowing() && m != null && message.toString().equals(m.getText().toString())) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        });
        // Never null here, because waitFor throws once its 20 s pass without a match.
        return found[0];
    }

    /**
     * Runs the action, then hands this body as the server's reply to the last request it queued whose URL contains
     * urlPart, ahead of everything else on the main looper: for replies the stand-in never gives.
     */
    public static void reply(String urlPart, String body, Runnable action) {
        // Collects only the requests queued while the action runs whose URL contains urlPart. The
        // listener is removed right after the action, so later requests are not captured.
        List<Request<?>> queued = new ArrayList<>();
        RequestQueue queue = VolleySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
        RequestQueue.RequestEventListener listener = (r, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && r.getUrl().contains(urlPart)) {
                queued.add(r);
            }
        };
        queue.addRequestEventListener(listener);
        action.run();
        queue.removeRequestEventListener(listener);
        // Delivers a success with no cache entry through an ExecutorDelivery that posts at the
        // front of the main queue, then runs exactly that one task. The request's listener thus
        // sees this body before anything already waiting on the main looper. If nothing matched,
        // queued.get(-1) throws IndexOutOfBoundsException.
        new ExecutorDelivery(new Handler(Looper.getMainLooper())::postAtFrontOfQueue)
                .postResponse(queued.get(queued.size() - 1), Response.success(body, null));
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    private static String call(String method, String path) {
        try {
            // Any status other than 200 throws IllegalStateException with the method, path, code
            // and body. Bodies for codes of 400 and above come from the error stream, since
            // getInputStream throws for those. I/O failures become UncheckedIOException.
            HttpURLConnection c = (HttpURLConnection) new URL("https://operator.example" + path).openConnection();
            c.setRequestMethod(method);
            int code = c.getResponseCode();
            try (InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (code != 200) {
                    throw new IllegalStateException(method + " " + path + " -> HTTP " + code + " " + body);
                }
                return body;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static boolean answers() {
        // no HTTPS before the trust store exists: the JVM would keep a default SSL context without it
        if (!new File(dir(), "target/stub-tls/trust.p12").exists() || !listening()) {
            return false;
        }
        try {
            get("/_stub/logs");
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static File dir() {
        // Uses the build's basedir property when set, otherwise the working directory; the stub's
        // script, log and trust store are all resolved against it.
        return new File(System.getProperty("basedir", System.getProperty("user.dir")));
    }

    private static boolean listening() {
        try (Socket s = new Socket()) {
            // A plain connect with a 500 ms timeout: success shows only that something listens,
            // not that it is this stub.
            s.connect(new InetSocketAddress("127.0.0.1", 443), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void sleep(long ms) {
        try {
            // An interruption becomes an IllegalStateException, which ends whichever wait loop
            // called this.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
