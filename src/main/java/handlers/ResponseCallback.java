/*
 * Fills the unprinted-voucher list from the voucher/unprinted reply that ApiHelper delivers.
 * Maintenance and other non-success statuses end in a dialog; success sets the count subtitle and
 * appends one row per array element. Each row is a text line plus two buttons built by button, and
 * both buttons call the activity's voidVoucher with their own endpoint, the serial and a reason
 * code. Error replies with a JSON body arrive at onResponse too; onErrorResponse only sees
 * requests with no JSON reply.
 */
package handlers;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;

import id.dradavio.jipprowifi.R;
import id.dradavio.jipprowifi.UnprintedVoucherActivity;

import net.NetUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import support.ApiHelper;

/**
 * mode 12: the reply of GET voucher/unprinted on the unprinted-voucher screen, {status, message,
 * data: [{serial_voucher, username, plan_name, price}]}: a row per voucher with its buttons.
 */
public class ResponseCallback implements ApiHelper.Callback {
    /** sent with voucher/void from the row's Void button: the voucher never came out of the printer */
    public static final String REASON_PRINT_FAILED = "print_failed";

    private final int mode;
    private final UnprintedVoucherActivity activity;

    public ResponseCallback(int mode, UnprintedVoucherActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        switch (mode) {
            case 12:
                // Hidden first, so every outcome below ends with the spinner gone.
                activity.progressBar.setVisibility(View.GONE);
                String status = response.optString("status");
                // Checked before the general non-success case because it carries an "until" value
                // for its own dialog.
                if ("maintenance".equals(status)) {
                    ApiHelper.showMaintenance(activity, response.optString("message"), response.optString("until"));
                    return;
                }
                if (!"success".equals(status)) {
                    NetUtils.showError(activity, response.optString("message"));
                    return;
                }
                JSONArray vouchers = response.optJSONArray("data");
                // When data is missing or is not an array, optJSONArray gives null, which counts
                // as 0: the subtitle shows zero and no row is added.
                int count = vouchers == null ? 0 : vouchers.length();
                activity.subtitleText.setText(activity.getString(R.string.unprinted_voucher_count, count));
                // Rows are appended to what the container already holds; VoucherCallback empties
                // it before it reloads.
                for (int i = 0; i < count; i++) {
                    activity.vouchersContainer.addView(row(vouchers.optJSONObject(i)));
                }
                break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        switch (mode) {
            case 12:
                activity.progressBar.setVisibility(View.GONE);
                NetUtils.showError(activity, activity.getString(R.string.error_no_connection));
                break;
        }
    }

    private LinearLayout row(JSONObject voucher) {
        final String serial = voucher.optString("serial_voucher");
        // 8 dp converted to pixels and truncated: a density of 2.75 gives 22 px.
        int padding = (int) (8 * activity.getResources().getDisplayMetrics().density);

        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(0, padding, 0, padding);

        TextView text = new TextView(activity);
        text.setText(voucher.optString("plan_name") + " - Rp" + voucher.optString("price") + "\n"
                + voucher.optString("username") + " (" + serial + ")");
        row.addView(text);

        LinearLayout buttons = new LinearLayout(activity);
        // Confirm sends a null reason code; Void sends print_failed.
        buttons.addView(button(R.string.confirm_printed, "voucher/print-confirm", serial, null));
        buttons.addView(button(R.string.void_voucher, "voucher/void", serial, REASON_PRINT_FAILED));
        row.addView(buttons);
        return row;
    }

    private Button button(int textRes, final String path, final String serial, final String reasonCode) {
        Button button = new Button(activity);
        button.setText(textRes);
        activity.styleButton(button);
        // Both buttons call voidVoucher and differ only in path and reasonCode.
        button.setOnClickListener(v -> activity.voidVoucher(path, serial, reasonCode));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = (int) (8 * activity.getResources().getDisplayMetrics().density);
        button.setLayoutParams(params);
        return button;
    }
}
