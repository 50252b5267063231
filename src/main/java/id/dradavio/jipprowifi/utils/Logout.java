/*
 * Signs the user out by wiping the given SharedPreferences and replacing the current screen with
 * LoginActivity.
 */
package id.dradavio.jipprowifi.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import id.dradavio.jipprowifi.LoginActivity;

public class Logout {

    public void do_logout(Activity activity, SharedPreferences mSharedPref) {
        // get apikey
        String apikey = mSharedPref.getString("api_key", "");
        String mail = mSharedPref.getString("email", "");

        String login = mSharedPref.getString("is_login", "");

        // remove status is_login to SharedPreferences
        mSharedPref.edit().remove("is_login").clear().apply();

        // goto login activity
        Intent intentLogin = new Intent(activity, LoginActivity.class);
        activity.startActivity(intentLogin);
        // Finishing the activity keeps Back from returning to the signed-in screen.
        activity.finish();
    }
}
