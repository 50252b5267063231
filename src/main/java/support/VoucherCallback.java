/*
 * Handles the reply to a row's confirm or void request. It hides the spinner, then on success
 * empties the list and requests voucher/unprinted again with ResponseCallback mode 12; any other
 * status gets the maintenance or error dialog. Only when no JSON reply arrives at all is the
 * request handed to WorkManager as a one-time VoucherSyncWorker job carrying the path, serial and
 * reason. The constructor's fields exist only to rebuild that request.
 */
package support;

import android.view.View;
import android.widget.Toast;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import handlers.ResponseCallback;

import id.dradavio.jipprowifi.R;
import id.dradavio.jipprowifi.UnprintedVoucherActivity;
import id.dradavio.jipprowifi.utils.VoucherSyncWorker;

import net.NetUtils;

import org.json.JSONObject;

/**
 * mode 1: the reply of a row's POST (voucher/print-confirm or voucher/void) on the
 * unprinted-voucher screen. Success reloads the list; when the request fails, VoucherSyncWorker
 * sends it later, once the network is back.
 */
public class VoucherCallback implements ApiHelper.Callback {
    private final UnprintedVoucherActivity activity;
    private final String path;
    private final String serialVoucher;
    private final String reasonCode;
    private final int mode;

    public VoucherCallback(UnprintedVoucherActivity activity, String path, String serialVoucher, String reasonCode, int mode) {
        this.activity = activity;
        this.path = path;
        this.serialVoucher = serialVoucher;
        this.reasonCode = reasonCode;
        this.mode = mode;
    }

    @Override
    public void onResponse(JSONObject response) {
        switch (mode) {
            case 1:
                activity.progressBar.setVisibility(View.GONE);
                String status = response.optString("status");
                if ("success".equals(status)) {
                    // the same reload as UnprintedVoucherActivity.onResume
                    activity.progressBar.setVisibility(View.VISIBLE);
                    // Cleared because ResponseCallback appends rows rather than replacing them.
                    activity.vouchersContainer.removeAllViews();
                    ApiHelper.request(activity, Request.Method.GET, "voucher/unprinted", null, new ResponseCallback(12, activity));
                } else if ("maintenance".equals(status)) {
                    ApiHelper.showMaintenance(activity, response.optString("message"), response.optString("until"));
                } else {
                    NetUtils.showError(activity, response.optString("message"));
                }
                break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        switch (mode) {
            case 1:
                activity.progressBar.setVisibility(View.GONE);
                // A JSON error reply, such as a 401 with a body, went to onResponse instead, so it
                // is shown as an error and never queued.
                Data input = new Data.Builder()
                        .putString("path", path)
                        .putString("serial", serialVoucher)
                        .putString("reason", reasonCode)
                        .build();
                OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(VoucherSyncWorker.class)
                        .setInputData(input)
                        .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                        .build();
                // The job stays pending until the device has a connected network.
                WorkManager.getInstance(activity).enqueue(work);
                Toast.makeText(activity, R.string.voucher_sync_queued, Toast.LENGTH_LONG).show();
                break;
        }
    }
}
