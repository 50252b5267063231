/*
 * Looks up a hotspot voucher's usage on a remote REST service and shows the results in dialogs.
 * onCreate reads the stored api_key. With a connection, it starts check_api_version, whose "no
 * need update" answer chains into total_active_session to fill in the active-session count, and it
 * wires a button that sends the typed username to check_usage. Every request is a Volley GET whose
 * JSON reply carries a status string that picks a dialog. Each error listener maps the Volley
 * error class to text kept in the shared messageVolley field. Requests are tagged with the
 * activity so onDestroy can cancel any still pending, and visits and successful lookups are
 * reported through ApiLog with a path built from key, version, topic, text and device.
 */
package id.dradavio.jipprowifi;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class CheckVoucherActivity extends AppCompatActivity {

    private ActivityMainBinding binding;
    public static final int PERMISSION_BLUETOOTH = 1;
    SharedPreferences shared;
    /**
     * Name of the SharedPreferences file that holds api_key. onCreate opens it in MODE_PRIVATE and
     * falls back to an empty key when the entry is missing.
     */
    public static final String pref="pref";
    public static final String serverName = "hotspot.example";
    /**
     * Base for every endpoint below and for the download page. It ends with a slash, so the paths
     * appended to it need no leading one.
     */
    public static final String urlDomain = "https://" + serverName + "/";
    /**
     * The app's version code is appended directly to this, so code 12 gives
     * .../check_api/version/12.
     */
    public static final String url_check_api_version = urlDomain + "operator/api/v1/security/check_api/version/";
    public static final String url_check_api = urlDomain + "operator/api/v1/security/check_api/api_status/";
    public static final String url_total_active_session = urlDomain + "operator/api/v1/evoucher/user_hotspot/total_active_session/";
    public static final String url_check_usage = urlDomain + "operator/api/v1/evoucher/user_hotspot/check_usage/";
    /**
     * The log builders put "/" before each segment, and this constant already ends with one, so
     * the finished path contains write_log//key/....
     */
    public static final String url_api_log = urlDomain + "operator/api/v1/utils/api_log/write_log/";
    private final Locale locale = new Locale("id", "ID");
    /**
     * Full weekday name, two-digit day, abbreviated month and four-digit year, with names in the
     * id-ID locale.
     */
    private final DateFormat tanggalFormat = new SimpleDateFormat("EEEE, dd-MMM-yyyy", locale);
    private final DateFormat jamFormat = new SimpleDateFormat("HH:mm:ss", locale);
    /**
     * Currency formatter for the id-ID locale; the same locale is shared by the date formatters
     * around it.
     */
    private final NumberFormat nf = NumberFormat.getCurrencyInstance(locale);
    private final DateFormat df = new SimpleDateFormat("dd-MMM-yyyy HH:mm", locale);
    StringRequest stringRequestTotalActiveSession;
    StringRequest stringRequestCheckVoucher;
    RequestQueue requestQueue;
    RequestQueue requestQueueTotalActiveSession;
    RequestQueue requestQueueCheckVoucher;
    /**
     * Holds the last message chosen by any error listener. It is shared, so a failure whose class
     * matches no branch shows the previous message, or null before any was set.
     */
    String messageVolley;

    String configApp;
    String version;
    Integer versionCode;
    String versionName;
    /**
     * Made visible when a lookup starts. It is hidden by the two-second timer or by any request's
     * error listener.
     */
    ProgressBar progressBar;

    /**
     * Builds the screen and takes one of two paths from the connectivity check. With a connection,
     * it starts the version check, wires the lookup button and logs the visit. Without one, it
     * only shows a dialog that leads to LogoutActivity. setContentView must run before the
     * findViewById calls, which search this layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_voucher);
        // The up arrow enabled here reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressBar = findViewById(R.id.progressBar);

        SharedPreferences shared = this.getSharedPreferences(pref, Context.MODE_PRIVATE);
        // A missing key yields an empty string, so every URL built from it ends with an empty
        // segment; for example, url_check_api plus "" is just .../api_status/.
        final String api_key = shared.getString("api_key", "");

        Internet internet = new Internet(this);
        if (internet.isConnected()) {
            // The version request runs asynchronously, so the button and log below are set up
            // before any reply arrives. The active-session count appears only after that reply
            // says no update is needed.
            check_api_version(api_key);
            // Declared final so the anonymous click listener can read it.
            final EditText editTextVoucher = findViewById(R.id.editTextVoucher);
            Button buttonCheckVoucher = findViewById(R.id.buttonCheckVoucher);

            buttonCheckVoucher.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String username = editTextVoucher.getText().toString();

                    // Only an empty field is rejected. A username of spaces passes and is sent
                    // %-encoded by check_usage.
                    if (TextUtils.isEmpty(username)) {
                        editTextVoucher.setError(getText(R.string.cannot_be_empty));
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        // api_key was captured when onCreate ran, so a key changed in preferences
                        // later is not used until the activity is created again.
                        check_usage(api_key, username);

                        // The bar is hidden after two seconds whether or not check_usage has
                        // answered; check_usage's error listener also hides it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.INVISIBLE);
                            }
                        }, 2000);
                    }
                }
            });

            // These fields are written again by check_usage after each successful lookup, so they
            // always reflect the latest read.
            Version versionApp = new Version(CheckVoucherActivity.this);
            version = versionApp.VersionName();
            versionCode = versionApp.VersionCode();
            String topics = "voucher";
            String log = "Accessing check voucher";
            String device = Build.MANUFACTURER + " " + Build.MODEL;

            // The segments are joined without encoding, so the spaces in log and device stay as
            // they are. With key K and version 1.0, the path is write_log//K/1.0/voucher/Accessing
            // check voucher/ followed by manufacturer and model.
            String url_endpoint = url_api_log +
                    "/" + api_key +
                    "/" + version +
                    "/" + topics +
                    "/" + log +
                    "/" + device;

            ApiLog apiLog = new ApiLog();
            // WriteLog gets this activity as its context plus the finished URL. Nothing here waits
            // for or examines its outcome.
            apiLog.WriteLog(CheckVoucherActivity.this, url_endpoint);
        } else {
            // Without a connection, no request is sent and the lookup button never gets a
            // listener, so the dialog's close button is the way on.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.error_no_connection)
                    .setTitle(R.string.title_dialog_error);

            builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Close leads to LogoutActivity, and finish removes this screen from the back
                    // stack.
                    Intent intentLogout = new Intent(CheckVoucherActivity.this, LogoutActivity.class);
                    startActivity(intentLogout);
                    finish();
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();

        }
    }

    /**
     * Fetches the number of active sessions for api_key and writes it into
     * textViewTotalActiveSession. In this class it is called only from check_api_version's "no
     * need update" branch. The URL is the endpoint plus the raw key, so key K gives
     * .../total_active_session/K.
     */
    public void total_active_session(final String api_key) {
        String url_endpoint = url_total_active_session + api_key;
        StringRequest stringRequestTotalActiveSession = new StringRequest(Request.Method.GET, url_endpoint,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", "Login response: " + response.toString());
                        try {
                            // All three getString calls run before any status test. A reply
                            // without total_active_session therefore throws JSONException and no
                            // branch runs, not even "api not exist".
                            JSONObject obj = new JSONObject(response);
                            Log.d("REQUEST API", response);
                            String status = obj.getString("status");
                            String message = obj.getString("message");
                            String total_active_session = obj.getString("total_active_session");
                            // The status tests are separate ifs on one string, so at most one of
                            // them matches; any other status leaves the screen as it is.
                            if(status.equals("api not exist")) {
                                Log.d("STATUS: ", status);
                                AlertDialog.Builder builder = new AlertDialog.Builder(CheckVoucherActivity.this);
                                builder.setMessage(R.string.message_api_not_exist).
                                        setTitle(R.string.title_dialog_error);

                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Closing this dialog ends this screen and opens
                                        // LogoutActivity, the same as when there is no connection
                                        // in onCreate.
                                        Intent intetLogout = new Intent(CheckVoucherActivity.this, LogoutActivity.class);
                                        startActivity(intetLogout);
                                        finish();
                                    }
                                });

                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }

                            if (status.equals("success")) {
                                TextView textViewTotalActiveSession = findViewById(R.id.textViewTotalActiveSession);

                                // findViewById returns null when the layout lacks this id. The
                                // check skips the text update in that case, and the value is still
                                // logged.
                                if(textViewTotalActiveSession != null) {
                                    textViewTotalActiveSession.setText(total_active_session);
                                }
                                Log.d("TEST", total_active_session);
                            }

                            // On "failed", the server's own message text is shown, and closing the
                            // dialog finishes the activity, which ends the voucher screen
                            // entirely.
                            if(status.equals("failed")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(CheckVoucherActivity.this);
                                builder.setMessage(message).
                                        setTitle(R.string.title_dialog_error);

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
                }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {

                // In Volley, NoConnectionError is a subclass of NetworkError, so it is excluded
                // here to reach its own branch below. The first matching test wins.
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

                // Hides the bar that the lookup button may have shown, covering replies that fail
                // before or after the two-second timer.
                progressBar.setVisibility(View.INVISIBLE);
                AlertDialog.Builder builder = new AlertDialog.Builder(CheckVoucherActivity.this);
                builder.setMessage(messageVolley).
                        setTitle(R.string.title_dialog_error);

                // Close only dismisses the dialog; the activity stays open.
                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {

                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        // Each attempt waits up to 15000 ms. The retry count and backoff multiplier are Volley's
        // defaults, so a timed-out request may be sent again with a longer wait.
        stringRequestTotalActiveSession.setRetryPolicy(new DefaultRetryPolicy(15000 ,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag links this request to the activity, which onDestroy passes to cancelAll.
        stringRequestTotalActiveSession.setTag(this);
        // Adding the request to the queue from VolleySingleton starts it; the results come back
        // later through the listeners above.
        VolleySingleton.getInstance(CheckVoucherActivity.this).addToRequestQueue(stringRequestTotalActiveSession);
    }

    /**
     * Looks up one voucher and shows its plan, traffic and login times in an information dialog.
     * The username is captured by the listener, so both the dialog and the log line can name it.
     */
    public void check_usage(final String api_key,final String username) {
        // The username is %-encoded as the last path segment. For example, key K and user v1 give
        // ".../check_usage/K/v1".
        String url_endpoint = url_check_usage + api_key + "/" + Uri.encode(username) ;
        StringRequest stringRequestCheckVoucher = new StringRequest(Request.Method.GET, url_endpoint,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", "Login response: " + response.toString());
                        try {
                            // Both status and message are required. A reply lacking message takes
                            // the catch path and shows nothing, while the bar is still hidden by
                            // the button's timer.
                            JSONObject obj = new JSONObject(response);
                            Log.d("REQUEST API", response);
                            String status = obj.getString("status");
                            String message = obj.getString("message");

                            if(status.equals("api not exist")) {
                                Log.d("STATUS: ", status);
                                AlertDialog.Builder builder = new AlertDialog.Builder(CheckVoucherActivity.this);
                                builder.setMessage(R.string.message_api_not_exist).
                                        setTitle(R.string.title_dialog_error);

                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intetLogout = new Intent(CheckVoucherActivity.this, LogoutActivity.class);
                                        startActivity(intetLogout);
                                        finish();
                                    }
                                });

                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }

                            if (status.equals("success")) {
                                // The data object and all seven of its fields must exist. Any
                                // missing key aborts the whole success branch, including the
                                // dialog and the log call below.
                                JSONObject data = obj.getJSONObject("data");
                                String plan_name = data.getString("plan_name");
                                String download = data.getString("download");
                                String upload = data.getString("upload");
                                String transfer = data.getString("transfer");
                                String first_login = data.getString("first_login");
                                String last_login = data.getString("last_login");
                                String expired_date = data.getString("expired_date");

                                AlertDialog.Builder builder = new AlertDialog.Builder(CheckVoucherActivity.this);
                                // The values appear exactly as the server returns them, one per
                                // line, under fixed English labels; none of the formatter fields
                                // is applied.
                                builder.setMessage("Username: " + username +
                                                "\nPlan: " + plan_name +
                                                "\nExpired Date: " + expired_date +
                                                "\nDownload: " + download +
                                                "\nUpload: " + upload  +
                                                "\nTransfer: " + transfer +
                                                "\nFirst Login: " + first_login +
                                                "\nLast Login: " + last_login
                                        ).
                                        setTitle(R.string.title_dialog_information);

                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });

                                AlertDialog dialog = builder.create();
                                dialog.show();

                                // Refreshes the shared version fields before building the log path
                                // for this lookup.
                                Version versionApp = new Version(CheckVoucherActivity.this);
                                version = versionApp.VersionName();
                                versionCode = versionApp.VersionCode();
                                String topics = "check voucher";
                                String log = "Accessing check voucher usage username: " + username;
                                String device = Build.MANUFACTURER + " " + Build.MODEL;

                                // Has the same shape as the path built in onCreate. Unlike the
                                // lookup URL, the username is not %-encoded here: user v1 gives
                                // .../check voucher/Accessing check voucher usage username: v1/...
                                // with the spaces left raw.
                                String url_endpoint = url_api_log +
                                        "/" + api_key +
                                        "/" + version +
                                        "/" + topics +
                                        "/" + log +
                                        "/" + device;
                                ApiLog apiLog = new ApiLog();
                                apiLog.WriteLog(CheckVoucherActivity.this, url_endpoint);
                            }

                            // On "failed", the server's message is shown and the activity stays
                            // open for another try, unlike total_active_session, whose close
                            // button finishes it.
                            if(status.equals("failed")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(CheckVoucherActivity.this);
                                builder.setMessage(message).
                                        setTitle(R.string.title_dialog_error);

                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });

                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {

                // Uses the same error-to-message mapping as total_active_session's listener. Here,
                // hiding the bar matters most, because the button made it visible.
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
                AlertDialog.Builder builder = new AlertDialog.Builder(CheckVoucherActivity.this);
                builder.setMessage(messageVolley).
                        setTitle(R.string.title_dialog_error);

                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {

                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        // Uses the same 15000 ms timeout and default retries as the other requests.
        stringRequestCheckVoucher.setRetryPolicy(new DefaultRetryPolicy(15000 ,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Tagged so that onDestroy can cancel a lookup still in flight.
        stringRequestCheckVoucher.setTag(this);
        VolleySingleton.getInstance(CheckVoucherActivity.this).addToRequestQueue(stringRequestCheckVoucher);
    }

    /**
     * Reacts only to "api not exist", which leads to LogoutActivity. Any other status is ignored.
     */
    public void check_api(final String api_key) {
        // The key goes onto the path as it is, so key K gives .../api_status/K.
        String url_endpoint = url_check_api + api_key;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url_endpoint,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", "Login response: " + response.toString());
                        try {
                            JSONObject obj = new JSONObject(response);
                            Log.d("REQUEST API", response);
                            String status = obj.getString("status");
                            // message must be present even though only status decides what
                            // happens. A reply without it takes the catch path, and even "api not
                            // exist" is then not acted on.
                            String message = obj.getString("message");

                            if(status.equals("api not exist")) {
                                Log.d("STATUS: ", status);
                                AlertDialog.Builder builder = new AlertDialog.Builder(CheckVoucherActivity.this);
                                builder.setMessage(R.string.message_api_not_exist).
                                        setTitle(R.string.title_dialog_error);

                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Same logout path as the other "api not exist" branches:
                                        // close opens LogoutActivity and finishes this screen.
                                        Intent intetLogout = new Intent(CheckVoucherActivity.this, LogoutActivity.class);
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
                }, new Response.ErrorListener(){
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
                AlertDialog.Builder builder = new AlertDialog.Builder(CheckVoucherActivity.this);
                builder.setMessage(messageVolley).
                        setTitle(R.string.title_dialog_error);

                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {

                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000 ,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setTag(this);
        VolleySingleton.getInstance(CheckVoucherActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * Sends the app's version code to the server and acts on the returned status. "update" offers
     * the download page and ends this screen, "no need update" continues to total_active_session
     * with api_key, and any other value ends the chain silently.
     */
    public void check_api_version(final String api_key) {
        Version versionApp = new Version(CheckVoucherActivity.this);
        // Stores the code in the shared field, which check_usage later overwrites with the same
        // value.
        versionCode = versionApp.VersionCode();

        // The Integer is appended through string concatenation, so code 12 gives
        // .../check_api/version/12.
        String url_endpoint = url_check_api_version + versionCode;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url_endpoint,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            String message = obj.getString("message");
                            String status = obj.getString("status");
                            // Both server-version fields are required before status is tested. If
                            // either is missing, the JSONException path runs and
                            // total_active_session is never requested.
                            String versionCodeOnServer = obj.getString("versionCodeOnServer");
                            String versionNameOnServer = obj.getString("versionNameOnServer");

                            Log.d("Status", "Status : " + status);

                            if(status.equals("update")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(CheckVoucherActivity.this);
                                builder.setMessage(R.string.info_message_update_application).
                                        setTitle(R.string.title_dialog_information);

                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // finish only marks the activity as finishing, so the
                                        // startActivity call after it still opens the browser at
                                        // the download path under urlDomain.
                                        finish();
                                        String url = urlDomain + "download";
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        startActivity(browserIntent);
                                    }
                                });

                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }

                           // Only this status continues the chain; no session count is requested
                           // for "update" or any other value.
                           if(status.equals("no need update")) {
                                total_active_session(api_key);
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

                // After a failed version check, only this dialog appears. total_active_session is
                // never requested, and the count keeps whatever text the layout gives it.
                progressBar.setVisibility(View.INVISIBLE);
                AlertDialog.Builder builder = new AlertDialog.Builder(CheckVoucherActivity.this);
                builder.setMessage(messageVolley).
                        setTitle(R.string.title_dialog_error);

                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {

                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        // Uses the same retry policy as the other three requests.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000 ,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Tagged so that onDestroy can cancel the version check if the screen closes first.
        stringRequest.setTag(this);
        VolleySingleton.getInstance(CheckVoucherActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * onPause, onResume and onStop only call the superclass and keep no state of their own.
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

    /**
     * Passes this activity as the tag to cancelAll on the shared queue, matching the setTag(this)
     * on every request built above.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        VolleySingleton.getInstance(this).getRequestQueue().cancelAll(this);
    }

    /**
     * The up arrow starts MainActivity explicitly and finishes this screen. The item is then still
     * passed to the superclass, and its result is returned for both the home case and any other
     * item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intentCetakTiket = new Intent(CheckVoucherActivity.this, MainActivity.class);
                startActivity(intentCetakTiket);
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
