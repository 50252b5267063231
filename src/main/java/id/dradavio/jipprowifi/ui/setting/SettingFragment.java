/*
 * Builds the settings screen: it recolours the status bar, logs the visit when online, or shows an
 * offline dialog that leads to LogoutActivity. It wires four cards, which handle logout
 * confirmation, opening the profile screen, opening the change-password screen and showing a help
 * text. It also wires a theme switch. Session data lives in the "pref" file, which logout clears
 * completely. The dark-mode flag lives in a separate "settings" file, so it survives logout and is
 * applied again every time the view is created.
 */
package id.dradavio.jipprowifi.ui.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieDrawable;
import com.amrdeveloper.lottiedialog.LottieDialog;

import id.dradavio.jipprowifi.ChangePasswordActivity;
import id.dradavio.jipprowifi.LoginActivity;
import id.dradavio.jipprowifi.LogoutActivity;
import id.dradavio.jipprowifi.ProfileActivity;
import id.dradavio.jipprowifi.R;
import id.dradavio.jipprowifi.utils.Version;
import id.dradavio.jipprowifi.databinding.FragmentSettingBinding;
import id.dradavio.jipprowifi.utils.ApiLog;
import id.dradavio.jipprowifi.utils.Internet;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Fragment for the settings menu; its behaviour is set up in onCreateView, and doLogout and
 * confirmLogout hold the two ways of ending a session.
 */
public class SettingFragment extends Fragment {

    private FragmentSettingBinding binding;

    /**
     * Indonesian locale shared by the formatters below, so weekday names, month names and currency
     * symbols come out in Indonesian.
     */
    private final Locale locale = new Locale("id", "ID");
    /**
     * Pattern gives the full weekday name, a two-digit day, an abbreviated month name and a
     * four-digit year, separated by a comma and dashes.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("EEEE, dd-MMM-yyyy", locale);
    private final DateFormat hourFormat = new SimpleDateFormat("HH:mm:ss", locale);
    /**
     * Currency formatter for the Indonesian locale, which formats amounts in rupiah.
     */
    private final NumberFormat nf = NumberFormat.getCurrencyInstance(locale);

    public static final String pref = "pref";
    public static final String url_api_log = "https://api.example/operator/api/v1/utils/api_log/write_log/";
    public static final String url = "https://api.example/operator/api/v1/security/check_api/";

    //variabel untuk version app
    String version;
    Integer versionCode;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        SettingViewModel settingViewModel =
                new ViewModelProvider(this).get(SettingViewModel.class);

        //set status bar color
        Window window = getActivity().getWindow();
        // The window has to draw system bar backgrounds and must not use translucent status for
        // setStatusBarColor to take effect; the change applies to the whole host activity window,
        // not just this fragment.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.primary_color));

        // Session values come from the same "pref" file that doLogout and confirmLogout later
        // clear.
        SharedPreferences shared = getActivity().getSharedPreferences(pref, Context.MODE_PRIVATE);
        String is_login = (shared.getString("is_login", ""));
        String api_key = (shared.getString("api_key", ""));
        final View root = inflater.inflate(R.layout.fragment_setting, container, false);

