/*
 * Shows a fixed web page in a WebView and handles file downloads started from it, including
 * installing a downloaded APK. createIntent packs the address and a title. onCreate reads them,
 * shows the installed version name, and configures the WebView with JavaScript, DOM storage,
 * cookies, page and chrome clients and a download listener. The download progress is tracked in
 * shared fields: downloading, the id, the start time, the timeout handler and runnable, and the
 * progress views; resetDownloadState clears them. A non-null pendingApkUri is handed to
 * installApk, which is retried on every onResume.
 */
package id.dradavio.jipprowifi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;

import callbacks.ClickDispatcher;
import callbacks.DownloadReceiver;
import callbacks.ScheduledTask;

import handlers.DownloadCallback;

import java.util.Locale;

import net.FileDownloadListener;
import net.PageChromeClient;
import net.PageClient;

import screen.ScreenHelper;

import support.WebErrorHandler;

public class WebViewActivity extends BaseActivity {

    /**
     * EXTRA_URL is private, so outside this class the address can only be supplied through
     * createIntent.
     */
    private static final String EXTRA_URL   = "extra_url";
    public static final String EXTRA_TITLE = "extra_title";

    public WebView    webView;
    public String     url;
    public String     downloadFileName;

    public View        downloadProgressLayout;
    public ProgressBar downloadProgressBar;
    public TextView    downloadPercentText;
    public TextView    downloadSizeText;

    /**
     * The value -1 means no download for both the id and the start time; resetDownloadState
     * restores the start time but leaves downloadId as it is.
     */
    public long  downloadId        = -1;
    public long  downloadStartTime = -1;
    public boolean downloading     = false;

    public Handler  timeoutHandler;
    public ScheduledTask timeoutRunnable;

    /**
     * A package waiting to be installed; while it is non-null, each onResume calls installApk
     * again.
     */
    public Uri pendingApkUri = null;

    public DownloadReceiver downloadReceiver;



    // ── Factory ───────────────────────────────────────────────────

