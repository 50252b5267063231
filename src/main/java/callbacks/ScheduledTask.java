package callbacks;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.SystemClock;
import android.widget.Toast;

import id.dradavio.jipprowifi.R;
import id.dradavio.jipprowifi.WebViewActivity;

/**
 * Runs every INTERVAL_MS while the download page's download runs: shows its progress (percent,
 * and bytes so far / total through formatFileSize), and cancels it once it has taken TIMEOUT_MS.
 * The download's end is DownloadReceiver's.
 */
public class ScheduledTask implements Runnable {
    public static final long INTERVAL_MS = 500;
    public static final long TIMEOUT_MS = 10 * 60 * 1000;

    private final WebViewActivity activity;

    public ScheduledTask(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        try (Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(activity.downloadId))) {
            if (cursor != null && cursor.moveToFirst()) {
                long done = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                long total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                // the total is -1 until the server has given the size
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                activity.downloadProgressBar.setProgress(percent);
                activity.downloadPercentText.setText(percent + "%");
                activity.downloadSizeText.setText(total > 0
                        ? WebViewActivity.formatFileSize(done) + " / " + WebViewActivity.formatFileSize(total)
                        : WebViewActivity.formatFileSize(done));
            }
        }
        if (SystemClock.elapsedRealtime() - activity.downloadStartTime >= TIMEOUT_MS) {
            downloadManager.remove(activity.downloadId);
            activity.resetDownloadState();
            Toast.makeText(activity, R.string.download_failed, Toast.LENGTH_LONG).show();
        } else {
            activity.timeoutHandler.postDelayed(this, INTERVAL_MS);
        }
    }
}