        //check internet connection
        Internet cekInternet = new Internet(getActivity());
        // Unlike the report screen, only logging depends on connectivity here; the cards and the
        // switch below are wired in both branches.
        if (cekInternet.isConnected() == true) {
            //Internet Connected
            Version versi = new Version((getActivity()));
            version = versi.VersionName();
            versionCode = versi.VersionCode();

            String topics = "settings menu";
            String log = "Accessing settings menu fragment";
            String device = Build.MANUFACTURER + " " + Build.MODEL;
            // Built like the report screen's URL, with the doubled slash after write_log and the
            // device name appended last, e.g. ".../write_log//k/1.0/settings menu/...".
            String url_endpoint = (url_api_log + "/" + api_key + "/" + version + "/" + topics + "/" + log + "/" + device);
            ApiLog apiLog = new ApiLog();
            apiLog.WriteLog(getActivity(), url_endpoint);
        } else {
            //Internet not Connected
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(R.string.error_no_connection).setTitle(R.string.title_dialog_error);
            builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Intent intentLogout = new Intent(getActivity(), LogoutActivity.class);
                    startActivity(intentLogout);
                    getActivity().finish();
                }
            });

            // Create the AlertDialog object and show it
            AlertDialog dialog = builder.create();
            dialog.show();
        }

        // The confirmation buttons and dialog are created fresh on every tap, so no dialog state
        // carries over between taps.
        CardView cardViewLogout = root.findViewById(R.id.cardViewLogout);
        cardViewLogout.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  //init btn ok packge
                                                  Button okButton = new Button(getActivity());
                                                  okButton.setText(getResources().getString(R.string.button_yes));
                                                  // Colours and backgrounds come from resources, so
                                                  // the button follows the app theme resources rather
                                                  // than fixed values.
                                                  okButton.setBackground(getResources().getDrawable(R.drawable.bg_rounded));
                                                  okButton.setTextColor(getResources().getColor(R.color.white));
                                                  okButton.setEnabled(true);
                                                  okButton.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View view) {
                                                          // Disabling the button first means a second tap
                                                          // cannot run doLogout again before the activity
                                                          // finishes.
                                                          okButton.setEnabled(false);
                                                          doLogout();
                                                      }
                                                  });
                                                  //cancel
                                                  Button cancelButton = new Button(getActivity());
                                                  cancelButton.setText(getResources().getString(R.string.button_no));
                                                  cancelButton.setBackground(getResources().getDrawable(R.drawable.bg_rounded_blue));
                                                  cancelButton.setTextColor(getResources().getColor(R.color.white));

                                                  // An INFINITE repeat count loops the question animation
                                                  // for as long as the dialog is shown.
                                                  LottieDialog dialog = new LottieDialog(getActivity())
                                                          .setAnimation(R.raw.question_icon)
                                                          .setAnimationRepeatCount(LottieDrawable.INFINITE)
                                                          .setAutoPlayAnimation(true)
                                                          .setTitle(getResources().getString(R.string.title_dialog_confirmation))
                                                          .setTitleColor(getResources().getColor(R.color.black_text))
                                                          .setMessage(getResources().getString(R.string.logout_application))
                                                          .setMessageColor(getResources().getColor(R.color.black_text))
                                                          .setDialogBackground(Color.WHITE)
                                                          .setCancelable(true)
                                                          .addActionButton(okButton)
                                                          .addActionButton(cancelButton)
                                                          .setOnShowListener(dialogInterface -> {

                                                          })
                                                          .setOnDismissListener(dialogInterface -> {

                                                          })
                                                          .setOnCancelListener((dialogInterface -> {

                                                          }));
                                                  // Showing the dialog before the cancel listener is
                                                  // set is fine, since the listener is needed only
                                                  // when the user actually taps.
                                                  dialog.show();
                                                  cancelButton.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View view) {
                                                          // Only closes the dialog; the session values are
                                                          // left untouched.
                                                          dialog.dismiss();
                                                      }
                                                  });

                                                  //spacing for cancel button
                                                  LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                                          ViewGroup.LayoutParams.WRAP_CONTENT,
                                                          ViewGroup.LayoutParams.WRAP_CONTENT);
                                                  // The margin is given in raw pixels, not dp, so the
                                                  // gap between the two buttons varies with screen
                                                  // density.
                                                  params.setMargins(20, 0, 0, 0);
                                                  cancelButton.setLayoutParams(params);
                                              }
                                          }
        );

        CardView cardViewAccountInfo = root.findViewById(R.id.cardViewAccountInfo);
        cardViewAccountInfo.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       // Opens the profile screen on top of the current
                                                       // activity, which stays alive underneath.
                                                       Intent intentProfil = new Intent(getActivity(), ProfileActivity.class);
                                                       startActivity(intentProfil);
                                                   }
                                               }
        );

        CardView cardViewChangePassword = root.findViewById(R.id.cardViewChangePassword);
        cardViewChangePassword.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {
                                                          // Opens the change-password screen on top of the
                                                          // current activity.
                                                          Intent intentChangePassword = new Intent(getActivity(), ChangePasswordActivity.class);
                                                          startActivity(intentChangePassword);
                                                      }
                                                  }
        );

        // Shows a help dialog whose message is built inline as fixed text rather than taken from
        // string resources.
        CardView cardViewHelp = root.findViewById(R.id.cardViewHelp);
        cardViewHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //init dialog builder
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                //set message dialog
                builder.setMessage("Nomor Rekening : \n- Bank Mandiri\n  0000000000000 Nama Pemilik" +
                        "\n\n- Bank BNI\n  000000000 Nama Pemilik" +
                        "\n\n- Bank BCA\n  0000000000 Nama Pemilik" +
                        "\n\nSupport :\n" +
                        "  HP. 080000000000")
                        .setTitle(R.string.title_dialog_help);
                //negative button
                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                    // Left empty because AlertDialog buttons dismiss the dialog on their own after
                    // the click.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                // Create the AlertDialog object and show it
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        Switch themeSwitch = root.findViewById(R.id.switchTheme);

        // The flag is read from the separate "settings" file, so clearing "pref" on logout does
        // not reset the theme.
        boolean isDark = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("dark_mode", false);
        // The saved mode is applied again each time the view is created, which keeps the app in
        // line with the stored flag.
        if(isDark){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        // setChecked runs before the listener is attached, so restoring the saved state does not
        // trigger a write or a mode change.
        themeSwitch.setChecked(isDark);
        themeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply writes asynchronously, so the change is not guaranteed to be on disk when
                // setDefaultNightMode runs.
                SharedPreferences.Editor editor = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
                editor.putBoolean("dark_mode", isChecked);
                editor.apply();
                // Changing the default night mode makes AppCompat recreate started activities, so
                // this fragment's view is rebuilt and reads the new flag.
                if(isChecked){
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                }
                Log.d("SWITCH", "ONCLICK CHANGED");
            }
        });

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
     * Ends the session: it reads the stored values, clears the whole "pref" file, opens
     * LoginActivity and finishes the host activity. The OK button of the logout dialog calls it.
     */
    public void doLogout() {
        // getting saved values
        SharedPreferences shared = getActivity().getSharedPreferences(pref, Context.MODE_PRIVATE);
        // These values are read before the clear below, because afterwards every key in "pref" is
        // gone.
        String api_key = (shared.getString("api_key", ""));
        String email = (shared.getString("email", ""));
        String is_login = (shared.getString("is_login", ""));
        Version versi = new Version((getContext()));
        version = versi.VersionName();
        //variabel save log
        String log = "user: " + email + " logout";
        // The editor applies clear before removals regardless of call order, so every key in
        // "pref" is dropped, not only is_login.
        shared.edit().remove("is_login").clear().apply(); //remove all data from shared preference
        // The application context is used only to name the target class; the activity is still
        // started through the fragment.
        Intent intentLogin = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
        startActivity(intentLogin);
        getActivity().finish();
    }

    /**
     * Shows a plain yes/no dialog with the given message; Yes runs the same clear-and-redirect
     * steps as doLogout, and No just closes the dialog.
     */
    public void confirmLogout(String alertMessage) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // One listener serves both buttons, so the switch on the button constant chooses
                // between them.
                switch (i) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // getting saved values
                        SharedPreferences shared = getActivity().getSharedPreferences(pref, Context.MODE_PRIVATE);
                        String api_key = (shared.getString("api_key", ""));
                        String email = (shared.getString("email", ""));
                        String is_login = (shared.getString("is_login", ""));
                        Version versi = new Version((getContext()));
                        version = versi.VersionName();
                        //variabel save log
                        String log = "user: " + email + " logout";
                        // Clears the whole "pref" file, the same as in doLogout, so any later read
                        // of the session falls back to the default values.
                        shared.edit().remove("is_login").clear().apply(); //remove all data from shared preference
                        Intent intentLogin = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
                        startActivity(intentLogin);
                        getActivity().finish();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        break;
                }
            }
        };

        // Builder.show creates and displays the dialog in a single call, so no dialog reference is
        // kept.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(alertMessage).setPositiveButton(R.string.button_yes, dialogClickListener)
                .setNegativeButton(R.string.button_no, dialogClickListener).show();
    }

    /**
     * Only delegates to the superclass; the fragment holds no resources to release.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
