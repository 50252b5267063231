/*
 * Shows transaction totals as bar charts for five periods: today, yesterday, the previous month,
 * the current month and the year. onCreate checks connectivity, reads the app version, sends an
 * access log entry and calls check_api_version. Only a reply with status "no need update" then
 * queues check_api and the five chart requests, each with the api key from shared preferences
 * appended to its endpoint. Each chart listener parses status, period, amount and a data array,
 * then fills two TextViews and one BarChart from activity_chart. Every request is tagged with this
 * activity on the shared VolleySingleton queue, which onDestroy cancels, and all error listeners
 * write into the one messageVolley field.
 */
package id.dradavio.jipprowifi;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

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
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;

import id.dradavio.jipprowifi.databinding.ActivityMainBinding;
import id.dradavio.jipprowifi.utils.ApiLog;
import id.dradavio.jipprowifi.utils.Internet;
import id.dradavio.jipprowifi.utils.Version;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads its api key from the "pref" preferences file rather than from the launching intent. A
 * failed connectivity check or an "api not exist" reply sends the user to LogoutActivity, and the
 * up arrow returns to MainActivity. Shared state lives in fields: the version values read in
 * onCreate, the error message written by every error listener, and the date, time and currency
 * formatters.
 */
public class ChartActivity extends AppCompatActivity {

    /**
     * version receives the version name in onCreate and becomes one path segment of the access-log
     * URL.
     */
    String version, configApp;
    /**
     * Set in onCreate just before check_api_version, whose URL ends with this number. If that
     * method ran before the assignment, the field would still be null and string concatenation
     * would append the text "null".
     */
    Integer versionCode;
    String versionName;
    //var check api
    RequestQueue requestQueueTransactionSummary;
    StringRequest stringRequestTotalActiveSession;

    //time formatter
    private final Locale locale = new Locale("id", "ID");
    /**
     * Pattern gives the full day name, a two-digit day, the abbreviated month and a four-digit
     * year, with names taken from the id-ID locale.
     */
    private final DateFormat tanggalFormat = new SimpleDateFormat("EEEE, dd-MMM-yyyy", locale);
    /**
     * Uses a 24-hour clock with seconds, so a quarter past two in the afternoon formats as
     * 14:15:00.
     */
    private final DateFormat jamFormat = new SimpleDateFormat("HH:mm:ss", locale);
    /**
     * Currency formatter for the id-ID locale, so it applies that locale's currency symbol and
     * grouping separators.
     */
    private final NumberFormat nf = NumberFormat.getCurrencyInstance(locale);
    //endtime formatter

    //shared preferences
    SharedPreferences shared;
    /**
     * Name of the private SharedPreferences file. onCreate reads the "api_key" entry from it.
     */
    public static final String pref = "pref";

    private ActivityMainBinding binding;

    /**
     * A single field serves every error listener in the class. Each listener assigns it and, in
     * the two check requests, shows it at once on the main thread, so values from different
     * requests do not mix. An error that matches none of the six types leaves the earlier value in
     * place, which is null before any error has occurred.
     */
    String messageVolley; // message for volley error dialogs
    /**
     * Used only behind null checks in the two check listeners, which hide it when it has been set.
     */
    ProgressBar progressBar;
    //end var check api

    //variable tags
    public static final String serverName = "hotspot-operator.example";
    /**
     * Scheme, host and trailing slash. Every endpoint below and the update download link are built
     * by appending to this prefix.
     */
    public static final String urlDomain = "https://"+serverName+"/";

    /**
     * onCreate appends "/" and five more segments to this base. The trace is shown where the log
     * URL is built.
     */
    public static final String url_api_log = urlDomain+"operator/api/v1/utils/api_log/write_log/";
    /**
     * The key is appended directly after the trailing slash, so the request path ends with the api
     * key itself.
     */
    public static final String url_check_api = urlDomain+"operator/api/v1/security/check_api/api_status/";
    /**
     * Takes the numeric versionCode, not the version name, as its last segment.
     */
    public static final String url_check_api_version = urlDomain+"operator/api/v1/security/check_api/version/";
    /**
     * This endpoint and the four below take the api key as their final segment. They answer with
     * JSON holding status, message, period, amount and a data array of per-bucket totals.
     */
    public static final String url_today_chart_transaction = urlDomain+"operator/api/v1/evoucher/chart/today_chart_transaction/";
    public static final String url_yesterday_chart_transaction = urlDomain+"operator/api/v1/evoucher/chart/yesterday_chart_transaction/";
    public static final String url_month_previous_chart_transaction = urlDomain+"operator/api/v1/evoucher/chart/month_previous_chart_transaction/";
    public static final String url_month_chart_transaction = urlDomain+"operator/api/v1/evoucher/chart/month_chart_transaction/";
    public static final String url_year_chart_transaction = urlDomain+"operator/api/v1/evoucher/chart/year_chart_transaction/";
    //end variable tags

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must contain the amount and period TextViews and the five BarCharts that the
        // listeners look up by id.
        setContentView(R.layout.activity_chart);
        ActionBar actionBar = getSupportActionBar();
        // Clicks on the up arrow arrive in onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);

