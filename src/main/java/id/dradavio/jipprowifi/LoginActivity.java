/*
 * Runs the sign-in screen. On creation it reads the installed version code and, if the device is
 * online, asks the server whether that version must be updated. Only a "no need update" reply
 * moves on: it opens MainActivity at once when the stored login flag is "yes", and otherwise it
 * wires up the login button. A click checks the typed email and password and sends them, with the
 * version code, as path segments of a GET request. On "success" it stores the returned operator
 * profile in the "pref" preferences, updates the remember-me email, writes a remote log entry and
 * opens MainActivity. Going offline, any network failure or a "failed" login ends in an error
 * dialog.
 */
package id.dradavio.jipprowifi;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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

import id.dradavio.jipprowifi.utils.Version;
import id.dradavio.jipprowifi.utils.ApiLog;
import id.dradavio.jipprowifi.utils.Internet;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    /**
     * Name of the preferences file that holds the login state and profile. LogoutActivity clears
     * the same file, which is what sends the next launch back to this screen.
     */
    public static final String pref = "pref";
    public static final String serverName = "portal.example";
    public static final String appName = "JipproWIFI";
    /**
     * Base address for every endpoint below. It ends in "/", so each path string is added straight
     * after it without a separator.
     */
    public static final String urlDomain = "https://" + serverName + "/";

    /**
     * Log endpoint. The login handlers add "/" and then five segments to it: the key, the version,
     * the type, the text and the device.
     */
    public static final String url_api_log = urlDomain + "operator/api/v1/utils/api_log/write_log/";
    /**
     * Version-check endpoint. onCreate adds the installed version code as the last path segment,
     * so code 12 gives ".../security/check_api/version/12".
     */
    public static final String url_check_api_version = urlDomain + "operator/api/v1/security/check_api/version/";
    /**
     * Login endpoint. The click handler adds the encoded username, the encoded password and the
     * version code as three further path segments.
     */
    public static final String url = urlDomain + "operator/api/v1/security/login/";

    SharedPreferences shared;
    public ProgressBar progressBar;
    EditText editTextUsername;
    EditText editTextPassword;
    String username;
    String password;
    /**
     * Error text shared by both error listeners. Each listener sets it from the VolleyError type
     * just before showing it in a dialog.
     */
    String messageVolley;
    Button buttonLogin;
    Button buttonDemo;
    private final static int REQ_CODE_VERSION_UPDATE = 530;
    /**
     * Filled from the Version helper at the start of onCreate. It must be set before the
     * version-check and login URLs are built, because both end with it.
     */
    Integer versionCode;
    /**
     * Installed version name. It is shown in the version label until the server's reply replaces
     * it.
     */
    String versionName;

    /**
     * Does all the work of the screen. It sets up the views, reads the saved state, then starts
     * the version check, whose reply decides whether the user can log in at all.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();

        // Read before any request is built, since url_check_api_version + versionCode below would
        // otherwise use a null code.
        Version versionApp = new Version(LoginActivity.this);
        versionName = versionApp.VersionName();
        versionCode = versionApp.VersionCode();
        progressBar = findViewById(R.id.progressBar);
        editTextUsername = findViewById(R.id.editTextUsername);
        editTextPassword = findViewById(R.id.editTextPassword);

        buttonLogin = findViewById(R.id.buttonLogin);
        final TextView textViewAppVersion = findViewById(R.id.textViewAppVersion);
        // Shows the local version name at first. The version-check reply overwrites it with the
        // name the server reports.
        textViewAppVersion.setText(versionName);
        TextView textViewServerName = findViewById(R.id.textViewServerName);
        textViewServerName.setText(appName);
        // The forgot-password link is wired up no matter what the version check returns, so it
        // works even when the login button stays inactive.
        findViewById(R.id.textViewLupaPassword).setOnClickListener(v -> startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class)));

        // Reads the login state written by the success branch of the login handler. Only is_login
        // is used below, to decide whether to skip the form.
        SharedPreferences shared = getSharedPreferences(pref, Context.MODE_PRIVATE);
        String fullname = shared.getString("nama_petugas", "");
        final String is_login_ya = "yes";
        // Defaults to "", which never equals "yes". A first launch, or one right after
        // LogoutActivity cleared this file, therefore shows the form.
        final String is_login = shared.getString("is_login", "");
        String api_key = shared.getString("api_key", "");

        /*This code for remember me*/
        SharedPreferences pref_remember_me = getSharedPreferences("pref_remember_me", Context.MODE_PRIVATE);
        // Remember-me lives in its own preferences file, so clearing "pref" on logout keeps the
        // saved email. The "" default leaves the username box blank.
        String emailRemember = pref_remember_me.getString("email_remember", "");

        if (emailRemember != null) {
            editTextUsername.setText(emailRemember);
        }


        //check if connected to the internet
        Internet internet = new Internet(LoginActivity.this);
        // The connectivity check controls the whole flow. When offline, the version check is never
        // sent, so the login button never gets a click listener.
        if (internet.isConnected()) {

            // Version-check request. Volley delivers its listeners on the main thread, which is
            // why they update views and show dialogs directly.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url_check_api_version + versionCode, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    //Hiding the progressbar after completion
                    progressBar.setVisibility(View.GONE);
                    // Each getString below throws JSONException if its key is missing. The catch
                    // at the end only prints it, which leaves the screen with an inactive login
                    // button.
                    try {
                        JSONObject obj = new JSONObject(response);
                        String message = obj.getString("message");
                        final String status = obj.getString("status");
                        String versionCodeOnServer = obj.getString("versionCodeOnServer");
                        String versionNameOnServer = obj.getString("versionNameOnServer");

                        Log.d("Status", "Status : " + status);
                        // Replaces the local version name with the server's. The two name and code
                        // strings read above are also saved on a successful login.
                        textViewAppVersion.setText(versionNameOnServer);
                        // A version the server marks "update" gets a dialog instead of a working
                        // form. Its close button ends the activity.
                        if (status.equals("update")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                            builder.setMessage(R.string.please_update_application)
                                    .setTitle(R.string.title_dialog_information);
                            builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    finish();
                                }
                            });

                            // Create the AlertDialog object and show it
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                        // This is the only status that leads further. Any other status string
                        // leaves the login button without a listener.
                        if (status.equals("no need update")) {
                            // The flag compared here is the is_login value the server returned at
                            // the last successful login. A stored "yes" skips the form and opens
                            // MainActivity.
                            if (is_login.equals(is_login_ya)) {
                                Intent intentMain = new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(intentMain);
                                finish();
                            } else {
                                // The login listener is attached only here, after an approved
                                // version check, so taps made before the reply arrives do nothing.
                                buttonLogin.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String username = editTextUsername.getText().toString();
                                        String password = editTextPassword.getText().toString();
                                        // The checks run in order: empty username, then empty
                                        // password, then email format. Only the first failure is
                                        // shown, as an error on its field.
                                        if (TextUtils.isEmpty(username)) {
                                            editTextUsername.setError(getText(R.string.cannot_be_empty));
                                        } else {
                                            if (TextUtils.isEmpty(password)) {
                                                editTextPassword.setError(getText(R.string.cannot_be_empty));
                                            } else {
                                                if (Patterns.EMAIL_ADDRESS.matcher(username).matches()) {
                                                    //Showing the progress bar
                                                    progressBar.setVisibility(View.VISIBLE);
                                                    // Connectivity is checked again at click time,
                                                    // because the click can come long after the
                                                    // launch-time check.
                                                    Internet internet = new Internet(getApplicationContext());
                                                    if (internet.isConnected()) {
                                                        // The request built next uses Uri.encode on both
                                                        // credentials, so a reserved character cannot split
                                                        // the path. For example, a password "a/b" becomes
                                                        // the single segment "a%2Fb" before the version code
                                                        // is added.
                                                        RequestQueue requestQueue = VolleySingleton.getInstance(LoginActivity.this).getRequestQueue();
                                                        //Creating a string request
                                                        StringRequest stringRequest = new StringRequest(Request.Method.GET, url + Uri.encode(username) + "/" + Uri.encode(password) + "/" + versionCode,
                                                                new Response.Listener<String>() {
                                                                    @Override
                                                                    public void onResponse(String response) {
                                                                        // Runs for any HTTP success. The progress bar is
                                                                        // hidden first, so even a parse failure below leaves
                                                                        // the form usable again.
                                                                        Log.d("Response", "Login response received");
                                                                        progressBar.setVisibility(View.GONE);
                                                                        try {
                                                                            //Creating a json object from the response
                                                                            JSONObject obj = new JSONObject(response);
                                                                            Log.d("REQUEST API", "Login response parsed");

                                                                            // Both keys are required. status picks one of the
                                                                            // branches below, and message is read but not shown.
                                                                            final String status = obj.getString("status");
                                                                            final String message = obj.getString("message");
                                                                            if (status.equals("success")) {

                                                                                // user_data holds the profile. getString also
                                                                                // returns a nested object in its text form, so the
                                                                                // new JSONObject works whether the server sends an
                                                                                // object or a string.
                                                                                String user_data = obj.getString("user_data");
                                                                                JSONObject user_obj = new JSONObject(user_data);

                                                                                // Every profile key is required. A missing one
                                                                                // throws before the editor is created, so nothing
                                                                                // from a partial profile is saved.
                                                                                final String fullname = user_obj.getString("fullname");
                                                                                final String id_operator = user_obj.getString("id_operator");
                                                                                final String is_login = user_obj.getString("is_login");
                                                                                final String email = user_obj.getString("email");
                                                                                final String api_key = user_obj.getString("api_key");
                                                                                final String phone = user_obj.getString("phone");
                                                                                final String service_name = user_obj.getString("service_name");
                                                                                final String service_slogan = user_obj.getString("service_slogan");
                                                                                final String phone_support = user_obj.getString("phone_support");
                                                                                final String ssid_wireless = user_obj.getString("ssid_wireless");

                                                                                // Same file as the pref constant and the one
                                                                                // onCreate reads on the next launch.
                                                                                SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
                                                                                SharedPreferences.Editor editor = pref.edit();
                                                                                editor.putString("fullname", fullname);
                                                                                editor.putString("id_operator", id_operator);
                                                                                editor.putString("is_login", is_login);
                                                                                editor.putString("email", email);
                                                                                editor.putString("api_key", api_key);
                                                                                editor.putString("phone", phone);
                                                                                editor.putString("service_name", service_name);
                                                                                editor.putString("service_slogan", service_slogan);
                                                                                editor.putString("phone_support", phone_support);
                                                                                editor.putString("ssid_wireless", ssid_wireless);

                                                                                // These two values come from the version-check reply
                                                                                // captured by this listener, not from the login
                                                                                // reply.
                                                                                editor.putString("version_code", versionCodeOnServer);
                                                                                editor.putString("version_name", versionNameOnServer);

                                                                                // commit writes synchronously, so the profile and
                                                                                // login flag are on disk before MainActivity starts
                                                                                // and this screen finishes.
                                                                                editor.commit();

                                                                                //this code for remember me
                                                                                CheckBox checkBoxRemember = findViewById(R.id.checkBoxRemember);
                                                                                if (checkBoxRemember.isChecked()) {
                                                                                    SharedPreferences pref_remember_me = getApplicationContext().getSharedPreferences("pref_remember_me", MODE_PRIVATE);
                                                                                    SharedPreferences.Editor editor_remember_me = pref_remember_me.edit();
                                                                                    editor_remember_me.putString("email_remember", email);
                                                                                    editor_remember_me.commit();
                                                                                } else {
                                                                                    SharedPreferences pref_remember_me = getApplicationContext().getSharedPreferences("pref_remember_me", MODE_PRIVATE);
                                                                                    SharedPreferences.Editor editor_remember_me = pref_remember_me.edit();
                                                                                    // clear empties the whole remember-me file, so the
                                                                                    // next launch shows an empty username box.
                                                                                    editor_remember_me.clear();
                                                                                    editor_remember_me.commit();
                                                                                }

                                                                                //// WRITE ONLINE LOG ////
                                                                                Version versionApp = new Version(LoginActivity.this);
                                                                                String version = versionApp.VersionName();
                                                                                versionApp.VersionCode();
                                                                                String type = "login success";
                                                                                String logData = "Login success username : " + fullname;
                                                                                String deviceInfo = Build.MANUFACTURER + " " + Build.MODEL;
                                                                                String url_endpoint = url_api_log + "/" + api_key + "/" + version + "/" + type + "/" + logData + "/" + deviceInfo;
                                                                                ApiLog apiLog = new ApiLog();
                                                                                // The log request is handed off, and the navigation
                                                                                // below follows at once, whether or not logging
                                                                                // succeeds.
                                                                                apiLog.WriteLog(LoginActivity.this, url_endpoint);

                                                                                // Opening MainActivity and finishing here means back
                                                                                // from MainActivity does not return to the login
                                                                                // form.
                                                                                Intent intentMain = new Intent(LoginActivity.this, MainActivity.class);
                                                                                startActivity(intentMain);
                                                                                finish();
                                                                            }
                                                                            // With no key returned on failure, the log uses the
                                                                            // fixed "no-api-key" segment and the typed username.
                                                                            // The dialog then leaves the form filled in for
                                                                            // another try.
                                                                            if (status.equals("failed")) {
                                                                                //// WRITE ONLINE LOG ////
                                                                                Version versionApp = new Version(LoginActivity.this);
                                                                                String version = versionApp.VersionName();
                                                                                versionApp.VersionCode();
                                                                                String api_key = "no-api-key";
                                                                                String type = "login failed";
                                                                                String logData = "Login failed username : " + username;
                                                                                String deviceInfo = Build.MANUFACTURER + " " + Build.MODEL;
                                                                                String url_endpoint = url_api_log + "/" + api_key + "/" + version + "/" + type + "/" + logData + "/" + deviceInfo;
                                                                                ApiLog apiLog = new ApiLog();
                                                                                apiLog.WriteLog(LoginActivity.this, url_endpoint);
                                                                                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                                                                                builder.setMessage(R.string.message_login_error)
                                                                                        .setTitle(R.string.title_dialog_error);
                                                                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                                                                    public void onClick(DialogInterface dialog, int id) {
                                                                                    }
                                                                                });

                                                                                // Create the AlertDialog object and show it
                                                                                AlertDialog dialog = builder.create();
                                                                                dialog.show();

                                                                            }
                                                                            if (status.equals("update")) {
                                                                                String s = "User : " + username + " app need update version";
                                                                            }
                                                                        } catch (JSONException e) {
                                                                            // Any missing key or malformed body ends here after
                                                                            // a printed stack trace. No dialog is shown, and the
                                                                            // form stays as it was.
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                },
                                                                new Response.ErrorListener() {
                                                                    @Override
                                                                    public void onErrorResponse(VolleyError volleyError) {

                                                                        // In Volley, NoConnectionError is a subclass of
                                                                        // NetworkError. It is excluded here so that the
                                                                        // later branch gives it its own message. Moving that
                                                                        // branch above this one would have the same effect.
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
                                                                        // Hides the progress bar shown at click time before
                                                                        // the error dialog appears.
                                                                        progressBar.setVisibility(View.INVISIBLE);

                                                                        // The dialog's close button only dismisses it, so
                                                                        // the user can fix the input and tap login again.
                                                                        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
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
                                                        //Set the timeout
                                                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                                                        //Adding request to the queue
                                                        requestQueue.add(stringRequest);

                                                    }else {
                                                        // Offline at click time. No request is queued, and
                                                        // the dialog lets the user try again once connected.
                                                        progressBar.setVisibility(View.INVISIBLE);

                                                        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                                                        builder.setMessage(R.string.error_no_connection)
                                                                .setTitle(R.string.title_dialog_error);
                                                        builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                            }
                                                        });
                                                        AlertDialog dialog = builder.create();
                                                        dialog.show();
                                                    }
                                                } else {
                                                    // Reached when both fields are filled but the
                                                    // username is not an email address.
                                                    editTextUsername.setError(getText(R.string.wrong_format_email));
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        } //No need update
                    } catch (JSONException e) {
                        // A version-check reply without the four expected keys ends here. No
                        // dialog is shown, and the login button stays without a listener.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Same mapping as in the login error listener, including the NoConnectionError
                    // exclusion. Here, though, a failure leaves the login button inactive for the
                    // rest of this screen's life.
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
                    // Hides the progress bar. The form is still inactive because the version check
                    // never succeeded.
                    progressBar.setVisibility(View.INVISIBLE);

                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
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
            //Set the timeout
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            //Adding request to the queue
            VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

        }else {
            // Offline at launch: the version check is skipped, so the login button stays inactive
            // until the screen is created again.
            progressBar.setVisibility(View.INVISIBLE);
            AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
            builder.setMessage(R.string.error_no_connection)
                    .setTitle(R.string.title_dialog_error);
            builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }

    }



    /**
     * Adds nothing beyond the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    /**
     * Back ends this activity directly.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
