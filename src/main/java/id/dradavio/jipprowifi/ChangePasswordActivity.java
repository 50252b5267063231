/*
 * Opens the password-change screen. onCreate reads session values from the shared "pref" file and
 * looks up the old, new and repeat password fields. When Internet reports a connection, it sends a
 * "change password" activity log through ApiLog. Offline, it shows a dialog that leads to
 * LogoutActivity. Up opens MainActivity.
 */
package id.dradavio.jipprowifi;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import id.dradavio.jipprowifi.utils.ApiLog;
import id.dradavio.jipprowifi.utils.Internet;
import id.dradavio.jipprowifi.utils.Version;

public class ChangePasswordActivity extends AppCompatActivity {
    public static final String urlDomain = "https://app.vendor.example/";
    public static final String pref = "pref";
    /**
     * Log endpoint with the same value as in BluetoothActivity. The URL built in onCreate follows
     * the same layout.
     */
    public static final String url_api_log = urlDomain + "operator/api/v1/utils/api_log/write_log/";
    /**
     * Has the same name as BluetoothActivity's constant but points to an api_status path.
     */
    public static final String url_check_api = urlDomain + "operator/api/v1/security/check_api/api_status/";
    /**
     * onCreate declares a local variable of the same name that hides this field.
     */
    SharedPreferences shared;
    ProgressBar progressBar;
    String version, configApp, messageVolley;
    Integer versionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // checking status
        SharedPreferences shared = getSharedPreferences(pref, Context.MODE_PRIVATE);
        String isLogin = shared.getString("is_login", "");
        String fullname = shared.getString("fullname", "");
        String email = shared.getString("email", "");
        String phone = shared.getString("phone", "");
        String api_key = shared.getString("api_key", "");
        final EditText editTextOldPassword = findViewById(R.id.editTextOldPassword);
        final EditText editTextNewPassword = findViewById(R.id.editTextNewPassword);
        final EditText editTextNewPasswordRepeat = findViewById(R.id.editTextNewPasswordRepeat);

        Internet internet = new Internet(ChangePasswordActivity.this);
        // Offline, nothing is logged and the only way onward is the dialog's button.
        if (internet.isConnected()) {
            Version versionApp = new Version(ChangePasswordActivity.this);
            version = versionApp.VersionName();
            versionCode = versionApp.VersionCode();

            // ini perlukan untuk simpan di database log aktiviti
            String topics = "change password";
            String log = "Accessing change password menu";
            String deviceClient = Build.MANUFACTURER + " " + Build.MODEL;
            // Example: with api key K and version V, the URL is the log endpoint followed by
            // "/K/V/change password/Accessing change password menu/" and the manufacturer and
            // model.
            String url_endpoint = url_api_log + "/" + api_key + "/" + version + "/" + topics + "/" + log + "/" + deviceClient;
            ApiLog apiLog = new ApiLog();
            apiLog.WriteLog(ChangePasswordActivity.this, url_endpoint);

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(ChangePasswordActivity.this);
            builder.setMessage(R.string.error_no_connection)
                    .setTitle(R.string.title_dialog_error);
            builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // move to Logout Activity
                    Intent intentLogout = new Intent(ChangePasswordActivity.this, LogoutActivity.class);
                    startActivity(intentLogout);
                    // Finishing takes this screen off the back stack after LogoutActivity starts.
                    finish();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Up starts MainActivity without finishing this screen, unlike BluetoothActivity, so this
     * screen stays on the back stack under it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                // move to Main Activity
                Intent intentMain = new Intent(ChangePasswordActivity.this, MainActivity.class);
                startActivity(intentMain);

                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
