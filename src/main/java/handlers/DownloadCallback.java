/*
 * Starts the download page's file download and wires up its tracking. It enqueues a
 * DownloadManager request, records the id, name, start time and busy flag on the activity, resets
 * and shows the progress views, registers the completion receiver once, and posts the first
 * ScheduledTask tick. ScheduledTask and DownloadReceiver read those same activity fields, so the
 * fields are set before the tick is posted. Modes other than 6 do nothing.
 */
package handlers;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.webkit.URLUtil;

import androidx.core.content.ContextCompat;

import callbacks.DownloadReceiver;
import callbacks.ScheduledTask;

import id.dradavio.jipprowifi.WebViewActivity;

/**
 * mode 6: a file the download page hands over goes to the DownloadManager (into the app's
 * external Downloads folder); the screen shows its progress, blocks Back while it runs, and
 * installs it when DownloadReceiver hears it completed.
 */
public class DownloadCallback {
    private final int mode;
    private final WebViewActivity activity;

    public DownloadCallback(int mode, WebViewActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    public void onDownload(String url, String userAgent, String contentDisposition, String mimeType) {
        switch (mode) {
            case 6:
                // This one guessed name serves as the notification title, as the file name on disk
                // and as downloadFileName.
                String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setMimeType(mimeType);
                request.addRequestHeader("User-Agent", userAgent);
                request.setTitle(fileName);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, fileName);

                DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                activity.downloadFileName = fileName;
                // downloading turns true only after enqueue returns; FileDownloadListener checks
                // it to turn away a second download.
                activity.downloadId = downloadManager.enqueue(request);
                activity.downloading = true;
                // Uses elapsed realtime, not wall-clock time, so ScheduledTask's ten-minute
                // timeout does not move when the clock is changed.
                activity.downloadStartTime = SystemClock.elapsedRealtime();

                activity.downloadProgressBar.setProgress(0);
                activity.downloadPercentText.setText("0%");
                activity.downloadSizeText.setText("");
                activity.downloadProgressLayout.setVisibility(View.VISIBLE);

                // Registered once and kept for later downloads; it ignores broadcasts whose id is
                // not the current downloadId.
                if (activity.downloadReceiver == null) {
                    activity.downloadReceiver = new DownloadReceiver(activity);
                    // the download manager runs in another process
                    ContextCompat.registerReceiver(activity, activity.downloadReceiver,
                            new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED);
                }
                if (activity.timeoutHandler == null) {
                    activity.timeoutHandler = new Handler(Looper.getMainLooper());
                }
                // A new task for each download, first run after 500 ms; it reposts itself every
                // 500 ms, so a download that never ends gets about 1200 ticks before the timeout
                // cancels it.
                activity.timeoutRunnable = new ScheduledTask(activity);
                activity.timeoutHandler.postDelayed(activity.timeoutRunnable, ScheduledTask.INTERVAL_MS);
                break;
        }
    }
}
