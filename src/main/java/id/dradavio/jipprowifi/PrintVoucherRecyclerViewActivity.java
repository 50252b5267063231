/*
 * Shows the operator's voucher plans, looks up plan prices and prints Wi-Fi vouchers on a paired
 * Bluetooth receipt printer, talking to the server through Volley GET requests. onCreate checks
 * permissions and connectivity, sends an access log, then calls check_api_version. Only a "no need
 * update" answer goes on to check_api and doGetStorePlan, which fills the RecyclerView with
 * PlanItems through PlanListAdapter. doGetPrice writes a formatted price into textViewPrice.
 * doPrintVoucher asks the server for a voucher, prints it on a worker thread, logs it and hands
 * the voucher to PrintVoucherPreviewActivity. The methods share the "pref" SharedPreferences
 * values, the progressBar and the messageVolley field that error listeners fill before showing a
 * dialog.
 */
package id.dradavio.jipprowifi;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.android.volley.toolbox.Volley;

import id.dradavio.jipprowifi.adapters.PlanListAdapter;
import id.dradavio.jipprowifi.escposprinter.EscPosPrinter;
import id.dradavio.jipprowifi.escposprinter.connection.bluetooth.BluetoothConnection;
import id.dradavio.jipprowifi.escposprinter.connection.bluetooth.BluetoothPrintersConnections;
import id.dradavio.jipprowifi.utils.ApiLog;
import id.dradavio.jipprowifi.utils.Internet;
import id.dradavio.jipprowifi.utils.Version;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every server exchange here is a Volley StringRequest whose listener parses the body as JSON and
 * compares "status" against exact strings such as "success", "failed" and "api not exist". A
 * status spelled any other way matches no branch, and the screen then shows nothing.
 */
public class PrintVoucherRecyclerViewActivity extends AppCompatActivity {

    /**
     * Shared by all error listeners. Each one maps the VolleyError subclass to a string resource,
     * stores it here and then shows it in a dialog, so the field carries the text of whichever
     * request failed last.
     */
    String messageVolley;
    RequestQueue requestQueue;
    Spinner spinnerTitikAmbilPenumpang,spinnerTarif;
    Button buttonPrintVoucher;
    ProgressBar progressBar;
    /**
     * Assigned from getSharedPreferences in doGetStorePlan, doGetPrice and both print methods
     * before they read keys. onCreate uses a local variable of the same name instead, which leaves
     * this field untouched there.
     */
    SharedPreferences shared;
    /**
     * Set in onCreate from Version before check_api_version runs, and set again by the print
     * worker threads before they build their log URL.
     */
    String version;
    String NomorTiket;
    /**
     * Opened in a browser by the update dialog in check_api_version when the server replies with
     * status "update".
     */
    public static final String downloadAppManual = "https://wifi-service.example/download";
    Integer versionCode;
    String versionName;
    /**
     * The same request code is passed to every requestPermissions call in this class, so a result
     * callback sees one code whichever permission set was asked for.
     */
    public static final int PERMISSION_BLUETOOTH = 0x0001;

