/*
 * Builds the report menu screen: it reads the saved session values, checks connectivity and
 * branches on the result. When online it sends an access log entry through ApiLog and wires two
 * image buttons that open the transaction and chart screens. When offline it shows only an error
 * dialog, whose close button moves the user to LogoutActivity and finishes the host activity. The
 * lifecycle overrides below add nothing beyond the superclass calls.
 */
package id.dradavio.jipprowifi.ui.report;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import id.dradavio.jipprowifi.ChartActivity;
import id.dradavio.jipprowifi.LogoutActivity;
import id.dradavio.jipprowifi.R;
import id.dradavio.jipprowifi.TransactionActivity;
import id.dradavio.jipprowifi.databinding.FragmentReportBinding;
import id.dradavio.jipprowifi.utils.ApiLog;
import id.dradavio.jipprowifi.utils.Internet;
import id.dradavio.jipprowifi.utils.Version;

/**
 * Fragment for the report menu; all of its work happens in onCreateView, and no state is kept
 * between calls apart from the two version fields.
 */
public class ReportFragment extends Fragment {

    private FragmentReportBinding binding;
    /**
     * Name of the private SharedPreferences file that holds the session values read in
     * onCreateView; SettingFragment reads and clears the same file name.
     */
    public static final String pref = "pref";
    public static final String url_api_log = "https://api.example/operator/api/v1/utils/api_log/write_log/";
    public static final String url = "https://api.example/operator/api/v1/security/check_api/";

    //variabel untuk version app
    String version;
    /**
     * Filled only in the connected branch of onCreateView, so both fields stay null while the
     * device is offline.
     */
    Integer versionCode;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // ViewModelProvider scopes the instance to this fragment, so the same ReportViewModel is
        // returned across configuration changes.
        ReportViewModel reportViewModel =
                new ViewModelProvider(this).get(ReportViewModel.class);

        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        // getString falls back to an empty string for any key that was never saved, so a missing
        // api_key becomes an empty path segment in the log URL.
        SharedPreferences shared = getActivity().getSharedPreferences(pref, Context.MODE_PRIVATE);
        String is_login = (shared.getString("is_login", ""));
        String nama_petugas = (shared.getString("nama_petugas", ""));
        String email = (shared.getString("email", ""));
        String no_ponsel = (shared.getString("no_ponsel", ""));
        String api_key = (shared.getString("api_key", ""));

        final View root = inflater.inflate(R.layout.fragment_report, container, false);

        //check internet connection
        Internet cekInternet = new Internet(getActivity());
        // The network check decides the whole screen: the log call and both button listeners exist
        // only on the true branch.
        if (cekInternet.isConnected() == true) {
            //Internet Connected
            Version versi = new Version((getActivity()));
            version = versi.VersionName();
            versionCode = versi.VersionCode();
            String topics = "report menu";
            String log = "Accessing report menu fragment";
            String device = Build.MANUFACTURER + " " + Build.MODEL;
            // url_api_log already ends in a slash, so with api key "k" and version "1.0" the
            // result is ".../write_log//k/1.0/report menu/Accessing report menu fragment/"
            // followed by manufacturer and model, with the spaces left as they are.
            String url_endpoint = (url_api_log + "/" + api_key + "/" + version + "/" + topics + "/" + log + "/" + device);
            ApiLog apiLog = new ApiLog();
            // Hands the host activity and the finished URL to ApiLog.WriteLog; this fragment does
            // nothing with its outcome.
            apiLog.WriteLog(getActivity(), url_endpoint);

            // The transaction and chart buttons get listeners only when online, so offline they
            // stay inert behind the error dialog.
            ImageButton imageButtonTransaction = root.findViewById(R.id.imageButtonTransaction);
            imageButtonTransaction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentTransaction = new Intent(getActivity(), TransactionActivity.class);
                    startActivity(intentTransaction);
                }
            });

            ImageButton imageButtonChart = root.findViewById(R.id.imageButtonChart);
            imageButtonChart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentChart = new Intent(getActivity(), ChartActivity.class);
                    startActivity(intentChart);
                }
            });

        } else {
            //Internet not Connected
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Title and message come from string resources, so their wording can be changed
            // without touching this code.
            builder.setMessage(R.string.error_no_connection).setTitle(R.string.title_dialog_error);
            builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Closing the dialog opens LogoutActivity and then finishes the host activity,
                    // so Back cannot return to the offline screen.
                    Intent intentLogout = new Intent(getActivity(), LogoutActivity.class);
                    startActivity(intentLogout);
                    getActivity().finish();
                }
            });

            // Create the AlertDialog object and show it
            AlertDialog dialog = builder.create();
            dialog.show();
        }

        // The inflated view is returned in both branches, so the layout is still attached while
        // the offline dialog is showing.
        return root;
    }

    /**
     * This override and the three below only call the superclass and add no behaviour of their
     * own.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
