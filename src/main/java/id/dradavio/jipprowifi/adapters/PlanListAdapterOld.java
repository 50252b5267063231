/*
 * Lists voucher plans in a RecyclerView and prints a voucher for the plan the user confirms. Each
 * bound row shows the plan's name, its price as rupiah currency and an optional promo label.
 * Tapping a row opens a confirmation dialog, and its OK button calls doPrintVoucher. That method
 * needs Bluetooth permission and a paired printer, then asks the server to issue a voucher over a
 * GET request. On success it prints a receipt, writes a log entry, and opens a preview screen with
 * the voucher details.
 */
package id.dradavio.jipprowifi.adapters;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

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
import id.dradavio.jipprowifi.VolleySingleton;

import id.dradavio.jipprowifi.LogoutActivity;
import id.dradavio.jipprowifi.PlanItems;
import id.dradavio.jipprowifi.PrintVoucherPreviewActivity;
import id.dradavio.jipprowifi.PrintVoucherRecyclerViewActivity;
import id.dradavio.jipprowifi.R;
import id.dradavio.jipprowifi.escposprinter.EscPosPrinter;
import id.dradavio.jipprowifi.escposprinter.connection.bluetooth.BluetoothConnection;
import id.dradavio.jipprowifi.escposprinter.connection.bluetooth.BluetoothPrintersConnections;
import id.dradavio.jipprowifi.utils.ApiLog;
import id.dradavio.jipprowifi.utils.Version;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no copy of the plans; it reads the caller's list on each bind, so the caller must notify
 * the adapter after changing that list.
 */
public class PlanListAdapterOld extends RecyclerView.Adapter<PlanListAdapterOld.MyViewHolder> {
    public static final String pref = "pref";

