/*
 * Lists sellable voucher plans as rows showing name, formatted price and a promo label, and turns
 * a tap on a row's button into a printed voucher. The tap opens a confirmation dialog, and its OK
 * button calls doPrintVoucher, which checks the Bluetooth permission, picks a printer connection
 * and sends a GET request built from stored preferences and the plan. A success response carries
 * the voucher's code, password, price and validity, which are printed as an ESC/POS receipt,
 * logged through ApiLog and passed to the preview screen. The context field is shared state:
 * onBindViewHolder sets it, and doPrintVoucher and all its callbacks read it, so a row must be
 * bound before any print starts.
 */
package id.dradavio.jipprowifi.adapters;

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
 * RecyclerView adapter over a list of PlanItems that also holds the whole print flow, so the
 * network request, printing and screen changes all run from here.
 */
public class PlanListAdapter extends RecyclerView.Adapter<PlanListAdapter.MyViewHolder> {

    /**
     * Reassigned on every bind from the row's view, so it holds the context of the most recently
     * bound row; dialogs, preferences, toasts and activity starts all go through it.
     */
    private Context context;
    /**
     * Kept as the same list object the caller passed in, so later changes to it show only after
     * the caller notifies the adapter.
     */
    private ArrayList<PlanItems> itemList;
    SharedPreferences shared;
    RequestQueue requestQueue;
    ProgressBar progressBar;
    /**
     * messageVolley is written by the error listener just before it is shown; version is filled
     * after a print and becomes a segment of the log URL.
     */
    String messageVolley, version, versionName;
    Integer versionCode;

    // Locale sets to Indonesia, ID Country Code
    private final Locale locale = new Locale("id", "ID");
    // Sets date format and time
    private final DateFormat df = new SimpleDateFormat("dd-MMM-yyyy HH:mm", locale);
    // Sets the currency format to Indonesian, full rupiah
    private final NumberFormat nf = NumberFormat.getCurrencyInstance(locale);

    /**
     * Stores the list as is; the context arrives later, at the first bind.
     */
    public PlanListAdapter(ArrayList<PlanItems> itemList) {
        this.itemList = itemList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent so the row gets the parent's layout params, but not attached,
        // because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.plan_item_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Setting the context here is what lets doPrintVoucher work, since that method has no
        // context of its own.
        context = holder.itemView.getContext();

        // position is within 0 to getItemCount() - 1, because RecyclerView only binds positions it
        // was told exist.
        PlanItems plan_items = itemList.get(position);

        String plan_name = plan_items.getPlanName();
        String id_plan = plan_items.getIdPlan();
        String price = plan_items.getPrice();
        String promo_plan = plan_items.getPromoPlan();

        holder.itemTextViewPlanName.setText(plan_name);
        // The price must be a plain integer string; a null, empty, decimal or too-large value
        // throws NumberFormatException here and nothing catches it. "5000" becomes a rupiah amount
        // grouped with a dot, as in 5.000.
        Integer price_int = Integer.parseInt(price);
        price = nf.format(price_int);
        holder.itemTextViewPrice.setText(price);

        // Only the exact value "yes" shows the promo label. A null value throws here. Both branches
        // set the visibility, because a recycled row keeps the one of its previous plan.
        if (promo_plan.equals("yes")) {
            holder.itemTextViewPromoPlan.setText(R.string.promo);
            holder.itemTextViewPromoPlan.setVisibility(View.VISIBLE);
        } else {
            holder.itemTextViewPromoPlan.setVisibility(View.GONE);
        }

        // Each tap builds a new dialog and new buttons, and the lambda captures this row's
        // plan_name and id_plan, so a tap prints the plan of the row that was tapped.
        holder.itemButton.setOnClickListener(v -> {

            // The buttons are made in code and handed to the dialog, so their click handlers can
            // be set here and can close the dialog themselves.
            final Button okButton = new Button(context);
            okButton.setText(context.getString(R.string.ok_print));
            okButton.setBackground(context.getDrawable(R.drawable.bg_rounded));
            okButton.setTextColor(context.getColor(R.color.white));
            okButton.setEnabled(true);

            final Button cancelButton = new Button(context);
            cancelButton.setText(context.getString(R.string.button_cancel));
            cancelButton.setBackground(context.getDrawable(R.drawable.bg_rounded_blue));
            cancelButton.setTextColor(context.getColor(R.color.white));
            cancelButton.setEnabled(true);

            // Cancelable, so a back press or an outside tap closes it without printing; the
            // message names the plan so the user can check it before confirming.
            final LottieDialog dialog = new LottieDialog(context)
                    .setAnimation(R.raw.question_icon)
                    .setAnimationRepeatCount(LottieDrawable.INFINITE)
                    .setAutoPlayAnimation(true)
                    .setTitle(context.getString(R.string.title_dialog_confirmation))
                    .setTitleColor(context.getColor(R.color.black_text))
                    .setMessage("- " + context.getString(R.string.voucher) + " (" + plan_name + ") " + context.getString(R.string.will_be_print) + ".\n"
                            + "- " + context.getString(R.string.make_sure_voucher_correct) + ".\n"
                            + "- " + context.getString(R.string.make_sure_printer_paper) + ".\n"
                            + "- " + context.getString(R.string.please_wait_printing) + "."
                    )
                    .setMessageColor(context.getColor(R.color.black_text))
                    .setDialogBackground(Color.WHITE)
                    .setCancelable(true)
                    .addActionButton(okButton)
                    .addActionButton(cancelButton)
                    .setOnShowListener(dialogInterface -> {

                    })
                    .setOnDismissListener(dialogInterface -> {

                    })
                    .setOnCancelListener(dialogInterface -> {

                    });

            // Shown before the click handlers are set; this is fine because the handlers are only
            // needed once a button is tapped.
            dialog.show();

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Disabled at once so a second quick tap cannot start a second print request
                    // before the dialog closes.
                    okButton.setEnabled(false);
                    // Starts the request and returns at once; the dialog closes while the response
                    // is still pending.
                    doPrintVoucher(plan_name, id_plan);

                    dialog.dismiss();
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only closes the dialog; nothing is requested.
                    dialog.dismiss();

                }
            });

