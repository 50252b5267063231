package net;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import id.dradavio.jipprowifi.WebViewActivity;

import support.WebErrorHandler;

/**
 * Pages load inside the WebView; the progress bar shows while a page loads, and a page that fails
 * to load is handed to the error handler.
 */
public class PageClient extends WebViewClient {
    private final ProgressBar progressBar;
    private final WebErrorHandler errorHandler;

    public PageClient(WebViewActivity activity, ProgressBar progressBar, WebErrorHandler errorHandler) {
        // the activity is not needed by this client
        this.progressBar = progressBar;
        this.errorHandler = errorHandler;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        progressBar.setVisibility(View.GONE);
    }

    /** Main-frame errors only (the newer onReceivedError calls this one for the main frame). */
    @Override
    @SuppressWarnings("deprecation")
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        errorHandler.showError(description);
    }
}