    /**
     * The Indonesian locale drives both the receipt date text and the currency text below.
     */
    private final Locale locale = new Locale("id", "ID");
    /**
     * Formats the print time on the receipt with day, abbreviated month name, year and 24-hour
     * time, in the Indonesian locale.
     */
    private final DateFormat df = new SimpleDateFormat("dd-MMM-yyyy HH:mm", locale);
    /**
     * Turns the whole-number prices from the plan list and the server into Indonesian rupiah
     * currency text.
     */
    private final NumberFormat nf = NumberFormat.getCurrencyInstance(locale);
    private ArrayList<PlanItems> itemList;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_PRIVILEGED
    };

    /**
     * Set again on every bind from the row's view, so doPrintVoucher and all its callbacks can
     * only run after at least one row has been bound.
     */
    private Context context;
    private static String[] PERMISSIONS_LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_PRIVILEGED
    };
    /**
     * Request code passed to requestPermissions; the activity gets it back in its
     * permission-result callback.
     */
    public static final int PERMISSION_BLUETOOTH = 1;
    /**
     * Filled on each print from the preferences file named by pref, which supplies the key,
     * operator and shop details used in the request and on the receipt.
     */
    SharedPreferences shared;
    RequestQueue requestQueue;
    public final static String urlDomain = "https://wifi-portal.example/";
    public final static String url_check_api = urlDomain + "operator/api/v1/security/check_api/api_status/";
    public final static String url_check_api_version = urlDomain + "operator/api/v1/security/check_api/version/";
    /**
     * The print call appends four path segments to this base: api key, operator id, plan name and
     * plan id.
     */
    public final static String url_print_voucher = urlDomain + "operator/api/v1/evoucher/voucher/print_voucher_id/";
    public final static String url_get_price = urlDomain + "operator/api/v1/evoucher/voucher/get_price/";
    public final static String url_get_store_plan = urlDomain + "operator/api/v1/evoucher/voucher/get_store_plan_id/";
    /**
     * Base for the log entry written after a successful print.
     */
    public final static String url_api_log = urlDomain + "operator/api/v1/utils/api_log/write_log/";
    public final static String downloadAppManual = urlDomain + "download";
    /**
     * Set from the app's version helper after each successful print and used as a path segment of
     * the log URL.
     */
    String version;
    Integer versionCode;
    String versionName;
    ProgressBar progressBar;
    /**
     * Keeps the text of the last request error; if a new error matches none of the handled types,
     * the previous text (or null at first) is shown.
     */
    String messageVolley;

    /**
     * Stores the given list by reference; getItemCount and onBindViewHolder read it directly.
     */
    public PlanListAdapterOld(ArrayList<PlanItems> itemList) {
        this.itemList = itemList;
    }

    /**
     * Inflates one row from plan_item_list and wraps it in a holder that caches the row's views.
     */
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false leaves attaching the row to the RecyclerView, which adds and removes rows
        // itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.plan_item_list, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Fills a row from the plan at the given position and sets up the print flow for its button.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The row's context is saved in the field so the print request, dialogs and activity
        // starts can use it later.
        context = holder.itemView.getContext();
        PlanItems plan_items = itemList.get(position);
        String plan_name = plan_items.getPlanName();
        String id_plan = plan_items.getIdPlan();
        String price = plan_items.getPrice();
        String promo_plan = plan_items.getPromoPlan();

        holder.itemTextViewPlanName.setText(plan_name);
        // The price must be a plain integer string; "15000" becomes an Integer and is then
        // formatted as rupiah, while a non-numeric or empty price throws here.
        Integer price_int = Integer.parseInt(price);
        price = nf.format(price_int);
        holder.itemTextViewPrice.setText(price);

        // Only the exact, case-sensitive value "yes" shows the label; any other value, including
        // "Yes", hides it.
        if (promo_plan.equals("yes")){
            holder.itemTextViewPromoPlan.setText(R.string.promo);
            holder.itemTextViewPromoPlan.setVisibility(View.VISIBLE);
        } else {
            // Hiding is needed because holders are recycled: a row that once showed a promo would
            // keep the label for a later non-promo plan.
            holder.itemTextViewPromoPlan.setVisibility(View.GONE);
        }

        // Each tap builds a fresh dialog with its own two buttons, so nothing is shared between
        // taps or rows.
        holder.itemButton.setOnClickListener(v -> {
            /** On Click start here */
            Button okButton = new Button(context);
            // The buttons are built in code, not from a layout, so their text, background and
            // colour are all set here.
            okButton.setText(context.getString(R.string.ok_print));
            okButton.setBackground(context.getDrawable(R.drawable.bg_rounded));
            okButton.setTextColor(context.getColor(R.color.white));
            okButton.setEnabled(true);

            Button cancelButton = new Button(context);
            cancelButton.setText(context.getString(R.string.button_cancel));
            cancelButton.setBackground(context.getDrawable(R.drawable.bg_rounded_blue));
            cancelButton.setTextColor(context.getColor(R.color.white));
            cancelButton.setEnabled(true);

            // The message joins four bullet lines, the first naming the plan; the dialog closes on
            // Back or an outside tap.
            LottieDialog dialog = new LottieDialog(context)
                    .setAnimation(R.raw.question_icon)
                    .setAnimationRepeatCount(LottieDrawable.INFINITE)
                    .setAutoPlayAnimation(true)
                    .setTitle(context.getString(R.string.title_dialog_confirmation))
                    .setTitleColor(context.getColor(R.color.black_text))
                    .setMessage("- " + context.getString(R.string.voucher) + " (" + plan_name + ") " + context.getString(R.string.will_be_print) + ".\n- " + context.getString(R.string.make_sure_voucher_correct) + ".\n- " + context.getString(R.string.make_sure_printer_paper) + ".\n- " + context.getString(R.string.please_wait_printing) + ".")
                    .setMessageColor(context.getColor(R.color.black_text))
                    .setDialogBackground(Color.WHITE)
                    .setCancelable(true)
                    .addActionButton(okButton)
                    .addActionButton(cancelButton)
                    .setOnShowListener(dialogInterface -> {})
                    .setOnDismissListener(dialogInterface -> {})
                    .setOnCancelListener(dialogInterface -> {});
            // Showing first and wiring the buttons afterwards still works, as the listeners are
            // only read when a button is tapped.
            dialog.show();
            // Set OnClick on OK
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling first keeps a quick second tap from starting another print before
                    // the dialog is gone.
                    okButton.setEnabled(false);
                    // The row's own plan name and id are captured by the lambda, so the request
                    // uses the plan that was tapped even after rows are recycled.
                    doPrintVoucher(plan_name, id_plan);
                    dialog.dismiss();
                }
            });
            // Set OnClick on cancel
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Set Marginleft Button Cancel
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // The left margin of 20 is in raw pixels, not density-independent units, so its
            // visible width changes with screen density.
            params.setMargins(20, 0, 0, 0);
            cancelButton.setLayoutParams(params);
        });
    }

    /**
     * Reads the list's current size each time, so the count follows the list the caller passed in.
     */
    @Override
    public int getItemCount() {
        return itemList.size();
    }
    /**
     * Looks up the row's four views once, so binding a recycled row only sets text and visibility.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView itemTextViewPlanName, itemTextViewPrice, itemTextViewPromoPlan;
        public Button itemButton;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            itemTextViewPlanName = itemView.findViewById(R.id.itemTextViewPlanName);
            itemTextViewPrice = itemView.findViewById(R.id.itemTextViewPrice);
            itemTextViewPromoPlan = itemView.findViewById(R.id.itemTextViewPromoPlan);
            itemButton = itemView.findViewById(R.id.itemButton);
        }
    }
    /**
     * Reads the shop details from preferences, then prints only if Bluetooth permission is granted
     * and a paired printer is found. Without permission it only asks for it and prints nothing, so
     * the user has to tap again. Without a printer it shows an error whose close button reopens
     * the printing list. Otherwise it sends the voucher request, and the response decides among
     * logout, printing or an error dialog.
     */
    public void doPrintVoucher(String plan_name, String id_plan) {
        // Each value falls back to an empty string when missing, so a missing api key still builds
        // a request, only with an empty path segment.
        shared = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        String api_key = shared.getString("api_key", "");
        String id_operator = shared.getString("id_operator", "");
        String fullname = shared.getString("fullname", "");
        String phone = shared.getString("phone", "");
        String service_name = shared.getString("service_name", "");
        String service_slogan = shared.getString("service_slogan", "");
        String phone_support = shared.getString("phone_support", "");
        String ssid_wireless = shared.getString("ssid_wireless", "");

        // Connect to Bluetooth
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
            // Membuat dialog untuk meminta izin Bluetooth
            if (context instanceof Activity) {
                // The request is only possible when the context is an Activity; otherwise nothing
                // happens at all on this tap.
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.BLUETOOTH}, PERMISSION_BLUETOOTH);
            }
        } else {
            // Inisialisasi koneksi Bluetooth dan cetak data
            BluetoothConnection connection = BluetoothPrintersConnections.selectFirstPaired();
            // A null connection means no paired printer was found, so no voucher is requested from
            // the server.
            if (connection != null) {
                // The app's shared request queue. It shadows the field of the same name.
                RequestQueue requestQueue = VolleySingleton.getInstance(context).getRequestQueue();
                // The path segments come in a fixed order: api_key, id_operator, plan_name
                // (encoded, as it may hold spaces or slashes), id_plan.
                StringRequest stringRequest = new StringRequest(Request.Method.GET,
                        url_print_voucher +  api_key  + "/" + id_operator + "/" + Uri.encode(plan_name) + "/" + id_plan,
                        new Response.Listener<String>() {
                            // Runs on the main thread with the raw body, which must be a JSON
                            // object that has both status and message.
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    Log.d("REQUEST API", response);
                                    // getString throws JSONException when a key is missing, which
                                    // skips all handling below and only prints the stack trace.
                                    String status = obj.getString("status");
                                    String message = obj.getString("message");
                                    // If Api key not exist for security and logout from apps to login screen
                                    if (status.equals("api not exist")) {
                                        // Handling alert dialog
                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        // For "api not exist", closing this dialog opens the
                                        // logout screen; dismissing it another way leaves the user
                                        // here.
                                        builder.setMessage(R.string.message_api_not_exist)
                                                .setTitle(R.string.title_dialog_error);
                                        builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // Redirect Logout Activity
                                                context.startActivity(new Intent(context, LogoutActivity.class));
                                            }
                                        });
                                        AlertDialog dialog = builder.create();
                                        dialog.show();
                                    }
                                    // Get data from response
                                    if (status.equals("success")) {
                                        // The plan name from the server shadows the method
                                        // parameter, so the receipt, log and preview all use the
                                        // server's value.
                                        String plan_name = obj.getString("plan_name");
                                        String username = obj.getString("username");
                                        String password = obj.getString("password");
                                        String price = obj.getString("price");
                                        String validity = obj.getString("validity");


                                        // The server price must be a plain integer string; this
                                        // parse sits outside the inner try, so a bad value is not
                                        // caught by it.
                                        Integer harga_int = Integer.parseInt(price);
                                        String harga = nf.format(harga_int);
                                        try {
                                            // get string
                                            String pleaseConnect = context.getString(R.string.please_connect_to_wireless);
                                            String enjoyAccess = context.getString(R.string.enjoy_accessing_the_internet);
                                            String validUntil = context.getString(R.string.valid_until);
                                            String poweredBy = context.getString(R.string.powered_by);
                                            String code = context.getString(R.string.code);
                                            String voucher = context.getString(R.string.voucher);

                                            // Give the connection to to printer
                                            EscPosPrinter printer = new EscPosPrinter(connection, 203, 48f, 32);
                                            // [C], [L] and [R] align each line centre, left and
                                            // right. If printing throws, the user is told, and as
                                            // the voucher is issued already, the log and the
                                            // preview (which can reprint it) still follow.
                                            try {
                                                printer
                                                        .printFormattedText(
                                                                "[C]<font size='big'>" + service_name + "</font>\n" +
                                                                        "[C]<font size='medium'>" + service_slogan + "</font>\n" +
                                                                        "[C]================================\n" +
                                                                        "[C]" + df.format(new Date()) + "\n" +
                                                                        "[C]--------------------------------\n" +
                                                                        "[L]<b>" + plan_name + "</b>\n" +
                                                                        "[L]    1 " + voucher + "[R]" + harga +"\n" +
                                                                        "[C]--------------------------------\n" +
                                                                        "[C]<b>" + code + ": <font size='big'>" + username + "</font></b>\n" +
                                                                        "[C]\n" +
                                                                        "[C]<b>" + validUntil + ": " + validity + "</b>\n" +
                                                                        "[C]--------------------------------\n" +
                                                                        "[C]" + pleaseConnect + "\n" +
                                                                        "[C]" + ssid_wireless + "\n" +
                                                                        "[C]" + enjoyAccess + "\n"   +
                                                                        "[C]--------------------------------\n"   +
                                                                        "[C]"+ poweredBy + " https://wifi-vendor.example"

                                                        );
                                            } catch (Exception e) {
                                                // Only the print step is guarded here; the log,
                                                // version lookup and preview still run after a
                                                // printer failure.
                                                e.printStackTrace();
                                                Toast.makeText(context, R.string.message_printer_not_connected, Toast.LENGTH_LONG).show();
                                            }
                                            // The version name becomes a path segment of the log
                                            // URL, and the version code is kept in its field.
                                            Version versionApp = new Version(context);
                                            version = versionApp.VersionName();
                                            versionCode = versionApp.VersionCode();

                                            // Post data to api log
                                            String topics = "print voucher";
                                            // Topic, text and device are placed into the path as
                                            // they are, without encoding, in this order: api key,
                                            // version, topic, text, device.
                                            String log = "Printing voucher : " + username + " " + plan_name;
                                            String device = Build.MANUFACTURER + " " + Build.MODEL;
                                            String url_endpoint = url_api_log + "/" + api_key + "/" + version + "/" + topics + "/" + log + "/" + device;
                                            ApiLog apiLog = new ApiLog();
                                            apiLog.WriteLog(context, url_endpoint);

                                            // Close context
                                            if (context instanceof Activity){

                                                ((Activity)context).finish();
                                            }
                                            // Finishing the activity first and starting the
                                            // preview afterwards means Back from the preview does
                                            // not return to this list.
                                            Intent intentVoucherPreview = new Intent(context, PrintVoucherPreviewActivity.class);
                                            intentVoucherPreview.putExtra("plan_name", plan_name);
                                            // The price passed on is the formatted rupiah text,
                                            // not the raw number from the server.
                                            intentVoucherPreview.putExtra("price", harga);
                                            intentVoucherPreview.putExtra("username", username);
                                            // The password is never printed on the receipt; it
                                            // only reaches the preview screen through this extra.
                                            intentVoucherPreview.putExtra("password", password);
                                            intentVoucherPreview.putExtra("validity", validity);
                                            intentVoucherPreview.putExtra("fullname", fullname);
                                            intentVoucherPreview.putExtra("phone", phone);
                                            intentVoucherPreview.putExtra("service_name", service_name);
                                            intentVoucherPreview.putExtra("service_slogan", service_slogan);
                                            intentVoucherPreview.putExtra("phone_support", phone_support);
                                            intentVoucherPreview.putExtra("ssid_wireless", ssid_wireless);
                                            context.startActivity(intentVoucherPreview);

                                        } catch (Exception e) {
                                            // Any failure from the label lookup to the preview
                                            // start is only logged, so the user may see the
                                            // receipt print with no preview following.
                                            e.printStackTrace();
                                        }
                                    }

                                    // The three status checks are independent; any other status
                                    // value leaves the screen unchanged without a message.
                                    if (status.equals("failed")) {
                                        // Show the failure message from the server
                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        // The server's own message text is shown as it comes,
                                        // under the error title.
                                        builder.setMessage(message)
                                                .setTitle(R.string.title_dialog_error);
                                        builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                            }
                                        });
                                        AlertDialog dialog = builder.create();
                                        dialog.show();
                                    }
                                } catch (JSONException e) {
                                    // A body that is not valid JSON only prints a stack trace; the
                                    // user sees no message.
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // NoConnectionError is a subclass of NetworkError in Volley, so it
                                // is excluded here to reach its own branch below; the order of
                                // these checks matters.
                                if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                                    messageVolley = context.getString(R.string.volley_error_network);
                                } else if (error instanceof ServerError) {
                                    messageVolley = context.getString(R.string.volley_error_server);
                                } else if (error instanceof AuthFailureError) {
                                    messageVolley = context.getString(R.string.volley_error_auth);
                                } else if (error instanceof ParseError) {
                                    messageVolley = context.getString(R.string.volley_error_parse);
                                } else if (error instanceof NoConnectionError) {
                                    messageVolley = context.getString(R.string.volley_error_no_connection);
                                } else if (error instanceof TimeoutError) {
                                    messageVolley = context.getString(R.string.volley_error_timeout);
                                }
                                // Show the request error in an alert dialog
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                // Always shown, even when no branch matched, using the text of the
                                // last request error that did.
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
                // Each attempt waits at first 15000 ms; with Volley's default single retry and
                // backoff multiplier of 1, the retry waits 15000 + 15000 × 1 = 30000 ms, so up to
                // about 45 seconds in all.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // The request runs on the shared queue, and its listeners run later on the main
                // thread, after this method has returned.
                requestQueue.add(stringRequest);

            } else {
                // Handling alert dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // Shown when no paired printer is found, before anything is sent to the server.
                builder.setMessage(R.string.message_printer_not_connected)
                        .setTitle(R.string.title_dialog_error);
                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Redirect to Activity
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                        // The printing list is started after finishing the current screen, so this
                        // acts as a reload of that list.
                        context.startActivity(new Intent(context, PrintVoucherRecyclerViewActivity.class));
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    }




}
