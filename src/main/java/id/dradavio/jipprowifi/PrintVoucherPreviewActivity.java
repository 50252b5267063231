/*
 * Shows a voucher's details, taken from the launching Intent, and lets the user either reprint it
 * on the first paired Bluetooth printer or go back to the voucher list. onCreate stores the extras
 * in fields, and the Reprint button passes those fields to doReprint. doReprint waits one second
 * on the main looper and then either requests a missing Bluetooth permission or builds a formatted
 * receipt and prints it on a worker thread. While a reprint is pending, the progress bar is
 * visible and both buttons are disabled. The permission answer, the no-printer dialog's Close
 * button and both print outcomes undo that. After a successful print, the shared handler schedules
 * a return to the list.
 */
package id.dradavio.jipprowifi;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import id.dradavio.jipprowifi.escposprinter.EscPosPrinter;
import id.dradavio.jipprowifi.escposprinter.connection.bluetooth.BluetoothConnection;
import id.dradavio.jipprowifi.escposprinter.connection.bluetooth.BluetoothPrintersConnections;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PrintVoucherPreviewActivity extends AppCompatActivity {
    private final Locale locale = new Locale("id", "ID");
    /**
     * Formats the moment of printing, not a value from the Intent, so each reprint shows the time
     * it was made. Month names follow the Indonesian locale above.
     */
    private final DateFormat df = new SimpleDateFormat("dd-MMM-yyyy HH:mm", locale);
    private final NumberFormat nf = NumberFormat.getCurrencyInstance(locale);
    /**
     * The same request code is used for all four permission requests. onRequestPermissionsResult
     * never reads it, so any permission result restores the buttons.
     */
    public static final int PERMISSION_BLUETOOTH = 1;
    String plan_name, price, username, password, validity, fullname, phone, service_name, service_slogan, phone_support, serial_voucher, ssid_wireless;
    TextView textViewPlanName, textViewPrice, textViewUsername, textViewValidity, textViewFullname, textViewPhone, textViewServiceName, textViewServiceSlogan, textViewPhoneSupport, textViewSerialVoucher, textViewPassword, textViewSSIDWireless;
    Button buttonReprint, buttonClose;
    ProgressBar progressBar;
    /**
     * Runs the task that reopens the list five minutes after a print; cleared when the preview is destroyed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Up arrow this enables is handled in onOptionsItemSelected, which returns to the
        // voucher list.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_print_voucher_preview);

        progressBar = findViewById(R.id.progressBar);
        //Print Preview
        plan_name = getIntent().getStringExtra("plan_name");
        textViewPlanName = findViewById(R.id.textViewPlanName);
        textViewPlanName.setText(plan_name);

        price = getIntent().getStringExtra("price");
        textViewPrice = findViewById(R.id.textViewPrice);
        textViewPrice.setText(price);

        username = getIntent().getStringExtra("username");
        textViewUsername = findViewById(R.id.textViewUsername);
        String code = this.getString(R.string.code);
        // The label and value are joined by string concatenation. A missing username therefore
        // shows the word null after the label rather than an empty field.
        textViewUsername.setText(code+" : "+username);

        validity = getIntent().getStringExtra("validity");
        textViewValidity = findViewById(R.id.textViewValidity);
        String valid_until = this.getString(R.string.valid_until);
        textViewValidity.setText(valid_until+" : "+validity);

        Log.d("PLANNAME SHARED: "+plan_name," PRICE: "+price);

        service_name = getIntent().getStringExtra("service_name");
        textViewServiceName = findViewById(R.id.textViewServiceName);
        textViewServiceName.setText(service_name);
        // With no unit given, TextView.setTextSize treats 28 as scaled pixels.
        textViewServiceName.setTextSize(28);
        service_slogan = getIntent().getStringExtra("service_slogan");
        textViewServiceSlogan = findViewById(R.id.textViewServiceSlogan);
        textViewServiceSlogan.setText(service_slogan);

        ssid_wireless = getIntent().getStringExtra("ssid_wireless");
        textViewSSIDWireless = findViewById(R.id.textViewSSIDWireless);
        textViewSSIDWireless.setText(ssid_wireless);

        buttonReprint = findViewById(R.id.buttonReprint);
        buttonReprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The buttons are disabled before the one-second delay starts. A second tap
                // therefore cannot queue another print while one is pending. Every later path that
                // ends a reprint attempt turns them back on.
                progressBar.setVisibility(View.VISIBLE);
                buttonReprint.setEnabled(false);
                buttonClose.setEnabled(false);
                // The fields are passed as final parameters so the delayed Runnable and the print
                // thread capture the values as they stood at the tap.
                doReprint(plan_name,price,username,password,validity,fullname,phone,service_name,service_slogan,phone_support,ssid_wireless);
            }
        });
        buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close calls finish before startActivity, while Up does the reverse. Either way
                // the list ends up in front and the preview is gone.
                Intent intentPrintVoucher = new Intent(PrintVoucherPreviewActivity.this, PrintVoucherRecyclerViewActivity.class);
                finish();
                startActivity(intentPrintVoucher);
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intentPrintVoucher = new Intent(this, PrintVoucherRecyclerViewActivity.class);
                startActivity(intentPrintVoucher);
                finish();
                break;
        }
        // The super result is returned even after Up was handled, instead of returning true.
        return super.onOptionsItemSelected(item);
    }
    /**
     * Whatever the answer to a Bluetooth permission request, the buttons come back, so the user
     * can tap Reprint again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        progressBar.setVisibility(View.GONE);
        buttonReprint.setEnabled(true);
        buttonClose.setEnabled(true);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback on this handler. The scheduled return to the
        // list therefore cannot start an activity from a preview that no longer exists.
        handler.removeCallbacksAndMessages(null);
    }
    public void doReprint(final String plan_name, final String price,
                          final String username, final String password,
                          final String validity, final String fullname,
                          final String phone, final String service_name,
                          final String service_slogan, final String phone_support,
                          final String ssid_wireless
    ) {
        // This runs one second later on the main looper. The view updates and dialogs inside it
        // therefore need no further posting, except those after the print, which runs on its own
        // thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the first missing permission is requested on each tap, and nothing
                    // prints on that pass. A printer is looked up only once those of this Android
                    // version are granted: CONNECT and SCAN from Android 12, the legacy two below.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(PrintVoucherPreviewActivity.this, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(PrintVoucherPreviewActivity.this, new String[]{Manifest.permission.BLUETOOTH}, PERMISSION_BLUETOOTH);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(PrintVoucherPreviewActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(PrintVoucherPreviewActivity.this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, PERMISSION_BLUETOOTH);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(PrintVoucherPreviewActivity.this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(PrintVoucherPreviewActivity.this, new String[]{Manifest.permission.BLUETOOTH_SCAN}, PERMISSION_BLUETOOTH);
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(PrintVoucherPreviewActivity.this, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(PrintVoucherPreviewActivity.this, new String[]{Manifest.permission.BLUETOOTH_ADMIN}, PERMISSION_BLUETOOTH);
                    } else {
                        // A null result is the only case treated as no printer. It leads to the
                        // error dialog below instead of a print.
                        BluetoothConnection printerConnection = BluetoothPrintersConnections.selectFirstPaired();
                        if (printerConnection==null){
                            AlertDialog.Builder dialogConReset = new AlertDialog.Builder(PrintVoucherPreviewActivity.this);
                            dialogConReset.setMessage(R.string.message_printer_not_connected)
                                    .setTitle(R.string.title_dialog_error);
                            // The dialog's Close button is what brings the progress bar and
                            // buttons back on this path.
                            dialogConReset.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    progressBar.setVisibility(View.GONE);
                                    buttonReprint.setEnabled(true);
                                    buttonClose.setEnabled(true);
                                }
                            });
                            AlertDialog alertDialogConReset = dialogConReset.create();
                            alertDialogConReset.show();
                        }else{
                            //Print Here, off the UI thread: connecting and printing block until the
                            // printer answers, and only the view updates are posted back.
                            new Thread(() -> {
                                try {
                                    // The strings are read on the worker thread through the
                                    // application context. Resource lookups need no UI thread, and
                                    // the whole receipt can be built next to where it is printed.
                                    String please_connect_to_wireless = getApplicationContext().getResources().getString(R.string.please_connect_to_wireless);
                                    String enjoy_accessing_the_internet = getApplicationContext().getResources().getString(R.string.enjoy_accessing_the_internet);
                                    String valid_until = getApplicationContext().getResources().getString(R.string.valid_until);
                                    String powered_by = getApplicationContext().getResources().getString(R.string.powered_by);
                                    String code = getApplicationContext().getResources().getString(R.string.code);
                                    String voucher = getApplicationContext().getResources().getString(R.string.voucher);
                                    // Connecting and printing happen through this printer object
                                    // on the worker thread. The separator lines in the receipt
                                    // below are 32 characters long, the same count as the last
                                    // constructor argument.
                                    EscPosPrinter printer = new EscPosPrinter(printerConnection, 203, 48f, 32);
                                    // Each receipt line begins with an alignment tag. On the price
                                    // line, quantity and label sit on the left and the price on
                                    // the right, for example "    1 voucher" then the price.
                                    // Values are inserted unescaped, so text from the Intent goes
                                    // into the formatted string as it stands.
                                    String textVoucher = "[C]<font size='big'>"+service_name+"</font>\n" +
                                            "[C]<font size='medium'>"+service_slogan+"</font>\n" +
                                            "[C]================================\n" +
                                            "[C]"+df.format(new Date())+"\n" +
                                            "[C]--------------------------------\n" +
                                            "[L]<b>"+plan_name+"</b>\n" +
                                            "[L]    1 "+voucher+"[R]"+price+"\n" +
                                            "[C]--------------------------------\n" +
                                            "[C]<b>"+code+": <font size='big'>"+username+"</font></b>\n" +
                                            "[C]\n" +
                                            "[C]<b>"+valid_until+": "+validity+"</b>\n" +
                                            "[C]--------------------------------\n" +
                                            "[C]"+please_connect_to_wireless+"\n" +
                                            "[C]"+ssid_wireless+"\n" +
                                            "[C]"+enjoy_accessing_the_internet+"\n" +
                                            "[C]--------------------------------\n" +
                                            "[C]"+powered_by+" https://vendor.example";
                                    // This blocks until the printer has taken the text. Any
                                    // failure while connecting or sending falls through to the
                                    // catch below, which shows a toast instead of the success
                                    // path.
                                    printer.printFormattedText(textVoucher);
                                    // View changes must return to the main thread, since this code
                                    // runs on the print thread.
                                    runOnUiThread(() -> {
                                        progressBar.setVisibility(View.GONE);
                                        buttonReprint.setEnabled(true);
                                        buttonClose.setEnabled(true);
                                        // 300000 ms is 300 s, or five minutes. After that the preview
                                        // closes and the voucher list opens, unless the preview was
                                        // left first (onDestroy clears the handler; Up may be tapped
                                        // while the print runs).
                                        if (!isFinishing()) handler.postDelayed(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                // This runs five minutes after a successful print.
                                                // It closes the preview and reopens the list, in the
                                                // same way the Close button does.
                                                Intent intentPrintVoucher = new Intent(PrintVoucherPreviewActivity.this, PrintVoucherRecyclerViewActivity.class);
                                                finish();
                                                startActivity(intentPrintVoucher);
                                            }
                                        }, 300000);
                                    });
                                }catch (Exception e){
                                    // The stack trace goes to standard error. The user only sees
                                    // the printer-not-connected toast, whatever the cause of the
                                    // failure was.
                                    e.printStackTrace();
                                    runOnUiThread(() -> {
                                        // The toast reuses the no-printer message. Any error
                                        // during the print is therefore reported to the user as a
                                        // connection problem.
                                        Toast.makeText(PrintVoucherPreviewActivity.this, R.string.message_printer_not_connected, Toast.LENGTH_LONG).show();
                                        progressBar.setVisibility(View.GONE);
                                        buttonReprint.setEnabled(true);
                                        buttonClose.setEnabled(true);
                                    });
                                }
                            }).start();
                        }
                    }
                } catch (Exception e) {
                    // Failures in the permission checks, the printer lookup or the dialog are only
                    // logged here. Nothing in this catch restores the progress bar or the buttons.
                    Log.e("APP", "Can't print", e);
                }
            }
        }, 1000);
    }
}
