/*
 * WebView chrome client whose only job is to copy each load progress value onto the progress bar
 * it was given; it never changes the bar's visibility.
 */
package net;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/** Shows the page's loading progress (0-100) on the progress bar. */
public class PageChromeClient extends WebChromeClient {
    private final ProgressBar progressBar;

    public PageChromeClient(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
    }
}
