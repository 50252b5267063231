/*
 * Screen for running a test print on a Bluetooth receipt printer. On creation it checks the
 * network. When online, it logs the visit to the remote log endpoint, asks for storage, location
 * and Bluetooth permissions, and wires a button whose confirmation dialog starts
 * doTesCetakPrinter. When offline, it only shows an error whose button opens LogoutActivity.
 * doTesCetakPrinter requests missing Bluetooth permissions one at a time, then prints a sample
 * receipt built from the service name and slogan stored in SharedPreferences, logs the print, and
 * restarts the screen.
 */
package id.dradavio.jipprowifi;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieDrawable;
import com.amrdeveloper.lottiedialog.LottieDialog;

import id.dradavio.jipprowifi.utils.Version;
import id.dradavio.jipprowifi.escposprinter.EscPosPrinter;
import id.dradavio.jipprowifi.escposprinter.connection.bluetooth.BluetoothConnection;
import id.dradavio.jipprowifi.escposprinter.connection.bluetooth.BluetoothPrintersConnections;
import id.dradavio.jipprowifi.utils.ApiLog;
import id.dradavio.jipprowifi.utils.Internet;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PrinterActivity extends AppCompatActivity {
    /**
     * Filled from Version in onCreate and again after a successful test print, just before each
     * log URL is built from it.
     */
    String version;
    Integer versionCode;
    String versionName;
    String messageVolley;
    /**
     * Name of the SharedPreferences file read here; ProfileActivity uses the same name, so both
     * screens read the same stored keys such as api_key.
     */
    public static final String pref="pref";
    public static final String urlDomain="https://app.hotspot-provider.example/";
    public static final String url_api_log=urlDomain+ "operator/api/v1/utils/api_log/write_log/";
    public static final String url_check_api=urlDomain+ "operator/api/v1/security/check_api/";
    public static final String url_check_api_version=urlDomain+ "operator/api/v1/security/check_api/version/";
    ProgressBar progressBar;
    TextView textViewAppVersion;
    SharedPreferences shared;
    /**
     * Request code passed with every permission request in this class, whether for storage,
     * location or Bluetooth.
     */
    public static final int PERMISSION_BLUETOOTH = 1;
    /**
     * Indonesian locale shared by the date and currency formatters below.
     */
    private final Locale locale = new Locale("id","ID");
    /**
     * Pattern gives the day, the month name abbreviated in the Indonesian locale, a four-digit
     * year and a 12-hour time with its AM/PM marker; it stamps the test receipt.
     */
    private final DateFormat df = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss a",locale);
    private final NumberFormat nf=NumberFormat.getCurrencyInstance(locale);
    /**
     * Builds either the online screen or an error dialog. The test-print button gets its listener
     * only in the online branch, so offline the icon does nothing when tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer);

        // Shows the up arrow, which onOptionsItemSelected handles as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ProgressBar progressBar=findViewById(R.id.progressBar);
        SharedPreferences sharedpref=getSharedPreferences(pref, Context.MODE_PRIVATE);
        String petugas=sharedpref.getString("nama_petugas","");
        String is_login=sharedpref.getString("is_login","");
        String api_key=sharedpref.getString("api_key","");

        // Internet is built with this activity and decides which branch runs; the check happens
        // once, at creation.
        Internet internet=new Internet(PrinterActivity.this);
        if (internet.isConnected()) {
            Version versionApp=new Version(PrinterActivity.this);
            version=versionApp.VersionName();
            versionCode=versionApp.VersionCode();

            String topics="printer menu";
            String log="Accessing printer menu";
            String device= Build.MANUFACTURER+" "+ Build.MODEL;
            // Joins the fields as path segments after url_api_log, which already ends in a slash,
            // so the result reads write_log//<api_key>/<version>/printer menu/Accessing printer
            // menu/<manufacturer model>; the spaces in topics, log and device are not encoded at
            // this point.
            String url_endpoint =url_api_log+"/"+api_key+"/"+version+"/"+topics+"/"+log+"/"+device;
            ApiLog apiLog=new ApiLog();
            apiLog.WriteLog(PrinterActivity.this,url_endpoint);

            // Asks for permissions as soon as the screen opens, before any tap; checkPermissions
            // makes at most one request, and doTesCetakPrinter checks the Bluetooth ones again on
            // each print.
            checkPermissions();

            ImageButton imageButtonTesPrinter=findViewById(R.id.imageButtonTesPrinter);
            imageButtonTesPrinter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new confirmation button is built on every tap of the print icon, so each
                    // dialog starts with its button enabled.
                    Button okButton=new Button(PrinterActivity.this);
                    okButton.setText(PrinterActivity.this.getResources().getString(R.string.ok_print));
                    okButton.setBackground(getResources().getDrawable(R.drawable.bg_rounded));
                    okButton.setTextColor(getResources().getColor(R.color.white));
                    okButton.setPadding(10,0,10,0);
                    okButton.setEnabled(true);
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Disabled before printing so a second tap on the same dialog cannot
                            // start another print.
                            okButton.setEnabled(false);
                            doTesCetakPrinter();
                        }
                    });

                    // Confirmation dialog with a looping question animation. It is cancelable and
                    // okButton is its only action, so closing it any other way prints nothing. The
                    // show, dismiss and cancel listeners below have empty bodies and add no
                    // behaviour.
                    LottieDialog dialog=new LottieDialog(PrinterActivity.this)
                            .setAnimation(R.raw.question_icon)
                            //-1: animasi diulang terus
                            .setAnimationRepeatCount(LottieDrawable.INFINITE)
                            .setAutoPlayAnimation(true)
                            .setTitle(PrinterActivity.this.getResources().getString(R.string.title_dialog_confirmation))
                            .setTitleColor(getResources().getColor(R.color.black_text))
                            .setMessage(PrinterActivity.this.getResources().getString(R.string.print_test_dialog))
                            .setMessageColor(getResources().getColor(R.color.black_text))
                            .setDialogBackground(Color.WHITE)
                            .setCancelable(true)
                            .addActionButton(okButton)

                            .setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialogInterface) {
                                    //Show callback
                                }
                            })
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    //Dismiss callback
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    //Cancel callback
                                }
                            });
                    dialog.show();
                    }
            });
        }
        else {
            // Offline branch: the dialog's button starts LogoutActivity and then finishes this
            // screen.
            AlertDialog.Builder builder=new AlertDialog.Builder(PrinterActivity.this);
            builder.setMessage(R.string.error_no_connection).setTitle(R.string.title_dialog_error);

            builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intentLogout=new Intent(PrinterActivity.this,LogoutActivity.class);
                    startActivity(intentLogout);
                    finish();
                }
            });
            AlertDialog dialog=builder.create();
            dialog.show();
        }
    }

    /**
     * Requested when WRITE_EXTERNAL_STORAGE is missing. It holds every entry of
     * PERMISSIONS_LOCATION plus the two storage permissions, so one request covers all of them.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_PRIVILEGED,
    };

    /**
     * Requested only when storage is already granted but BLUETOOTH_SCAN is not.
     */
    private static String[] PERMISSIONS_LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_PRIVILEGED,

    };


    /**
     * Makes at most one request per call. Storage is checked first, and BLUETOOTH_SCAN only when
     * storage is granted; with both granted, nothing is requested.
     */
    private void checkPermissions(){
        int storagePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int bluetoothScanPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN);




        // The larger storage list already contains the Bluetooth and location entries, so this
        // call does not also need the else branch.
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            //Permission storage belum dipilih
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, PERMISSION_BLUETOOTH);
        }



        else if (bluetoothScanPermission !=PackageManager.PERMISSION_GRANTED) {
            //Permission bluetooth belum dipilih
            ActivityCompat.requestPermissions(this, PERMISSIONS_LOCATION, PERMISSION_BLUETOOTH);
        }


    }

    /**
     * The up arrow opens MainActivity and finishes this screen; every item, including home after
     * its break, ends in the superclass call, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home: {
                Intent intentMain=new Intent(PrinterActivity.this,MainActivity.class);
                startActivity(intentMain);
                finish();
            }
            break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs at most one step per call. If a Bluetooth permission this Android version uses is
     * missing (BLUETOOTH and BLUETOOTH_ADMIN below 12, BLUETOOTH_CONNECT and BLUETOOTH_SCAN from 12
     * on), it requests that one and returns without printing, so the user must tap again once it
     * is granted. It prints only when all of them are granted.
     */
    public void doTesCetakPrinter(){
        // Preferences are read on every call, so a changed service name or slogan shows on the
        // next print; missing keys give empty strings in the header.
        shared=getSharedPreferences(pref, Context.MODE_PRIVATE);
        final String api_key=shared.getString("api_key","");
        final String service_name=shared.getString("service_name","");
        final String service_slogan=shared.getString("service_slogan","");

        try {
            // Worked case: on Android 12 with BLUETOOTH_CONNECT granted but BLUETOOTH_SCAN
            // missing, the first test fails on the version, the second on the granted state, and
            // the third requests SCAN and ends this call.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(PrinterActivity.this,Manifest.permission.BLUETOOTH)!= PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(PrinterActivity.this, new String[]{Manifest.permission.BLUETOOTH}, PERMISSION_BLUETOOTH);

            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(PrinterActivity.this,Manifest.permission.BLUETOOTH_CONNECT)!= PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(PrinterActivity.this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, PERMISSION_BLUETOOTH);

            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(PrinterActivity.this,Manifest.permission.BLUETOOTH_SCAN)!= PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(PrinterActivity.this, new String[]{Manifest.permission.BLUETOOTH_SCAN}, PERMISSION_BLUETOOTH);

            }

            else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(PrinterActivity.this,Manifest.permission.BLUETOOTH_ADMIN)!= PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(PrinterActivity.this, new String[]{Manifest.permission.BLUETOOTH_ADMIN}, PERMISSION_BLUETOOTH);

            }

            else {


                //Mengambil printer bluetooth pertama yang sudah paired

                BluetoothConnection printerConnection = BluetoothPrintersConnections.selectFirstPaired();
                // No paired printer found. Closing this error finishes the screen and starts a new
                // one, so the user lands on a fresh print screen instead of leaving it.
                if (printerConnection == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PrinterActivity.this);
                    builder.setMessage(R.string.message_printer_not_connected).setTitle(R.string.title_dialog_error);

                    builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                            Intent intentPrinter=new Intent(PrinterActivity.this,PrinterActivity.class);
                            startActivity(intentPrinter);
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    try {
                        // Texts come from string resources, so the receipt follows the language
                        // the app resolves its resources in.
                        final String please_connect_to_wireless = getApplicationContext().getResources().getString(R.string.please_connect_to_wireless);
                        final String enjoy_accessing_the_internet = getApplicationContext().getResources().getString(R.string.enjoy_accessing_the_internet);
                        final String valid_until = getApplicationContext().getResources().getString(R.string.valid_until);
                        final String powered_by = getApplicationContext().getResources().getString(R.string.powered_by);
                        final String code = getApplicationContext().getResources().getString(R.string.code);
                        final String voucher = getApplicationContext().getResources().getString(R.string.voucher);


                        final EscPosPrinter printer = new EscPosPrinter(printerConnection, 203, 48f, 32);
                        // Every line begins with [C] and uses the tag markup that
                        // printFormattedText reads. The date comes from df at build time, and the
                        // Code 128 barcode carries a fixed test value, so only the header, date
                        // and footer texts vary between prints.
                        String text = "[C]<font size='big'>" + service_name + "</font>\n" +
                                "[C]<font size='medium'>" + service_slogan + "</font>\n" +
                                "[C]\n" +
                                "[C]================================\n" +
                                "[C]" + df.format(new Date()) + "\n" +
                                "[C]--------------------------------\n" +
                                "[C]<b>-------GOOD!-------</b>\n" +
                                "[C]<b>WORKING WELL</b>\n" +
                                "[C]--------------------------------\n" +
                                "[C]<barcode type='128' height='10'>123456789</barcode>\n" +
                                "[C]--------------------------------\n" +
                                "[C]" + enjoy_accessing_the_internet + "\n" +
                                "[C]--------------------------------\n" +
                                "[C]" + powered_by + " https://hotspot-provider.example";
                        // The log is written only if printing returns without throwing. An
                        // exception thrown here or below is passed on by the inner catch to the
                        // outer one, which shows the printer-not-connected dialog.
                        printer.printFormattedText(text);


                        // Read again so the test-print log URL carries the app's version values at
                        // the moment of printing.
                        Version versionApp=new Version(PrinterActivity.this);
                        version=versionApp.VersionName();
                        versionCode=versionApp.VersionCode();


                        final String topics="test printer";
                        final String log="Accessing test printer";
                        final String device= Build.MANUFACTURER+" "+ Build.MODEL;
                        // Same layout as the onCreate URL: write_log//<api_key>/<version>/test
                        // printer/Accessing test printer/<manufacturer model>.
                        String url_endpoint =url_api_log+"/"+api_key+"/"+version+"/"+topics+"/"+log+"/"+device;
                        ApiLog apiLog=new ApiLog();
                        apiLog.WriteLog(PrinterActivity.this,url_endpoint);

                        // Finishing and restarting reloads the screen, so the next test print gets
                        // a new dialog with an enabled button; this runs only when nothing above
                        // has thrown.
                        finish();
                        Intent intentPrinter = new Intent(PrinterActivity.this, PrinterActivity.class);
                        startActivity(intentPrinter);

                    } catch (Exception e) {
                        e.printStackTrace();
                        throw e;
                    }
                }
            }
        }
        catch (Exception e){


            // Any exception from the permission or print steps ends here.
            AlertDialog.Builder builder = new AlertDialog.Builder(PrinterActivity.this);
            builder.setMessage(R.string.message_printer_not_connected).setTitle(R.string.title_dialog_error);

            builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    // Unlike the no-printer dialog, closing this one only finishes the screen and
                    // does not start a new copy.
                    finish();
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }


    /**
     * Same steps as doTesCetakPrinter, with the same permission order and restart, except that the
     * receipt footer is fixed English text rather than string resources.
     */
    public void doTesCetakPrinter_backup(){
        shared=getSharedPreferences(pref, Context.MODE_PRIVATE);
        final String api_key=shared.getString("api_key","");
        final String service_name=shared.getString("service_name","");
        final String service_slogan=shared.getString("service_slogan","");

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(PrinterActivity.this,Manifest.permission.BLUETOOTH)!= PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(PrinterActivity.this, new String[]{Manifest.permission.BLUETOOTH}, PERMISSION_BLUETOOTH);

            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(PrinterActivity.this,Manifest.permission.BLUETOOTH_CONNECT)!= PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(PrinterActivity.this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, PERMISSION_BLUETOOTH);

            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(PrinterActivity.this,Manifest.permission.BLUETOOTH_SCAN)!= PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(PrinterActivity.this, new String[]{Manifest.permission.BLUETOOTH_SCAN}, PERMISSION_BLUETOOTH);

            }

            else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(PrinterActivity.this,Manifest.permission.BLUETOOTH_ADMIN)!= PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(PrinterActivity.this, new String[]{Manifest.permission.BLUETOOTH_ADMIN}, PERMISSION_BLUETOOTH);

            }

            else {


                //Mengambil printer bluetooth pertama yang sudah paired

                BluetoothConnection printerConnection = BluetoothPrintersConnections.selectFirstPaired();
                // No paired printer: closing the dialog restarts this screen, as in
                // doTesCetakPrinter.
                if (printerConnection == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PrinterActivity.this);
                    builder.setMessage(R.string.message_printer_not_connected).setTitle(R.string.title_dialog_error);

                    builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                            Intent intentPrinter=new Intent(PrinterActivity.this,PrinterActivity.class);
                            startActivity(intentPrinter);
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    try {

                        final EscPosPrinter printer = new EscPosPrinter(printerConnection, 203, 48f, 32);
                        // The footer lines are literal English, so this receipt reads the same
                        // whatever language the app resolves its resources in.
                        String text = "[C]<font size='big'>" + service_name + "</font>\n" +
                                "[C]<font size='medium'>" + service_slogan + "</font>\n" +
                                "[C]\n" +
                                "[C]================================\n" +
                                "[C]" + df.format(new Date()) + "\n" +
                                "[C]--------------------------------\n" +
                                "[C]<b>-------GOOD!-------</b>\n" +
                                "[C]<b>WORKING WELL</b>\n" +
                                "[C]--------------------------------\n" +
                                "[C]<barcode type='128' height='10'>123456789</barcode>\n" +
                                "[C]--------------------------------\n" +
                                "[C]Enjoy accessing the internet\n" +
                                "[C]--------------------------------\n" +
                                "[C]Powered by https://hotspot-provider.example";
                        printer.printFormattedText(text);


                        Version versionApp=new Version(PrinterActivity.this);
                        version=versionApp.VersionName();
                        versionCode=versionApp.VersionCode();


                        final String topics="test printer";
                        final String log="Accessing test printer";
                        final String device= Build.MANUFACTURER+" "+ Build.MODEL;
                        String url_endpoint =url_api_log+"/"+api_key+"/"+version+"/"+topics+"/"+log+"/"+device;
                        ApiLog apiLog=new ApiLog();
                        apiLog.WriteLog(PrinterActivity.this,url_endpoint);

                        // The screen restarts only after printing and logging return without an
                        // exception.
                        finish();
                        Intent intentPrinter = new Intent(PrinterActivity.this, PrinterActivity.class);
                        startActivity(intentPrinter);

                    } catch (Exception e) {
                        e.printStackTrace();
                        throw e;
                    }
                }
            }
        }
        catch (Exception e){


            // Closing this error only finishes the screen; no new copy is started.
            AlertDialog.Builder builder = new AlertDialog.Builder(PrinterActivity.this);
            builder.setMessage(R.string.message_printer_not_connected).setTitle(R.string.title_dialog_error);

            builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    finish();
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}