            // A left margin of 20 pixels keeps the cancel button apart from the OK button next to
            // it.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(20, 0, 0, 0);
            cancelButton.setLayoutParams(params);

        });
    }

    @Override
    public int getItemCount() {
        // One row per plan; an empty list shows no rows.
        return itemList.size();
    }

    /**
     * Finds the four row views once when the holder is created, so binding only sets text and
     * visibility.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView itemTextViewPlanName;
        public TextView itemTextViewPrice;
        public TextView itemTextViewPromoPlan;
        public Button itemButton;

        /**
         * The view IDs must exist in plan_item_list, or these fields are null and the first bind
         * throws.
         */
        public MyViewHolder(View itemView) {
            super(itemView);

            itemTextViewPlanName = itemView.findViewById(R.id.itemTextViewPlanName);
            itemTextViewPrice = itemView.findViewById(R.id.itemTextViewPrice);
            itemTextViewPromoPlan = itemView.findViewById(R.id.itemTextViewPromoPlan);
            itemButton = itemView.findViewById(R.id.itemButton);
        }
    }

    /**
     * Request URLs are made by appending slash-separated path segments to these bases; each base
     * already ends in a slash.
     */
    public final static String pref = "pref",
            urlDomain = "https://hotspot-portal.example/",
            url_check_api = urlDomain + "operator/api/v1/security/check_api/api_status/",
            url_check_api_version = urlDomain + "operator/api/v1/security/check_api/version/",
            url_get_price = urlDomain + "operator/api/v1/evoucher/voucher/get_price/",
            url_get_store_plan = urlDomain + "operator/api/v1/evoucher/voucher/get_store_plan_id/",
            url_print_voucher = urlDomain + "operator/api/v1/evoucher/voucher/print_voucher_id/",
            url_api_log = urlDomain + "operator/api/v1/utils/api_log/write_log/",

    downloadAppManual = urlDomain + "download";

    /**
     * Request code passed with the Bluetooth permission request, for matching the result in the
     * activity that receives it.
     */
    public static final int PERMISSION_BLUETOOTH = 1;
    private static String[] PERMISSIONS_STORAGE = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
            android.Manifest.permission.BLUETOOTH_SCAN,
            android.Manifest.permission.BLUETOOTH_CONNECT,
            android.Manifest.permission.BLUETOOTH_PRIVILEGED
    };
    private static String[] PERMISSIONS_LOCATION = {
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
            android.Manifest.permission.BLUETOOTH_SCAN,
            android.Manifest.permission.BLUETOOTH_CONNECT,
            android.Manifest.permission.BLUETOOTH_PRIVILEGED
    };

    /**
     * Needs context set by a prior bind. Every branch ends in a dialog, a toast, a permission
     * request or a screen change, and none of them returns a result to the caller.
     */
    public void doPrintVoucher(String plan_name, String id_plan) {
        // Missing keys come back as empty strings, so a user with no stored session still sends a
        // request, only with empty path segments.
        shared = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        String api_key = shared.getString("api_key", "");
        String id_operator = shared.getString("id_operator", "");
        String fullname = shared.getString("fullname", "");
        String phone = shared.getString("phone", "");
        String service_name = shared.getString("service_name", "");
        String service_slogan = shared.getString("service_slogan", "");
        String phone_support = shared.getString("phone_support", "");
        String ssid_wireless = shared.getString("ssid_wireless", "");

        // Without the permission this call only asks for it and stops; nothing is printed, and the
        // user has to confirm the print again after granting it.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
            // Permissions can only be requested from an Activity
            if (context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{android.Manifest.permission.BLUETOOTH}, PERMISSION_BLUETOOTH);
            }
        } else {
            // A null connection leads to the error dialog further down, and no request is sent.
            BluetoothConnection printerConnection = BluetoothPrintersConnections.selectFirstPaired();
            if (printerConnection != null) {
                // The app's shared request queue.
                RequestQueue requestQueue = VolleySingleton.getInstance(context).getRequestQueue();
                // The path segments are joined in this order: api_key, id_operator, plan_name
                // (encoded, as it may hold spaces or slashes), id_plan. Preferences that were never
                // stored give an empty segment.
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url_print_voucher+api_key+"/"+id_operator+"/"+Uri.encode(plan_name)+"/"+id_plan,
                new Response.Listener<String>() {
                    // Volley delivers this on the main thread, so dialogs, toasts and activity
                    // starts can run here directly.
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Invalid JSON throws here and falls to the JSONException handler,
                            // which only prints the stack trace, so the user sees no message.
                            JSONObject obj = new JSONObject(response);

                            // The response carries voucher credentials, so only the status is logged
                            Log.d("REQUEST API", obj.optString("status"));
                            // Both keys are required for every status; if message is absent, even
                            // a success response stops here and nothing is printed.
                            String status = obj.getString("status");
                            String message = obj.getString("message");

                            // The server does not know the API key, so closing the dialog opens
                            // the logout screen.
                            if (status.equals("api not exist")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage(R.string.message_api_not_exist).setTitle(R.string.title_dialog_error);
                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(context, LogoutActivity.class);
                                        context.startActivity(intent);
                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }
                            // The three status checks are separate ifs, but one string can match
                            // only one of them, so at most one branch runs.
                            if (status.equals("success")) {
                                // Shadows the plan_name parameter, so the name the server returns
                                // is the one that gets printed, logged and previewed.
                                String plan_name = obj.getString("plan_name");
                                String username = obj.getString("username");
                                String password = obj.getString("password");
                                String price = obj.getString("price");
                                String validity = obj.getString("validity");

                                // Same integer rule as in the row; a bad price throws
                                // NumberFormatException, which the catch below does not reach, so
                                // the print is skipped.
                                Integer harga_int = Integer.parseInt(price);
                                price = nf.format(harga_int);

                                try {
                                    String please_connect_to_wireless = context.getString(R.string.please_connect_to_wireless);
                                    String enjoy_accessing_the_internet = context.getString(R.string.enjoy_accessing_the_internet);
                                    String valid_until = context.getString(R.string.valid_until);
                                    String powered_by = context.getString(R.string.powered_by);
                                    String code = context.getString(R.string.code);
                                    String voucher = context.getString(R.string.voucher);
                                    // Built on the connection chosen before the request, so the
                                    // printer is not looked up again when the response arrives.
                                    EscPosPrinter printer = new EscPosPrinter(printerConnection, 203, 48f, 32);

                                    // [C], [L] and [R] set the alignment within a line. The
                                    // voucher count and the price share one row, left and right
                                    // aligned.
                                    // A failed print is told to the user; the voucher is issued
                                    // already, so the log and the preview (which can reprint it)
                                    // still follow.
                                    try {
                                        // Line by line: service name and slogan, the current date
                                        // and time, plan name, count and price, the voucher code
                                        // in large type, validity, the wireless network to join,
                                        // and a footer.
                                        printer.printFormattedText(
                                                "[C]<font size='big'>" + service_name + "</font>\n"
                                                        + "[C]<font size='medium'>" + service_slogan + "</font>\n"
                                                        + "[C]================================\n"
                                                        + "[C]" + df.format(new Date()) + "\n"
                                                        + "[C]--------------------------------\n"
                                                        + "[L]<b>" + plan_name + "</b>\n"
                                                        + "[L]    1 " + voucher
                                                        + "[R]" + price + "\n"
                                                        + "[C]--------------------------------\n"
                                                        + "[C]<b>" + code + ": <font size='big'>" + username + "</font></b>\n"
                                                        + "[C]\n"
                                                        + "[C]<b>" + valid_until + ": " + validity + "</b>\n"
                                                        + "[C]--------------------------------\n"
                                                        + "[C]" + please_connect_to_wireless + "\n"
                                                        + "[C]" + ssid_wireless + "\n"
                                                        + "[C]" + enjoy_accessing_the_internet + "\n"
                                                        + "[C]--------------------------------\n"
                                                        + "[C]" + powered_by + " https://wifi-provider.example"
                                        );
                                    } catch (Exception e) {
                                        // Only a failed print ends up here; the log entry and the
                                        // preview still run after the toast.
                                        e.printStackTrace();
                                        Toast.makeText(context, R.string.message_printer_not_connected, Toast.LENGTH_LONG).show();
                                    }

                                    // The app version is read only after the print, for the log
                                    // endpoint.
                                    Version versionApp = new Version(context);
                                    // Read only now because the version becomes one of the log
                                    // URL's segments.
                                    version = versionApp.VersionName();
                                    versionCode = versionApp.VersionCode();

                                    // device joins the maker and model strings from Build with a
                                    // space.
                                    String topics = "print voucher",
                                            log = "Printing voucher : " + username + " " + plan_name,
                                            device = Build.MANUFACTURER + " " + Build.MODEL;
                                    // Segments are joined unencoded in this order: API key, app
                                    // version, topic, log text, device.
                                    String url_endpoint = url_api_log+"/"+api_key+"/"+version+"/"+topics+"/"+log+"/"+device;
                                    ApiLog apiLog = new ApiLog();
                                    // Handed to ApiLog with the context; what that call returns or
                                    // does on failure is not checked here.
                                    apiLog.WriteLog(context, url_endpoint);

                                    // finish only marks the activity to close, so the context can
                                    // still start the preview on the next lines.
                                    if (context instanceof Activity) {
                                        ((Activity)context).finish();
                                    }

                                    // The preview gets the formatted price, not the raw number,
                                    // along with the voucher credentials and the stored operator
                                    // and service details.
                                    Intent intentVoucherPreview = new Intent(context, PrintVoucherPreviewActivity.class);
                                    intentVoucherPreview.putExtra("plan_name", plan_name);
                                    intentVoucherPreview.putExtra("price", price);
                                    intentVoucherPreview.putExtra("username", username);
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
                                    e.printStackTrace();
                                }
                            }
                            // The server's own message is shown as is, and closing the dialog does
                            // nothing more.
                            if (status.equals("failed")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage(message).setTitle(R.string.title_dialog_error);
                                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        // NoConnectionError extends NetworkError in Volley, so it is excluded here
                        // and handled by its own branch further down.
                        if (volleyError instanceof NetworkError && !(volleyError instanceof NoConnectionError)) {
                            messageVolley = context.getString(R.string.volley_error_network);
                        } else if (volleyError instanceof ServerError) {
                            messageVolley = context.getString(R.string.volley_error_server);
                        } else if (volleyError instanceof AuthFailureError) {
                            messageVolley = context.getString(R.string.volley_error_auth);
                        } else if (volleyError instanceof ParseError) {
                            messageVolley = context.getString(R.string.volley_error_parse);
                        } else if (volleyError instanceof NoConnectionError) {
                            messageVolley = context.getString(R.string.volley_error_no_connection);
                        } else if (volleyError instanceof TimeoutError) {
                            messageVolley = context.getString(R.string.volley_error_timeout);
                        }

                        // Shown for every error type, with whatever text the chain above left in
                        // messageVolley.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(messageVolley).setTitle(R.string.title_dialog_error);
                        builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // User clicked Close button
                            }
                        });

                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                });
                    // Each attempt waits 15 seconds, and Volley's defaults give one retry whose
                    // timeout grows to 30 seconds, so a slow server can take about 45 seconds
                    // before the error dialog appears.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                        15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                ));

                // Only queued here; the response or the error arrives later through the listeners
                // above.
                requestQueue.add(stringRequest);
            } else {
                // Reached when there is no printer connection; no request has been sent.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(R.string.message_printer_not_connected).setTitle(R.string.title_dialog_error);
                builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Closing reopens the list, as the list screen's own print does.
                        Intent intent = new Intent(context, PrintVoucherRecyclerViewActivity.class);
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                        // Called after finish() so the list screen starts while the current
                        // activity closes.
                        context.startActivity(intent);
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    }

}
