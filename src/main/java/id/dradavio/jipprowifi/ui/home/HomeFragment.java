/*
 * Builds the home screen fragment: it inflates the layout, fills the header from SharedPreferences
 * and the fixed server constants, and, when Internet reports a connection, wires each tile to an
 * activity and starts Volley GET requests. check_api_version runs first and gates two more: only a
 * "no need update" reply goes on to check_api and total_active_session, while voucher_sold_today
 * starts at the same time from onCreateView. Each of the four StringRequests appends the API key
 * or version code to a path constant, uses a 15000 ms initial timeout and is tagged with the
 * fragment so onDestroyView can cancel them together. Responses update views found through the
 * host activity, and failures are mapped to text kept in the shared messageVolley field.
 */
package id.dradavio.jipprowifi.ui.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieDrawable;
import com.amrdeveloper.lottiedialog.LottieDialog;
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

import id.dradavio.jipprowifi.ActiveSessionList;
import id.dradavio.jipprowifi.BluetoothActivity;
import id.dradavio.jipprowifi.ChartActivity;
import id.dradavio.jipprowifi.CheckVoucherActivity;
import id.dradavio.jipprowifi.LogoutActivity;
import id.dradavio.jipprowifi.PrinterActivity;
import id.dradavio.jipprowifi.ProfileActivity;
import id.dradavio.jipprowifi.R;
import id.dradavio.jipprowifi.RouterStatusActivity;
import id.dradavio.jipprowifi.TransactionActivity;
import id.dradavio.jipprowifi.VolleySingleton;
import id.dradavio.jipprowifi.databinding.FragmentHomeBinding;
import id.dradavio.jipprowifi.utils.ApiLog;
import id.dradavio.jipprowifi.utils.Internet;
import id.dradavio.jipprowifi.utils.Version;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    /**
     * serverName is only displayed. serverDomain is displayed too, and it is also the base of
     * urlApi and of the download page that both update dialogs open.
     */
    public static final String serverName = "hotspot.example";
    public static final String serverDomain = "https://hotspot.example/";
    public static final String urlApi = serverDomain + "operator/api/v1/";

    /**
     * check_api_version, check_api, total_active_session and voucher_sold_today append their value
     * straight onto these constants with no separator, which is why each constant ends in a slash.
     */
    public static final String url_check_api_version = urlApi + "security/check_api/version/";
    public static final String url_check_api = urlApi + "security/check_api/api_status/";

    public static final String url_check_router_status = urlApi + "utils/router/check_router_status/";

    public static final String url_total_active_session = urlApi + "evoucher/user_hotspot/total_active_session/";

    public static final String url_api_log = urlApi + "utils/api_log/write_log/";

    public static final String url_voucher_sold_today = urlApi + "evoucher/report/voucher_sold_today/";

    /**
     * Name of the private SharedPreferences file that onCreateView reads. Every read passes "" as
     * its default, so a missing key yields an empty string rather than null.
     */
    public static final String pref = "pref";

    /**
     * Set from Version.VersionName() in the connected branch of onCreateView and used only as one
     * segment of the API log URL.
     */
    String version;

    String configApp;

    String api_key;

    /**
     * All four error listeners write this field; each picks a string resource from the VolleyError
     * subtype. An error matching none of the six checks leaves whatever an earlier failure stored,
     * or null if none has.
     */
    String messageVolley;

    Switch themeSwitch;

    /**
     * Set from Version.VersionCode() in onCreateView before check_api_version first runs. That
     * method concatenates it into the URL, so a call made before it is set would append the text
     * "null".
     */
    Integer versionCode;

    String versionName;

    /**
     * Indonesian locale shared by the date, time and currency formatters, so weekday names, month
     * names and the currency symbol come out in that locale's form.
     */
    private final Locale locale = new Locale("id", "ID");
    /**
     * Full weekday name, two-digit day, short month name and four-digit year, separated as in the
     * pattern. Both onCreateView and update_time use it to fill textViewToday.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("EEEE, dd-MMM-yyyy", locale);
    private final DateFormat hourFormat = new SimpleDateFormat("HH:mm:ss", locale);

    ProgressBar progressBar;

    SharedPreferences shared;

    private final NumberFormat nf = NumberFormat.getCurrencyInstance(locale);

    RequestQueue requestQueue;

    StringRequest stringRequestTotalActiveSession;
    RequestQueue requestQueueTotalActiveSession;

    /**
     * Starts true, and onResume sets it to true again every time the fragment resumes.
     */
    Boolean timerUpdateStatusState = true;


    /**
     * Cleared in onDestroyView so the fragment keeps no reference to a binding after its view is
     * gone.
     */
    private FragmentHomeBinding binding;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        HomeViewModel homeViewModel =
                new ViewModelProvider(this).get(HomeViewModel.class);

        // Widgets in onCreateView are looked up on this root view. The network callbacks later
        // find views through getActivity() instead, so they depend on this layout being attached
        // to the activity.
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        ProgressBar progressBar = rootView.findViewById(R.id.progressBar);

        // setStatusBarColor takes effect only when the window draws system bar backgrounds and the
        // status bar is not translucent, so the flags must change first. These calls alter the
        // host activity's window, which keeps the black status bar after this fragment is gone.
        Window window = getActivity().getWindow();
        // draw the status bar background and clear FLAG_TRANSLUCENT_STATUS flag:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.black));


        // Each value read below falls back to "" when its key is absent. Before these keys are
        // written, the name label is blank and an empty api_key goes into every request URL.
        SharedPreferences shared = getActivity().getSharedPreferences(pref, Context.MODE_PRIVATE);

        // Shows the version name last stored in preferences. It is not the running build's own
        // name, which is read later from Version.
        String versionNameOnServer = shared.getString("version_name", "");
        TextView textViewVersionName = rootView.findViewById(R.id.textViewVersionName);
        textViewVersionName.setText(versionNameOnServer);

        TextView  textServerName = rootView.findViewById(R.id.textServerName);
        textServerName.setText(serverName);

        TextView textViewServerDomain = rootView.findViewById(R.id.textViewServerDomain);
        textViewServerDomain.setText(HomeFragment.serverDomain);

        TextView textViewToday = rootView.findViewById(R.id.textViewToday);
        // dateFormat is an instance field, so update_time reuses the same formatter and produces
        // the same layout of text.
        String dateToday = dateFormat.format(new Date()).toString();
        textViewToday.setText(dateToday);

        String is_login = shared.getString("is_login", "");
        String fullname = shared.getString("fullname", "");
        String email = shared.getString("email", "");
        String phone = shared.getString("phone", "");
        // This local api_key, not the field of the same name, is the value passed to the log URL
        // and to check_api_version and voucher_sold_today.
        String api_key = shared.getString("api_key", "");


        TextView textViewNama = rootView.findViewById(R.id.textViewFullName);
        textViewNama.setText(fullname);

        // Connectivity is checked only once, here. The offline branch sets no click listeners and
        // sends no requests, so no tile responds until the screen is recreated.
        Internet internet = new Internet(getActivity());

        if (internet.isConnected()) {
            // versionCode has to be assigned here, before check_api_version is called below,
            // because that method reads the field to build its URL.
            Version versionApp = new Version(getActivity());
            // get configuration app
            version = versionApp.VersionName();
            versionCode = versionApp.VersionCode();

            String topics = "home menu";
            String log = "Accessing home menu fragment";
            // Manufacturer and model are joined by one space; for example, manufacturer "Acme" and
            // model "X1" give "Acme X1".
            String device = Build.MANUFACTURER + " " + Build.MODEL;

            // Builds a path-style URL from five values: API key, app version, topic, message and
            // device, each preceded by a slash. The values are joined raw, with no URL encoding
            // here, so the spaces in topic, message and device stay as they are.
            String url_endpoint = HomeFragment.url_api_log + "/" + api_key + "/" + HomeFragment.this.version + "/" + topics + "/" + log + "/" + device;

            ApiLog apiLog = new ApiLog();
            apiLog.WriteLog(getActivity(), url_endpoint);

            CardView cardViewMenuUserHotspot = rootView.findViewById(R.id.cardViewMenuUserHotspot);
            // Setting a click listener also makes the card clickable. total_active_session later
            // turns that off when the server reports "0" sessions and back on for any other count.
            // That works because the response always arrives after this listener has been set.
            cardViewMenuUserHotspot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentActiveSessionList = new Intent(getActivity(), ActiveSessionList.class);
                    startActivity(intentActiveSessionList);
                }
            });

            // Each tap builds a new confirm button and a new LottieDialog, so a new dialog appears
            // every time the button is pressed.
            Button btnUpdateApp = rootView.findViewById(R.id.btnUpdateApp);
            btnUpdateApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The confirm button is built in code so it can be handed to
                    // LottieDialog.addActionButton. Its listener disables it before opening the
                    // browser, so further taps on the same dialog cannot start more download
                    // intents.
                    Button okButton = new Button(getActivity());
                    okButton.setText(getResources().getString(R.string.button_yes));
                    okButton.setBackground(getResources().getDrawable(R.drawable.bg_rounded));
                    okButton.setTextColor(getResources().getColor(R.color.white));
                    okButton.setEnabled(true);
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            okButton.setEnabled(false);
                            // Opens serverDomain plus "download" in whatever app handles
                            // ACTION_VIEW. The confirm listener itself does not dismiss the
                            // dialog.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(serverDomain + "download"));
                            startActivity(browserIntent);
                        }
                    });

                    // An INFINITE repeat count loops the animation indefinitely.
                    LottieDialog dialog = new LottieDialog(getActivity())
                            .setAnimation(R.raw.question_icon)
                            .setAnimationRepeatCount(LottieDrawable.INFINITE)
                            .setAutoPlayAnimation(true)
                            .setTitle(getResources().getString(R.string.title_dialog_confirmation))
                            .setTitleColor(getResources().getColor(R.color.black_text))
                            .setMessage(getResources().getString(R.string.update_app_question))
                            .setMessageColor(getResources().getColor(R.color.black_text))
                            .setDialogBackground(Color.WHITE)
                            .setCancelable(true)
                            .addActionButton(okButton)
                            .setOnShowListener(dialogInterface -> {
                            })
                            .setOnDismissListener(dialogInterface -> {
                            })
                            .setOnCancelListener(dialogInterface -> {
                            });

                    // The dialog is cancelable, so back or an outside tap closes it without
                    // opening anything. The show, dismiss and cancel listeners are empty and do
                    // nothing.
                    dialog.show();
                }
            });

            // Each tile listener below only starts an activity on the fragment's host and passes
            // no extras, so the target screens receive nothing from this fragment beyond the
            // launch.
            ImageButton btnCheckVoucher = rootView.findViewById(R.id.btnCheckVoucher);
            btnCheckVoucher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentUserHotspot = new Intent(getActivity(), CheckVoucherActivity.class);
                    startActivity(intentUserHotspot);
                }
            });


            ImageButton imageButtonRouterStatus = rootView.findViewById(R.id.imageButtonRouterStatus);
            imageButtonRouterStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intentRouterStatus = new Intent(getActivity(), RouterStatusActivity.class);
                    startActivity(intentRouterStatus);
                }
            });


            Button button = rootView.findViewById(R.id.btnTransaction);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intentTransaction = new Intent(getActivity(), TransactionActivity.class);
                    startActivity(intentTransaction);
                }
            });

            ImageButton imageButtonPrinter = rootView.findViewById(R.id.imageButtonPrinter);
            imageButtonPrinter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intentPrinter = new Intent(getActivity(), PrinterActivity.class);
                    startActivity(intentPrinter);
                }
            });

            ImageButton imageButtonBluetooth = rootView.findViewById(R.id.imageButtonBluetooth);
            imageButtonBluetooth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intentBluetooth = new Intent(getActivity(), BluetoothActivity.class);
                    startActivity(intentBluetooth);
                }
            });

            // Opens the same ActiveSessionList screen as the user hotspot card, but the
            // zero-session check in total_active_session does not affect this button.
            ImageButton imageButtonUserActive = rootView.findViewById(R.id.imageButtonUserActive);
            imageButtonUserActive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intentUserActive = new Intent(getActivity(), ActiveSessionList.class);
                    startActivity(intentUserActive);
                }
            });

            // A view keeps a single click listener, so this call replaces the one set on the same
            // btnTransaction view above. Both open TransactionActivity, so taps behave the same
            // either way.
            Button btnTransaction = rootView.findViewById(R.id.btnTransaction);
            btnTransaction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intentTransaction = new Intent(getActivity(), TransactionActivity.class);
                    startActivity(intentTransaction);
                }
            });

            ImageButton imageButtonBarChartTransaction = rootView.findViewById(R.id.imageButtonBarChartTransaction);
            imageButtonBarChartTransaction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intentBarChartTransaction = new Intent(getActivity(), ChartActivity.class);
                    startActivity(intentBarChartTransaction);
                }
            });

            // The voucher-sold card opens the same TransactionActivity screen as btnTransaction.
            CardView cardViewVoucherSoldToday = rootView.findViewById(R.id.cardViewVoucherSoldToday);
            cardViewVoucherSoldToday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intentTransaction = new Intent(getActivity(), TransactionActivity.class);
                    startActivity(intentTransaction);
                }
            });

            ImageButton imageButtonProfile = rootView.findViewById(R.id.imageButtonUserProfile);
            imageButtonProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intentUserProfile = new Intent(getActivity(), ProfileActivity.class);
                    startActivity(intentUserProfile);
                }
            });

            // Two request chains start here. check_api_version's reply decides whether check_api
            // and total_active_session run, while voucher_sold_today goes out at once. Their
            // responses can arrive in either order.
            check_api_version(api_key);
            voucher_sold_today(api_key);

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.error_no_connection)
                    .setTitle(R.string.title_dialog_error);

            // Add the buttons
            builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Finishing the activity and then starting its own intent recreates the
                    // screen. onCreateView then runs again and repeats the connection check.
                    getActivity().finish();
                    startActivity(getActivity().getIntent());
                }
            });

            // Create the AlertDialog
            AlertDialog dialog = builder.create();
            dialog.show();
        }

        return rootView;
    }

    /**
     * Refreshes textViewToday with the current date in dateFormat's pattern. The view is found
     * through the host activity, so the fragment must be attached and its layout present there;
     * otherwise getActivity() or the lookup returns null and setText throws.
     */
    public void update_time() {
        TextView textViewToday = getActivity().findViewById(R.id.textViewToday);
        String dateToday = dateFormat.format(new Date()).toString();
        textViewToday.setText(dateToday);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling by this fragment's tag stops Volley from delivering any pending response or
        // error to the listeners below. Those listeners would otherwise call getActivity() and
        // findViewById after the view is gone.
        VolleySingleton.getInstance(getContext()).getRequestQueue().cancelAll(this);
        binding = null;
    }

    /**
     * Asks the server whether this build's version code is current. The URL is the version-check
     * path with versionCode appended; a code of 12 makes "12" the last segment. An "update" status
     * shows a dialog whose close button finishes the activity and opens the download page. "no
     * need update" starts check_api and total_active_session with the same key, and any other
     * status does nothing.
     */
    public void check_api_version(String api_key) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url_check_api_version + HomeFragment.this.versionCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // JSONObject.getString throws JSONException when a key is absent. A
                            // reply missing any of the four keys therefore ends in the catch block
                            // before the status is tested and only prints a stack trace.
                            JSONObject obj = new JSONObject(response);

                            String message = obj.getString("message");
                            String status = obj.getString("status");
                            String versionCodeOnServer = obj.getString("versionCodeOnServer");
                            String versionNameOnServer = obj.getString("versionNameOnServer");

                            Log.d("Status", "Status : " + status);
						
                            // Both status values are compared exactly, so a status with different
                            // case or extra spaces matches neither branch and nothing further
                            // happens.
                            if (status.equals("update")) {
                                 AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setMessage(R.string.info_message_update_application)
                                        .setTitle(R.string.title_dialog_information);

                            // Add the buttons
                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Pressing close finishes the host activity and then opens the
                                    // download page in a browser app.
                                    getActivity().finish();
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(serverDomain + "download"));
                                    startActivity(browserIntent);
							}
						});

                        // Create the AlertDialog
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }
                            if (status.equals("no need update")) {
                                // check_api
                                check_api(api_key);

                                // check total_active_session
                                total_active_session(api_key);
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
                        // excluded here. Without that exclusion every no-connection failure would
                        // get the generic network message, and the NoConnectionError branch below
                        // could never be reached.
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

                        // Draw to error dialog
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(messageVolley)
                                .setTitle(R.string.title_dialog_error);
                        // Add the buttons
                        builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                            // The empty handler means close only dismisses the dialog and leaves
                            // the screen as it is, unlike the status dialogs that finish the
                            // activity.
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

                        // Create the AlertDialog
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                });

        // 15000 ms is the first attempt's timeout. With Volley's defaults, one retry whose timeout
        // grows by 15000 × 1 to 30000 ms, a server that never answers reaches onErrorResponse only
        // after about 45000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The version, API key and session count requests are tagged with this fragment, so the
        // queue can cancel them together by tag.
        stringRequest.setTag(this);
        VolleySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);

    }

    /**
     * Checks that the stored API key is known to the server by appending it to the check path.
     * Only the "api not exist" status has an effect: a dialog whose close button starts
     * LogoutActivity and then finishes the host activity. Its error listener stores a message in
     * messageVolley but shows no dialog, so a failed check stays silent.
     */
    public void check_api(String api_key) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url_check_api + api_key,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        Log.d("Response", "Login response: " + response.toString());
                        try {
                            JSONObject obj = new JSONObject(response);
                            Log.d("REQUEST API", response);

                            String status = obj.getString("status");
                            // Both keys are read before the status test, so a reply without
                            // "message" lands in the catch block even when its status is "api not
                            // exist".
                            String message = obj.getString("message");

                            if (status.equals("api not exist")) {
                                Log.d("STATUS: ", status);
                                // Draw to error dialog
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setMessage(R.string.message_api_not_exist)
                                        .setTitle(R.string.title_dialog_error);

                                // Add the buttons
                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent intetLogout = new Intent(getActivity(), LogoutActivity.class);
                                        startActivity(intetLogout);
                                        getActivity().finish();
                                    }
                                });

                                // Create the AlertDialog
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    // Uses the same subtype mapping as check_api_version, but here the text is
                    // only stored and never shown.
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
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
                    }
                });

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setTag(this);
        VolleySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Fetches the value the server returns under total_active_session for this key and shows it on
     * the user hotspot card. "api not exist" shows the same logout dialog as check_api. "success"
     * updates the label and the card's clickability. Network failures only set messageVolley.
     */
    public void total_active_session(String api_key) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url_total_active_session + api_key,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        Log.d("Response", "Login response: " + response.toString());
                        try {
                            JSONObject obj = new JSONObject(response);
                            Log.d("REQUEST API", response);

                            String status = obj.getString("status");
                            String message = obj.getString("message");
                            // All three keys are read before any status test. An "api not exist"
                            // reply that lacks total_active_session therefore ends in the catch
                            // block and never shows the logout dialog.
                            String total_active_session = obj.getString("total_active_session");


                            if (status.equals("api not exist")) {
                                Log.d("STATUS: ", status);
                                // Draw to error dialog
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setMessage(R.string.message_api_not_exist)
                                        .setTitle(R.string.title_dialog_error);

                                // Add the buttons
                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent intetLogout = new Intent(getActivity(), LogoutActivity.class);
                                        startActivity(intetLogout);
                                        getActivity().finish();
                                    }
                                });

                                // Create the AlertDialog
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }

                            // Looked up through the host activity, so the result depends on the
                            // fragment's layout still being in the activity. Only the success
                            // branch uses it.
                            CardView cardViewMenuUserHotspot = getActivity().findViewById(R.id.cardViewMenuUserHotspot);

                            if (status.equals("success")) {
                                TextView textViewTotalActiveSession = getActivity().findViewById(R.id.textViewTotalActiveSession);
                                if (textViewTotalActiveSession != null) {
                                    // The count is compared as text. A reply of "0" makes the card
                                    // unclickable and leaves the label as the layout set it. "3"
                                    // writes 3 into the label and makes the card clickable again.
                                    // "00" is not equal to "0", so it counts as non-zero.
                                    if (total_active_session.equals("0")) {
                                        cardViewMenuUserHotspot.setClickable(false);
                                    } else {
                                        textViewTotalActiveSession.setText(total_active_session);
                                        cardViewMenuUserHotspot.setClickable(true);
                                    }
                                }
                                Log.d("TEST", total_active_session);
                            }

                            if (status.equals("failed")) {

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // As in check_api, failures here only set messageVolley and show no dialog, so
                    // the label keeps its previous text.
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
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
                    }
                });

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setTag(this);
        VolleySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Sets up repeated version checks. The Timer runs its task on its own background thread, and
     * the task posts check_api_version to a Handler. new Handler() binds to the Looper of the
     * thread calling update_status, so it must be called from the main thread for the request's
     * callbacks, dialogs and view updates to run there. Each tick restarts the whole chain,
     * including check_api and total_active_session when no update is needed.
     */
    public void update_status(String api_key) {
        final Handler handlerUpdateStatus = new Handler();

        Timer timerUpdateStatus = new Timer();
        TimerTask timerTaskUpdateStatus = new TimerTask() {
            @Override
            public void run() {
                handlerUpdateStatus.post(new Runnable() {
                    @Override
                    public void run() {
						check_api_version(api_key);
                    }
                });
            }
        };

        // 1000 * 15 gives 15000 ms for both the first delay and the period. This form of schedule
        // uses fixed-delay timing, so a late run pushes later runs back instead of catching up.
        timerUpdateStatus.schedule(timerTaskUpdateStatus, 1000 * 15, 1000 * 15); // execute in every 15000 ms
    }

    /**
     * Fetches today's sold-voucher figures for the key and, on "success", writes
     * voucher_sold_today and count_voucher_sold_today into their labels exactly as the server
     * formatted them. "api not exist" shows the logout dialog. "failed" shows the server's message
     * and finishes the activity when closed. Unlike check_api and total_active_session, it does
     * not wait for the version check.
     */
    public void voucher_sold_today(String api_key) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url_voucher_sold_today + api_key,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        Log.d("Response", "Login response: " + response.toString());
                        try {
                            JSONObject obj = new JSONObject(response);

                            Log.d("REQUEST API", response);

                            String status = obj.getString("status");
                            String message = obj.getString("message");
                            // All four keys must be present, or the reply ends in the catch block
                            // before any status is checked, even for "failed" or "api not exist".
                            String voucher_sold_today = obj.getString("voucher_sold_today");
                            String count_voucher_sold_today = obj.getString("count_voucher_sold_today");

                            if (status.equals("api not exist")) {
                                Log.d("STATUS: ", status);
                                // Draw to error dialog
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setMessage(R.string.message_api_not_exist)
                                        .setTitle(R.string.title_dialog_error);

                                // Add the buttons
                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent intetLogout = new Intent(getActivity(), LogoutActivity.class);
                                        startActivity(intetLogout);
                                        getActivity().finish();
                                    }
                                });

                                // Create the AlertDialog
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }


                            if (status.equals("success")) {
                                TextView textViewVoucherSoldToday = getActivity().findViewById(R.id.textViewVoucherSoldToday);
                                TextView textViewCountVoucherSoldToday = getActivity().findViewById(R.id.textViewCountVoucherSoldToday);

                                // If the first label cannot be found, for example because the
                                // fragment's layout is no longer in the activity, both writes are
                                // skipped.
                                if (textViewVoucherSoldToday != null) {
                                    textViewVoucherSoldToday.setText(voucher_sold_today);
                                    textViewCountVoucherSoldToday.setText(count_voucher_sold_today);
                                }
                            }

                            if (status.equals("failed")) {
                                // Draw to error dialog
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                // The dialog shows the server's own message text, not a string
                                // resource, so its wording comes from the reply.
                                builder.setMessage(message)
                                        .setTitle(R.string.title_dialog_error);

                                // Add the buttons
                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Closing this dialog finishes the host activity without
                                        // opening another screen.
                                        getActivity().finish();
                                    }
                                });

                                // Create the AlertDialog
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Unlike check_api and total_active_session, failures here are shown to the
                    // user in a dialog, using the same subtype mapping as check_api_version.
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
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

                        // Draw to error dialog
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(messageVolley)
                                .setTitle(R.string.title_dialog_error);
                        // Add the buttons
                        builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

                        // Create the AlertDialog
                        AlertDialog dialog = builder.create();
                        dialog.show();

                    }
                });

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Volley groups requests by tag for cancelAll. This one carries the same tag as the
        // other three.
        stringRequest.setTag(this);
        VolleySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * onPause and onStop only call super, so this is the one lifecycle callback that touches
     * timerUpdateStatusState.
     */
    @Override
    public void onResume() {
        super.onResume();
        timerUpdateStatusState = true;
    }
}
