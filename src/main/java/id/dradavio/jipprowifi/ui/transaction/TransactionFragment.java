/*
 * Shows the transaction report menu and a summary fetched from the server. createView hides the
 * host's header bar, inflates the layout and pads the header by the status-bar height. When a
 * connection is present, it wires the transaction and chart entries to ReportClickListener modes 0
 * and 1. If a non-empty "api_key" is stored in the "pref" preferences, it also queues a JSON
 * request with the key appended to the path, parsed by ResponseParser(21) and handled by
 * SummaryHandler(9, root). Offline, it shows an error dialog instead. formatRupiah and parseRupiah
 * convert between amounts and Indonesian-style rupiah text.
 */
package id.dradavio.jipprowifi.ui.transaction;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import base.BaseActivity;

import callbacks.DialogClickListener;

import fragments.BaseFragment;

import id.dradavio.jipprowifi.R;

import java.text.NumberFormat;
import java.util.Locale;

import net.ConnectionChecker;
import net.JsonRequest;
import net.NetUtils;

import parsers.ResponseParser;

import reports.ReportClickListener;
import reports.TransactionViewModel;

import screen.ScreenHelper;

import support.ApiHelper;
import support.SummaryHandler;

public class TransactionFragment extends BaseFragment {

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        // === ViewModel ===
        TransactionViewModel transactionViewModel =
                new ViewModelProvider(this).get(TransactionViewModel.class);

        // The header bar is hidden every time this view is created.
        requireHost().getHeaderBar().hide();

        // Ambil SharedPreferences
        SharedPreferences pref = requireHost().getSharedPreferences("pref", Context.MODE_PRIVATE);

        // Ambil data dari SharedPreferences
        pref.getString("is_login", "");
        pref.getString("nama_petugas", "");
        pref.getString("email", "");
        pref.getString("no_ponsel", "");
        pref.getString("api_key", "");

        View root = inflater.inflate(R.layout.fragment_transaction, container, false);

        // Atur layout header
        BaseActivity activity = requireHost();
        View header = root.findViewById(id.dradavio.jipprowifi.R.id.layoutHeaderTransaction);
        if (activity != null) {
            ScreenHelper.applyWindowStyle(activity);
            // The status-bar height is passed to applyPadding so the header is laid out below the
            // status bar.
            int y = ScreenHelper.getStatusBarHeight(activity);
            ScreenHelper.applyPadding(activity, header, y, 0);
        }

        boolean hasInternet = new ConnectionChecker(requireHost()).isConnected();
        if (hasInternet) {

            // Pasang listener
            View.OnClickListener transactionClick = new ReportClickListener(this, 0);
            View.OnClickListener chartClick = new ReportClickListener(this, 1);

            View transactionCard = root.findViewById(R.id.cardViewTransaction);
            View transactionButton = root.findViewById(R.id.imageButtonTransaction);
            if (transactionCard != null) {
                transactionCard.setOnClickListener(transactionClick);
            }
            if (transactionButton != null) {
                transactionButton.setOnClickListener(transactionClick);
            }

            View chartCard = root.findViewById(R.id.cardViewChart);
            View chartButton = root.findViewById(R.id.imageButtonChart);
            if (chartCard != null) {
                chartCard.setOnClickListener(chartClick);
            }
            if (chartButton != null) {
                chartButton.setOnClickListener(chartClick);
            }

            SharedPreferences sharedPref = null; // inisialisasi null dulu

            if (requireHost() != null) {
                sharedPref = requireHost().getSharedPreferences("pref", Context.MODE_PRIVATE);
            }

            if (sharedPref != null) {
                String apiKeyNew = sharedPref.getString("api_key", "");

                // With no stored key no request is sent, and the summary area keeps its layout
                // content.
                if (apiKeyNew != null && !apiKeyNew.isEmpty()) {
                    String url = "https://portal.example/operator/api/v1/evoucher/report/transaction_summary/" + apiKeyNew;
                    // The handler gets root, the same view tree this method returns.
                    SummaryHandler webErrorHandler = new SummaryHandler(this, 9, root);
                    ResponseParser parser = new ResponseParser(21);

                    JsonRequest jsonRequest = ApiHelper.buildRequest(parser, webErrorHandler, url);

                    // The request runs asynchronously, so createView returns before any response
                    // arrives.
                    NetUtils.enqueue(requireHost(), jsonRequest);
                }
            }

            return root;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireHost());
            builder.setMessage(R.string.error_no_connection)
                    .setTitle(R.string.title_dialog_error);

            // Tambah tombol "Tutup"
            builder.setNegativeButton(
                    R.string.button_close,
                    new DialogClickListener(28, this)
            );

            AlertDialog dialog = builder.create();
            dialog.show();
            return root;
        }
    }

    /**
     * The id-ID locale groups with dots and the fraction is dropped using the default half-even
     * rounding; for example, 1500000 gives "Rp 1.500.000" and 1234.5 gives "Rp 1.234".
     */
    public static String formatRupiah(double amount) {

        NumberFormat format =
                NumberFormat.getInstance(new Locale("id", "ID"));

        format.setMaximumFractionDigits(0); // tanpa desimal

        return "Rp " + format.format(amount);
    }

    /**
     * Reverses the Indonesian format: "Rp 1.500.000" loses "Rp" and the dots, and the result
     * parses to 1500000.0. A value like "12,5" becomes 12.5. Null or unparsable input gives 0.
     */
    public static double parseRupiah(Object value) {

        if (value == null) return 0;

        String text = String.valueOf(value).trim();

        // hilangkan Rp
        text = text.replace("Rp", "");

        // ubah format Indonesia ke Java
        text = text.replace(".", "");   // hapus pemisah ribuan
        text = text.replace(",", ".");  // koma jadi desimal

        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public final void handlePause() {
        // Each of these four hooks only sets the inherited called flag and does nothing else.
        called = true;
    }

    @Override
    public final void handleDestroy() {
        called = true;
    }

    @Override
    public final void handleStop() {
        called = true;
    }

    @Override
    public final void handleResume() {
        called = true;
    }
}
