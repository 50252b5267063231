package net;

import android.webkit.DownloadListener;
import android.widget.Toast;

import handlers.DownloadCallback;

import id.dradavio.jipprowifi.R;
import id.dradavio.jipprowifi.WebViewActivity;

/**
 * A download started from the page goes to the download handler; one download at a time (the
 * screen follows a single download id).
 */
public class FileDownloadListener implements DownloadListener {
    private final WebViewActivity activity;
    private final DownloadCallback handler;

    public FileDownloadListener(WebViewActivity activity, DownloadCallback handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        if (activity.downloading) {
            Toast.makeText(activity, R.string.download_in_progress, Toast.LENGTH_SHORT).show();
            return;
        }
        handler.onDownload(url, userAgent, contentDisposition, mimeType);
    }
}