    /**
     * Requested as a whole by checkPermissions when WRITE_EXTERNAL_STORAGE is missing, so a single
     * prompt covers storage, location and the Bluetooth scan and connect permissions together.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_PRIVILEGED
    };

    /**
     * The same list without the two storage entries. checkPermissions uses it when storage is
     * already granted but BLUETOOTH_SCAN is not.
     */
    private static String[] PERMISSIONS_LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_PRIVILEGED
    };
    /**
     * Looked up only when doGetStorePlan gets a "success" response, so it stays null until the
     * first plan list arrives.
     */
    private RecyclerView recyclerView;
    /**
     * Replaced with a new PlanListAdapter on every successful plan load, so a reload swaps the
     * whole list instead of merging into the old one.
     */
    private PlanListAdapter adapter;
    private ArrayList<PlanItems> itemList;
    /**
     * Indonesian locale shared by the receipt date format and the currency format, so month names
     * and money both follow id-ID conventions.
     */
    private final Locale locale = new Locale("id", "ID");
    /**
     * Formats the receipt's print time as day, abbreviated month name in the id-ID locale and
     * four-digit year, then 24-hour hours and minutes.
     */
    private final DateFormat df = new SimpleDateFormat("dd-MMM-yyyy HH:mm", locale);
    /**
     * Turns a whole-number price into rupiah text. For example, 5000 becomes the rupiah sign
     * followed by 5.000, with a dot as the thousands separator, plus whatever decimal part the
     * locale data adds.
     */
    private final NumberFormat nf = NumberFormat.getCurrencyInstance(locale);
    /**
     * Name of the SharedPreferences file read throughout. api_key, id_operator, fullname, phone,
     * phone_support, service_name, service_slogan and ssid_wireless are all looked up in it, each
     * defaulting to an empty string when absent.
     */
    public static final String pref = "pref";
    /**
     * Base for every endpoint below. Each endpoint constant ends with a slash, and callers append
     * their path segments after it.
     */
    public static final String urlDomain = "https://wifi-service.example/";
    /**
     * check_api appends the raw api_key as the last path segment.
     */
    public static final String url_check_api = urlDomain + "operator/api/v1/security/check_api/api_status/";
    /**
     * check_api_version appends versionCode, so the server compares against the installed build
     * number rather than the version name.
     */
    public static final String url_check_api_version = urlDomain + "operator/api/v1/security/check_api/version/";
    /**
     * doGetStorePlan appends the api_key, and a "success" reply lists the plans in a "data_plan"
     * array.
     */
    public static final String url_get_store_plan = urlDomain + "operator/api/v1/evoucher/voucher/get_store_plan_id/";
    /**
     * Followed by api_key, a slash and the Uri-encoded plan name.
     */
    public static final String url_get_price = urlDomain + "operator/api/v1/evoucher/voucher/get_price/";
    /**
     * Followed by api_key, id_operator and the encoded plan name. doPrintVoucher adds id_plan as a
     * fourth segment.
     */
    public static final String url_print_voucher = urlDomain + "operator/api/v1/evoucher/voucher/print_voucher_id/";
    /**
     * Log calls add another slash, then api_key, app version, topic, message and device, each as
     * its own path segment.
     */
    public static final String url_api_log = urlDomain + "operator/api/v1/utils/api_log/write_log/";

    /**
     * Runs the start-up sequence. Every network step is asynchronous, so onCreate returns right
     * after queuing them, and the plan list appears only once check_api_version and then
     * doGetStorePlan have both answered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to provide progressBar, recyclerView and textViewPrice, which later
        // methods look up by id.
        setContentView(R.layout.activity_print_voucher_recyclerview);

        ActionBar actionBar = getSupportActionBar();
        // Shows the Up arrow, whose click arrives in onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Found before any request is queued, because every error listener and print path changes
        // its visibility.
        progressBar = findViewById(R.id.progressBar);
        SharedPreferences shared = getSharedPreferences(pref, Context.MODE_PRIVATE);
        // An absent key yields an empty string, which is still appended to the request URLs as an
        // empty segment.
        String api_key = shared.getString("api_key", "");

        // The permission prompt is asynchronous. onCreate does not wait for the user's answer
        // before checking the network and starting requests.
        checkPermissions();
        Internet internet = new Internet(PrintVoucherRecyclerViewActivity.this);

        // Only with a connection does the screen start its requests. Otherwise it shows a dialog
        // whose button logs the user out.
        if (internet.isConnected()) {            

            // Version supplies the installed app's version name and code, and both are needed
            // before the requests below.
            Version v = new Version(PrintVoucherRecyclerViewActivity.this);
            version = v.VersionName();
            // Must be set before check_api_version, which builds its URL from versionCode.
            versionCode = v.VersionCode();

            //CHECK API VERSION APP
            check_api_version(api_key);
    
            String topics = "print voucher";
            String log = "Accessing print voucher";
            // A manufacturer and a model joined by a space, sent as a single path segment.
            String device = Build.MANUFACTURER + " " + Build.MODEL;
            // The segments are joined as plain strings, so the spaces in "print voucher" and in
            // the device label go into the URL exactly as they are; no Uri.encode is applied here.
            String url_endpoint = url_api_log + "/" + api_key + "/" + version + "/" + topics + "/" + log + "/" + device;
            ApiLog get_api_log = new ApiLog();
            // Sent alongside the version check rather than after it, and nothing in this class
            // waits for or reads its outcome.
            get_api_log.WriteLog(PrintVoucherRecyclerViewActivity.this, url_endpoint);            

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(PrintVoucherRecyclerViewActivity.this);
            builder.setMessage(R.string.error_no_connection).setTitle(R.string.title_dialog_error);
            // The close button opens LogoutActivity and finishes this screen, so an offline start
            // ends the session rather than waiting for a connection.
            builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    Intent intentLogout = new Intent(PrintVoucherRecyclerViewActivity.this, LogoutActivity.class);
                    startActivity(intentLogout);
                    finish();

                }
            });
            AlertDialog dialog = builder.create();

            dialog.show();

        }
    }
    

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up arrow is handled. It starts MainActivity explicitly and finishes this
        // activity, then still falls through to the superclass call for the return value.
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intentMain = new Intent(this, MainActivity.class);
                startActivity(intentMain);
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Confirms that the stored api_key is known to the server. Only the "api not exist" status
     * does anything, sending the user to LogoutActivity, and every other status is ignored. It is
     * queued together with doGetStorePlan, which checks the same status on its own reply, so an
     * unknown key can raise two logout dialogs.
     */
    public void check_api(String api_key) {
        // Uses the app-wide queue from VolleySingleton, so requests from this screen share one
        // queue.
        RequestQueue queue = VolleySingleton.getInstance(this).getRequestQueue();
        String URL = url_check_api + api_key;

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response", "Login response: " + response.toString());
                try {
                    // A body that is not a JSON object, or that lacks "status" or "message",
                    // throws JSONException. That ends in the catch below with only a stack trace
                    // and no dialog.
                    JSONObject obj = new JSONObject(response);
                    Log.d("REQUEST API", response);
                    String status = obj.getString("status");
                    // getString throws for a missing key, so the response has to carry "message"
                    // even though this branch shows a fixed string resource instead.
                    String message = obj.getString("message");


                    if (status.equals("api not exist")) {

                        Log.d("STATUS: ",   status);

                        AlertDialog.Builder builder = new AlertDialog.Builder(PrintVoucherRecyclerViewActivity.this);
                        builder.setMessage(R.string.message_api_not_exist).setTitle(R.string.title_dialog_error);
                        builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Intent intetLogout = new Intent(PrintVoucherRecyclerViewActivity.this, LogoutActivity.class);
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
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // In Volley, NoConnectionError is a subclass of NetworkError, so it is excluded
                // here and reaches its own, more specific message further down. Reordering these
                // branches would change which text users see.
                if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                    messageVolley = getString(R.string.volley_error_network);
                } else if (error instanceof ServerError) {
                    messageVolley = getString(R.string.volley_error_server);
                } else if (error instanceof AuthFailureError) {
                    messageVolley = getString(R.string.volley_error_auth);
                } else if (error instanceof ParseError) {
                    messageVolley = getString(R.string.volley_error_parse);
                } else if (error instanceof NoConnectionError) {
                    messageVolley = getString(R.string.volley_error_no_connection);
                } else if (error instanceof TimeoutError) {
                    messageVolley = getString(R.string.volley_error_timeout);
                }

                // This request never makes the bar visible; hiding it here clears one left showing
                // by another request.
                progressBar.setVisibility(View.INVISIBLE);

                // Closing only dismisses the dialog. Unlike the plan and price errors, the user
                // stays on this screen.
                AlertDialog.Builder builder = new AlertDialog.Builder(PrintVoucherRecyclerViewActivity.this);
                builder.setMessage(messageVolley).setTitle(R.string.title_dialog_error);
                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                AlertDialog dialog = builder.create();

                dialog.show();
            }
        }

        );

        // Uses a 15000 ms initial timeout with Volley's default of one retry and a backoff
        // multiplier of 1. The retry waits 15000 + 15000 × 1 = 30000 ms, so a silent server
        // reaches the error listener after about 45 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);

    }
    /**
     * Asks the server whether the installed build is current. It gates the rest of the screen,
     * because only a "no need update" reply queues check_api and doGetStorePlan.
     */
    public void check_api_version(String api_key) {
        RequestQueue queue = VolleySingleton.getInstance(this).getRequestQueue();

        String URL = url_check_api_version + versionCode;

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // All four keys must be present, including the two server version fields.
                    // Otherwise JSONException skips every branch, and the screen stays empty
                    // without a message.
                    JSONObject obj = new JSONObject(response);
                    String message = obj.getString("message");
                    String status = obj.getString("status");
                    String versionCodeOnServer = obj.getString("versionCodeOnServer");
                    String versionNameOnServer = obj.getString("versionNameOnServer");

                    Log.d("Status","Status : " +  status);
                    // On "update" the user is shown only this dialog; the plans are never loaded.
                    if(status.equals("update")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(PrintVoucherRecyclerViewActivity.this);
                        builder.setMessage(R.string.info_message_update_application).setTitle(R.string.title_dialog_information);
                        builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Calling finish first is harmless here, because finish only
                                // schedules destruction and startActivity still opens the download
                                // page.
                                finish();
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadAppManual));
                                startActivity(browserIntent);

                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();

                    }

                    // This is a separate if, not an else-if. A status other than these two leaves
                    // the screen without plans or a message. The two calls below are queued
                    // together, and their replies may arrive in either order.
                    if(status.equals("no need update")){

                        //CHECK API TOKEN STATUS
                        check_api(api_key);

                        //CHECK API STORE PLAN
                        doGetStorePlan();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Uses the same error-to-message mapping as check_api. The close button only
                // dismisses, so a failed version check leaves the plan list empty, and this screen
                // offers no retry.
                if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                    messageVolley = getString(R.string.volley_error_network);
                } else if (error instanceof ServerError) {
                    messageVolley = getString(R.string.volley_error_server);
                } else if (error instanceof AuthFailureError) {
                    messageVolley = getString(R.string.volley_error_auth);
                } else if (error instanceof ParseError) {
                    messageVolley = getString(R.string.volley_error_parse);
                } else if (error instanceof NoConnectionError) {
                    messageVolley = getString(R.string.volley_error_no_connection);
                } else if (error instanceof TimeoutError) {
                    messageVolley = getString(R.string.volley_error_timeout);
                }

                progressBar.setVisibility(View.INVISIBLE);

                AlertDialog.Builder builder = new AlertDialog.Builder(PrintVoucherRecyclerViewActivity.this);
                builder.setMessage(messageVolley).setTitle(R.string.title_dialog_error);
                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                AlertDialog dialog = builder.create();

                dialog.show();
            }
        }

        );

        // Same retry policy as check_api: 15 seconds, then one retry at 30 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    /**
     * Loads the operator's plans into the RecyclerView. It rereads the api_key and rechecks
     * connectivity itself instead of taking them from the caller.
     */
    public void doGetStorePlan() {

        shared = getSharedPreferences(pref, Context.MODE_PRIVATE);
        String api_key = shared.getString("api_key", "");

        // Checked again because time may have passed since onCreate. When offline, the else branch
        // hides the spinner and offers only logout.
        Internet internet = new Internet(getApplicationContext());
        if (internet.isConnected()) {

            RequestQueue queue = VolleySingleton.getInstance(this).getRequestQueue();

            String URL = url_get_store_plan + api_key;

            StringRequest stringRequest = new StringRequest(Request.Method.GET,
                    URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        JSONObject obj = new JSONObject(response);
                        Log.d("REQUEST API", response);
                        String status = obj.getString("status");
                        String message = obj.getString("message");

                        // An unknown key sends the user to LogoutActivity, the same handling as in
                        // check_api, whose reply may arrive at the same time.
                        if (status.equals("api not exist")) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(PrintVoucherRecyclerViewActivity.this);
                            builder.setMessage(R.string.message_api_not_exist).setTitle(R.string.title_dialog_error);
                            builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    Intent intetLogout = new Intent(PrintVoucherRecyclerViewActivity.this, LogoutActivity.class);
                                    startActivity(intetLogout);
                                    finish();

                                }
                            });
                            AlertDialog dialog = builder.create();

                            dialog.show();
                        }

                        // Only "success" builds the list. "failed" shows the server's own message
                        // and then closes the screen.
                        if (status.equals("success")) {

                            //Buat RecyclerView
                            JSONArray dataPlanArray = obj.getJSONArray("data_plan");
                            // Looked up here instead of in onCreate, and the layout manager is set
                            // anew on every successful load.
                            recyclerView = findViewById(R.id.recyclerView);
                            recyclerView.setLayoutManager(new LinearLayoutManager(PrintVoucherRecyclerViewActivity.this));
                            // A fresh local list is made per response, so a second load replaces
                            // the plans instead of appending to them.
                            ArrayList<PlanItems> itemList = new ArrayList<PlanItems>();
                            // Each element must carry plan_name, id_plan, price and promo_plan. If
                            // any one is missing, JSONException aborts the loop before the adapter
                            // is set, and no plan at all is shown. An empty data_plan array yields
                            // an adapter with zero rows.
                            for (int i = 0; i < dataPlanArray.length(); i++) {
                                JSONObject jsonObject = dataPlanArray.getJSONObject(i);

                                String plan_name = jsonObject.getString("plan_name");
                                String id_plan = jsonObject.getString("id_plan");
                                String price = jsonObject.getString("price");
                                String promo_plan = jsonObject.getString("promo_plan");

                                //add arraylist itemlist
                                itemList.add(new PlanItems(id_plan, plan_name, price, promo_plan));
                                Log.d("NAMA TARIF: ", plan_name);
                            }


                            //Adapter
                            adapter = new PlanListAdapter(itemList);
                            // Attaching the adapter is what makes the rows appear on screen.
                            recyclerView.setAdapter(adapter);

                        }
                        if (status.equals("failed")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(PrintVoucherRecyclerViewActivity.this);
                            // Shows the server's message text as it is. Closing finishes the
                            // activity and returns to whatever screen lies beneath it.
                            builder.setMessage(message).setTitle(R.string.title_dialog_error);
                            builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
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

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // NoConnectionError is held back from this first branch because it extends
                    // NetworkError.
                    if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                        messageVolley = getString(R.string.volley_error_network);
                    } else if (error instanceof ServerError) {
                        messageVolley = getString(R.string.volley_error_server);
                    } else if (error instanceof AuthFailureError) {
                        messageVolley = getString(R.string.volley_error_auth);
                    } else if (error instanceof ParseError) {
                        messageVolley = getString(R.string.volley_error_parse);
                    } else if (error instanceof NoConnectionError) {
                        messageVolley = getString(R.string.volley_error_no_connection);
                    } else if (error instanceof TimeoutError) {
                        messageVolley = getString(R.string.volley_error_timeout);
                    }

                    progressBar.setVisibility(View.INVISIBLE);

                    // Unlike in check_api and check_api_version, closing this error dialog logs
                    // the user out.
                    AlertDialog.Builder builder = new AlertDialog.Builder(PrintVoucherRecyclerViewActivity.this);
                    builder.setMessage(messageVolley).setTitle(R.string.title_dialog_error);
                    builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            Intent intentLogout = new Intent(PrintVoucherRecyclerViewActivity.this, LogoutActivity.class);
                            startActivity(intentLogout);
                            finish();
                        }
                    });
                    AlertDialog dialog = builder.create();

                    dialog.show();
                }
            }

            );

            // A 15-second timeout with one retry, as for the other requests.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(stringRequest);

        } else {

            // Offline, nothing was queued, so the spinner is hidden and the dialog's button leads
            // to LogoutActivity.
            progressBar.setVisibility(View.INVISIBLE);
            AlertDialog.Builder builder = new AlertDialog.Builder(PrintVoucherRecyclerViewActivity.this);
            builder.setMessage(R.string.error_no_connection).setTitle(R.string.title_dialog_error);
            builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    Intent intentLogout = new Intent(PrintVoucherRecyclerViewActivity.this, LogoutActivity.class);
                    startActivity(intentLogout);
                    finish();

                }
            });
            AlertDialog dialog = builder.create();

            dialog.show();

        }

    }

    /**
     * Asks for at most one permission set per call. It requests the full PERMISSIONS_STORAGE list
     * when storage writing is missing, else PERMISSIONS_LOCATION when BLUETOOTH_SCAN is missing,
     * else nothing. For example, with storage granted and scan denied, it requests the six
     * location and Bluetooth entries.
     */
    private void checkPermissions() {

        int storagePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Read on every API level. The print methods check the Bluetooth permissions again, level
        // by level, right before printing.
        int bluetoothScanPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN);

        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    PERMISSIONS_STORAGE,
                    PERMISSION_BLUETOOTH
            );
        } else if (bluetoothScanPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    PERMISSIONS_LOCATION,
                    PERMISSION_BLUETOOTH
            );
        }

    }

    /**
     * Same flow as doGetPrice.
     */
    public void doGetPrice_backup(String plan_name) {

        shared = getSharedPreferences(pref, Context.MODE_PRIVATE);
        String api_key = shared.getString("api_key", "");

        Internet internet = new Internet(getApplicationContext());
        if (internet.isConnected()) {

            RequestQueue queue = VolleySingleton.getInstance(this).getRequestQueue();
            // The plan name goes through Uri.encode, so spaces and slashes stay inside one path
            // segment. api_key is appended raw.
            String URL = url_get_price + api_key+"/"+Uri.encode(plan_name);

            StringRequest stringRequest = new StringRequest(Request.Method.GET,
                    URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Hidden as soon as any reply arrives, before the status is examined.
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject obj = new JSONObject(response);
                        Log.d("REQUEST API", response);
                        String status = obj.getString("status");
                        String message = obj.getString("message");

                        if (status.equals("api not exist")) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(PrintVoucherRecyclerViewActivity.this);
                            builder.setMessage(R.string.message_api_not_exist).setTitle(R.string.title_dialog_error);
                            builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    Intent intetLogout = new Intent(PrintVoucherRecyclerViewActivity.this, LogoutActivity.class);
                                    startActivity(intetLogout);
                                    finish();

                                }
                            });
                            AlertDialog dialog = builder.create();

                            dialog.show();
                        }

                        if (status.equals("success")) {

                            // serial_voucher and id_plan are required keys too. getString throws
                            // if either is absent, and then the price is not shown.
                            String price = obj.getString("price");
                            String serial_voucher = obj.getString("serial_voucher");
                            String id_plan = obj.getString("id_plan");

                            TextView textViewPrice = findViewById(R.id.textViewPrice);

                            // parseInt accepts only a plain integer string such as "5000". A value
                            // like "5000.00" or "5.000" throws NumberFormatException, which the
                            // JSONException catch below does not handle.
                            Integer price_int = Integer.parseInt(price);
                            price = nf.format(price_int);

                            textViewPrice.setText(price);
                            // setTextSize(float) takes scaled pixels, so the price is shown at
                            // 20sp.
                            textViewPrice.setTextSize(20);

                        }
                        if (status.equals("failed")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(PrintVoucherRecyclerViewActivity.this);
                            builder.setMessage(message).setTitle(R.string.title_dialog_error);
                            builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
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

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                        messageVolley = getString(R.string.volley_error_network);
                    } else if (error instanceof ServerError) {
                        messageVolley = getString(R.string.volley_error_server);
                    } else if (error instanceof AuthFailureError) {
                        messageVolley = getString(R.string.volley_error_auth);
                    } else if (error instanceof ParseError) {
                        messageVolley = getString(R.string.volley_error_parse);
                    } else if (error instanceof NoConnectionError) {
                        messageVolley = getString(R.string.volley_error_no_connection);
                    } else if (error instanceof TimeoutError) {
                        messageVolley = getString(R.string.volley_error_timeout);
                    }

                    progressBar.setVisibility(View.INVISIBLE);

                    AlertDialog.Builder builder = new AlertDialog.Builder(PrintVoucherRecyclerViewActivity.this);
                    builder.setMessage(messageVolley).setTitle(R.string.title_dialog_error);
                    builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                        // A price lookup error closes the screen instead of logging out.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            finish();
                        }
                    });
                    AlertDialog dialog = builder.create();

                    dialog.show();
                }
            }

            );

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queued with queue.add on the shared VolleySingleton queue.
            queue.add(stringRequest);
        } else {
            // Offline, no request is created, and the dialog's button leads to LogoutActivity.
            progressBar.setVisibility(View.INVISIBLE);
            AlertDialog.Builder builder = new AlertDialog.Builder(PrintVoucherRecyclerViewActivity.this);
            builder.setMessage(R.string.error_no_connection).setTitle(R.string.title_dialog_error);
            builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    Intent intentLogout = new Intent(PrintVoucherRecyclerViewActivity.this, LogoutActivity.class);
                    startActivity(intentLogout);
                    finish();

                }
            });
            AlertDialog dialog = builder.create();

            dialog.show();
        }

    }

    /**
     * Looks up the price of one plan by name and shows it in textViewPrice. Network errors and
     * "failed" replies close this screen, while an unknown key or no connection leads to
     * LogoutActivity.
     */
    public void doGetPrice(String plan_name) {

        shared = getSharedPreferences(pref, Context.MODE_PRIVATE);
        String api_key = shared.getString("api_key", "");

        Internet internet = new Internet(getApplicationContext());
        if (internet.isConnected()) {

            // Uri.encode percent-encodes the plan name, so "Plan A/B" becomes "Plan%20A%2FB" and
            // stays one path segment.
            String URL = url_get_price + api_key+"/"+Uri.encode(plan_name);

            StringRequest stringRequest = new StringRequest(Request.Method.GET,
                    URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Cleared first, so the spinner disappears whichever status follows. GONE also
                    // releases the bar's layout space, unlike the INVISIBLE used on the error
                    // paths.
                    progressBar.setVisibility(View.GONE);
                    try {
                        // Malformed JSON, or a missing status or message, ends in the catch with
                        // only a stack trace.
                        JSONObject obj = new JSONObject(response);
                        Log.d("REQUEST API", response);
                        String status = obj.getString("status");
                        String message = obj.getString("message");

                        if (status.equals("api not exist")) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(PrintVoucherRecyclerViewActivity.this);
                            builder.setMessage(R.string.message_api_not_exist).setTitle(R.string.title_dialog_error);
                            builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    Intent intetLogout = new Intent(PrintVoucherRecyclerViewActivity.this, LogoutActivity.class);
                                    startActivity(intetLogout);
                                    finish();

                                }
                            });
                            AlertDialog dialog = builder.create();

                            dialog.show();
                        }

                        // Only this branch touches textViewPrice. Any other status leaves the
                        // previous price on screen.
                        if (status.equals("success")) {

                            // All three keys must be present, or getString throws and the price
                            // stays unchanged.
                            String price = obj.getString("price");
                            String serial_voucher = obj.getString("serial_voucher");
                            String id_plan = obj.getString("id_plan");

                            TextView textViewPrice = findViewById(R.id.textViewPrice);

                            // The server must send price as a whole number in a string. parseInt
                            // turns "5000" into 5000, while a decimal or grouped value throws
                            // NumberFormatException, which the JSONException catch does not cover.
                            Integer price_int = Integer.parseInt(price);
                            // nf renders 5000 in id-ID currency style, with the rupiah sign and
                            // 5.000.
                            price = nf.format(price_int);

                            textViewPrice.setText(price);
                            // The 20 is in scaled pixels, the unit of setTextSize(float).
                            textViewPrice.setTextSize(20);

                        }
                        // The server's message is shown verbatim, and closing the dialog finishes
                        // the activity.
                        if (status.equals("failed")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(PrintVoucherRecyclerViewActivity.this);
                            builder.setMessage(message).setTitle(R.string.title_dialog_error);
                            builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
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

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // NoConnectionError extends NetworkError, hence the exclusion, so that the
                    // no-connection message can be chosen below.
                    if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                        messageVolley = getString(R.string.volley_error_network);
                    } else if (error instanceof ServerError) {
                        messageVolley = getString(R.string.volley_error_server);
                    } else if (error instanceof AuthFailureError) {
                        messageVolley = getString(R.string.volley_error_auth);
                    } else if (error instanceof ParseError) {
                        messageVolley = getString(R.string.volley_error_parse);
                    } else if (error instanceof NoConnectionError) {
                        messageVolley = getString(R.string.volley_error_no_connection);
                    } else if (error instanceof TimeoutError) {
                        messageVolley = getString(R.string.volley_error_timeout);
                    }

                    progressBar.setVisibility(View.INVISIBLE);

                    AlertDialog.Builder builder = new AlertDialog.Builder(PrintVoucherRecyclerViewActivity.this);
                    builder.setMessage(messageVolley).setTitle(R.string.title_dialog_error);
                    builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // A failed price lookup closes the screen rather than leaving a stale
                            // price.
                            finish();
                        }
                    });
                    AlertDialog dialog = builder.create();

                    dialog.show();
                }
            }

            );

            // A 15000 ms timeout and one retry allow at most about 45 seconds before
            // onErrorResponse.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queued through VolleySingleton, like the other requests in this class.
            VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
        } else {
            // Offline, no request is created, and closing goes to LogoutActivity.
            progressBar.setVisibility(View.INVISIBLE);
            AlertDialog.Builder builder = new AlertDialog.Builder(PrintVoucherRecyclerViewActivity.this);
            builder.setMessage(R.string.error_no_connection).setTitle(R.string.title_dialog_error);
            builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    Intent intentLogout = new Intent(PrintVoucherRecyclerViewActivity.this, LogoutActivity.class);
                    startActivity(intentLogout);
                    finish();

                }
            });
            AlertDialog dialog = builder.create();

            dialog.show();
        }

    }

    /**
     * Same flow as doPrintVoucher, but it sends no id_plan.
     */
    public void doPrintVoucher_backup(String plan_name) {

        shared = getSharedPreferences(pref, Context.MODE_PRIVATE);
        String api_key = shared.getString("api_key", "");
        String id_operator = shared.getString("id_operator", "");
        String fullname = shared.getString("fullname", "");
        String phone = shared.getString("phone", "");
        String service_name = shared.getString("service_name", "");
        String service_slogan = shared.getString("service_slogan", "");
        String phone_support = shared.getString("phone_support", "");
        String ssid_wireless = shared.getString("ssid_wireless", "");

        // Bluetooth permissions are checked one at a time by API level. Below Android 12 (S) it
        // checks BLUETOOTH, then BLUETOOTH_ADMIN; from S on, BLUETOOTH_CONNECT, then
        // BLUETOOTH_SCAN. The first missing one is requested alone and the method does nothing
        // more, so the user must start printing again after granting. For example, on API 33 with
        // CONNECT granted and SCAN denied, only SCAN is requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(this,
                Manifest.permission.BLUETOOTH)
                != PackageManager.PERMISSION_GRANTED) {

            // Permission is not granted
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.BLUETOOTH},
                    PERMISSION_BLUETOOTH);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(this,
                Manifest.permission.BLUETOOTH_CONNECT)
                != PackageManager.PERMISSION_GRANTED) {

            // Permission is not granted
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.BLUETOOTH_CONNECT},
                    PERMISSION_BLUETOOTH);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(this,
                Manifest.permission.BLUETOOTH_SCAN)
                != PackageManager.PERMISSION_GRANTED) {

            // Permission is not granted
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.BLUETOOTH_SCAN},
                    PERMISSION_BLUETOOTH);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(this,
                Manifest.permission.BLUETOOTH_ADMIN)
                != PackageManager.PERMISSION_GRANTED) {

            // Permission is not granted
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.BLUETOOTH_ADMIN},
                    PERMISSION_BLUETOOTH);
        } else {
            // Permission has already been granted
            BluetoothConnection selectedDevice = BluetoothPrintersConnections.selectFirstPaired();
            // selectFirstPaired decides which paired device is used. A null result means there is
            // no printer, and the dialog below then restarts this screen.
            if (selectedDevice != null) {
                // Shown before the request is queued. The GONE at the end of the method runs
                // immediately after queuing, since the request is asynchronous.
                progressBar.setVisibility(View.VISIBLE);
                RequestQueue queue = VolleySingleton.getInstance(this).getRequestQueue();
                // Three segments only: api_key, id_operator and the encoded plan name.
                String URL = url_print_voucher + api_key+"/"+id_operator+"/"+Uri.encode(plan_name);

                StringRequest stringRequest = new StringRequest(Request.Method.GET,
                        URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // A missing status or message, or a non-JSON body, ends in the catch
                            // with only a stack trace, and nothing is printed.
                            JSONObject obj = new JSONObject(response);
                            String status = obj.getString("status");
                            String message = obj.getString("message");

                            if (status.equals("api not exist")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(PrintVoucherRecyclerViewActivity.this);
                                builder.setMessage(R.string.message_api_not_exist).setTitle(R.string.title_dialog_error);
                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        Intent intetLogout = new Intent(PrintVoucherRecyclerViewActivity.this, LogoutActivity.class);
                                        startActivity(intetLogout);
                                        finish();

                                    }
                                });
                                AlertDialog dialog = builder.create();

                                dialog.show();
                            }

                            // On success, plan_name, username, password, price and validity must
                            // all be present. The local plan_name here replaces the method
                            // parameter for the receipt and the preview.
                            if (status.equals("success")) {
                                String plan_name = obj.getString("plan_name");
                                String username = obj.getString("username");
                                String password = obj.getString("password");
                                String price = obj.getString("price");
                                String validity = obj.getString("validity");

                                // price must be a whole-number string for parseInt. harga_rupiah
                                // keeps the formatted text for both the receipt and the preview
                                // extras.
                                Integer harga_int = Integer.parseInt(price);
                                String harga_rupiah = nf.format(harga_int);

                                // Printing and the log write share one catch, on their own thread:
                                // connecting and printing block until the printer answers. If the
                                // printer throws, the log is skipped and the user is told, but the
                                // preview below still opens whether or not a receipt came out.
                                new Thread(() -> {
                                    try {

                                        EscPosPrinter printer = new EscPosPrinter(selectedDevice, 203, 48f, 32);

                                        // The receipt text uses bracketed prefixes plus font and
                                        // bold tags that printFormattedText interprets.
                                        // service_name and service_slogan come from the stored
                                        // preferences.
                                        StringBuilder formatted = new StringBuilder("");
                                        formatted.append("[C]<font size='big'>" + service_name + "</font>\n");
                                        formatted.append("[C]<font size='medium'>" + service_slogan + "</font>\n");
                                        formatted.append("[C]================================\n");
                                        // The time stamp is the device clock at print time,
                                        // formatted with df.
                                        formatted.append("[C]" + df.format(new Date()) + "\n");
                                        formatted.append("[C]--------------------------------\n");
                                        formatted.append("[L]<b>" + plan_name + "</b>\n");
                                        // This line ends without a newline, so the voucher label
                                        // and the [R] price from the next append share one printed
                                        // row.
                                        formatted.append("[L]    1 "+getApplicationContext().getResources().getString(R.string.voucher));
                                        formatted.append("[R]" + harga_rupiah + "\n");
                                        formatted.append("[C]--------------------------------\n");
                                        // The username is printed as the voucher code. The
                                        // password never goes on the receipt and only travels to
                                        // the preview.
                                        formatted.append("[C]<b>"+getApplicationContext().getResources().getString(R.string.code)+": <font size='big'>" + username + "</font></b>\n");
                                        formatted.append("[C]" + "\n");
                                        formatted.append("[C]<b>"+ getApplicationContext().getResources().getString(R.string.valid_until)+ ": "+validity+"</b>\n");
                                        formatted.append("[C]--------------------------------\n");
                                        formatted.append("[C]"+ getApplicationContext().getResources().getString(R.string.please_connect_to_wireless)+"\n");
                                        // ssid_wireless comes from the stored preferences, not
                                        // from the server reply.
                                        formatted.append("[C]"+ ssid_wireless + "\n");
                                        formatted.append("[C]"+ getApplicationContext().getResources().getString(R.string.enjoy_accessing_the_internet)+"\n");
                                        formatted.append("[C]--------------------------------\n");
                                        // The last line has no trailing newline.
                                        formatted.append("[C]"+ getApplicationContext().getResources().getString(R.string.powered_by) +" https://wifi-provider.example");

                                        printer
                                                .printFormattedText(
                                                        formatted.toString()
                                                );

                                        // Get Version Information
                                        Version v = new Version(PrintVoucherRecyclerViewActivity.this);
                                        // These fields are written from the worker thread, and the
                                        // log below uses the freshly read version name.
                                        version = v.VersionName();
                                        versionCode = v.VersionCode();

                                        // Write log 
                                        String topics = "print voucher";
                                        // The log text carries the voucher username and plan name
                                        // and travels unencoded as a path segment.
                                        String log = "Printing voucher : "+username +" "+plan_name;
                                        String device = Build.MANUFACTURER + " " + Build.MODEL;
                                        String url_endpoint = url_api_log + "/" + api_key + "/" + version + "/" + topics + "/" + log + "/" + device;
                                        ApiLog write_log_api_log = new ApiLog();
                                        // Reached only when printing returned without throwing, so
                                        // a failed print writes no log.
                                        write_log_api_log.WriteLog(PrintVoucherRecyclerViewActivity.this, url_endpoint);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // A Toast has to be shown on the UI thread, hence
                                        // runOnUiThread from this worker.
                                        runOnUiThread(() -> Toast.makeText(PrintVoucherRecyclerViewActivity.this, R.string.message_printer_not_connected, Toast.LENGTH_LONG).show());
                                    }

                                    // Posted to the UI thread because starting and finishing
                                    // activities belong there. When printing failed, it runs after
                                    // the Toast that was posted first.
                                    runOnUiThread(() -> {
                                        Intent intentVoucherPreview = new Intent(PrintVoucherRecyclerViewActivity.this, PrintVoucherPreviewActivity.class);
                                        // The extra names form the contract with
                                        // PrintVoucherPreviewActivity. The price travels already
                                        // formatted, and the operator details come from the
                                        // preferences.
                                        intentVoucherPreview.putExtra("plan_name", plan_name);
                                        intentVoucherPreview.putExtra("price", harga_rupiah);
                                        intentVoucherPreview.putExtra("username", username);
                                        intentVoucherPreview.putExtra("password", password);
                                        intentVoucherPreview.putExtra("validity", validity);
                                        intentVoucherPreview.putExtra("fullname", fullname);
                                        intentVoucherPreview.putExtra("phone", phone);
                                        intentVoucherPreview.putExtra("service_name", service_name);
                                        intentVoucherPreview.putExtra("service_slogan", service_slogan);
                                        intentVoucherPreview.putExtra("phone_support", phone_support);
                                        intentVoucherPreview.putExtra("ssid_wireless", ssid_wireless);

                                        // finish before startActivity still launches the preview,
                                        // since finish only schedules this activity's destruction.
                                        finish();
                                        startActivity(intentVoucherPreview);
                                    });
                                }).start();

                            }
                            // On "failed" the server's message is shown, and closing finishes the
                            // screen.
                            if (status.equals("failed")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(PrintVoucherRecyclerViewActivity.this);
                                builder.setMessage(message).setTitle(R.string.title_dialog_error);
                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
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

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Same mapping as the other listeners. NoConnectionError is excluded first
                        // because it is a NetworkError subtype.
                        if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                            messageVolley = getString(R.string.volley_error_network);
                        } else if (error instanceof ServerError) {
                            messageVolley = getString(R.string.volley_error_server);
                        } else if (error instanceof AuthFailureError) {
                            messageVolley = getString(R.string.volley_error_auth);
                        } else if (error instanceof ParseError) {
                            messageVolley = getString(R.string.volley_error_parse);
                        } else if (error instanceof NoConnectionError) {
                            messageVolley = getString(R.string.volley_error_no_connection);
                        } else if (error instanceof TimeoutError) {
                            messageVolley = getString(R.string.volley_error_timeout);
                        }

                        progressBar.setVisibility(View.INVISIBLE);

                        AlertDialog.Builder builder = new AlertDialog.Builder(PrintVoucherRecyclerViewActivity.this);
                        builder.setMessage(messageVolley).setTitle(R.string.title_dialog_error);
                        builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                            // A print request error closes the screen; nothing was printed.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                finish();
                            }
                        });
                        AlertDialog dialog = builder.create();

                        dialog.show();
                    }
                }

                );

                // A 15-second timeout with one retry at 30 seconds.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                queue.add(stringRequest);
            } else {
                // No paired printer was found. Closing finishes and restarts this activity, so
                // onCreate runs again with its version check and plan load.
                AlertDialog.Builder builder = new AlertDialog.Builder(PrintVoucherRecyclerViewActivity.this);
                builder.setMessage(R.string.message_printer_not_connected).setTitle(R.string.title_dialog_error);
                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        Intent intentPrintVoucher = new Intent(PrintVoucherRecyclerViewActivity.this, PrintVoucherRecyclerViewActivity.class);
                        startActivity(intentPrintVoucher);
                    }
                });
                builder.create().show();
            }
        }
        // Reached on every path, including right after queuing, because queue.add returns at once.
        // The permission-request branches also end here.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Requests one voucher for the chosen plan and prints it. plan_name and id_plan both come from
     * the caller; the name is encoded, while id_plan is appended as given.
     */
    public void doPrintVoucher(String plan_name,String id_plan) {

        shared = getSharedPreferences(pref, Context.MODE_PRIVATE);
        String api_key = shared.getString("api_key", "");
        String id_operator = shared.getString("id_operator", "");
        String fullname = shared.getString("fullname", "");
        String phone = shared.getString("phone", "");
        String service_name = shared.getString("service_name", "");
        String service_slogan = shared.getString("service_slogan", "");
        String phone_support = shared.getString("phone_support", "");
        String ssid_wireless = shared.getString("ssid_wireless", "");

        // Permissions are checked per API level before anything else. If one is missing, it alone
        // is requested, and no printer or network work happens on this tap. Below API 31 the
        // BLUETOOTH and BLUETOOTH_ADMIN permissions apply, and from API 31 on the runtime CONNECT
        // and SCAN ones.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(this,
                Manifest.permission.BLUETOOTH)
                != PackageManager.PERMISSION_GRANTED) {

            // Permission is not granted
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.BLUETOOTH},
                    PERMISSION_BLUETOOTH);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(this,
                Manifest.permission.BLUETOOTH_CONNECT)
                != PackageManager.PERMISSION_GRANTED) {

            // Permission is not granted
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.BLUETOOTH_CONNECT},
                    PERMISSION_BLUETOOTH);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(this,
                Manifest.permission.BLUETOOTH_SCAN)
                != PackageManager.PERMISSION_GRANTED) {

            // Permission is not granted
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.BLUETOOTH_SCAN},
                    PERMISSION_BLUETOOTH);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(this,
                Manifest.permission.BLUETOOTH_ADMIN)
                != PackageManager.PERMISSION_GRANTED) {

            // Permission is not granted
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.BLUETOOTH_ADMIN},
                    PERMISSION_BLUETOOTH);
        } else {
            // Permission has already been granted
            BluetoothConnection selectedDevice = BluetoothPrintersConnections.selectFirstPaired();
            // A null from selectFirstPaired means there is no paired printer, and the else branch
            // then reopens this screen.
            if (selectedDevice != null) {
                // Made visible here, but the GONE at the end of the method follows right after
                // queuing.
                progressBar.setVisibility(View.VISIBLE);
                // Example: plan name "Plan A/B" and id_plan "7" give
                // api_key/id_operator/Plan%20A%2FB/7 after the endpoint. Only the name passes
                // through Uri.encode.
                String URL = url_print_voucher + api_key+"/"+id_operator+"/"+Uri.encode(plan_name)+"/"+id_plan;

                StringRequest stringRequest = new StringRequest(Request.Method.GET,
                        URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // Any JSONException, whether from bad JSON or a missing key, leaves
                            // only a stack trace: no dialog and no print.
                            JSONObject obj = new JSONObject(response);
                            String status = obj.getString("status");
                            String message = obj.getString("message");

                            // An unknown key sends the user to LogoutActivity without printing.
                            if (status.equals("api not exist")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(PrintVoucherRecyclerViewActivity.this);
                                builder.setMessage(R.string.message_api_not_exist).setTitle(R.string.title_dialog_error);
                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        Intent intetLogout = new Intent(PrintVoucherRecyclerViewActivity.this, LogoutActivity.class);
                                        startActivity(intetLogout);
                                        finish();

                                    }
                                });
                                AlertDialog dialog = builder.create();

                                dialog.show();
                            }

                            // Only this branch prints, and the five voucher fields below are
                            // required keys.
                            if (status.equals("success")) {
                                // The server's plan name is used from here on, replacing the
                                // parameter in the receipt and the preview.
                                String plan_name = obj.getString("plan_name");
                                String username = obj.getString("username");
                                String password = obj.getString("password");
                                String price = obj.getString("price");
                                String validity = obj.getString("validity");

                                // parseInt takes plain integers like "5000". Other shapes throw
                                // NumberFormatException, which the JSONException catch below does
                                // not cover.
                                Integer harga_int = Integer.parseInt(price);
                                // Formatted once and reused for the receipt's price column and the
                                // preview extra.
                                String harga_rupiah = nf.format(harga_int);

                                // Printing and the log write share one catch, on their own thread:
                                // connecting and printing block until the printer answers. If the
                                // printer throws, the log is skipped and the user is told, but the
                                // preview below still opens whether or not a receipt came out.
                                new Thread(() -> {
                                    try {

                                        EscPosPrinter printer = new EscPosPrinter(selectedDevice, 203, 48f, 32);

                                        // The receipt is built line by line: a header from the
                                        // preferences, the print time, a plan and price row, the
                                        // code, the validity, the Wi-Fi name and a footer.
                                        StringBuilder formatted = new StringBuilder("");
                                        formatted.append("[C]<font size='big'>" + service_name + "</font>\n");
                                        formatted.append("[C]<font size='medium'>" + service_slogan + "</font>\n");
                                        formatted.append("[C]================================\n");
                                        // df is shared with the other print method and formats the
                                        // device's current time in the id-ID locale.
                                        formatted.append("[C]" + df.format(new Date()) + "\n");
                                        formatted.append("[C]--------------------------------\n");
                                        formatted.append("[L]<b>" + plan_name + "</b>\n");
                                        // No newline here, so the quantity label and the [R] price
                                        // from the next append print as one row.
                                        formatted.append("[L]    1 "+getApplicationContext().getResources().getString(R.string.voucher));
                                        formatted.append("[R]" + harga_rupiah + "\n");
                                        formatted.append("[C]--------------------------------\n");
                                        // The voucher username is printed in the big font as the
                                        // code. The password stays off the receipt and only
                                        // reaches the preview.
                                        formatted.append("[C]<b>"+getApplicationContext().getResources().getString(R.string.code)+": <font size='big'>" + username + "</font></b>\n");
                                        formatted.append("[C]" + "\n");
                                        formatted.append("[C]<b>"+ getApplicationContext().getResources().getString(R.string.valid_until)+ ": "+validity+"</b>\n");
                                        formatted.append("[C]--------------------------------\n");
                                        formatted.append("[C]"+ getApplicationContext().getResources().getString(R.string.please_connect_to_wireless)+"\n");
                                        formatted.append("[C]"+ ssid_wireless + "\n");
                                        formatted.append("[C]"+ getApplicationContext().getResources().getString(R.string.enjoy_accessing_the_internet)+"\n");
                                        formatted.append("[C]--------------------------------\n");
                                        formatted.append("[C]"+ getApplicationContext().getResources().getString(R.string.powered_by) +" https://wifi-provider.example");

                                        // A blocking call on the worker thread. Anything it throws
                                        // skips the log and triggers the Toast below.
                                        printer
                                                .printFormattedText(
                                                        formatted.toString()
                                                );

                                        // Get Version Information
                                        Version v = new Version(PrintVoucherRecyclerViewActivity.this);
                                        // The version fields are refreshed on this thread just
                                        // before the log URL uses version.
                                        version = v.VersionName();
                                        versionCode = v.VersionCode();

                                        // Write log 
                                        String topics = "print voucher";
                                        String log = "Printing voucher : "+username +" "+plan_name;
                                        String device = Build.MANUFACTURER + " " + Build.MODEL;
                                        // The log segments, including the username and plan name,
                                        // are concatenated without Uri.encode.
                                        String url_endpoint = url_api_log + "/" + api_key + "/" + version + "/" + topics + "/" + log + "/" + device;
                                        ApiLog write_log_api_log = new ApiLog();
                                        // Runs only after a print that did not throw.
                                        write_log_api_log.WriteLog(PrintVoucherRecyclerViewActivity.this, url_endpoint);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Toasts must be posted to the UI thread from this worker.
                                        runOnUiThread(() -> Toast.makeText(PrintVoucherRecyclerViewActivity.this, R.string.message_printer_not_connected, Toast.LENGTH_LONG).show());
                                    }

                                    // Posted after any Toast, so the message and the preview
                                    // launch happen in that order on the UI thread.
                                    runOnUiThread(() -> {
                                        Intent intentVoucherPreview = new Intent(PrintVoucherRecyclerViewActivity.this, PrintVoucherPreviewActivity.class);
                                        // These extra keys must match what
                                        // PrintVoucherPreviewActivity reads. price is the already
                                        // formatted text.
                                        intentVoucherPreview.putExtra("plan_name", plan_name);
                                        intentVoucherPreview.putExtra("price", harga_rupiah);
                                        intentVoucherPreview.putExtra("username", username);
                                        intentVoucherPreview.putExtra("password", password);
                                        intentVoucherPreview.putExtra("validity", validity);
                                        intentVoucherPreview.putExtra("fullname", fullname);
                                        intentVoucherPreview.putExtra("phone", phone);
                                        intentVoucherPreview.putExtra("service_name", service_name);
                                        intentVoucherPreview.putExtra("service_slogan", service_slogan);
                                        intentVoucherPreview.putExtra("phone_support", phone_support);
                                        intentVoucherPreview.putExtra("ssid_wireless", ssid_wireless);

                                        // finish only schedules destruction, so startActivity
                                        // right after it still opens the preview, and Back from
                                        // the preview does not return here.
                                        finish();
                                        startActivity(intentVoucherPreview);
                                    });
                                }).start();

                            }
                            // On "failed" the server's message is shown, and closing ends this
                            // screen.
                            if (status.equals("failed")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(PrintVoucherRecyclerViewActivity.this);
                                builder.setMessage(message).setTitle(R.string.title_dialog_error);
                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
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

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Volley's NoConnectionError is a NetworkError subtype, excluded here so
                        // it gets its own message.
                        if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                            messageVolley = getString(R.string.volley_error_network);
                        } else if (error instanceof ServerError) {
                            messageVolley = getString(R.string.volley_error_server);
                        } else if (error instanceof AuthFailureError) {
                            messageVolley = getString(R.string.volley_error_auth);
                        } else if (error instanceof ParseError) {
                            messageVolley = getString(R.string.volley_error_parse);
                        } else if (error instanceof NoConnectionError) {
                            messageVolley = getString(R.string.volley_error_no_connection);
                        } else if (error instanceof TimeoutError) {
                            messageVolley = getString(R.string.volley_error_timeout);
                        }

                        // Hides the bar that was shown before queuing.
                        progressBar.setVisibility(View.INVISIBLE);

                        AlertDialog.Builder builder = new AlertDialog.Builder(PrintVoucherRecyclerViewActivity.this);
                        builder.setMessage(messageVolley).setTitle(R.string.title_dialog_error);
                        builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // A print request error closes the screen; nothing was printed.
                                finish();
                            }
                        });
                        AlertDialog dialog = builder.create();

                        dialog.show();
                    }
                }

                );

                // A 15 s timeout with one retry at 30 s, as for the other requests.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // Queued through VolleySingleton, like the other requests in this class.
                VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
            } else {
                // No paired printer: the close button restarts this activity, rerunning onCreate's
                // checks and plan load.
                AlertDialog.Builder builder = new AlertDialog.Builder(PrintVoucherRecyclerViewActivity.this);
                builder.setMessage(R.string.message_printer_not_connected).setTitle(R.string.title_dialog_error);
                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        Intent intentPrintVoucher = new Intent(PrintVoucherRecyclerViewActivity.this, PrintVoucherRecyclerViewActivity.class);
                        startActivity(intentPrintVoucher);
                    }
                });
                builder.create().show();
            }
        }
        // Runs after every branch, including immediately after queuing, since the request
        // completes later in a Volley callback.
        progressBar.setVisibility(View.GONE);
    }
}
