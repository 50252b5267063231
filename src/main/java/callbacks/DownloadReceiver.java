/*
 * Broadcast receiver for the download page: it matches each completion broadcast against the
 * activity's downloadId and reads the final status back from DownloadManager. It then clears the
 * activity's download state and either installs the file or reports failure.
 */
package callbacks;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Toast;

import id.dradavio.jipprowifi.R;
import id.dradavio.jipprowifi.WebViewActivity;

/**
 * Hears the end of the download page's download: a successful one is installed (installApk), a
 * failed one is reported. Other downloads' ends are ignored.
 */
public class DownloadReceiver extends BroadcastReceiver {
    private final WebViewActivity activity;

    public DownloadReceiver(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (id != activity.downloadId) {
            return;
        }
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Stays -1 when the query finds no row, for example a download already removed, so that
        // case ends in the failure toast.
        int status = -1;
        try (Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id))) {
            if (cursor != null && cursor.moveToFirst()) {
                status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            }
        }
        // Runs before the branch, so success and failure both leave the download state reset.
        activity.resetDownloadState();
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            // Stored on the activity before installApk is called.
            activity.pendingApkUri = downloadManager.getUriForDownloadedFile(id);
            activity.installApk();
        } else {
            Toast.makeText(activity, R.string.download_failed, Toast.LENGTH_LONG).show();
        }
    }
}