        //shared preferences
        SharedPreferences sharedPref = getSharedPreferences(pref, Context.MODE_PRIVATE);
        // A missing key yields the default value, which is then appended unchanged to every
        // request URL built below.
        final String api_key = sharedPref.getString("api_key", "");

        //check connection
        Internet internet = new Internet(ChartActivity.this);
        // Nothing is sent while offline. The dialog in the else branch has a single button, and it
        // leads to LogoutActivity.
        if (internet.isConnected()) {
            //start getting application name and version
            Version versionApp = new Version(ChartActivity.this);
            // The name goes into the log URL and the code into the version-check URL, so both are
            // read before either URL is built.
            version = versionApp.VersionName();
            versionCode = versionApp.VersionCode();
            //end getting application name and version

            // the version check needs versionCode, so it runs after it is read
            check_api_version(api_key);

            //set info for api log
            String topics = "report chart";
            // Spaces in these strings and in the device name are put into the log URL path as they
            // are. Nothing here encodes them.
            String log = "Accessing report chart";
            // Joins the manufacturer and model with one space, giving for example "Maker Phone".
            String device = Build.MANUFACTURER + " " + Build.MODEL;

            // For key K, version 1.0 and device "Maker Phone", the result is url_api_log followed
            // by "/K/1.0/report chart/Accessing report chart/Maker Phone".
            String url_endpoint = url_api_log+"/"+api_key+"/"+version+"/"+topics+"/"+log+"/"+device;
            ApiLog apiLog = new ApiLog();
            apiLog.WriteLog(ChartActivity.this, url_endpoint);


        }else{
            // Offline path: only this dialog is shown, and no request of any kind is queued.
            AlertDialog.Builder builder = new AlertDialog.Builder(ChartActivity.this);
            builder.setMessage(R.string.error_no_connection).setTitle(R.string.title_dialog_error);

            builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Closing leads to LogoutActivity. finish removes this screen so that back
                    // navigation does not return to a chart screen that never loaded.
                    Intent intentLogout = new Intent(ChartActivity.this, LogoutActivity.class);
                    startActivity(intentLogout);
                    finish();
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Handles the up arrow enabled in onCreate. Home starts MainActivity and finishes this
     * activity, then still passes the item to super, whose result is returned. Every other item
     * goes straight to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intentMain = new Intent(ChartActivity.this, MainActivity.class);
                startActivity(intentMain);
                // Without finish, this activity would stay on the back stack beneath the new
                // MainActivity.
                finish();

                break;
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Lifecycle end: pending network work is dropped here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels by the tag that every request in this class sets. Listeners of requests still in
        // flight are then not delivered, so they cannot touch views or open dialogs on a destroyed
        // activity.
        VolleySingleton.getInstance(this).getRequestQueue().cancelAll(this);
    }

    //start check api
    public void check_api(String api_key) {
        // check_api asks the server whether the stored key exists. Only the status "api not exist"
        // has an effect: a dialog whose button logs out. Any other status is parsed and ignored.
        // The request is queued only from check_api_version's success path.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url_check_api+api_key,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", "Login response: " + response.toString());
                        try {
                            JSONObject obj = new JSONObject(response);
                            Log.d("REQUEST API", response);

                            // Both keys are read before the status test. A reply lacking either
                            // one throws JSONException, the catch prints it, and no dialog appears
                            // even if the status was "api not exist".
                            String status = obj.getString("status");
                            String message = obj.getString("message");

                            // Exact, case-sensitive match. Any other spelling or casing falls
                            // through with no effect.
                            if (status.equals("api not exist")) {
                                Log.d("STATUS: ",status);

                                AlertDialog.Builder builder = new AlertDialog.Builder(ChartActivity.this);
                                builder.setMessage(R.string.message_api_not_exist).setTitle(R.string.title_dialog_error);

                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Starts LogoutActivity and then finishes, so pressing
                                        // back from the logout flow does not reopen this screen.
                                        Intent intetLogout = new Intent(ChartActivity.this, LogoutActivity.class);
                                        startActivity(intetLogout);
                                        finish();
                                    }
                                });

