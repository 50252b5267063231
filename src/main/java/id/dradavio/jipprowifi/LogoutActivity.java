/*
 * Logs the operator out on creation: it empties the "pref" preferences that hold the login flag
 * and profile, then opens LoginActivity and finishes, so LoginActivity finds no "yes" flag and
 * shows its form.
 */
package id.dradavio.jipprowifi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import id.dradavio.jipprowifi.utils.Version;

public class LogoutActivity extends AppCompatActivity {

    public static final String pref = "pref";
    String version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);

        SharedPreferences shared = getSharedPreferences(pref, Context.MODE_PRIVATE);
        String api_key = shared.getString("api_key", "");
        String email = shared.getString("email", "");
        String is_login = shared.getString("is_login", "");

        Version versionApp = new Version(getApplicationContext());
        version = versionApp.VersionName();

        //// Action logout
        shared.edit().remove("is_login").clear().apply();
            Intent intentLogin = new Intent(LogoutActivity.this, LoginActivity.class);
            startActivity(intentLogin);
            finish();
    }
}
