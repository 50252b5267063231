/*
 * Shows the stored full name, email and phone from SharedPreferences in three text fields. When
 * the network check passes, it sends one access entry to the remote log endpoint. When offline, an
 * error dialog offers only a button to LogoutActivity. The fields are filled before the network
 * check, so they show the stored values either way.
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

public class ProfileActivity extends AppCompatActivity {
    String version;
    Integer versionCode;
    String messageVolley;
    /**
     * Same preferences file name as PrinterActivity, so fullname, email, phone and api_key come
     * from the values stored under it.
     */
    public static final String pref="pref";
    public static final String urlDomain="https://app.hotspot-provider.example/";
    public static final String url_api_log=urlDomain+ "operator/api/v1/utils/api_log/write_log/";
    public static final String url_check_api=urlDomain+ "operator/api/v1/security/check_api/api_status/";

    ProgressBar progressBar;
    SharedPreferences shared;
    String configApp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Missing keys give empty strings, so a field left unset shows blank rather than failing.
        SharedPreferences sharedpref=getSharedPreferences(pref, Context.MODE_PRIVATE);
        String is_login=sharedpref.getString("is_login","");
        final String fullname=sharedpref.getString("fullname","");
        final String email=sharedpref.getString("email","");
        final String phone=sharedpref.getString("phone","");
        final String api_key=sharedpref.getString("api_key","");

        EditText editTextNama=findViewById(R.id.editTextNama);
        EditText editTextEmail=findViewById(R.id.editTextEmail);
        EditText editTextNoPonsel=findViewById(R.id.editTextNoPonsel);
        editTextNama.setText(fullname);
        editTextEmail.setText(email);
        editTextNoPonsel.setText(phone);

        Internet internet=new Internet(ProfileActivity.this);
        if (internet.isConnected()) {
            Version versionApp=new Version(ProfileActivity.this);
            version=versionApp.VersionName();
            versionCode=versionApp.VersionCode();

            final String topics="profile menu";
            final String log="Accessing profile menu";
            final String device= Build.MANUFACTURER+" "+ Build.MODEL;
            // Built like the printer screen's log URL: write_log//<api_key>/<version>/profile
            // menu/Accessing profile menu/<manufacturer model>.
            String url_endpoint =url_api_log+"/"+api_key+"/"+version+"/"+topics+"/"+log+"/"+device;
            ApiLog apiLog=new ApiLog();
            apiLog.WriteLog(ProfileActivity.this,url_endpoint);


        }
        else{
            // Offline: the dialog's button starts LogoutActivity and then finishes this screen.
            AlertDialog.Builder builder=new AlertDialog.Builder(ProfileActivity.this);
            builder.setMessage(R.string.error_no_connection).setTitle(R.string.title_dialog_error);

            builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intentLogout=new Intent(ProfileActivity.this,LogoutActivity.class);
                    startActivity(intentLogout);
                    finish();
                }
            });
            AlertDialog dialog=builder.create();
            dialog.show();
        }

    }

    /**
     * The up arrow opens MainActivity but, unlike in PrinterActivity, does not call finish() on
     * this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home: {
                Intent intentMain=new Intent(ProfileActivity.this,MainActivity.class);
                startActivity(intentMain);
            }
            break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