    public static Intent createIntent(Context context, String title) {
        // The address is fixed here; the caller chooses only the title.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, "https://portal.example/download");
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    // ── Lifecycle ─────────────────────────────────────────────────

    @Override
    public final void onBackPressed() {
        // During a download, back is blocked with a toast. Otherwise back first walks the page
        // history and only then closes the activity.
        if (downloading) {
            Toast.makeText(this, getString(R.string.download_in_progress), Toast.LENGTH_SHORT).show();
            return;
        }
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenHelper.prepareWindow(this);
        setContentView(R.layout.activity_webview);

        url = getIntent().getStringExtra(EXTRA_URL);


        String title = getIntent().getStringExtra(EXTRA_TITLE);
        TextView textViewTitle = findViewById(R.id.textViewWebViewTitle);

        if (title != null && !title.isEmpty()) {
            textViewTitle.setText(title);
        }

        TextView textViewSubtitle = findViewById(R.id.textViewWebViewSubtitle);
        PackageManager pm = getPackageManager();

        // Stays null if the package lookup fails, in which case the subtitle keeps its layout
        // text.
        String versionName = null;

        try {
            PackageInfo pi;
            pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (textViewSubtitle != null && versionName != null && !versionName.isEmpty()) {
            textViewSubtitle.setText(getString(R.string.webview_installed_version, versionName));
        }

        ScreenHelper.applyHeaderInsets(this, R.id.layoutHeaderWebView);

        webView = findViewById(R.id.webView);
        // The layout behind shows through until the page draws.
        webView.setBackgroundColor(Color.TRANSPARENT);

        final ProgressBar progressBar = findViewById(R.id.progressBarWebPage);
        final View        errorLayout = findViewById(R.id.layoutWebError);
        final TextView    errorText   = findViewById(R.id.textViewWebError);

        downloadProgressLayout = findViewById(R.id.layoutDownloadProgress);
        downloadProgressBar    = findViewById(R.id.progressBarDownload);
        downloadPercentText    = findViewById(R.id.textViewDownloadPercent);
        downloadSizeText       = findViewById(R.id.textViewDownloadSize);

        findViewById(R.id.buttonOpenBrowser).setOnClickListener(new ClickDispatcher(6, this));

        // A missing or blank address shows the error layout and skips all WebView setup and
        // loading.
        if (url == null || url.trim().isEmpty()) {
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            WebErrorHandler webErrorHandler = new WebErrorHandler(this, errorLayout, errorText, 2);
            DownloadCallback downloadHandler = new DownloadCallback(6, this);

            if (webView != null) {
                WebSettings settings = webView.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setDomStorageEnabled(true);
                settings.setLoadWithOverviewMode(true);
                settings.setUseWideViewPort(true);
                settings.setBuiltInZoomControls(true);
                settings.setDisplayZoomControls(false);

                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                // Third-party cookie acceptance is set per WebView, so it needs this instance.
                cookieManager.setAcceptThirdPartyCookies(webView, true);

                // The same progress bar is driven by both the page client and the chrome client.
                webView.setWebViewClient(new PageClient(this, progressBar, webErrorHandler));
                webView.setWebChromeClient(new PageChromeClient(progressBar));
                webView.setDownloadListener(new FileDownloadListener(this, downloadHandler));
            }

            webView.loadUrl(url);
        }
    }

    @Override
    public final void onDestroy() {
        // Reset first, so a pending timeout callback is removed before the receiver and the
        // WebView are torn down.
        resetDownloadState();
        if (downloadReceiver != null) {
            // unregisterReceiver throws if the receiver is not registered; catching the error lets
            // teardown continue.
            try {
                unregisterReceiver(downloadReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            downloadReceiver = null;
        }
        if (webView != null) {
            webView.stopLoading();
            // Loading a blank page before destroy stops the current page from running.
            webView.loadUrl("about:blank");
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Lets an install resume when the user returns, for example after granting install
        // permission in Settings.
        if (pendingApkUri != null) {
            installApk();
        }
    }

    // ── Install ───────────────────────────────────────────────────

    public final void installApk() {
        if (pendingApkUri == null) return;

        // From Android 8.0 on, installing needs per-app permission. Without it the user is sent to
        // this package's settings page and pendingApkUri stays set, so onResume tries again.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (!getPackageManager().canRequestPackageInstalls()) {
                Toast.makeText(this,
                        getString(R.string.allow_install_unknown_sources),
                        Toast.LENGTH_LONG).show();
                try {
                    startActivity(new Intent(
                            Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                            Uri.parse("package:" + getPackageName())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }

        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setDataAndType(pendingApkUri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI behind pendingApkUri.
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            startActivity(installIntent);
            // Cleared only once the installer has started; if startActivity throws, the URI stays
            // set and the next resume retries.
            pendingApkUri = null;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.install_manually), Toast.LENGTH_LONG).show();
        }
    }

    // ── State ─────────────────────────────────────────────────────

    public final void resetDownloadState() {
        // downloadId is not cleared here.
        downloading = false;
        if (timeoutHandler != null && timeoutRunnable != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
        timeoutRunnable = null;
        downloadStartTime = -1;
        if (downloadProgressLayout != null) {
            downloadProgressLayout.setVisibility(View.GONE);
        }
    }

    // ── Utils ─────────────────────────────────────────────────────

    public static String formatFileSize(long bytes) {
        // Uses 1024-based steps. For example, 500 gives "500 B", 1536 gives kb 1.5 and "2 KB", and
        // 5242880 gives "5.0 MB", with the decimal mark taken from the default locale.
        if (bytes < 1024) return bytes + " B";
        double kb = bytes / 1024.0;
        if (kb < 1024) return String.format(java.util.Locale.getDefault(), "%.0f KB", kb);
        double mb = kb / 1024.0;
        return String.format(java.util.Locale.getDefault(), "%.1f MB", mb);
    }
}
