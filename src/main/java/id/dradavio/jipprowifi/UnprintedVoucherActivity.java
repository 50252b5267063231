/*
 * Lists vouchers that have not been printed and lets a voucher be voided. Each onResume shows the
 * spinner, clears the container and issues a GET to "voucher/unprinted", with the reply handled by
 * ResponseCallback code 12. voidVoucher POSTs the serial, and an optional reason, to the path
 * given by type, and VoucherCallback handles the reply. styleButton gives buttons a common look.
 */
package id.dradavio.jipprowifi;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;

import com.android.volley.Request;

import handlers.ResponseCallback;

import org.json.JSONObject;

import screen.ScreenHelper;

import support.ApiHelper;
import support.VoucherCallback;

import theme.ThemeColors;

public class UnprintedVoucherActivity extends BaseActivity {

    public LinearLayout vouchersContainer;
    public ProgressBar progressBar;
    public TextView subtitleText;
    public static final int DEFAULT_MODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenHelper.prepareWindow(this);
        setContentView(R.layout.activity_unprinted_voucher);
        ScreenHelper.applyHeaderInsets(this, R.id.layoutHeaderUnprinted);

        vouchersContainer = findViewById(R.id.containerVouchers);
        progressBar = findViewById(R.id.progressBar);
        subtitleText = findViewById(R.id.textSubtitle);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloading on every resume, with the container cleared first, keeps rows from an earlier
        // load from piling up.
        progressBar.setVisibility(View.VISIBLE);
        vouchersContainer.removeAllViews();
        ApiHelper.request(this, Request.Method.GET, "voucher/unprinted", null, new ResponseCallback(12, this));
    }



    /**
     * type serves both as the request path and as data for the callback; reasonCode is left out of
     * the body when it is null.
     */
    public final void voidVoucher(String type, String serialVoucher, String reasonCode) {
        progressBar.setVisibility(View.VISIBLE);
        try {
            JSONObject json = new JSONObject();
            json.put("serial_voucher", serialVoucher);
            if (reasonCode != null) {
                json.put("reason_code", reasonCode);
            }

            ApiHelper.request(this, Request.Method.POST, type, json, new VoucherCallback(this, type, serialVoucher, reasonCode, 1));

        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, "Kesalahan: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public final void styleButton(Button btn) {
        btn.setBackgroundResource(R.drawable.bg_rounded);
        btn.setTextColor(ThemeColors.getTextColor(this));
        btn.setTextSize(12);
        btn.setAllCaps(true);
        // Converts 20dp to pixels; for example, density 2.0 gives 40 px of left and right padding,
        // and the vertical padding is zero.
        int dp = (int) (20 * getResources().getDisplayMetrics().density);
        btn.setPadding(dp, 0, dp, 0);
    }

}
