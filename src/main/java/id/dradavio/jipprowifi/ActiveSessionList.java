/*
 * Shows the hotspot users that have an active session, fetched from a remote operator API with
 * Volley. onCreate checks connectivity, reads the stored API key and asks the server whether this
 * app version is current. Only a "no need update" reply goes on to check_api and
 * active_session_list, which are queued one after the other and answer in any order.
 * active_session_list turns the server's parallel JSON arrays into columns for
 * ActiveSessionListAdapter and fills a total count label. All requests use the VolleySingleton
 * queue and carry this activity as their tag so onDestroy can cancel them, and all three report
 * failures through the shared messageVolley field shown in an error dialog.
 */
package id.dradavio.jipprowifi;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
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

import id.dradavio.jipprowifi.adapters.ActiveSessionListAdapter;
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

public class ActiveSessionList extends AppCompatActivity {
    /**
     * Name of the private preferences file from which onCreate reads the saved api_key.
     */
    public static final String pref = "pref";
    public static final String serverName = "hotspot-portal.example";
    /**
     * Base of every endpoint below and of the download page that the update dialog opens.
     */
    public static final String urlDomain = "https://"+serverName+"/";
    /**
     * Each endpoint ends with a slash and callers append one path value straight after it:
     * active_session_list and check_api append the API key, while check_api_version appends the
     * numeric version code, so a versionCode of 12 gives .../check_api/version/12.
     */
    public static final String url_active_session_list = urlDomain+"operator/api/v1/evoucher/user_hotspot/active_session_list/";
    public static final String url_check_api = urlDomain+"operator/api/v1/security/check_api/api_status/";
    public static final String url_check_api_version = urlDomain+"operator/api/v1/security/check_api/version/";
    public static final String url_api_log = urlDomain+"operator/api/v1/utils/api_log/write_log/";

    /**
     * Set in onCreate from Version before check_api_version is called; that method concatenates it
     * into its URL, so with no value set the path would end in the text null.
     */
    Integer versionCode;
    /**
     * messageVolley is written and then shown by all three error listeners, so each failure
     * replaces the text left by an earlier one.
     */
    String configApp, versionName, version, messageVolley, service_slogan, service_name;
    SharedPreferences shared;
    /**
     * Assigned only in active_session_list, so it stays null until the version check has
     * succeeded; the check_api and check_api_version error listeners test it for that reason
     * before hiding it.
     */
    ProgressBar progressBar;
    StringRequest stringRequestTotalActiveSession;

    private ActivityMainBinding binding;

    ActiveSessionListAdapter activeSessionListAdapter;

    private final Locale locale = new Locale("id","ID");
    private final DateFormat df = new SimpleDateFormat("dd-MMM-yyyy HH:mm", locale);
    private final DateFormat tanggalFormat = new SimpleDateFormat("EEEE, dd-MMM-yyyy", locale);
    private final DateFormat jamFormat = new SimpleDateFormat("HH:mm:ss", locale);
    private final NumberFormat nf = NumberFormat.getCurrencyInstance(locale);

    public static final int PERMISSION_BLUETOOTH = 1;

    // Variable for store request queue
    RequestQueue requestQueueTransactionSummary;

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
        // Cancels every queued or running request whose tag is this activity, which covers all
        // three requests below, so their listeners are not called to build dialogs after the
        // activity is gone.
        VolleySingleton.getInstance(this).getRequestQueue().cancelAll(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_session_list);

        // Shows the up arrow; its press arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The preferences file is private. With no key saved, an empty string is used and
        // still sent in every request.
        SharedPreferences sharedPref = getSharedPreferences(pref, Context.MODE_PRIVATE);
        final String api_key = sharedPref.getString("api_key", "");

