/*
 * Drives a dashboard screen for a logged-in account. It checks a stored login flag, confirms
 * connectivity, logs the visit, and then fetches figures from a remote JSON API with Volley. A
 * version check runs first, and when the server answers "no need update" it chains into the
 * API-key check, the active-session count and the router status, while voucher sales are requested
 * alongside it. Each request method builds a GET URL from a fixed base plus the stored API key,
 * reads the response's "status" field, and then either fills TextViews or shows an AlertDialog,
 * some of which lead to the logout screen or close the activity. The request methods called from
 * the screen are tagged with the activity so onDestroy can cancel them, and onResume and
 * pull-to-refresh request the live figures again.
 */
package id.dradavio.jipprowifi;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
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
import com.google.android.material.bottomnavigation.BottomNavigationView;

import id.dradavio.jipprowifi.databinding.ActivityMainBinding;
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

/**
 * Activity holding the bottom-navigation host and the dashboard views. Volley delivers responses
 * and errors on the main thread, which is why every listener below can touch views and show
 * dialogs directly.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Name of the private SharedPreferences file that holds the login flag, profile fields and
     * api_key; onCreate and onResume both open the file by this name.
     */
    public static final String pref = "pref";
    /**
     * Indonesian locale shared by the date, time and currency formatters below.
     */
    private  final Locale locale = new Locale("id", "ID");
    /**
     * Pattern gives the full weekday name, a comma, then a two-digit day, abbreviated month name
     * and four-digit year, all in Indonesian; update_time is the only method that uses it.
     */
    private  final DateFormat dateFormat = new SimpleDateFormat("EEEE, dd-MMM-yyyy", locale);
    private  final DateFormat hourFormat = new SimpleDateFormat("HH:mm:ss", locale);
    private  final NumberFormat nf = NumberFormat.getCurrencyInstance(locale);

    SharedPreferences shared;
    String version;
    Integer versionCode;
    String versionName;
    String configApp;
    /**
     * Written by every error listener from the type of the failure, then shown in the error
     * dialog. When an error matches none of the branches, the field keeps the text from the last
     * failure, or null if no failure has happened yet.
     */
    String messageVolley;
    public static final String serverName = "hotspot-app.example";
    /**
     * Base of every endpoint below. Each endpoint ends with a slash, so callers append the API
     * key, or the numeric version code for the version check, as the last path segment, for
     * example url_check_api + key giving ".../api_status/<key>".
     */
    public static final String urlDomain = "https://hotspot-app.example/";
    public static final String url_check_api = urlDomain + "operator/api/v1/security/check_api/api_status/";
    public static final String url_check_api_version = urlDomain + "operator/api/v1/security/check_api/version/";
    public static final String url_voucher_sold_today = urlDomain + "operator/api/v1/evoucher/report/voucher_sold_today/";
    public static final String url_total_active_session = urlDomain + "operator/api/v1/evoucher/user_hotspot/total_active_session/";
    public static final String url_check_router_status = urlDomain + "operator/api/v1/utils/router/check_router_status/";
    public static final String url_api_log = urlDomain + "operator/api/v1/utils/api_log/write_log/";
    /**
     * Page opened in a browser when the version check answers "update".
     */
    public static final String downloadAppManual = "https://hotspot-app.example/download";
    RequestQueue requestQueueTotalActiveSession;
    RequestQueue requestQueue;
    StringRequest stringRequestTotalActiveSession;
    /**
     * Looked up in onCreate; only the voucher and router error listeners use it, to hide it after
     * a failed request.
     */
    ProgressBar progressBar;


    /**
     * Inflated first in onCreate. Its root becomes the content view, and its navView is wired to
     * the navigation controller.
     */
    private ActivityMainBinding binding;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflating through the binding and setting its root must come before every findViewById
        // below, because those lookups search this content.
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The result of getSupportActionBar() is used directly, so this line needs the theme to
        // supply an action bar.
        getSupportActionBar().hide();

        // This local variable shadows the field of the same name, so all reads in onCreate go
        // through this local reference.
        SharedPreferences shared = getSharedPreferences(pref, MODE_PRIVATE);
        shared.getString("version_name", "");
        String login = "yes";
        TextView textViewTotalActiveSession = findViewById(R.id.textViewTotalActiveSession);
        progressBar = findViewById(R.id.progressBar);

        // Login state and API key come from the preferences file. Missing entries default to empty
        // strings, so an absent flag just fails the "yes" test below.
        String is_login = shared.getString("is_login", "");
        String fullname = shared.getString("fullname", "");
        String email = shared.getString("email", "");
        String phone = shared.getString("phone", "");
        // api_key is effectively final, which lets the refresh listener and the periodic runnable
        // capture it. They keep this value for the life of the activity, while onResume reads it
        // again from preferences.
        String api_key =  shared.getString("api_key", "");

        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.swiperefresh);
        // Pull-to-refresh redraws the date and asks again for the voucher and session figures.
        // setRefreshing(false) runs right after the requests are queued, so the spinner disappears
        // before the answers come back, and the views change whenever the responses land.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // update_time finishes at once because it only formats the current date; the two
                // fetches after it return later through their listeners.
                update_time();
                voucher_sold_today(api_key);
                total_active_session(api_key);
                pullToRefresh.setRefreshing(false);
            }
        });

        // Only a stored flag of exactly "yes" counts as logged in. Anything else, including the
        // empty default, sends the user to LoginActivity.
        if(is_login.equals(login)){
            Internet internet = new Internet(this);
            // Connectivity is tested once, here. When the Internet helper reports no connection,
            // no request is sent from this branch and the dialog below offers only a route to
            // logout.
            if(internet.isConnected()){
                Version versionApp = new Version(this);
                // versionCode has to be set before check_api_version runs, because that method
                // appends this field to its URL when it builds the request.
                version = versionApp.VersionName();
                versionCode = versionApp.VersionCode();

                String topics = "home menu";
                String log = "Accessing home menu";
                String device = Build.MANUFACTURER +" "+ Build.MODEL;
                // The log URL packs the key, version name, topic, message and device as path
                // segments in that order, and ApiLog.WriteLog receives the finished string
                // together with this activity.
                String url_endpoint = url_api_log+"/"+api_key+"/"+version+"/"+topics+"/"+log+"/"+device;
                ApiLog apiLog = new ApiLog();
                apiLog.WriteLog(MainActivity.this, url_endpoint);

                // The version check goes first. Its success handler starts the key check, the
                // session count and the router status only on a "no need update" answer, so those
                // three wait on it, while voucher sales are requested at once on the next line.
                check_api_version(api_key);
                voucher_sold_today(api_key);

                // Periodic refresh task, rescheduling itself every 5 seconds once posted
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        voucher_sold_today(api_key);
                        total_active_session(api_key);
                        handler.postDelayed(this, 5000L);
                    }
                };

            } else {

                // Shown when there is no connection. The close button is its only action: it
                // starts LogoutActivity and finishes this one, so Back does not return here.
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setMessage(R.string.error_no_connection).setTitle(R.string.title_dialog_error);

                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intentLogout = new Intent(MainActivity.this, LogoutActivity.class);
                        startActivity(intentLogout);
                        finish();
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        } else {
            // finish() only schedules this activity to close, so the navigation and button setup
            // below still runs during this call.
            Intent intentLogin = new Intent(MainActivity.this, LoginActivity.class);
            startActivity(intentLogin);
            finish();
        }





        BottomNavigationView navView = findViewById(R.id.nav_view);
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_home, R.id.navigation_laporan, R.id.navigation_notifications)
                .build();
        // The NavController comes from the host fragment in the inflated layout.
        // setupWithNavController keeps the bottom bar's selected item in step with the current
        // destination and navigates when an item is tapped.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_activity_main);
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(binding.navView, navController);

        RelativeLayout layout = findViewById(R.id.layoutButtonBounce);
        LottieAnimationView imageButtonPrintVoucher = findViewById(R.id.imageButtonPrintVoucher);
        // The animated print-voucher view acts as a button. It starts the voucher list screen
        // without finishing this activity, so Back returns to the dashboard.
        imageButtonPrintVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentPrintVoucher = new Intent(MainActivity.this, PrintVoucherRecyclerViewActivity.class);
                startActivity(intentPrintVoucher);
            }
        });
    }
    /**
     * Writes today's date to textViewToday using dateFormat. Pull-to-refresh is the only caller,
     * so this label changes only when the user pulls.
     */
    public void update_time(){
        TextView textViewToday = findViewById(R.id.textViewToday);
        String dateToday = dateFormat.format(new Date()).toString();
        textViewToday.setText(dateToday);
    }
    /**
     * Asks the server whether the stored API key is known. Only the "api not exist" status has an
     * effect, a dialog whose close button leads to LogoutActivity; other statuses are ignored. A
     * body missing "status" or "message" ends in the JSONException catch, which only prints a
     * stack trace.
     */
    public void check_api(String api_key){
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                url_check_api + api_key,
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
                                Log.d("STATUS: ", status);
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                builder.setMessage(R.string.message_api_not_exist).setTitle(R.string.title_dialog_error);
                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intetLogout = new Intent(MainActivity.this, LogoutActivity.class);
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
                    public void onErrorResponse(VolleyError volleyError) {
                        // In Volley, NoConnectionError is a subclass of NetworkError, so the first
                        // test excludes it and lets the later NoConnectionError branch choose its
                        // own message. For example, a NoConnectionError fails the first test and
                        // matches the fifth.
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

                        // The close button of the error dialog only dismisses it, so the screen
                        // stays open after a failed request.
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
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
        // Each attempt times out after 15 000 ms. With Volley's default of one retry and a backoff
        // multiplier of 1, the retry waits 15 000 + 15 000 × 1 = 30 000 ms, so an unreachable
        // server is reported after about 45 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                15*1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Tagging with the activity lets onDestroy cancel this request by tag, so its listeners do
        // not run after the activity is gone.
        stringRequest.setTag(this);
        VolleySingleton.getInstance(MainActivity.this).addToRequestQueue(stringRequest);
    }
    /**
     * Sends the same key check as check_api and handles the response the same way. It adds the
     * request straight to the queue without a tag, though, so the cancelAll(this) in onDestroy
     * does not cancel it.
     */
    public void ___(String api_key){
        RequestQueue requestQueue = VolleySingleton.getInstance(this).getRequestQueue();
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                url_check_api + api_key,
                new Response.Listener<String>() {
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
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                builder.setMessage(R.string.message_api_not_exist).setTitle(R.string.title_dialog_error);
                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intetLogout = new Intent(MainActivity.this, LogoutActivity.class);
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

                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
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
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                15*1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
    /**
     * Sends the installed version code to the server and branches on "update" or "no need update";
     * any other status does nothing. All four fields are read with getString before any branch, so
     * a response lacking versionCodeOnServer or versionNameOnServer skips both branches through
     * the JSONException catch.
     */
    public void check_api_version(final String api_key){
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                url_check_api_version + versionCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject obj = new JSONObject(response);
                            String message = obj.getString("message");
                            String status = obj.getString("status");
                            String versionCodeOnServer = obj.getString("versionCodeOnServer");
                            String versionNameOnServer = obj.getString("versionNameOnServer");
                            Log.d("Status", "Status : "+status);
                            // On "update", the close button finishes this activity and opens the
                            // download page; the follow-up requests further down are not sent for
                            // this status.
                            if (status.equals("update")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                builder.setMessage(R.string.info_message_update_application).setTitle(R.string.title_dialog_information);
                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        MainActivity.this.finish();
                                        // Uri.parse turns the fixed download link into the data of
                                        // an ACTION_VIEW intent, which the system resolves to an
                                        // app that can open web links.
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadAppManual));
                                        startActivity(browserIntent);
                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }

                            if (status.equals("no need update")) {
                                // These three requests are sent without waiting for one another,
                                // so their results and dialogs can arrive in any order. If each
                                // answers "api not exist", each shows its own dialog.
                                check_api(api_key);
                                total_active_session(api_key);
                                check_router_status(api_key);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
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

                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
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
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                15*1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setTag(this);
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
    /**
     * Fetches the number of active sessions. status, message and total_active_session are all
     * required keys: if any is absent, the JSONException stops the handler before any branch runs,
     * so even an "api not exist" answer needs all three to show its dialog.
     */
    public void total_active_session(String api_key){
        StringRequest stringRequestTotalActiveSession = new StringRequest(
                Request.Method.GET,
                url_total_active_session + api_key,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", "Login response: " + response.toString());
                        try {
                            JSONObject obj = new JSONObject(response);
                            Log.d("REQUEST API", response);
                            String status = obj.getString("status");
                            String message = obj.getString("message");
                            String total_active_session = obj.getString("total_active_session");
                            // The same "api not exist" handling as in check_api: the dialog's
                            // close button leads to LogoutActivity and finishes this activity.
                            if(status.equals("api not exist")){
                                Log.d("STATUS: ", status);
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                builder.setMessage(R.string.message_api_not_exist).setTitle(R.string.title_dialog_error);
                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intetLogout = new Intent(MainActivity.this, LogoutActivity.class);
                                        startActivity(intetLogout);
                                        finish();
                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }
                            if(status.equals("success")) {
                                // The view is looked up when the response arrives rather than
                                // cached. The null check skips the update when the view is not in
                                // the current hierarchy at that moment.
                                TextView textViewTotalActiveSession = findViewById(R.id.textViewTotalActiveSession);
                                if (textViewTotalActiveSession != null) {
                                    textViewTotalActiveSession.setText(total_active_session);
                                    textViewTotalActiveSession.setBackgroundColor(MainActivity.this.getColor(R.color.red));
                                    // setBackground replaces the plain colour set on the line
                                    // above, so the circle badge drawable is what finally shows
                                    // behind the number.
                                    textViewTotalActiveSession.setBackground(getDrawable(R.drawable.circle_badge));
                                }
                                Log.d("TEST", total_active_session);
                            }

                            // On "failed", the server's own message is shown, and closing the
                            // dialog finishes the activity, unlike the network-error dialog, which
                            // leaves the screen open.
                            if(status.equals("failed")){
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                builder.setMessage(message).setTitle(R.string.title_dialog_error);
                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        MainActivity.this.finish();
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

                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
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
        stringRequestTotalActiveSession.setRetryPolicy(new DefaultRetryPolicy(
                15*1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequestTotalActiveSession.setTag(this);
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequestTotalActiveSession);
    }
    /**
     * Requests today's sold-voucher total and count, and shows both exactly as the server sends
     * them, with no local number formatting. All four keys must be present, for the same
     * JSONException reason as in total_active_session.
     */
    public void voucher_sold_today(String api_key){
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                url_voucher_sold_today + api_key,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", "Login response: " + response.toString());
                        try {
                            JSONObject obj = new JSONObject(response);
                            Log.d("REQUEST API", response);
                            String status = obj.getString("status");
                            String message = obj.getString("message");
                            String voucher_sold_today = obj.getString("voucher_sold_today");
                            String count_voucher_sold_today = obj.getString("count_voucher_sold_today");
                            if(status.equals("api not exist")){
                                Log.d("STATUS: ", status);
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                builder.setMessage(R.string.message_api_not_exist).setTitle(R.string.title_dialog_error);
                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intetLogout = new Intent(MainActivity.this, LogoutActivity.class);
                                        startActivity(intetLogout);
                                        finish();
                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }
                            if(status.equals("success")) {

                                TextView textViewVoucherSoldToday = findViewById(R.id.textViewVoucherSoldToday);
                                TextView textViewCountVoucherSoldToday = findViewById(R.id.textViewCountVoucherSoldToday);
                                // The count view is written inside the same null check as the
                                // total view, so both views have to be present together for the
                                // update to work.
                                if (textViewVoucherSoldToday != null) {
                                    textViewVoucherSoldToday.setText(voucher_sold_today);
                                    textViewCountVoucherSoldToday.setText(count_voucher_sold_today);
                                }
                            }

                            if(status.equals("failed")){
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                builder.setMessage(message).setTitle(R.string.title_dialog_error);
                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        MainActivity.this.finish();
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
                        // Hides the progress bar before the dialog appears; the success path
                        // leaves the bar's visibility unchanged.
                        progressBar.setVisibility(View.INVISIBLE);

                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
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
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                15*1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setTag(this);
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
    /**
     * Fetches the router's status, latency, uptime, name and location. All seven keys must be
     * present, or the JSONException catch drops the whole response and leaves the views as they
     * were.
     */
    public void check_router_status(String api_key){
        StringRequest stringRequestTotalActiveSession = new StringRequest(
                Request.Method.GET,
                url_check_router_status + api_key,
                new Response.Listener<String>() {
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
                            if(status.equals("api not exist")){
                                Log.d("STATUS: ", status);
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                builder.setMessage(R.string.message_api_not_exist).setTitle(R.string.title_dialog_error);
                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intetLogout = new Intent(MainActivity.this, LogoutActivity.class);
                                        startActivity(intetLogout);
                                        finish();
                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }
                            if(status.equals("success")) {
                                TextView textViewRouterStatus = findViewById(R.id.textViewRouterStatus);
                                TextView textViewLatency = findViewById(R.id.textViewLatency);
                                TextView textViewUptime = findViewById(R.id.textViewUptime);
                                TextView textViewRouterName = findViewById(R.id.textViewRouterName);
                                TextView textViewLocation  = findViewById(R.id.textViewLocation);
                                if (textViewRouterStatus != null) {
                                    // Only "online" and "offline" change the views, with a green
                                    // or red rounded background respectively; any other result
                                    // leaves the previous values on screen.
                                    if(result_status.equals("online")){
                                        textViewRouterStatus.setText(result_status);
                                        textViewRouterStatus.setBackground(getDrawable(R.drawable.bg_rounded_green));
                                        textViewLatency.setText(result_latency);
                                        textViewUptime.setText(result_uptime);
                                        textViewRouterName.setText(router_name);
                                        textViewLocation.setText(router_location);
                                    }

                                    if(result_status.equals("offline")){
                                        textViewRouterStatus.setText(result_status);
                                        textViewRouterStatus.setBackground(getDrawable(R.drawable.bg_rounded_red));
                                        textViewLatency.setText(result_latency);
                                        textViewUptime.setText(result_uptime);
                                        textViewLocation.setText(router_location);
                                        textViewRouterName.setText(router_name);
                                    }
                                }
                            }

                            if(status.equals("failed")){
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                builder.setMessage(message).setTitle(R.string.title_dialog_error);
                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        MainActivity.this.finish();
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
                        // As in voucher_sold_today, a failed router request hides the progress bar
                        // before the error dialog appears.
                        progressBar.setVisibility(View.INVISIBLE);

                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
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
        stringRequestTotalActiveSession.setRetryPolicy(new DefaultRetryPolicy(
                15*1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Tagged like the other dashboard requests, so onDestroy cancels it if it is still
        // pending.
        stringRequestTotalActiveSession.setTag(this);
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequestTotalActiveSession);
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The key is read again from preferences because the local variable from onCreate is out
        // of scope here.
        String api_key =  getSharedPreferences(pref, MODE_PRIVATE).getString("api_key", "");
        // onResume also runs after onCreate on first launch, so the router status and session
        // count are requested at once and then again after the version check passes.
        check_router_status(api_key);
        total_active_session(api_key);
    }
    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * the runnables it posts run on the main thread and may update views.
     */
    private Handler handler = new Handler();
    /**
     * Assigned in onCreate only on the logged-in, connected path, and stays null otherwise.
     */
    private Runnable runnable;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every queued or in-flight request tagged with this activity. Volley then
        // delivers neither a response nor an error for them, so no dialog is shown against a
        // destroyed window.
        VolleySingleton.getInstance(this).getRequestQueue().cancelAll(this);
    }
    @Override
    public void onStop() {
        super.onStop();
    }

}
