/*
 * Fetches a sales summary from a remote API and shows it on screen, then prints the same summary
 * on a paired Bluetooth receipt printer. The summary holds transaction counts and rupiah totals
 * for today, yesterday, this week, the previous month, this month and this year. onCreate reads
 * the stored API key, checks connectivity and queues a version check; a "no need update" reply
 * then triggers an API-key check and a summary fetch, and onCreate also queues its own summary
 * fetch at its end. Every request goes through the queue from VolleySingleton, is tagged with this
 * activity and is cancelled in onDestroy. Printing runs through a confirmation dialog, Bluetooth
 * permission checks, a fresh summary fetch and EscPosPrinter, and any request failure is turned
 * into a message in the shared messageVolley field and shown in an error dialog.
 */
package id.dradavio.jipprowifi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieDrawable;
import com.amrdeveloper.lottiedialog.LottieDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import id.dradavio.jipprowifi.databinding.ActivityMainBinding;
import id.dradavio.jipprowifi.escposprinter.EscPosPrinter;
import id.dradavio.jipprowifi.escposprinter.connection.bluetooth.BluetoothConnection;
import id.dradavio.jipprowifi.escposprinter.connection.bluetooth.BluetoothPrintersConnections;
import id.dradavio.jipprowifi.utils.ApiLog;
import id.dradavio.jipprowifi.utils.Internet;
import id.dradavio.jipprowifi.utils.Version;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionActivity extends AppCompatActivity {
    private ActivityMainBinding binding;

    /**
     * Preferences handle assigned only inside print_transaction_summary, right before the stored
     * profile fields are read; onCreate opens the same file through its own local handle instead.
     */
    SharedPreferences shared;
    /**
     * Reassigned on every transaction_summary call with the queue returned by VolleySingleton, the
     * same call the other methods use for their local queues.
     */
    RequestQueue requestQueueTransactionSummary;
    /**
     * version is filled in onCreate only when a connection is reported and goes into the log URL.
     * messageVolley is written by the error listeners of all four requests when the error matches
     * one of their type checks, so it holds the text of the latest matched failure. The
     * service_name and service_slogan fields are hidden by locals of the same names in
     * print_transaction_summary.
     */
    String version, versionName, configApp, messageVolley, service_name, service_slogan;
    /**
     * Appended to the version-check URL, so it has to be set before check_api_version runs;
     * onCreate assigns it just before that call, and a null here would put the text "null" into
     * the URL.
     */
    Integer versionCode;
    StringRequest stringRequestTotalActiveSession;

    /**
     * Request code sent with each Bluetooth permission request in print_transaction_summary. No
     * method in this class handles the permission result, so after a grant the user taps the print
     * button again to reach the printing branch.
     */
    public static final int PERMISSION_BLUETOOTH = 1;
    /**
     * Name of the SharedPreferences file holding the API key and the profile fields printed on the
     * receipt; onCreate opens the same file through the literal "pref".
     */
    public static final String pref = "pref";    // shared preferences
    public static final String serverName = "app.netvendor.example";
    /**
     * Ends with "/", so each endpoint below is this prefix plus a relative path, and the download
     * page opened on an update is urlDomain followed by "download".
     */
    public static final String urlDomain = "https://" + serverName + "/";

    // API URL
    public static final String url_check_api = urlDomain + "operator/api/v1/security/check_api/api_status/";
    /**
     * The integer version code is appended directly, e.g. version code 12 gives a URL ending in
     * "check_api/version/12".
     */
    public static final String url_check_api_version = urlDomain + "operator/api/v1/security/check_api/version/";
    /**
     * The API key is appended as the last path segment; both the on-screen summary and the printed
     * receipt read this endpoint.
     */
    public static final String url_transaction_summary = urlDomain + "operator/api/v1/evoucher/report/transaction_summary/";
    /**
     * Base for the access log; onCreate appends the key, version name, topic, message and device
     * as further segments.
     */
    public static final String url_api_log = urlDomain + "operator/api/v1/utils/api_log/write_log/";

    ProgressBar progressBar;

    /**
     * Indonesian locale shared by the formatters below, so dates use Indonesian month and day
     * names and amounts use Indonesian separators.
     */
    private final Locale locale = new Locale("id", "ID");
    private final DateFormat tanggalFormat = new SimpleDateFormat("EEEE, dd-MMM-yyyy", locale);
    private final DateFormat jamFormat = new SimpleDateFormat("HH:mm:ss", locale);
    /**
     * Formats each sales total as Indonesian currency with the rupiah symbol and the locale's
     * digit grouping, for both the screen and the receipt.
     */
    private final NumberFormat nf = NumberFormat.getCurrencyInstance(locale);
    /**
     * Timestamp printed under the receipt header: day, abbreviated month, year, then hours and
     * minutes in 24-hour form, taken from the device clock at print time rather than from the
     * server.
     */
    private final DateFormat df = new SimpleDateFormat("dd-MMM-yyyy HH:mm", locale);

    /**
     * With a reported connection this queues the version check and hands an access-log URL to
     * ApiLog; without one it shows a dialog that leads to LogoutActivity. In both cases it wires
     * the print button and queues a summary fetch, so the summary is requested even offline. On a
     * connected start whose version check answers "no need update", the summary is fetched twice,
     * and both replies write into the same views.
     */
    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The local is named pref and hides the pref constant until the end of onCreate. Inside
        // its own initializer the name already refers to this uninitialised local, which is why
        // the file is named by the literal "pref".
        SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
        // Effectively final, so the anonymous listeners below capture it. Every request and the
        // print path use this one value, read when the activity is created, so a key changed later
        // in preferences is only picked up when the activity is created again.
        String api_key = pref.getString("api_key", "");
        progressBar = findViewById(R.id.progressBar);

        // Check Internet Status
        Internet internet = new Internet(TransactionActivity.this);
        // The connectivity result gates only the version check and the log; the print button and
        // the summary fetch below are set up in both branches.
        if (internet.isConnected()){
            // Get Version
            Version ver = new Version(TransactionActivity.this);
            // The version name goes into the log URL and the code into the version-check URL, so
            // both are read before either URL is built.
            version = ver.VersionName();
            versionCode = ver.VersionCode();

            // Starts the chain: version check, then on "no need update" the key check and a
            // summary fetch. The request is only queued here, so the log below is built without
            // waiting for its reply.
            check_api_version(api_key);

            // write LOG
            String topics = "report transaction";
            String log = "Accessing report transaction";
            String device = Build.MANUFACTURER + " " + Build.MODEL;
            // Segments are joined with "/" in the order key, version name, topic, message, device,
            // where device is the Build manufacturer and model joined by a space.
            String url_endpoint = url_api_log + "/" + api_key + "/" + version + "/" + topics + "/" + log + "/" + device;

            ApiLog apiLog = new ApiLog();
            // A new ApiLog is created for each call and given this activity as its context
            // together with the finished URL.
            apiLog.WriteLog(TransactionActivity.this,url_endpoint);
        }else {
            // Offline path: the dialog's only button opens LogoutActivity and finishes this
            // activity, so the user leaves the summary screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(TransactionActivity.this);
            builder.setMessage(R.string.error_no_connection)
                    .setTitle(R.string.title_dialog_error);
            builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Intent intentLogout = new Intent(TransactionActivity.this, LogoutActivity.class);
                    startActivity(intentLogout);
                    finish();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }

        // Each tap builds a new confirmation dialog with a new OK button; printing starts only
        // from that button.
        ImageButton imageButtonPrintTransaction = findViewById(R.id.imageButtonPrintTransaction);
        imageButtonPrintTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Created in code and handed to the LottieDialog as its action button, with the
                // app's rounded background and white text.
                final Button okButton = new Button(TransactionActivity.this);
                okButton.setText(getResources().getString(R.string.ok_print));
                okButton.setBackground(getResources().getDrawable(R.drawable.bg_rounded));
                okButton.setTextColor(getResources().getColor(R.color.white));
                okButton.setEnabled(true);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Disabled before printing so a second tap in the same dialog cannot start
                        // another print. It is never re-enabled, so after a permission prompt or a
                        // failure the user opens the dialog again from the print icon to retry.
                        okButton.setEnabled(false);
                        print_transaction_summary(api_key);
                    }
                });

                // Cancelable dialog with a looping question animation. The show, dismiss and
                // cancel listeners are empty, so cancelling only closes it without printing. The
                // message has two lines, each starting with "- ".
                LottieDialog dialog = new LottieDialog(TransactionActivity.this)
                        .setAnimation(R.raw.question_icon)
                        .setAnimationRepeatCount(LottieDrawable.INFINITE)
                        .setAutoPlayAnimation(true)
                        .setTitle(getResources().getString(R.string.title_dialog_confirmation))
                        .setTitleColor(getResources().getColor(R.color.black_text))
                        .setMessage("- "+getResources().getString(R.string.transaction_summary_will_be_print)+" \n- "+getResources().getString(R.string.make_sure_printer_paper)+".")
                        .setMessageColor(getResources().getColor(R.color.black_text))
                        .setDialogBackground(Color.WHITE)
                        .setCancelable(true)
                        .addActionButton(okButton)
                        .setOnShowListener(dialogInterface -> {
                        })
                        .setOnDismissListener(dialogInterface -> {
                        })
                        .setOnCancelListener(dialogInterface -> {
                        });
                dialog.show();
            }
        });

        // Runs in both connectivity branches, after the print button is wired, so the views fill
        // in as soon as this first reply arrives.
        transaction_summary(api_key);
    }

    /**
     * The up arrow starts MainActivity without finishing this activity, so this activity stays in
     * the back stack. The call to super runs for every item, and its result is what gets returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                Intent intentMain = new Intent(this, MainActivity.class);
                startActivity(intentMain);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The pause, resume and stop overrides only delegate to the framework and keep no state of
     * their own.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity, which covers each request queued in
        // this class, so none of their listeners build dialogs or touch views after destruction.
        // Volley does not deliver responses for cancelled requests.
        VolleySingleton.getInstance(this).getRequestQueue().cancelAll(this);
    }

    /**
     * Checks that the stored API key is still known to the server. Only the "api not exist" status
     * has an effect: a dialog whose button opens LogoutActivity and finishes this activity. Other
     * statuses are ignored, and a reply without "status" or "message" ends in the JSONException
     * catch with no dialog.
     */
    public void check_api(String api_key){
        // Check API
        RequestQueue requestQueue = VolleySingleton.getInstance(this).getRequestQueue();
        // Called only from check_api_version after a "no need update" reply.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url_check_api + api_key,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", "Login response: " + response.toString());
                        try {
                            JSONObject obj = new JSONObject(response);
                            Log.d("REQUEST API", response);

                            String status = obj.getString("status");
                            String message = obj.getString("message");
                            if (status.equals("api not exist")) {
                                Log.d("STATUS: ",status);
                                AlertDialog.Builder builder = new AlertDialog.Builder(TransactionActivity.this);
                                builder.setMessage(R.string.message_api_not_exist)
                                        .setTitle(R.string.title_dialog_error);
                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent intetLogout = new Intent(TransactionActivity.this, LogoutActivity.class);
                                        startActivity(intetLogout);
                                        finish();
                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // In Volley, NoConnectionError is a subclass of NetworkError, so the first
                        // test excludes it to keep the no-connection message for the later branch;
                        // reordering the checks would change which message is shown. An error of
                        // none of these types leaves messageVolley as an earlier failure set it.
                        if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                            messageVolley=getString(R.string.volley_error_network);
                        }else if (error instanceof ServerError) {
                            messageVolley=getString(R.string.volley_error_server);
                        }else if (error instanceof AuthFailureError) {
                            messageVolley=getString(R.string.volley_error_auth);
                        }else if (error instanceof ParseError) {
                            messageVolley=getString(R.string.volley_error_parse);
                        }else if(error instanceof NoConnectionError){
                            messageVolley=getString(R.string.volley_error_no_connection);
                        }else if (error instanceof TimeoutError) {
                            messageVolley=getString(R.string.volley_error_timeout);
                        }
                        // Hides the progress bar on this failure path; the success path of this
                        // request does not touch it.
                        progressBar.setVisibility(View.INVISIBLE);
                        AlertDialog.Builder builder = new AlertDialog.Builder(TransactionActivity.this);
                        builder.setMessage(messageVolley)
                                .setTitle(R.string.title_dialog_error);
                        builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                });
        // First timeout 15000 ms, one retry, multiplier 1.0. On a retry Volley adds timeout ×
        // multiplier, so the retry waits 30000 ms and the error listener runs after about 45 s at
        // worst. Every request in this class uses this same policy.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 1, 1.0f));
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Asks the server whether this build's version code is current. On "update", an information
     * dialog's button finishes the activity and opens the download page in a browser. On "no need
     * update", check_api and transaction_summary run. Any other status does nothing, so neither
     * the key check nor this second summary fetch happens.
     */
    public void check_api_version(String api_key){
        RequestQueue requestQueue = VolleySingleton.getInstance(this).getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url_check_api_version + versionCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);

                            String message = obj.getString("message");
                            String status = obj.getString("status");
                            // Both server version fields are read with getString, so if either key
                            // is absent the JSONException skips both status branches below.
                            String versionCodeOnServer = obj.getString("versionCodeOnServer");
                            String versionNameOnServer = obj.getString("versionNameOnServer");
                            Log.d("Status", "Status : "+status);
                            if (status.equals("update")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(TransactionActivity.this);
                                builder.setMessage(R.string.info_message_update_application)
                                        .setTitle(R.string.title_dialog_information);
                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // finish() only marks the activity to close; the browser
                                        // intent below is still started from this context.
                                        finish();

                                        // Redirect to Web
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlDomain+"download"));
                                        startActivity(browserIntent);
                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }
                            // The statuses are distinct strings, so at most one of these two
                            // branches runs.
                            if (status.equals("no need update")) {
                                check_api(api_key);
                                transaction_summary(api_key);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                            messageVolley=getString(R.string.volley_error_network);
                        }else if (error instanceof ServerError) {
                            messageVolley=getString(R.string.volley_error_server);
                        }else if (error instanceof AuthFailureError) {
                            messageVolley=getString(R.string.volley_error_auth);
                        }else if (error instanceof ParseError) {
                            messageVolley=getString(R.string.volley_error_parse);
                        }else if(error instanceof NoConnectionError){
                            messageVolley=getString(R.string.volley_error_no_connection);
                        }else if (error instanceof TimeoutError) {
                            messageVolley=getString(R.string.volley_error_timeout);
                        }
                        progressBar.setVisibility(View.INVISIBLE);
                        AlertDialog.Builder builder = new AlertDialog.Builder(TransactionActivity.this);
                        builder.setMessage(messageVolley)
                                .setTitle(R.string.title_dialog_error);
                        builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 1, 1.0f));
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Fetches the summary and writes it into the screen's TextViews. The reply's "status" picks
     * the branch: "api not exist" leads to LogoutActivity, "success" fills the six period
     * sections, and "failed" shows the server's message. Both "status" and "message" must be
     * present; otherwise the JSONException catch takes the reply and the views keep their previous
     * text.
     */
    public void transaction_summary(String api_key){
        // requestQueueTransactionSummary is the app's shared queue.
        requestQueueTransactionSummary = VolleySingleton.getInstance(this).getRequestQueue();
        StringRequest stringRequestTotalActiveSession = new StringRequest(Request.Method.GET, url_transaction_summary + api_key,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", "Login response: " + response.toString());
                        try {
                            JSONObject obj = new JSONObject(response);
                            Log.d("REQUEST API", response);

                            String status = obj.getString("status");
                            String message = obj.getString("message");
                            if (status.equals("api not exist")) {
                                Log.d("STATUS: ",status);
                                AlertDialog.Builder builder = new AlertDialog.Builder(TransactionActivity.this);
                                builder.setMessage(R.string.message_api_not_exist)
                                        .setTitle(R.string.title_dialog_error);
                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent intetLogout = new Intent(TransactionActivity.this, LogoutActivity.class);
                                        startActivity(intetLogout);
                                        finish();
                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }
                            if (status.equals("success")) {
                                // Sections are read and written one after another. If a later key
                                // is missing, the JSONException stops the update partway: earlier
                                // sections already show new values and the rest keep their old
                                // ones.
                                JSONObject data = obj.getJSONObject("data");

                                // Today
                                String today_period = data.getString("today_period");
                                // optInt returns 0 when the key is absent or not numeric, so a
                                // missing count shows "0" instead of stopping the update. The
                                // period and sales keys use getString and must be present.
                                Integer today_transaction = data.optInt("today_transaction");
                                String today_sales = data.getString("today_sales");
                                // today_sales is read with getString, so a JSON number also
                                // arrives as text. It is parsed as a double, so a total with
                                // decimals or above the int range is shown as it is. The same holds
                                // for every other *_sales field below.
                                Double today_sales_value = Double.parseDouble(today_sales);
                                // e.g. a today_sales of "150000" parses to 150000.0 and is shown
                                // with the rupiah symbol and Indonesian grouping.
                                String today_sales_rp = nf.format(today_sales_value);

                                TextView textViewTodayPeriod = findViewById(R.id.txtViewTodayPeriod);
                                textViewTodayPeriod.setText(today_period);
                                TextView textViewTodayTransaction = findViewById(R.id.textViewTodayTransaction);
                                textViewTodayTransaction.setText(today_transaction.toString());
                                TextView textViewTodaySales = findViewById(R.id.textViewTodaySales);
                                textViewTodaySales.setText(today_sales_rp);

                                // Yesterday
                                String yesterday_period = data.getString("yesterday_period");
                                Integer yesterday_transaction = data.optInt("yesterday_transaction");
                                String yesterday_sales = data.getString("yesterday_sales");
                                Double yesterday_sales_value = Double.parseDouble(yesterday_sales);
                                String yesterday_sales_rp = nf.format(yesterday_sales_value);

                                TextView textViewYesterdayPeriod = findViewById(R.id.txtViewYesterdayPeriod);
                                textViewYesterdayPeriod.setText(yesterday_period);
                                TextView textViewYesterdayTransaction = findViewById(R.id.textViewYesterdayTransaction);
                                textViewYesterdayTransaction.setText(yesterday_transaction.toString());
                                TextView textViewYesterdaySales = findViewById(R.id.textViewYesterdaySales);
                                textViewYesterdaySales.setText(yesterday_sales_rp);

                                // This Week
                                Integer week_transaction = data.optInt("week_transaction");
                                String week_sales = data.getString("week_sales");
                                Double week_sales_value = Double.parseDouble(week_sales);
                                String week_sales_rp = nf.format(week_sales_value);

                                TextView textViewWeekTransaction = findViewById(R.id.textViewWeekTransaction);
                                textViewWeekTransaction.setText(week_transaction.toString());
                                TextView textViewWeekSales = findViewById(R.id.textViewWeekSales);
                                textViewWeekSales.setText(week_sales_rp);

                                // Month Previous
                                String month_previous_period = data.getString("month_previous_period");
                                Integer month_previous_transaction = data.optInt("month_previous_transaction");
                                String month_previous_sales = data.getString("month_previous_sales");
                                Double month_previous_sales_value = Double.parseDouble(month_previous_sales);
                                String month_previous_sales_rp = nf.format(month_previous_sales_value);

                                TextView textViewMonthPreviousPeriod = findViewById(R.id.txtViewMonthPreviousPeriod);
                                textViewMonthPreviousPeriod.setText(month_previous_period);
                                TextView textViewMonthPreviousTransaction = findViewById(R.id.textViewMonthPreviousTransaction);
                                textViewMonthPreviousTransaction.setText(month_previous_transaction.toString());
                                TextView textViewMonthPreviousSales = findViewById(R.id.textViewMonthPreviousSales);
                                textViewMonthPreviousSales.setText(month_previous_sales_rp);

                                // This Month
                                String month_period = data.getString("month_period");
                                Integer month_transaction = data.optInt("month_transaction");
                                String month_sales = data.getString("month_sales");
                                Double month_sales_value = Double.parseDouble(month_sales);
                                String month_sales_rp = nf.format(month_sales_value);

                                TextView textViewMonthPeriod = findViewById(R.id.txtViewMonthPeriod);
                                textViewMonthPeriod.setText(month_period);
                                TextView textViewMonthTransaction = findViewById(R.id.textViewMonthTransaction);
                                textViewMonthTransaction.setText(month_transaction.toString());
                                TextView textViewMonthSales = findViewById(R.id.textViewMonthSales);
                                textViewMonthSales.setText(month_sales_rp);

                                // This Year
                                String year_period = data.getString("year_period");
                                Integer year_transaction = data.optInt("year_transaction");
                                String year_sales = data.getString("year_sales");
                                Double year_sales_value = Double.parseDouble(year_sales);
                                String year_sales_rp = nf.format(year_sales_value);

                                TextView textViewYearPeriod = findViewById(R.id.txtViewYearPeriod);
                                textViewYearPeriod.setText(year_period);
                                TextView textViewYearTransaction = findViewById(R.id.textViewYearTransaction);
                                textViewYearTransaction.setText(year_transaction.toString());
                                TextView textViewYearSales = findViewById(R.id.textViewYearSales);
                                textViewYearSales.setText(year_sales_rp);
                            }
                            // Closing this dialog finishes the activity without opening
                            // LogoutActivity, unlike the "api not exist" branch above.
                            if (status.equals("failed")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(TransactionActivity.this);
                                builder.setMessage(message)
                                        .setTitle(R.string.title_dialog_error);
                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        finish();
                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same error-to-message mapping as the other requests, but this listener
                        // leaves the progress bar as it is. Its button only dismisses the dialog,
                        // so the screen stays open with whatever values it already had.
                        if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                            messageVolley=getString(R.string.volley_error_network);
                        }else if (error instanceof ServerError) {
                            messageVolley=getString(R.string.volley_error_server);
                        }else if (error instanceof AuthFailureError) {
                            messageVolley=getString(R.string.volley_error_auth);
                        }else if (error instanceof ParseError) {
                            messageVolley=getString(R.string.volley_error_parse);
                        }else if(error instanceof NoConnectionError){
                            messageVolley=getString(R.string.volley_error_no_connection);
                        }else if (error instanceof TimeoutError) {
                            messageVolley=getString(R.string.volley_error_timeout);
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(TransactionActivity.this);
                        builder.setMessage(messageVolley)
                                .setTitle(R.string.title_dialog_error);
                        builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                });
        stringRequestTotalActiveSession.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 1, 1.0f));
        // The tag lets pending requests on requestQueueTransactionSummary be cancelled together
        // with cancelAll(this).
        stringRequestTotalActiveSession.setTag(this);
        requestQueueTransactionSummary.add(stringRequestTotalActiveSession);
    }

    /**
     * After the permission checks, this finds the first paired Bluetooth printer, reads the header
     * text from preferences, fetches a fresh summary and prints from that reply. Exceptions thrown
     * synchronously here, by the checks, the printer lookup or the queuing, reach the outer catch.
     * Failures inside the Volley listeners run later, on a callback, and are handled there.
     */
    public void print_transaction_summary(String api_key) {
        try {
            // Permissions are checked one at a time, in this order: BLUETOOTH and BLUETOOTH_ADMIN
            // below Android 12, BLUETOOTH_CONNECT and BLUETOOTH_SCAN from Android 12 on. The first
            // missing one is requested and the method returns without printing, so printing only
            // starts on a later call once all are granted. Every request uses the same code,
            // PERMISSION_BLUETOOTH.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH}, PERMISSION_BLUETOOTH);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, PERMISSION_BLUETOOTH);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_SCAN}, PERMISSION_BLUETOOTH);
                    } else {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_ADMIN}, PERMISSION_BLUETOOTH);
                        } else {
                            // A null result takes the else branch below: a not-connected dialog,
                            // and no network request is made.
                            BluetoothConnection connection = BluetoothPrintersConnections.selectFirstPaired();
                            if (connection != null) {

                                // Get User Information
                                shared = getSharedPreferences(pref, Context.MODE_PRIVATE);
                                String id_partner= (shared.getString("id_partner", ""));
                                String fullname = (shared.getString("fullname", ""));
                                String phone = (shared.getString("phone", ""));
                                // These locals hide the fields of the same names, so the receipt
                                // header uses the stored preference values, not the fields.
                                String service_name = (shared.getString("service_name", ""));
                                String service_slogan = (shared.getString("service_slogan", ""));

                                // The summary is fetched again rather than taken from the screen,
                                // so the receipt reflects the server's data at print time.
                                RequestQueue requestQueue = VolleySingleton.getInstance(this).getRequestQueue();
                                StringRequest stringRequest = new StringRequest(Request.Method.GET, url_transaction_summary + api_key,
                                        new Response.Listener<String>() {
                                            @SuppressLint("SetTextI18n")
                                            @Override
                                            public void onResponse(String response) {
                                                Log.d("Response", "Login response: " + response.toString());
                                                try {
                                                    JSONObject obj = new JSONObject(response);
                                                    Log.d("REQUEST API", response);

                                                    String status = obj.getString("status");
                                                    String message = obj.getString("message");
                                                    // Unlike the screen fetch, this dialog's button only
                                                    // closes it; the user is not sent to LogoutActivity.
                                                    if (status.equals("api not exist")) {
                                                        Log.d("STATUS: ", status);
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(TransactionActivity.this);
                                                        builder.setMessage(R.string.message_api_not_exist)
                                                                .setTitle(R.string.title_dialog_error);
                                                        builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                            }
                                                        });
                                                        AlertDialog dialog = builder.create();
                                                        dialog.show();
                                                    }
                                                    // Parses the same fields as transaction_summary. A
                                                    // missing getString key throws before the printer is
                                                    // opened, so nothing is printed.
                                                    if (status.equals("success")) {
                                                        JSONObject data = obj.getJSONObject("data");

                                                        // Today
                                                        String today_period = data.getString("today_period");
                                                        Integer today_transaction = data.optInt("today_transaction");
                                                        String today_sales = data.getString("today_sales");
                                                        Double today_sales_value = Double.parseDouble(today_sales);
                                                        String today_sales_rp = nf.format(today_sales_value);

                                                        // Only today's and yesterday's counts and totals are
                                                        // refreshed on screen here; period labels and the
                                                        // other sections keep what the last summary fetch
                                                        // wrote.
                                                        TextView textViewTodayTransaction = findViewById(R.id.textViewTodayTransaction);
                                                        textViewTodayTransaction.setText(today_transaction.toString());
                                                        TextView textViewTodaySales = findViewById(R.id.textViewTodaySales);
                                                        textViewTodaySales.setText(today_sales_rp);

                                                        // Yesterday
                                                        String yesterday_period = data.getString("yesterday_period");
                                                        Integer yesterday_transaction = data.optInt("yesterday_transaction");
                                                        String yesterday_sales = data.getString("yesterday_sales");
                                                        Double yesterday_sales_value = Double.parseDouble(yesterday_sales);
                                                        String yesterday_sales_rp = nf.format(yesterday_sales_value);

                                                        TextView textViewYesterdayTransaction = findViewById(R.id.textViewYesterdayTransaction);
                                                        textViewYesterdayTransaction.setText(yesterday_transaction.toString());
                                                        TextView textViewYesterdaySales = findViewById(R.id.textViewYesterdaySales);
                                                        textViewYesterdaySales.setText(yesterday_sales_rp);

                                                        // This Week
                                                        Integer week_transaction = data.optInt("week_transaction");
                                                        String week_sales = data.getString("week_sales");
                                                        Double week_sales_value = Double.parseDouble(week_sales);
                                                        String week_sales_rp = nf.format(week_sales_value);

                                                        // Month Previous
                                                        String month_previous_period = data.getString("month_previous_period");
                                                        Integer month_previous_transaction = data.optInt("month_previous_transaction");
                                                        String month_Previous_sales = data.getString("month_previous_sales");
                                                        Double month_previous_sales_value = Double.parseDouble(month_Previous_sales);
                                                        String month_previous_sales_rp = nf.format(month_previous_sales_value);

                                                        // This Month
                                                        String month_period = data.getString("month_period");
                                                        Integer month_transaction = data.optInt("month_transaction");
                                                        String month_sales = data.getString("month_sales");
                                                        Double month_sales_value = Double.parseDouble(month_sales);
                                                        String month_sales_rp = nf.format(month_sales_value);

                                                        // This Year
                                                        String year_period = data.getString("year_period");
                                                        Integer year_transaction = data.optInt("year_transaction");
                                                        String year_sales = data.getString("year_sales");
                                                        Double year_sales_value = Double.parseDouble(year_sales);
                                                        String year_sales_rp = nf.format(year_sales_value);

                                                        // Labels come from string resources, so they follow
                                                        // the resource language in use, while dates and
                                                        // amounts always use the Indonesian formatters.
                                                        String transaction_summary = getResources().getString(R.string.transaction_summary);
                                                        String today = getResources().getString(R.string.today);
                                                        String total_transaction = getResources().getString(R.string.total_transaction);
                                                        String total_sales = getResources().getString(R.string.total_sales);
                                                        String yesterday = getResources().getString(R.string.yesterday);
                                                        String week = getResources().getString(R.string.week);
                                                        String previous_month = getResources().getString(R.string.previous_month);
                                                        String month = getResources().getString(R.string.month);
                                                        String year = getResources().getString(R.string.year);

                                                        try {
                                                            // Opening the printer and printing sit inside this
                                                            // inner try, so a connect or print failure is
                                                            // handled by its catch and never reaches the
                                                            // request's error listener.
                                                            EscPosPrinter printer = new EscPosPrinter(connection, 203, 48f, 32);

                                                            // Each line begins with a [C] or [L] prefix that
                                                            // printFormattedText reads, and font and bold tags
                                                            // wrap the header and the title. Each section
                                                            // repeats the same two labels followed by that
                                                            // period's count and formatted amount; the week
                                                            // section has no period line.
                                                            final String text = "[C]<font size='big'>" + service_name + "</font>\n" +
                                                                    "[C]<font size='medium'>" + service_slogan + "</font>\n" +
                                                                    "[C]\n" +
                                                                    "[C]================================\n" +
                                                                    "[C]" + df.format(new Date()) + "\n" +
                                                                    "[C]--------------------------------\n" +
                                                                    "[C]<b>"+ transaction_summary + "</b>\n" +
                                                                    "[C]--------------------------------\n" +
                                                                    "[C]" + today + "\n" +
                                                                    "[C]" + today_period + "\n" +
                                                                    "[L]" + total_transaction + " : " + today_transaction + "\n" +
                                                                    "[L]" + total_sales + " : " + today_sales_rp + "\n" +
                                                                    "[C]\n" +
                                                                    "[C]" + yesterday + "\n" +
                                                                    "[C]" + yesterday_period + "\n" +
                                                                    "[L]" + total_transaction + " : " + yesterday_transaction + "\n" +
                                                                    "[L]" + total_sales + " : " + yesterday_sales_rp + "\n" +
                                                                    "[C]\n" +
                                                                    "[C]" + week + "\n" +
                                                                    "[L]" + total_transaction + " : " + week_transaction + "\n" +
                                                                    "[L]" + total_sales + " : " + week_sales_rp + "\n" +
                                                                    "[C]\n" +
                                                                    "[C]" + previous_month + "\n" +
                                                                    "[C]" + month_previous_period + "\n" +
                                                                    "[L]" + total_transaction + " : " + month_previous_transaction + "\n" +
                                                                    "[L]" + total_sales + " : " + month_previous_sales_rp + "\n" +
                                                                    "[C]\n" +
                                                                    "[C]" + month + "\n" +
                                                                    "[C]" + month_period + "\n" +
                                                                    "[L]" + total_transaction + " : " + month_transaction + "\n" +
                                                                    "[L]" + total_sales + " : " + month_sales_rp + "\n" +
                                                                    "[C]\n" +
                                                                    "[C]" + year + "\n" +
                                                                    "[C]" + year_period + "\n" +
                                                                    "[L]" + total_transaction + " : " + year_transaction + "\n" +
                                                                    "[L]" + total_sales + ": " + year_sales_rp + "\n" +
                                                                    "[C]\n" +
                                                                    "[C]--------------------------------\n" +
                                                                    "[C]Powered by https://netvendor.example\n" +
                                                                    "[C]--------------------------------\n";

                                                            // On success the activity finishes and starts a
                                                            // fresh copy of itself. The new copy reloads the
                                                            // summary through onCreate and gives the print
                                                            // dialog a new, enabled OK button.
                                                            printer.printFormattedText(text);
                                                            finish();
                                                            Intent intentTransaction = new Intent(TransactionActivity.this, TransactionActivity.class);
                                                            startActivity(intentTransaction);
                                                        } catch (Exception e) {
                                                            // A failed connect or print shows the same dialog
                                                            // as a missing printer, and the activity stays open.
                                                            e.printStackTrace();
                                                            AlertDialog.Builder builder = new AlertDialog.Builder(TransactionActivity.this);
                                                            builder.setMessage(R.string.message_printer_not_connected)
                                                                    .setTitle(R.string.title_dialog_error);
                                                            builder.setNegativeButton(R.string.button_close, null);
                                                            builder.create().show();
                                                        }
                                                    }
                                                    // As on the screen fetch, the server's message is
                                                    // shown, and closing the dialog finishes the
                                                    // activity.
                                                    if (status.equals("failed")) {
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(TransactionActivity.this);
                                                        builder.setMessage(message)
                                                                .setTitle(R.string.title_dialog_error);
                                                        builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                finish();
                                                            }
                                                        });
                                                        AlertDialog dialog = builder.create();
                                                        dialog.show();
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        },
                                        new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                // Same error mapping as the other listeners; on
                                                // failure nothing is printed and the screen stays
                                                // open.
                                                if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                                                    messageVolley=getString(R.string.volley_error_network);
                                                }else if (error instanceof ServerError) {
                                                    messageVolley=getString(R.string.volley_error_server);
                                                }else if (error instanceof AuthFailureError) {
                                                    messageVolley=getString(R.string.volley_error_auth);
                                                }else if (error instanceof ParseError) {
                                                    messageVolley=getString(R.string.volley_error_parse);
                                                }else if(error instanceof NoConnectionError){
                                                    messageVolley=getString(R.string.volley_error_no_connection);
                                                }else if (error instanceof TimeoutError) {
                                                    messageVolley=getString(R.string.volley_error_timeout);
                                                }
                                                AlertDialog.Builder builder = new AlertDialog.Builder(TransactionActivity.this);
                                                builder.setMessage(messageVolley)
                                                        .setTitle(R.string.title_dialog_error);
                                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                    }
                                                });
                                                AlertDialog dialog = builder.create();
                                                dialog.show();
                                            }
                                        });
                                stringRequest.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 1, 1.0f));
                                // The same activity object as the tag used elsewhere, so onDestroy
                                // also cancels a pending print fetch.
                                stringRequest.setTag(TransactionActivity.this);
                                requestQueue.add(stringRequest);
                            } else {
                                // No printer found: the dialog's button hides the progress bar,
                                // looked up again by id, and the activity stays open.
                                AlertDialog.Builder builder = new AlertDialog.Builder(TransactionActivity.this);
                                builder.setMessage(R.string.message_printer_not_connected)
                                        .setTitle(R.string.title_dialog_error);
                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        ProgressBar progressBar = findViewById(R.id.progressBar);
                                        progressBar.setVisibility(View.INVISIBLE);
                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            // Reached for exceptions thrown before the request is queued. Unlike the inner print
            // failure, this dialog's button closes the activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(TransactionActivity.this);
            builder.setMessage(R.string.message_printer_not_connected)
                    .setTitle(R.string.title_dialog_error);
            builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}