        Internet internet = new Internet(this);
        // When offline, no request is made at all and the user only gets a dialog that leaves this
        // screen.
        if(internet.isConnected()){
            // Both version values are read here, before check_api_version, because its URL needs
            // versionCode.
            Version version = new Version(this);
            this.version = version.VersionName();
            this.versionCode = version.VersionCode();

            // Check Version Application
            check_api_version(api_key);

            String topics = "active session";
            String log = "Accessing user hotspot active session";
            String device = Build.MANUFACTURER + " " + Build.MODEL;
            // The log path joins the API key, the version name, the topic, the log text and the
            // device maker and model with slashes after the log endpoint.
            String urlEndpoint =  ActiveSessionList.url_api_log+"/"+api_key+"/"+this.version+"/"+topics+"/"+log+"/"+device;
            ApiLog apiLog = new ApiLog();
            // Called right after the version request is queued and does not wait for that reply.
            apiLog.WriteLog(ActiveSessionList.this, urlEndpoint);
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(ActiveSessionList.this);
            builder.setMessage(R.string.error_no_connection)
                    .setTitle(R.string.title_dialog_error);
            builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // The offline dialog's only button opens LogoutActivity and finishes this one,
                    // so the user cannot stay on this screen without a connection.
                    Intent intent_logout = new Intent(ActiveSessionList.this, LogoutActivity.class);
                    startActivity(intent_logout);
                    finish();
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        }

    }


    /**
     * Requests the active sessions for api_key, shows the progress bar while it waits, and on
     * success fills the total label and the list; on a "failed" status or a network error it shows
     * a dialog instead.
     */
    public void active_session_list(final String api_key){
        // This is the only place progressBar is assigned; the listeners below hide it again.
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        StringRequest stringRequestTotalActiveSession = new StringRequest(Request.Method.GET, url_active_session_list+api_key,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", "Login response: " + response.toString());
                        progressBar.setVisibility(View.GONE);

                        try{
                            // getString throws JSONException when status or message is missing;
                            // the catch below only prints the trace, so the bar is already hidden
                            // but no dialog and no list appear.
                            JSONObject obj = new JSONObject(response);
                            Log.d("REQUEST API", response);
                            String status = obj.getString("status");
                            String message = obj.getString("message");

                            // The three status checks are separate ifs, but since status is one
                            // string at most one of them runs; any other value leaves the screen
                            // unchanged.
                            if(status.equals("api not exist")){
                                Log.d("STATUS: ", status);
                                AlertDialog.Builder builder = new AlertDialog.Builder(ActiveSessionList.this);
                                builder.setMessage(R.string.message_api_not_exist)
                                        .setTitle(R.string.title_dialog_error);
                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Closing this dialog ends the session screen by opening
                                        // LogoutActivity and finishing this activity.
                                        Intent intetLogout = new Intent(ActiveSessionList.this, LogoutActivity.class);
                                        startActivity(intetLogout);
                                        finish();
                                    }
                                });

                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }

                            if(status.equals("success")){
                                // The server sends each session field as its own array; index i in
                                // every array describes the same session, and a missing key throws
                                // JSONException before anything is shown.
                                JSONArray usernameArray     = obj.getJSONArray("username");
                                JSONArray acctstarttimeArray  = obj.getJSONArray("acctstarttime");
                                JSONArray sessionTimeArray  = obj.getJSONArray("session_time");
                                JSONArray planNameArray     = obj.getJSONArray("plan_name");
                                JSONArray newUserIndicatorArray     = obj.getJSONArray("new_user_indicator");
                                JSONArray acctoutputoctetsArray = obj.getJSONArray("acctoutputoctets");
                                JSONArray acctinputoctetsArray     = obj.getJSONArray("acctinputoctets");

                                // The total comes from its own field, not from the array lengths,
                                // so it is shown as the server sends it.
                                String totalActiveSession = obj.getString("total_active_session");

                                TextView textViewTotalActiveSession = findViewById(R.id.textViewTotalActiveSession);
                                textViewTotalActiveSession.setTypeface(textViewTotalActiveSession.getTypeface(), Typeface.BOLD);
                                textViewTotalActiveSession.setText(totalActiveSession);

                                Log.d("usernameArray", usernameArray.toString());

                                // Each column is sized by its own array's length, while the loop
                                // below runs over the username count only.
                                String[] username           = new String[usernameArray.length()];
                                String[] acctstarttime        = new String[acctstarttimeArray.length()];
                                String[] session_time        = new String[sessionTimeArray.length()];
                                String[] plan_name          = new String[planNameArray.length()];
                                String[] new_user_indicator = new String[newUserIndicatorArray.length()];
                                String[] acctoutputoctets    = new String[acctoutputoctetsArray.length()];
                                String[] acctinputoctets    = new String[acctinputoctetsArray.length()];

                                ArrayList<String> list = new ArrayList<>();

                                for(int i = 0; i < usernameArray.length(); i++){
                                    // optString returns the value at i as text, so a number such
                                    // as 1048576 becomes "1048576", and a missing index gives an
                                    // empty string.
                                    username[i] = usernameArray.optString(i);
                                    acctstarttime[i]= acctstarttimeArray.optString(i);
                                    session_time[i] = sessionTimeArray.optString(i);
                                    plan_name[i] = planNameArray.optString(i);
                                    new_user_indicator[i] = newUserIndicatorArray.optString(i);

                                    // Only the exact value "new" is swapped for the localized
                                    // new_indicator string; replacing the whole value with it
                                    // yields that string, and any other value is kept as sent.
                                    if(newUserIndicatorArray.optString(i).equals("new")) {
                                        String new_indicator = getApplicationContext().getString(R.string.new_indicator);
                                        new_user_indicator[i] = newUserIndicatorArray.optString(i).replace(newUserIndicatorArray.optString(i), new_indicator);
                                    }

                                    acctoutputoctets[i] = acctoutputoctetsArray.optString(i);
                                    acctinputoctets[i] = acctinputoctetsArray.optString(i);
                                }


                                // The adapter receives the seven columns in this order, one entry
                                // per session.
                                ActiveSessionList.this.activeSessionListAdapter = new ActiveSessionListAdapter(ActiveSessionList.this, username, acctstarttime, session_time, plan_name, new_user_indicator, acctoutputoctets, acctinputoctets);

                                ListView listView = findViewById(R.id.listView);
                                listView.setAdapter(activeSessionListAdapter);
                            }

                            // A "failed" reply shows the server's own message text, and closing
                            // the dialog finishes the activity.
                            if(status.equals("failed")){
                                AlertDialog.Builder builder = new AlertDialog.Builder(ActiveSessionList.this);
                                builder.setMessage(message)
                                        .setTitle(R.string.title_dialog_error);
                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        finish();
                                    }
                                });

                                AlertDialog alert = builder.create();
                                alert.show();
                            }

                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Hidden first, so the bar disappears whatever the error type turns out to
                        // be.
                        progressBar.setVisibility(View.GONE);

                        // NoConnectionError is a subclass of NetworkError in Volley, so it is
                        // excluded here to reach its own branch below; an error matching no branch
                        // leaves messageVolley as it was.
                        if (error instanceof NetworkError && !(error instanceof NoConnectionError)){
                            messageVolley = getString(R.string.volley_error_network);
                        } else if (error instanceof ServerError){
                            messageVolley = getString(R.string.volley_error_server);
                        } else if (error instanceof AuthFailureError){
                            messageVolley = getString(R.string.volley_error_auth);
                        } else if (error instanceof ParseError){
                            messageVolley = getString(R.string.volley_error_parse);
                        } else if (error instanceof NoConnectionError){
                            messageVolley = getString(R.string.volley_error_no_connection);
                        } else if (error instanceof TimeoutError){
                            messageVolley = getString(R.string.volley_error_timeout);
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(ActiveSessionList.this);
                        builder.setMessage(messageVolley)
                                .setTitle(R.string.title_dialog_error);
                        builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                            // The button only dismisses the dialog; the activity stays open with
                            // whatever the list showed before.
                            public void onClick(DialogInterface dialog, int id) {}
                        });

                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                });

        // A 15000 ms timeout with one retry and multiplier 1.0: Volley adds timeout times
        // multiplier on each retry, so the first try waits 15 s, the retry waits 30 s, and the
        // error listener runs after about 45 s at most.
        stringRequestTotalActiveSession.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        // Tagged with this activity, so the queue cancels it with the check requests.
        stringRequestTotalActiveSession.setTag(this);
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequestTotalActiveSession);
    }

    /**
     * Asks the server about api_key and reacts only to the "api not exist" status; a success or
     * any other status does nothing here, and a network error shows the same error dialog as the
     * other requests.
     */
    public void check_api(final String api_key){

        // Start Request API
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url_check_api+api_key,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("Response", "Login response: " + response.toString());

                        try {
                            JSONObject obj = new JSONObject(response);
                            Log.d("REQUEST API", response);
                            String status = obj.getString("status");
                            String message = obj.getString("message");

                            // The same dialog as in active_session_list, so when both replies
                            // report a missing key, two dialogs may be stacked.
                            if(status.equals("api not exist")){
                                Log.d("STATUS: ", status);
                                AlertDialog.Builder builder = new AlertDialog.Builder(ActiveSessionList.this);
                                builder.setMessage(R.string.message_api_not_exist)
                                        .setTitle(R.string.title_dialog_error);
                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent intetLogout = new Intent(ActiveSessionList.this, LogoutActivity.class);
                                        startActivity(intetLogout);
                                        finish();
                                    }
                                });

                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }

                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof NetworkError && !(error instanceof NoConnectionError)){
                            messageVolley = getString(R.string.volley_error_network);
                        } else if (error instanceof ServerError){
                            messageVolley = getString(R.string.volley_error_server);
                        } else if (error instanceof AuthFailureError){
                            messageVolley = getString(R.string.volley_error_auth);
                        } else if (error instanceof ParseError){
                            messageVolley = getString(R.string.volley_error_parse);
                        } else if (error instanceof NoConnectionError){
                            messageVolley = getString(R.string.volley_error_no_connection);
                        } else if (error instanceof TimeoutError){
                            messageVolley = getString(R.string.volley_error_timeout);
                        }

                        // check_api is queued just before active_session_list assigns progressBar,
                        // so the field is normally set by now; the check keeps this listener from
                        // failing when it is not.
                        if (progressBar != null) {
                            progressBar.setVisibility(View.INVISIBLE);
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(ActiveSessionList.this);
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

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        stringRequest.setTag(this);
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

    }

    /**
     * Sends versionCode, not the key, to the server; api_key is only captured so the success
     * listener can start the next two requests with it.
     */
    public void check_api_version(final String api_key){
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url_check_api_version+versionCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            String message = obj.getString("message");
                            String status = obj.getString("status");
                            // All four keys must be present, or JSONException skips both status
                            // branches and nothing further happens.
                            String versionCodeOnServer = obj.getString("versionCodeOnServer");
                            String versionNameOnServer = obj.getString("versionNameOnServer");

                            Log.d("Status", "Status : "+status);

                            // On "update" neither the API check nor the session list is requested,
                            // so the list stays empty.
                            if(status.equals("update")){
                                AlertDialog.Builder builder = new AlertDialog.Builder(ActiveSessionList.this);
                                builder.setMessage(R.string.info_message_update_application)
                                        .setTitle(R.string.title_dialog_information);
                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // finish only marks the activity to close, so the browser
                                        // is still started from it afterwards.
                                        finish();
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlDomain+"download"));
                                        startActivity(browserIntent);
                                    }
                                });

                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }

                            // The two requests are queued together and their replies can arrive in
                            // either order.
                            if(status.equals("no need update")){
                                // Check API on server
                                check_api(api_key);
                                active_session_list(api_key);
                            }

                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof NetworkError && !(error instanceof NoConnectionError)){
                            messageVolley = getString(R.string.volley_error_network);
                        } else if (error instanceof ServerError){
                            messageVolley = getString(R.string.volley_error_server);
                        } else if (error instanceof AuthFailureError){
                            messageVolley = getString(R.string.volley_error_auth);
                        } else if (error instanceof ParseError){
                            messageVolley = getString(R.string.volley_error_parse);
                        } else if (error instanceof NoConnectionError){
                            messageVolley = getString(R.string.volley_error_no_connection);
                        } else if (error instanceof TimeoutError){
                            messageVolley = getString(R.string.volley_error_timeout);
                        }

                        // When the version check itself fails, active_session_list has never run,
                        // so progressBar is still null here.
                        if (progressBar != null) {
                            progressBar.setVisibility(View.INVISIBLE);
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(ActiveSessionList.this);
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

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        stringRequest.setTag(this);
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow starts MainActivity rather than finishing this activity; any other item
        // falls through to the default handling below.
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intentMain = new Intent(ActiveSessionList.this, MainActivity.class);
                startActivity(intentMain);
                break;
            default:
                break;
        }

        // The result for the home item also comes from the superclass, after MainActivity has been
        // started.
        return super.onOptionsItemSelected(item);
    }

}
