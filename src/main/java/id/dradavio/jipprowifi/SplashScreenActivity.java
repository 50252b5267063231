/*
 * Shows a splash screen with the installed version name and then, if the device reports a
 * connection, asks the server whether this version code needs an update; without a connection it
 * offers a reload dialog instead. The GET request goes through the queue from VolleySingleton. The
 * success listener parses a JSON reply and either sends the user to the download page or on to
 * MainActivity. The error listener turns the Volley error type into a message shown in an error
 * dialog. versionCode must be set in onCreate before check_api_version runs, because it forms the
 * last path segment of the request URL.
 */
package id.dradavio.jipprowifi;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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

import id.dradavio.jipprowifi.utils.Version;
import id.dradavio.jipprowifi.utils.Internet;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends AppCompatActivity {
    ProgressBar progressBar;
    TextView textViewAppVersion;
    String versionName;
    Integer versionCode;
    /**
     * Name of the private SharedPreferences file opened in onCreate.
     */
    public static final String pref = "pref";
    SharedPreferences shared;
    /**
     * The version code is appended directly after the trailing slash, so version code 7 is
     * requested as .../version/7.
     */
    public static final String url_check_api_version = "https://portal.example/operator/api/v1/security/check_api/version/";
    public static final String downloadAppManual = "https://portal.example/download";
    String version;
    /**
     * Holds the error text chosen in onErrorResponse; a VolleyError of a type not listed there
     * leaves the value from an earlier failure, or null if there was none.
     */
    String messageVolley;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_splash_screen);
        getApplicationContext().getSharedPreferences(pref, MODE_PRIVATE);

        //get application version name
        Version versionApp = new Version(this);
        versionName = versionApp.VersionName();
        // Read here, before any request, because check_api_version builds its URL from this value.
        versionCode = versionApp.VersionCode();

        //method load resource view
        progressBar = findViewById(R.id.progressBar);
        textViewAppVersion = findViewById(R.id.textViewAppVersion);

        //load application version name
        textViewAppVersion.setText(versionName);

        //check all application api version
        Internet internet = new Internet(SplashScreenActivity.this);

        // The server is asked only when the Internet helper reports a connection; otherwise the
        // dialog below is the only way forward.
        if (internet.isConnected()){

            check_api_version();

        }else{

            //hide progress bar
            progressBar.setVisibility(View.INVISIBLE);

            //show alert dialog, no connection
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.error_no_connection)
                    .setTitle(R.string.title_dialog_error);

            // The dialog has only this button, so reload is the single choice offered.
            builder.setNegativeButton(R.string.button_reload, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Finishing and then starting the same intent relaunches the activity, which
                    // runs onCreate and the connection check again.
                    finish();
                    startActivity(getIntent());
                }
            });

            AlertDialog dialog = builder.create();

            dialog.show();

        }

    }


    /**
     * Sends one asynchronous GET for this version code; the result arrives later in one of the two
     * listeners below, after onCreate has returned.
     */
    public void check_api_version(){

        // Takes the request queue from VolleySingleton rather than creating one here.
        RequestQueue queue = VolleySingleton.getInstance(SplashScreenActivity.this).getRequestQueue();

        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                url_check_api_version+versionCode,
                new Response.Listener<String>() {
                    // Volley delivers this callback on the main thread, so the views can be
                    // changed directly.
                    @Override
                    public void onResponse(String response) {

                        //hide progress bar
                        progressBar.setVisibility(View.GONE);

                        //get json response
                        try {

                            // getString throws JSONException if any of the four keys is missing;
                            // the catch below only prints the trace, leaving the splash with no
                            // dialog and no navigation.
                            JSONObject obj = new JSONObject(response);

                            String message = obj.getString("message");
                            String status = obj.getString("status");
                            String versionCodeOnServer = obj.getString("versionCodeOnServer");
                            String versionNameOnServer = obj.getString("versionNameOnServer");

                            // Replaces the local version name shown on screen with the name the
                            // server reports.
                            Log.d("Status","Status : "+status);

                            //show version name from server
                            textViewAppVersion.setText(versionNameOnServer);

                            // Exact string comparisons: a status other than "update" or "no need
                            // update" leaves the user on the splash screen.
                            if (status.equals("update")){

                                //show alert dialog

                                AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreenActivity.this);

                                builder.setMessage(R.string.info_message_update_application)
                                        .setTitle(R.string.title_dialog_information);

                                // Close finishes the activity and opens the download page in a
                                // browser through ACTION_VIEW.
                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {

                                        finish();

                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadAppManual));
                                        startActivity(browserIntent);

                                    }
                                });

                                AlertDialog dialog = builder.create();

                                dialog.show();

                            }

                            if (status.equals("no need update")){

                                //go to main activity
                                Intent intentMain = new Intent(SplashScreenActivity.this, MainActivity.class);
                                // MainActivity is started before finish, so Back does not return
                                // to the splash.
                                startActivity(intentMain);
                                finish();

                            }

                        } catch (JSONException e) {

                            e.printStackTrace();

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        // In Volley, NoConnectionError is a subclass of NetworkError, so it is
                        // excluded here and reaches its own branch further down; without that
                        // exclusion it would get the generic network message.
                        if ( volleyError instanceof NetworkError && !(volleyError instanceof NoConnectionError)) {

                            messageVolley = getString(R.string.volley_error_network);

                        } else if ( volleyError instanceof ServerError) {

                            messageVolley = getString(R.string.volley_error_server);

                        } else if ( volleyError instanceof AuthFailureError) {

                            messageVolley = getString(R.string.volley_error_auth);

                        } else if ( volleyError instanceof ParseError) {

                            messageVolley = getString(R.string.volley_error_parse);

                        } else if ( volleyError instanceof NoConnectionError) {

                            messageVolley = getString(R.string.volley_error_no_connection);

                        } else if ( volleyError instanceof TimeoutError) {

                            messageVolley = getString(R.string.volley_error_timeout);

                        }

                        //hide progress bar
                        progressBar.setVisibility(View.INVISIBLE);

                        //show alert dialog, error connection
                        AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreenActivity.this);

                        builder.setMessage(messageVolley)
                                .setTitle(R.string.title_dialog_error);

                        // The handler is empty, so Close only dismisses the dialog and leaves the
                        // splash on screen without a retry.
                        builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                            }

                        });

                        AlertDialog dialog = builder.create();

                        dialog.show();

                    }
                }
        );
        // The first attempt waits 15000 ms; with Volley's default of one retry and a backoff
        // multiplier of 1, the retry waits 15000 + 15000 × 1 = 30000 ms.
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );

        queue.add(stringRequest);

    }

}
