/*
 * Shows the state of one hotspot router and the number of active hotspot sessions, both fetched as
 * JSON from a remote operator API through Volley. onCreate reads the stored api_key. When a
 * connection is present, it queues the version check and the router status check side by side and
 * then sends a log entry. The session count is requested only after the version check replies that
 * no update is needed, so it always comes after that reply. Every request is tagged with the
 * activity and goes to the shared VolleySingleton queue, and onDestroy cancels requests by that
 * tag. Each reply's status field chooses between a dialog and a view update, and failures are
 * turned into text in the shared messageVolley field.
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

import id.dradavio.jipprowifi.databinding.ActivityMainBinding;
import id.dradavio.jipprowifi.utils.ApiLog;
import id.dradavio.jipprowifi.utils.Internet;
import id.dradavio.jipprowifi.utils.Version;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RouterStatusActivity extends AppCompatActivity {
    private  ActivityMainBinding binding;

    String configApp;
    /**
     * Name of the private SharedPreferences file. onCreate reads the "api_key" entry from it and
     * does not write anything back.
     */
    public static final String pref = "pref";
    SharedPreferences shared;
    ProgressBar progressBar;

    String version;
    Integer versionCode;
    String versionName;
    /**
     * Starts null and is written only by the Volley error listeners. Each listener stores the text
     * for the error type it recognises, and nothing clears the field between requests.
     */
    String messageVolley;

    /**
     * Base of every endpoint constant below. Each constant appends a path that ends with a slash,
     * and the request methods append the key or version code straight after it, so that slash must
     * stay. For example, url_check_router_status plus a key "abc" gives the router status path
     * followed by "abc".
     */
    public static final String urlApi = "https://hotspot-panel.example/operator/api/v1/";
    public static final String serverName = "hotspot-panel.example";
    public static final String serverDomain = "https://hotspot-panel.example/";

    public static final int PERMISSION_BLUETOOTH = 1;


    public static final String url_check_api_version = urlApi + "security/check_api/version/";// + versionCode
    public static final String url_check_api = urlApi  + "security/check_api/api_status/";// + api_key
    public static final String url_check_router_status = urlApi  + "utils/router/check_router_status/";// + api_key
    public static final String url_api_log = urlApi  + "utils/api_log/write_log/";// + api_key + "/" + version + "/" + topic + "/" + log + "/" + device

    public static final String url_voucher_sold_today = urlApi + "evoucher/report/voucher_sold_today/";// + api_key;
    public static final String url_total_active_session = urlApi + "evoucher/user_hotspot/total_active_session/";// + api_key;

    StringRequest stringRequestTotalActiveSession, stringRequestCheckVoucher;
    RequestQueue requestQueue, requestQueueTotalActiveSession, requestQueueCheckVoucher;

    /**
     * The locale is fixed to Indonesian, so the formatters below produce Indonesian day and month
     * names and Rupiah currency text whatever the device locale is.
     */
    private final Locale locale = new Locale("id", "ID");
    private final DateFormat tanggalFormat = new SimpleDateFormat("EEEE, dd-MMM-yyyy", locale);
    private final DateFormat jamFormat = new SimpleDateFormat("HH:mm:ss", locale);
    private final NumberFormat nf = NumberFormat.getCurrencyInstance(locale);
    private final DateFormat df = new SimpleDateFormat("dd-MMM-yyyy HH:mm", locale);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_router_status);
        // The theme must supply an action bar, or this call fails on null. The up arrow it enables
        // is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The layout must contain this bar, because the error listeners hide it without a null
        // check.
        progressBar = findViewById(R.id.progressBar);

        SharedPreferences sharedpref = getSharedPreferences(pref, Context.MODE_PRIVATE);

        // With no key stored, the default is empty and nothing is appended to the URLs. Each
        // request then hits the bare endpoint path, and the server's status reply decides what the
        // screen does.
        String api_key = sharedpref.getString("api_key", "");

        Internet internet = new Internet(this);
        // Connectivity is checked only once, here. A connection lost later reaches the requests'
        // error listeners instead of this dialog.
        if(internet.isConnected()){
            // the version code is needed by the version check request
            Version versionApp = new Version(this);
            version = versionApp.VersionName();
            versionCode = versionApp.VersionCode();

            // Both calls only queue a request and return at once, so their replies can arrive in
            // either order. The session count is not started here, because it runs from the
            // version check's reply.
            check_api_version(api_key);
            check_router_status(api_key);

            //SEND LOG API
            String topics = "router";
            String log = "Accessing check router status";
            String device = Build.MANUFACTURER+" "+Build.MODEL;
            // The whole log entry travels in the URL path, in this order: key, version name,
            // topic, text and device. The strings are joined exactly as they are.
            String url_endpoint = url_api_log + "/" + api_key  + "/" +version+ "/" + topics + "/" + log+ "/"+device;
            ApiLog apiLog = new ApiLog();
            apiLog.WriteLog(this, url_endpoint);
        } else {
            // Without a connection no request is queued. The dialog's only button opens
            // LogoutActivity and closes this screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.error_no_connection)
                    .setTitle(R.string.title_dialog_error);
            builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Intent intentLogout = new Intent(RouterStatusActivity.this, LogoutActivity.class);
                    startActivity(intentLogout);
                    finish();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }

    }

    /**
     * Requests the active session count for the key and writes it into textViewTotalActiveSession.
     * The reply must contain status, message and total_active_session. getString throws if any of
     * them is missing, and the catch only prints the trace, so the screen stays as it was.
     */
    public void total_active_session(String api_key){
        StringRequest stringRequestTotalActiveSession = new StringRequest(Request.Method.GET, url_total_active_session + api_key, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response", "Login response: " + response.toString());
                try {
                    JSONObject obj = new JSONObject(response);

                    Log.d("REQUEST API", response);
                    String status = obj.getString("status");
                    String message = obj.getString("message");
                    String total_active_session = obj.getString("total_active_session");

                    // The status checks are separate ifs on distinct strings, so at most one of
                    // them runs, and an unknown status does nothing. "api not exist" means the key
                    // was rejected, so closing the dialog logs the user out.
                    if(status.equals("api not exist")){
                        Log.d("STATUS: ", status);
                        AlertDialog.Builder builder = new AlertDialog.Builder(RouterStatusActivity.this);
                        builder.setMessage(R.string.message_api_not_exist)
                                .setTitle(R.string.title_dialog_error);
                        builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intetLogout = new Intent(RouterStatusActivity.this, LogoutActivity.class);
                                startActivity(intetLogout);
                                finish();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }


                    if(status.equals("success")){
                        TextView textViewTotalActiveSession = findViewById(R.id.textViewTotalActiveSession);

                        // Guards against a layout without this view. In that case the count is
                        // only logged.
                        if (textViewTotalActiveSession != null) {
                            textViewTotalActiveSession.setText(total_active_session);
                        }

                        Log.d("TEST", total_active_session);
                    }

                    // The server's own message is shown as it was sent. Closing only finishes this
                    // activity and does not log out.
                    if(status.equals("failed")){
                        AlertDialog.Builder builder = new AlertDialog.Builder(RouterStatusActivity.this);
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
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // NoConnectionError is a subclass of NetworkError, so the network branch leaves it
                // to its own message. An error of any type not listed keeps whatever messageVolley
                // last held, because the field is shared by every request on this screen.
                if (volleyError instanceof NetworkError && !(volleyError instanceof NoConnectionError)) {
                    messageVolley = getString(R.string.volley_error_network);
                } else if (volleyError instanceof ServerError) {
                    messageVolley = getString(R.string.volley_error_server);
                } else if (volleyError instanceof AuthFailureError) {
                    messageVolley = getString(R.string.volley_error_auth);
                } else if (volleyError instanceof ParseError) {
                    messageVolley = getString(R.string.volley_error_parse);
                } else if (volleyError instanceof NoConnectionError) {
                    messageVolley = getString(R.string.volley_error_no_connection);
                } else if (volleyError instanceof TimeoutError) {
                    messageVolley = getString(R.string.volley_error_timeout);
                }
                // The error listeners are the only places in the shown code that hide the progress
                // bar.
                progressBar.setVisibility(View.INVISIBLE);

                AlertDialog.Builder builder = new AlertDialog.Builder(RouterStatusActivity.this);
                builder.setMessage(messageVolley)
                        .setTitle(R.string.title_dialog_error);
                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                    // The empty handler means the button just dismisses the dialog and the screen
                    // stays open.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();

            }
        }) ;

        // The first attempt waits 15000 ms and one retry is allowed. With a multiplier of 1.0,
        // Volley raises the timeout by 15000 × 1.0, so the retry waits 30000 ms. Worst case, that
        // is about 45 s before the error listener runs.
        stringRequestTotalActiveSession.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        // Tagging with the activity pairs with cancelAll(this) in onDestroy, so pending requests
        // from this screen can be dropped together.
        stringRequestTotalActiveSession.setTag(this);
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequestTotalActiveSession);
    }

    /**
     * Checks whether the key is still accepted. Only the "api not exist" status is acted on, and
     * any other status is ignored after the reply is parsed. The reply must carry both status and
     * message, or parsing stops in the catch.
     */
    public void check_api(String api_key){
        // cek API is available
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url_check_api + api_key, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response", "Login response: " + response.toString());
                try {
                    JSONObject obj = new JSONObject(response);

                    Log.d("REQUEST API", response);
                    String status = obj.getString("status");
                    String message = obj.getString("message");

                    if(status.equals("api not exist")){
                        Log.d("STATUS: ", status);
                        AlertDialog.Builder builder = new AlertDialog.Builder(RouterStatusActivity.this);
                        builder.setMessage(R.string.message_api_not_exist)
                                .setTitle(R.string.title_dialog_error);
                        builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intetLogout = new Intent(RouterStatusActivity.this, LogoutActivity.class);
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
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError instanceof NetworkError && !(volleyError instanceof NoConnectionError)) {
                    messageVolley = getString(R.string.volley_error_network);
                } else if (volleyError instanceof ServerError) {
                    messageVolley = getString(R.string.volley_error_server);
                } else if (volleyError instanceof AuthFailureError) {
                    messageVolley = getString(R.string.volley_error_auth);
                } else if (volleyError instanceof ParseError) {
                    messageVolley = getString(R.string.volley_error_parse);
                } else if (volleyError instanceof NoConnectionError) {
                    messageVolley = getString(R.string.volley_error_no_connection);
                } else if (volleyError instanceof TimeoutError) {
                    messageVolley = getString(R.string.volley_error_timeout);
                }
                progressBar.setVisibility(View.INVISIBLE);

                AlertDialog.Builder builder = new AlertDialog.Builder(RouterStatusActivity.this);
                builder.setMessage(messageVolley)
                        .setTitle(R.string.title_dialog_error);
                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();

            }
        }) ;

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        stringRequest.setTag(this);
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    public void check_api_version(String api_key){
        // check whether the installed app version needs an update
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url_check_api_version + versionCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject obj = new JSONObject(response);

                    String message = obj.getString("message");
                    String status = obj.getString("status");
                    // All four keys are read with getString before any status test. If any one is
                    // missing, the call throws and neither branch runs, so the session count is
                    // never requested.
                    String versionCodeOnServer = obj.getString("versionCodeOnServer");
                    String versionNameOnServer = obj.getString("versionNameOnServer");

                    Log.d("Status", "Status : " +status);

                    if(status.equals("update")){
                        AlertDialog.Builder builder = new AlertDialog.Builder(RouterStatusActivity.this);
                        builder.setMessage(R.string.info_message_update_application)
                                .setTitle(R.string.title_dialog_information);
                        builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // finish only marks the activity to close after this handler
                                // returns. The browser intent below still starts, and it opens
                                // serverDomain plus "download".
                                finish();
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(serverDomain + "download"));

                                startActivity(browserIntent);

                            }
                        });

                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }

                    if(status.equals("no need update")){
                        // This is the only shown path to the session count, so a failed or
                        // "update" version reply leaves that count empty.
                        total_active_session(api_key);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError instanceof NetworkError && !(volleyError instanceof NoConnectionError)) {
                    messageVolley = getString(R.string.volley_error_network);
                } else if (volleyError instanceof ServerError) {
                    messageVolley = getString(R.string.volley_error_server);
                } else if (volleyError instanceof AuthFailureError) {
                    messageVolley = getString(R.string.volley_error_auth);
                } else if (volleyError instanceof ParseError) {
                    messageVolley = getString(R.string.volley_error_parse);
                } else if (volleyError instanceof NoConnectionError) {
                    messageVolley = getString(R.string.volley_error_no_connection);
                } else if (volleyError instanceof TimeoutError) {
                    messageVolley = getString(R.string.volley_error_timeout);
                }
                progressBar.setVisibility(View.INVISIBLE);

                AlertDialog.Builder builder = new AlertDialog.Builder(RouterStatusActivity.this);
                builder.setMessage(messageVolley)
                        .setTitle(R.string.title_dialog_error);
                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();

            }
        }) ;

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        stringRequest.setTag(this);
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * These lifecycle overrides add nothing. Queued requests keep running through pause and stop
     * until onDestroy cancels them.
     */
    @Override
    public void onPause() {
        super.onPause();  // Always call the superclass method first

    }

    @Override
    public void onResume() {
        super.onResume();  // Always call the superclass method first
    }

    @Override
    public void onStop() {
        super.onStop();  // Always call the superclass method first

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity. Volley does not deliver responses for
        // cancelled requests, so their listeners do not run after the activity is gone.
        VolleySingleton.getInstance(this).getRequestQueue().cancelAll(this);
    }

    /**
     * Fetches the router's details for the key and fills the status views. The reply must carry
     * all eleven keys read below. getString throws on the first missing one before any status
     * test, so even an "api not exist" reply needs the full set to show its dialog.
     */
    public void check_router_status(String api_key){
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url_check_router_status + api_key, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response", "Login response: " + response.toString());
                try {
                    JSONObject obj = new JSONObject(response);

                    Log.d("REQUEST API", response);
                    String status = obj.getString("status");
                    String message = obj.getString("message");
                    String result_status = obj.getString("result");
                    String result_latency = obj.getString("latency");
                    String result_uptime = obj.getString("uptime");
                    String router_name = obj.getString("router_name");
                    String router_location = obj.getString("router_location");
                    String ssid_wireless = obj.getString("ssid_wireless");
                    String router_type = obj.getString("router_type");
                    String router_sn = obj.getString("router_sn");
                    String starlink_kit = obj.getString("starlink_kit");

                    if(status.equals("api not exist")){
                        Log.d("STATUS: ", status);
                        AlertDialog.Builder builder = new AlertDialog.Builder(RouterStatusActivity.this);
                        builder.setMessage(R.string.message_api_not_exist)
                                .setTitle(R.string.title_dialog_error);
                        builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intetLogout = new Intent(RouterStatusActivity.this, LogoutActivity.class);
                                startActivity(intetLogout);
                                finish();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }

                    if(status.equals("success")){
                        TextView textViewRouterStatus = findViewById(R.id.textViewRouterStatus);
                        TextView textViewLatency = findViewById(R.id.textViewLatency);
                        TextView textViewUptime = findViewById(R.id.textViewUptime);
                        TextView textViewRouterName = findViewById(R.id.textViewRouterName);
                        TextView textViewLocation = findViewById(R.id.textViewLocation);
                        TextView textViewSSID = findViewById(R.id.textViewSSID);
                        TextView textViewRouterType = findViewById(R.id.textViewRouterType);
                        TextView textViewRouterSN = findViewById(R.id.textViewRouterSN);
                        TextView textViewStarlinkKIT = findViewById(R.id.textViewStarlinkKIT);

                        // Only the status view is null-checked. The other eight views are assumed
                        // to exist whenever the status view does.
                        if (textViewRouterStatus != null) {
                            // "online" sets the connected label on a green background, and
                            // "offline" sets the disconnected label on a red one. Both fill the
                            // same eight detail fields. Any other result value leaves every view
                            // as the layout set it.
                            if(result_status.equals("online")){
                                textViewRouterStatus.setText(R.string.connected);
                                textViewRouterStatus.setBackground(getDrawable(R.drawable.bg_rounded_green));

                                textViewLatency.setText(result_latency);
                                textViewUptime.setText(result_uptime);
                                textViewLocation.setText(router_location);
                                textViewRouterName.setText(router_name);
                                textViewSSID.setText(ssid_wireless);
                                textViewRouterSN.setText(router_sn);
                                textViewRouterType.setText(router_type);
                                textViewStarlinkKIT.setText(starlink_kit);
                            }

                            if(result_status.equals("offline")){
                                textViewRouterStatus.setText(R.string.disconnected);
                                textViewRouterStatus.setBackground(getDrawable(R.drawable.bg_rounded_red));

                                textViewLatency.setText(result_latency);
                                textViewUptime.setText(result_uptime);
                                textViewLocation.setText(router_location);
                                textViewRouterName.setText(router_name);
                                textViewSSID.setText(ssid_wireless);
                                textViewRouterSN.setText(router_sn);
                                textViewRouterType.setText(router_type);
                                textViewStarlinkKIT.setText(starlink_kit);
                            }

                        }
                    }


                    if(status.equals("failed")){

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // In this listener the mapped text is only stored in messageVolley. No dialog is
                // shown and the progress bar is left alone.
                if (volleyError instanceof NetworkError && !(volleyError instanceof NoConnectionError)) {
                    messageVolley = getString(R.string.volley_error_network);
                } else if (volleyError instanceof ServerError) {
                    messageVolley = getString(R.string.volley_error_server);
                } else if (volleyError instanceof AuthFailureError) {
                    messageVolley = getString(R.string.volley_error_auth);
                } else if (volleyError instanceof ParseError) {
                    messageVolley = getString(R.string.volley_error_parse);
                } else if (volleyError instanceof NoConnectionError) {
                    messageVolley = getString(R.string.volley_error_no_connection);
                } else if (volleyError instanceof TimeoutError) {
                    messageVolley = getString(R.string.volley_error_timeout);
                }
            }
        }) ;

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        stringRequest.setTag(this);
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow opens MainActivity and closes this screen, instead of
            // relying on the default back navigation.
            case android.R.id.home:
                Intent intentCetakTiket = new Intent(RouterStatusActivity.this, MainActivity.class);
                startActivity(intentCetakTiket);
                finish();
                break;
        }
        // Every item, including the handled home item, is still passed to the superclass, and its
        // result is returned.
        return super.onOptionsItemSelected(item);
    }
}