                                AlertDialog dialog = builder.create();
                                dialog.show();

                            }

                        } catch (JSONException e) {
                            // A body that is not a JSON object, or one that lacks a key, ends here
                            // with a printed stack trace and no change on screen.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // In Volley, NoConnectionError is a subclass of NetworkError, so the network
                // branch leaves it to its own message.
                if(volleyError instanceof NetworkError && !(volleyError instanceof NoConnectionError)) {
                    messageVolley = getString(R.string.volley_error_network);
                } else if(volleyError instanceof ServerError) {
                    messageVolley = getString(R.string.volley_error_server);
                } else if(volleyError instanceof AuthFailureError) {
                    messageVolley = getString(R.string.volley_error_auth);
                } else if(volleyError instanceof ParseError) {
                    messageVolley = getString(R.string.volley_error_parse);
                } else if(volleyError instanceof NoConnectionError) {
                    messageVolley = getString(R.string.volley_error_no_connection);
                } else if (volleyError instanceof TimeoutError) {
                    messageVolley = getString(R.string.volley_error_timeout);
                }

                // Hides the spinner only if it has been set, so this listener also works when no
                // progress bar exists.
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                // Shows whatever text the branches above left in messageVolley. Its single button
                // only dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(ChartActivity.this);
                builder.setMessage(messageVolley).setTitle(R.string.title_dialog_error);

                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                    // The empty listener still closes the dialog, because AlertDialog buttons
                    // dismiss by default. Nothing else follows.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        // set the retry policy of the request to avoid timeout error
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // set the tag
        stringRequest.setTag(this);
        // add the request to the shared request queue
        VolleySingleton.getInstance(ChartActivity.this).addToRequestQueue(stringRequest);
    }//end check api function

    //start check api version
    public void check_api_version(String api_key) {
        // check_api_version gates the rest of the screen. A reply must carry message, status,
        // versionCodeOnServer and versionNameOnServer. "update" shows a dialog that leads to the
        // download page, "no need update" queues the six data requests, and any other status
        // leaves the screen with no charts and no dialog.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url_check_api_version+versionCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);

                            // All four keys must be present. If any one is missing, getString
                            // throws before status is tested, and neither branch below runs.
                            String message = obj.getString("message");
                            String status = obj.getString("status");
                            String versionCodeOnServer = obj.getString("versionCodeOnServer");
                            String versionNameOnServer = obj.getString("versionNameOnServer");

                            Log.d("Status", "Status : " + status);

                            // An outdated app never reaches the chart requests. This branch and
                            // the one below are exclusive, because status can equal only one
                            // string.
                            if(status.equals("update")){
                                AlertDialog.Builder builder = new AlertDialog.Builder(ChartActivity.this);
                                builder.setMessage(R.string.info_message_update_application).setTitle(R.string.title_dialog_information);

                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // finish only schedules teardown, so the browser intent on
                                        // the next lines still starts from this activity. After
                                        // closing, the user lands on the download page instead of
                                        // the charts.
                                        finish();
                                        // The download link is the domain prefix followed by
                                        // "download".
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlDomain+"download"));
                                        startActivity(browserIntent);
                                    }
                                });

                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }

                            //if status = "no need update"
                            if (status.equals("no need update")) {
                                // Six requests are queued back to back, and the queue may complete
                                // them in any order. Each chart listener writes only its own
                                // views, so completion order does not change what is drawn. With
                                // an unknown key, check_api and each of the five chart listeners
                                // can open their own logout dialog, up to six in total.
                                check_api(api_key);
                                today_chart_transaction(api_key);
                                yesterday_chart_transaction(api_key);
                                month_previous_chart_transaction(api_key);
                                month_chart_transaction(api_key);
                                year_chart_transaction(api_key);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Uses the same mapping as in check_api, where the comment explains why
                // NoConnectionError is excluded from the network branch.
                if(volleyError instanceof NetworkError && !(volleyError instanceof NoConnectionError)) {
                    messageVolley = getString(R.string.volley_error_network);
                } else if(volleyError instanceof ServerError) {
                    messageVolley = getString(R.string.volley_error_server);
                } else if(volleyError instanceof AuthFailureError) {
                    messageVolley = getString(R.string.volley_error_auth);
                } else if(volleyError instanceof ParseError) {
                    messageVolley = getString(R.string.volley_error_parse);
                } else if(volleyError instanceof NoConnectionError) {
                    messageVolley = getString(R.string.volley_error_no_connection);
                } else if (volleyError instanceof TimeoutError) {
                    messageVolley = getString(R.string.volley_error_timeout);
                }

                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                // The dialog only dismisses. Because the charts are queued only from a successful
                // reply, a failed version check leaves every chart empty.
                AlertDialog.Builder builder = new AlertDialog.Builder(ChartActivity.this);
                builder.setMessage(messageVolley).setTitle(R.string.title_dialog_error);

                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        // set the retry policy of the request to avoid timeout error
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // set the tag
        stringRequest.setTag(this);
        // add the request to the shared request queue
        VolleySingleton.getInstance(ChartActivity.this).addToRequestQueue(stringRequest);
    }//end check api version

    //start chart_transaction
    public void today_chart_transaction(String api_key) {

        //start today chart
        StringRequest stringRequestTotalActiveSession = new StringRequest(Request.Method.GET, url_today_chart_transaction+api_key,
                new Response.Listener<String>() {
                    // Volley delivers responses on the main thread, which is why the listener can
                    // touch views and show dialogs directly.
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", "Login response: " + response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.d("REQUEST API", response);

                            // status, message and period are all required up front. If any is
                            // missing, the catch below runs before the status checks, so even "api
                            // not exist" would show no dialog.
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");
                            String todayPeriod = jsonObject.getString("period");

                            // Same logout dialog as in check_api. If the key is unknown, this and
                            // the other chart listeners may each open one.
                            if (status.equals("api not exist")) {
                                Log.d("STATUS: ",status);

                                AlertDialog.Builder builder = new AlertDialog.Builder(ChartActivity.this);
                                builder.setMessage(R.string.message_api_not_exist).setTitle(R.string.title_dialog_error);

                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent intetLogout = new Intent(ChartActivity.this, LogoutActivity.class);
                                        startActivity(intetLogout);
                                        finish();
                                    }
                                });

                                AlertDialog dialog = builder.create();
                                dialog.show();

                            }

                            // Only "success" draws. "failed" or any unexpected status leaves the
                            // views as the layout defined them.
                            if (status.equals("success")) {

                                // Android's JSONObject.getString also turns a JSON number into
                                // text, so amount may arrive either as a number or as a
                                // preformatted string and is shown as received.
                                String today_amount = jsonObject.getString("amount");
                                JSONArray dataArray = jsonObject.getJSONArray("data");

                                // The TextViews are filled before the data loop runs. If a later
                                // item fails to parse, these texts stay updated while the chart
                                // keeps its earlier content.
                                TextView txtTodayAmount = findViewById(R.id.txtViewTitleAmountTodayTransaction);
                                txtTodayAmount.setText(today_amount);

                                TextView txtTodayPeriod = findViewById(R.id.txtViewTitlePeriodToday);
                                txtTodayPeriod.setText(todayPeriod);

                                BarChart barChart = findViewById(R.id.barChartTodayTransaction);

                                // Two parallel lists: entries[i] and xLabels[i] describe the same
                                // bucket, and the axis formatter relies on that shared index.
                                ArrayList<BarEntry> entries = new ArrayList<>();
                                ArrayList<String> xLabels = new ArrayList<>();

                                // For data
                                // [{"hours":"08","total_amount":"15000"},{"hours":"09","total_amount":"250.5"}]
                                // the loop yields bars (0, 15000) and (1, 250.5) with labels "08"
                                // and "09". An empty array yields no bars.
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject dataDetail = dataArray.getJSONObject(i);
                                    String total_amount = dataDetail.getString("total_amount");
                                    String hours = dataDetail.getString("hours");

                                    // Float.valueOf needs a decimal string such as "15000" or
                                    // "250.5". A float holds about seven significant digits, so
                                    // totals above 16,777,216 may be stored rounded, for example
                                    // 16,777,217 becomes 16,777,216.
                                    entries.add(new BarEntry(i, Float.valueOf(total_amount)));
                                    xLabels.add(hours);
                                }

                                // The dataset label comes from a string resource and appears in
                                // the chart legend.
                                BarDataSet dataset = new BarDataSet(entries, getString(R.string.transaction_in_rupiah));
                                BarData data = new BarData(dataset);
                                // setData runs before the dataset's color and text size change
                                // below. Those settings still appear because the final invalidate
                                // redraws from this same dataset object.
                                barChart.setData(data);
                                barChart.getDescription().setText(getString(R.string.app_copyright));
                                // Animates over 100 ms on the x axis and 500 ms on the y axis.
                                barChart.animateXY(100, 500);
                                // Uses the first color of the palette, so every bar in this chart
                                // has the same color.
                                dataset.setColor(ColorTemplate.JOYFUL_COLORS[0]);
                                dataset.setValueTextSize(10f); // Set text size for values

                                // Customize X-axis labels (for hours)
                                XAxis xAxis = barChart.getXAxis();
                                // IndexAxisValueFormatter rounds each axis value to an index into
                                // xLabels, so x = 1 shows the label "09" from the example above.
                                xAxis.setValueFormatter(new IndexAxisValueFormatter(xLabels));
                                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                                // Keeps each label under its bar instead of shifting it between
                                // bar positions.
                                xAxis.setCenterAxisLabels(false);
                                xAxis.setLabelRotationAngle(45f); // Rotate the labels for better readability
                                xAxis.setTextSize(10f); // Set text size for X-axis labels
                                // With granularity 1, labels fall only on whole x values. Without
                                // it, a label at x = 0.5 would round to index 1 and repeat the
                                // "09" label.
                                xAxis.setGranularity(1f);
                                xAxis.setGranularityEnabled(true);


                                // Leaves 30 extra units below the plot so that the 45-degree
                                // labels are not clipped.
                                barChart.setExtraBottomOffset(30f);

                                // Redraws the chart with the new data and the axis settings
                                // applied above.
                                barChart.invalidate();

                            }

                            // A "failed" reply changes nothing on screen.
                            if (status.equals("failed")) {
                                //status failed
                            }

                        } catch (JSONException e) {
                            // The exception is printed only. Views already set earlier in this
                            // response keep their new values.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Unlike the two check requests, this listener opens no dialog and changes no view. It
            // only records the message, so a failed chart stays as the layout left it.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(volleyError instanceof NetworkError && !(volleyError instanceof NoConnectionError)) {
                    messageVolley = getString(R.string.volley_error_network);
                } else if(volleyError instanceof ServerError) {
                    messageVolley = getString(R.string.volley_error_server);
                } else if(volleyError instanceof AuthFailureError) {
                    messageVolley = getString(R.string.volley_error_auth);
                } else if(volleyError instanceof ParseError) {
                    messageVolley = getString(R.string.volley_error_parse);
                } else if(volleyError instanceof NoConnectionError) {
                    messageVolley = getString(R.string.volley_error_no_connection);
                } else if (volleyError instanceof TimeoutError) {
                    messageVolley = getString(R.string.volley_error_timeout);
                }

            }
        });
        //end today chart

        // set the retry policy of the request to avoid timeout error
        stringRequestTotalActiveSession.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // set the tag
        stringRequestTotalActiveSession.setTag(this);
        // add the request to the shared request queue
        VolleySingleton.getInstance(ChartActivity.this).addToRequestQueue(stringRequestTotalActiveSession);
    }
    /**
     * Same flow as today's chart, against the yesterday endpoint and its own views, with labels
     * from "hours". All five chart requests are tagged with this activity, so cancelling that
     * tag on the queue stops all of them together.
     */
    public void yesterday_chart_transaction(String api_key) {

        //start yesterday chart
        StringRequest stringRequestTotalActiveSession = new StringRequest(Request.Method.GET, url_yesterday_chart_transaction+api_key,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", "Login response: " + response.toString());
                        try {
                            // A body that is not a JSON object throws here, before any view is
                            // changed.
                            JSONObject jsonObject = new JSONObject(response);
                            Log.d("REQUEST API", response);

                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");
                            // period is read before status is tested, so a reply without it skips
                            // both the logout dialog and the drawing.
                            String yesterdayPeriod = jsonObject.getString("period");

                            // The two status checks are separate ifs, not else branches. Because
                            // one string can match only one value, at most one of them runs.
                            if (status.equals("api not exist")) {
                                Log.d("STATUS: ",status);

                                AlertDialog.Builder builder = new AlertDialog.Builder(ChartActivity.this);
                                builder.setMessage(R.string.message_api_not_exist).setTitle(R.string.title_dialog_error);

                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent intetLogout = new Intent(ChartActivity.this, LogoutActivity.class);
                                        startActivity(intetLogout);
                                        finish();
                                    }
                                });

                                AlertDialog dialog = builder.create();
                                dialog.show();

                            }

                            // A new "success" reply replaces whatever this chart showed before,
                            // since setData below swaps in a new data object.
                            if (status.equals("success")) {

                                String yesterday_amount = jsonObject.getString("amount");
                                JSONArray dataArray = jsonObject.getJSONArray("data");

                                // These view ids differ from today's, so the two listeners never
                                // overwrite each other's text.
                                TextView txtYesterdayAmount = findViewById(R.id.txtViewTitleAmountYesterdayTransaction);
                                txtYesterdayAmount.setText(yesterday_amount);

                                TextView txtYesterdayPeriod = findViewById(R.id.txtViewTitlePeriodYesterday);
                                txtYesterdayPeriod.setText(yesterdayPeriod);


                                // Looked up on every response rather than stored, so each reply
                                // draws into the chart the layout currently holds.
                                BarChart barChart = findViewById(R.id.barChartYesterdayTransaction);

                                ArrayList<BarEntry> entries = new ArrayList<>();
                                ArrayList<String> xLabels = new ArrayList<>();

                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject dataDetail = dataArray.getJSONObject(i);
                                    String total_amount = dataDetail.getString("total_amount");
                                    String hours = dataDetail.getString("hours");

                                    // The x position is the array index, not the hour. Hours "08"
                                    // and "11" sent back to back sit side by side at x 0 and x 1,
                                    // with no empty slots between them.
                                    entries.add(new BarEntry(i, Float.valueOf(total_amount)));
                                    xLabels.add(hours);
                                }

                                BarDataSet dataset = new BarDataSet(entries, getString(R.string.transaction_in_rupiah));
                                BarData data = new BarData(dataset);
                                // Replaces any earlier data on this chart, so repeating the
                                // request does not stack bars.
                                barChart.setData(data);
                                barChart.getDescription().setText(getString(R.string.app_copyright));
                                barChart.animateXY(100, 500);
                                dataset.setColor(ColorTemplate.JOYFUL_COLORS[0]);
                                dataset.setValueTextSize(10f); // Set text size for values

                                // Customize X-axis labels (for hours)
                                XAxis xAxis = barChart.getXAxis();
                                // A new formatter is built from this response's labels, so the
                                // axis text always matches the current bars.
                                xAxis.setValueFormatter(new IndexAxisValueFormatter(xLabels));
                                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                                xAxis.setCenterAxisLabels(false);
                                xAxis.setLabelRotationAngle(45f); // Rotate the labels for better readability
                                xAxis.setTextSize(10f); // Set text size for X-axis labels
                                xAxis.setGranularity(1f);
                                xAxis.setGranularityEnabled(true);


                                barChart.setExtraBottomOffset(30f);

                                barChart.invalidate();

                            }

                            // "failed" leaves both yesterday views and the chart untouched.
                            if (status.equals("failed")) {
                                //status failed
                            }

                        } catch (JSONException e) {
                            // A JSONException raised mid-loop lands here after the TextViews have
                            // already been updated.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Records the error text only. None of the yesterday views change on failure.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(volleyError instanceof NetworkError && !(volleyError instanceof NoConnectionError)) {
                    messageVolley = getString(R.string.volley_error_network);
                } else if(volleyError instanceof ServerError) {
                    messageVolley = getString(R.string.volley_error_server);
                } else if(volleyError instanceof AuthFailureError) {
                    messageVolley = getString(R.string.volley_error_auth);
                } else if(volleyError instanceof ParseError) {
                    messageVolley = getString(R.string.volley_error_parse);
                } else if(volleyError instanceof NoConnectionError) {
                    messageVolley = getString(R.string.volley_error_no_connection);
                } else if (volleyError instanceof TimeoutError) {
                    messageVolley = getString(R.string.volley_error_timeout);
                }

            }
        });
        //end yesterday chart

        // set the retry policy of the request to avoid timeout error
        stringRequestTotalActiveSession.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // set the tag
        stringRequestTotalActiveSession.setTag(this);
        // add the request to the shared request queue
        VolleySingleton.getInstance(ChartActivity.this).addToRequestQueue(stringRequestTotalActiveSession);
    }
    /**
     * Loads the previous month's totals into the month-previous views and chart. It follows the
     * today flow except that each data item's label comes from "days", so each bar stands for one
     * day of that month.
     */
    public void month_previous_chart_transaction(String api_key) {

        //start month previous chart
        StringRequest stringRequestTotalActiveSession = new StringRequest(Request.Method.GET, url_month_previous_chart_transaction+api_key,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", "Login response: " + response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.d("REQUEST API", response);

                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");
                            // period is the text shown above the chart. Like status and message,
                            // it is required even when the status is "api not exist".
                            String monthPeriod = jsonObject.getString("period");

                            if (status.equals("api not exist")) {
                                Log.d("STATUS: ",status);

                                AlertDialog.Builder builder = new AlertDialog.Builder(ChartActivity.this);
                                builder.setMessage(R.string.message_api_not_exist).setTitle(R.string.title_dialog_error);

                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent intetLogout = new Intent(ChartActivity.this, LogoutActivity.class);
                                        startActivity(intetLogout);
                                        finish();
                                    }
                                });

                                AlertDialog dialog = builder.create();
                                dialog.show();

                            }

                            if (status.equals("success")) {

                                String month_amount = jsonObject.getString("amount");
                                // getJSONArray throws if "data" is missing or is not an array, and
                                // that happens before any view is touched.
                                JSONArray dataArray = jsonObject.getJSONArray("data");

                                // The amount text is set first. A broken data item later on leaves
                                // this text updated while the chart stays as it was.
                                TextView txtMonthAmount = findViewById(R.id.txtViewTitleAmountMonthPreviousTransaction);
                                txtMonthAmount.setText(month_amount);

                                TextView txtMonthPeriod = findViewById(R.id.txtViewTitlePeriodMonthPrevious);
                                txtMonthPeriod.setText(monthPeriod);


                                // Uses its own chart id, so this response never redraws the
                                // current-month chart.
                                BarChart barChart = findViewById(R.id.barChartMonthPreviousTransaction);

                                ArrayList<BarEntry> entries = new ArrayList<>();
                                ArrayList<String> xLabels = new ArrayList<>();

                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject dataDetail = dataArray.getJSONObject(i);
                                    String total_amount = dataDetail.getString("total_amount");
                                    // Each item must carry "days". One item without it throws, and
                                    // any bars built so far are discarded because setData is never
                                    // reached.
                                    String days = dataDetail.getString("days");

                                    // For days "01", "02" and "03" with totals "100", "0" and
                                    // "250", the bars sit at x 0, 1 and 2 with heights 100, 0 and
                                    // 250.
                                    entries.add(new BarEntry(i, Float.valueOf(total_amount)));
                                    xLabels.add(days);
                                }

                                BarDataSet dataset = new BarDataSet(entries, getString(R.string.transaction_in_rupiah));
                                BarData data = new BarData(dataset);
                                barChart.setData(data);
                                barChart.getDescription().setText(getString(R.string.app_copyright));
                                barChart.animateXY(100, 500);
                                dataset.setColor(ColorTemplate.JOYFUL_COLORS[0]);
                                dataset.setValueTextSize(10f); // Set text size for values

                                // Customize X-axis labels (for days)
                                XAxis xAxis = barChart.getXAxis();
                                // Each index maps to its day label, so the label at x 2 reads "03"
                                // in the example above.
                                xAxis.setValueFormatter(new IndexAxisValueFormatter(xLabels));
                                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                                xAxis.setCenterAxisLabels(false);
                                xAxis.setLabelRotationAngle(45f); // Rotate the labels for better readability
                                xAxis.setTextSize(10f); // Set text size for X-axis labels
                                xAxis.setGranularity(1f);
                                xAxis.setGranularityEnabled(true);


                                // The same 30-unit bottom margin keeps the rotated day labels
                                // inside the view.
                                barChart.setExtraBottomOffset(30f);

                                barChart.invalidate();

                            }

                            // A "failed" status draws nothing and opens no dialog.
                            if (status.equals("failed")) {
                                //status failed
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // The message is set but not displayed. The month-previous views keep their layout
            // state.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(volleyError instanceof NetworkError && !(volleyError instanceof NoConnectionError)) {
                    messageVolley = getString(R.string.volley_error_network);
                } else if(volleyError instanceof ServerError) {
                    messageVolley = getString(R.string.volley_error_server);
                } else if(volleyError instanceof AuthFailureError) {
                    messageVolley = getString(R.string.volley_error_auth);
                } else if(volleyError instanceof ParseError) {
                    messageVolley = getString(R.string.volley_error_parse);
                } else if(volleyError instanceof NoConnectionError) {
                    messageVolley = getString(R.string.volley_error_no_connection);
                } else if (volleyError instanceof TimeoutError) {
                    messageVolley = getString(R.string.volley_error_timeout);
                }

            }
        });
        //end month previous chart

        // set the retry policy of the request to avoid timeout error
        stringRequestTotalActiveSession.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // set the tag
        stringRequestTotalActiveSession.setTag(this);
        // add the request to the shared request queue
        VolleySingleton.getInstance(ChartActivity.this).addToRequestQueue(stringRequestTotalActiveSession);
    }
    /**
     * Loads the current month's totals into the month views and chart, labelling bars from each
     * item's "days" value. The request is queued together with the other four from
     * check_api_version's success path.
     */
    public void month_chart_transaction(String api_key) {

        //start month chart
        StringRequest stringRequestTotalActiveSession = new StringRequest(Request.Method.GET, url_month_chart_transaction+api_key,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", "Login response: " + response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.d("REQUEST API", response);

                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");
                            // The period text comes from the server reply, not from the date
                            // formatters held in the fields.
                            String monthPeriod = jsonObject.getString("period");

                            if (status.equals("api not exist")) {
                                Log.d("STATUS: ",status);

                                AlertDialog.Builder builder = new AlertDialog.Builder(ChartActivity.this);
                                builder.setMessage(R.string.message_api_not_exist).setTitle(R.string.title_dialog_error);

                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent intetLogout = new Intent(ChartActivity.this, LogoutActivity.class);
                                        startActivity(intetLogout);
                                        finish();
                                    }
                                });

                                AlertDialog dialog = builder.create();
                                dialog.show();

                            }

                            // Only "success" touches the month views. Any other status leaves them
                            // as they were.
                            if (status.equals("success")) {

                                String month_amount = jsonObject.getString("amount");
                                JSONArray dataArray = jsonObject.getJSONArray("data");

                                // This is a separate TextView from the previous month's, even
                                // though the local variable names match.
                                TextView txtMonthAmount = findViewById(R.id.txtViewTitleAmountMonthTransaction);
                                txtMonthAmount.setText(month_amount);

                                TextView txtMonthPeriod = findViewById(R.id.txtViewTitlePeriodMonth);
                                txtMonthPeriod.setText(monthPeriod);


                                // Draws into the current-month chart only.
                                BarChart barChart = findViewById(R.id.barChartMonthTransaction);

                                ArrayList<BarEntry> entries = new ArrayList<>();
                                ArrayList<String> xLabels = new ArrayList<>();

                                // Labels and bars share index i. An array of 31 items gives bars
                                // at x 0 through 30.
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject dataDetail = dataArray.getJSONObject(i);
                                    String total_amount = dataDetail.getString("total_amount");
                                    String days = dataDetail.getString("days");

                                    // Each total must parse as a decimal string, as in the other
                                    // chart listeners.
                                    entries.add(new BarEntry(i, Float.valueOf(total_amount)));
                                    xLabels.add(days);
                                }

                                BarDataSet dataset = new BarDataSet(entries, getString(R.string.transaction_in_rupiah));
                                BarData data = new BarData(dataset);
                                barChart.setData(data);
                                barChart.getDescription().setText(getString(R.string.app_copyright));
                                barChart.animateXY(100, 500);
                                dataset.setColor(ColorTemplate.JOYFUL_COLORS[0]);
                                dataset.setValueTextSize(10f); // Set text size for values

                                // Customize X-axis labels (for days)
                                XAxis xAxis = barChart.getXAxis();
                                // With 31 labels and granularity 1, each whole x value shows its
                                // own day label.
                                xAxis.setValueFormatter(new IndexAxisValueFormatter(xLabels));
                                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                                xAxis.setCenterAxisLabels(false);
                                xAxis.setLabelRotationAngle(45f); // Rotate the labels for better readability
                                xAxis.setTextSize(10f); // Set text size for X-axis labels
                                xAxis.setGranularity(1f);
                                xAxis.setGranularityEnabled(true);


                                barChart.setExtraBottomOffset(30f);

                                barChart.invalidate();

                            }

                            // A "failed" reply leaves the month views unchanged.
                            if (status.equals("failed")) {
                                //status failed
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Only updates messageVolley. No dialog is shown for a failed month chart.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(volleyError instanceof NetworkError && !(volleyError instanceof NoConnectionError)) {
                    messageVolley = getString(R.string.volley_error_network);
                } else if(volleyError instanceof ServerError) {
                    messageVolley = getString(R.string.volley_error_server);
                } else if(volleyError instanceof AuthFailureError) {
                    messageVolley = getString(R.string.volley_error_auth);
                } else if(volleyError instanceof ParseError) {
                    messageVolley = getString(R.string.volley_error_parse);
                } else if(volleyError instanceof NoConnectionError) {
                    messageVolley = getString(R.string.volley_error_no_connection);
                } else if (volleyError instanceof TimeoutError) {
                    messageVolley = getString(R.string.volley_error_timeout);
                }

            }
        });
        //end month chart

        // set the retry policy of the request to avoid timeout error
        stringRequestTotalActiveSession.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // set the tag
        stringRequestTotalActiveSession.setTag(this);
        // add the request to the shared request queue
        VolleySingleton.getInstance(ChartActivity.this).addToRequestQueue(stringRequestTotalActiveSession);
    }
    /**
     * Loads the year's totals into the year views and chart. Each data item's label comes from
     * "month", so each bar stands for one month.
     */
    public void year_chart_transaction(String api_key) {

        //start year chart
        StringRequest stringRequestTotalActiveSession = new StringRequest(Request.Method.GET, url_year_chart_transaction+api_key,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", "Login response: " + response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.d("REQUEST API", response);

                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");
                            // period is required here as in the other chart listeners. Without it,
                            // the reply ends in the catch below.
                            String yearPeriod = jsonObject.getString("period");

                            if (status.equals("api not exist")) {
                                Log.d("STATUS: ",status);

                                AlertDialog.Builder builder = new AlertDialog.Builder(ChartActivity.this);
                                builder.setMessage(R.string.message_api_not_exist).setTitle(R.string.title_dialog_error);

                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent intetLogout = new Intent(ChartActivity.this, LogoutActivity.class);
                                        startActivity(intetLogout);
                                        finish();
                                    }
                                });

                                AlertDialog dialog = builder.create();
                                dialog.show();

                            }

                            if (status.equals("success")) {

                                // amount is shown as received and is not passed through the
                                // currency formatter.
                                String year_amount = jsonObject.getString("amount");
                                JSONArray dataArray = jsonObject.getJSONArray("data");

                                // Fills the year's amount and period texts before the chart is
                                // built.
                                TextView txtYearAmount = findViewById(R.id.txtViewTitleAmountYearTransaction);
                                txtYearAmount.setText(year_amount);

                                TextView txtYearPeriod = findViewById(R.id.txtViewTitlePeriodYear);
                                txtYearPeriod.setText(yearPeriod);


                                // Draws into the year chart only.
                                BarChart barChart = findViewById(R.id.barChartYearTransaction);

                                ArrayList<BarEntry> entries = new ArrayList<>();
                                ArrayList<String> xLabels = new ArrayList<>();

                                // For twelve items labelled "Jan" through "Dec", the bars sit at x
                                // 0 through 11 in the order the server lists them.
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject dataDetail = dataArray.getJSONObject(i);
                                    String total_amount = dataDetail.getString("total_amount");
                                    String month = dataDetail.getString("month");

                                    // The bar position follows array order, so the server's order
                                    // alone decides left-to-right placement.
                                    entries.add(new BarEntry(i, Float.valueOf(total_amount)));
                                    xLabels.add(month);
                                }

                                BarDataSet dataset = new BarDataSet(entries, getString(R.string.transaction_in_rupiah));
                                BarData data = new BarData(dataset);
                                barChart.setData(data);
                                barChart.getDescription().setText(getString(R.string.app_copyright));
                                barChart.animateXY(100, 500);
                                dataset.setColor(ColorTemplate.JOYFUL_COLORS[0]);
                                dataset.setValueTextSize(10f); // Set text size for values

                                // Customize X-axis labels (for months)
                                XAxis xAxis = barChart.getXAxis();
                                // Maps each whole x value back to its month label, so x 11 shows
                                // "Dec" in the example above.
                                xAxis.setValueFormatter(new IndexAxisValueFormatter(xLabels));
                                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                                xAxis.setCenterAxisLabels(false);
                                xAxis.setLabelRotationAngle(45f); // Rotate the labels for better readability
                                xAxis.setTextSize(10f); // Set text size for X-axis labels
                                xAxis.setGranularity(1f);
                                xAxis.setGranularityEnabled(true);


                                // Leaves room beneath the plot for month labels rotated 45
                                // degrees.
                                barChart.setExtraBottomOffset(30f);

                                // Redraws the year chart once the data and styling are in place.
                                barChart.invalidate();

                            }

                            // A "failed" status leaves the year views unchanged.
                            if (status.equals("failed")) {
                                //status failed
                            }

                        } catch (JSONException e) {
                            // The error is printed only. Any year text already set stays on
                            // screen.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Records the error text for the year request without showing it, as the other chart
            // listeners do.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(volleyError instanceof NetworkError && !(volleyError instanceof NoConnectionError)) {
                    messageVolley = getString(R.string.volley_error_network);
                } else if(volleyError instanceof ServerError) {
                    messageVolley = getString(R.string.volley_error_server);
                } else if(volleyError instanceof AuthFailureError) {
                    messageVolley = getString(R.string.volley_error_auth);
                } else if(volleyError instanceof ParseError) {
                    messageVolley = getString(R.string.volley_error_parse);
                } else if(volleyError instanceof NoConnectionError) {
                    messageVolley = getString(R.string.volley_error_no_connection);
                } else if (volleyError instanceof TimeoutError) {
                    messageVolley = getString(R.string.volley_error_timeout);
                }

            }
        });
        //end year chart

        // set the retry policy of the request to avoid timeout error
        stringRequestTotalActiveSession.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // set the tag
        stringRequestTotalActiveSession.setTag(this);
        // add the request to the shared request queue
        VolleySingleton.getInstance(ChartActivity.this).addToRequestQueue(stringRequestTotalActiveSession);
    }
    //end chart_transaction

}
