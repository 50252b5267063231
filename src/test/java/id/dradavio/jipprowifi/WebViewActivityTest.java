/*
 * Robolectric tests of WebViewActivity, opened through createIntent with a title. They check the
 * header texts, the page the WebView loads and the browser button. They then drive a download
 * through the WebView's download listener and the shadow DownloadManager: one ScheduledTask tick
 * of progress, a blocked back press, the completion broadcast, the unknown-sources settings screen
 * and finally the install intent. The last test covers the error layout for a failing load and for
 * a blank URL. setUp resets StubServer before every test, so no test sees another's server state.
 */
package id.dradavio.jipprowifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import callbacks.ScheduledTask;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private static final String PAGE = "https://portal.example/download";
    private ActivityController<WebViewActivity> controller;
    private WebViewActivity activity;

    @Before
    public void setUp() {
        StubServer.ensureRunning();
        StubServer.reset();
    }

    private static Intent page() {
        return WebViewActivity.createIntent(RuntimeEnvironment.getApplication(), "App update");
    }

    private void open(Intent intent) {
        // setup() runs the activity through create, start and resume; the controller is kept so a
        // test can pause and resume the same activity later.
        controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        activity = controller.get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void pageShowsTitleAndInstalledVersionAndOpensInTheBrowser() {
        open(page());
        assertEquals("App update", text(R.id.textViewWebViewTitle));
        assertEquals(activity.getString(R.string.webview_installed_version, "1.0"), text(R.id.textViewWebViewSubtitle));
        assertEquals(PAGE, shadowOf(activity.webView).getLastLoadedUrl());

        activity.findViewById(R.id.buttonOpenBrowser).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(PAGE), browser.getData());
    }

    @Test
    public void downloadShowsProgressBlocksBackAndInstallsOnceUnknownSourcesAreAllowed() {
        open(page());
        // The APK link is the first href ending in .apk on the page the server returns for
        // /download; it is joined to the host below, so it must be a root-relative path.
        Matcher link = Pattern.compile("href=\"([^\"]+\\.apk)\"").matcher(StubServer.get("/download"));
        assertTrue(link.find());
        String apk = "https://portal.example" + link.group(1);
        // what the WebView does when the page's download link is tapped
        shadowOf(activity.webView).getDownloadListener().onDownloadStart(apk, "Robolectric",
                "attachment; filename=\"app.apk\"", "application/vnd.android.package-archive", 22);

        DownloadManager dm = activity.getSystemService(DownloadManager.class);
        // Looking up the shadow request by the activity's downloadId proves the listener enqueued
        // exactly the download the screen now follows.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(activity.downloadId));
        assertEquals(Uri.parse(apk), request.getUri());
        // The request's title comes from the filename in the content-disposition passed above.
        assertEquals("app.apk", request.getTitle().toString());
        assertEquals(View.VISIBLE, visibility(R.id.layoutDownloadProgress));
        // With 1024 of 2048 bytes done, idling the main looper for one INTERVAL_MS runs a single
        // ScheduledTask tick: 1024 * 100 / 2048 = 50, so the text is "50%" and the size text is "1
        // KB / 2 KB".
        request.setBytesSoFar(1024);
        request.setTotalSize(2048);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ScheduledTask.INTERVAL_MS));
        assertEquals("50%", text(R.id.textViewDownloadPercent));
        assertEquals("1 KB / 2 KB", text(R.id.textViewDownloadSize));
        // While the download runs, back leaves the screen open and shows the download_in_progress
        // toast.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.download_in_progress), ShadowToast.getTextOfLatestToast());

        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The completion broadcast carries the same id, and the looper is idled so the registered
        // receiver runs before the asserts.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, activity.downloadId));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, visibility(R.id.layoutDownloadProgress));
        // Installs from unknown sources are not yet allowed here, so completion opens this
        // package's unknown-sources settings screen instead of the installer.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // Once installs are allowed, pausing and resuming stands for the user returning from
        // settings; the resume starts the APK install and clears pendingApkUri.
        controller.pause().resume();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertNotNull(install.getData());
        assertNull(activity.pendingApkUri);
    }

    @Test
    @SuppressWarnings("deprecation")
    public void aPageThatFailsAndABlankUrlShowTheErrorLayout() {
        open(page());
        // Calls the four-argument onReceivedError directly, as the WebView would for a main-frame
        // failure; the error text is webview_error, a newline, then the description.
        shadowOf(activity.webView).getWebViewClient().onReceivedError(activity.webView, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", PAGE);
        assertEquals(View.VISIBLE, visibility(R.id.layoutWebError));
        assertEquals(activity.getString(R.string.webview_error) + "\nnet::ERR_NAME_NOT_RESOLVED", text(R.id.textViewWebError));

        // An extra_url of a single space shows the error layout and loads no URL at all.
        open(page().putExtra("extra_url", " "));
        assertEquals(View.VISIBLE, visibility(R.id.layoutWebError));
        assertNull(shadowOf(activity.webView).getLastLoadedUrl());
    }
}
