/*
 * Shows the name of a paired Bluetooth device and prints a test receipt on the first paired
 * printer. onCreate first checks connectivity. When online, it sends a "printer menu" activity log
 * through ApiLog, asks for storage, location and Bluetooth permissions, and fills the device label
 * from the bonded set. When offline, it shows a dialog that leads to LogoutActivity.
 * doTesCetakPrinter reads the service name, slogan and api key from the "pref" preferences file,
 * then either requests the first missing Bluetooth permission or prints formatted text. After a
 * successful print it sends a "test printer" log and restarts this activity.
 */
package id.dradavio.jipprowifi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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
import java.util.Set;

public class BluetoothActivity extends AppCompatActivity {
    /**
     * Indonesian locale shared by the date formatter and the currency formatter, so month names
     * and currency follow Indonesian conventions.
     */
    private final Locale locale = new Locale("id", "ID");
    /**
     * Timestamp pattern for the test receipt: two-digit day, abbreviated month name in the
     * Indonesian locale, four-digit year, then a 12-hour time with seconds and an AM/PM marker.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private final DateFormat df = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss a", locale);
    /**
     * Batch requested by checkPermissions when external storage write is not granted. One prompt
     * then covers storage, the location permissions and the Bluetooth permissions together.
     */
    private static String[] PERMISSIONS_STORAGE = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_PRIVILEGED };
    /**
     * The same batch without the storage entries. It is requested only when storage write is
     * already granted but BLUETOOTH_SCAN is not.
     */
    private static String[] PERMISSIONS_LOCATION = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_PRIVILEGED };
    /**
     * Request code passed with every permission request in this activity, so any result arrives
     * under this single code whatever was asked for.
     */
    public static final int PERMISSION_BLUETOOTH = 1;
    private final NumberFormat nf = NumberFormat.getCurrencyInstance(locale);
    /**
     * Base server address. Each endpoint constant below appends its own path to it.
     */
    public static final String urlDomain = "https://app.vendor.example/";
    /**
     * Log endpoint. Callers append "/" and then the api key, version, topic, message and device,
     * each separated by "/". The path already ends in "/", so the built URL has two slashes before
     * the api key.
     */
    public static final String url_api_log = urlDomain + "operator/api/v1/utils/api_log/write_log/";
    public static final String url_check_api = urlDomain + "operator/api/v1/security/check_api/";
    public static final String url_check_api_version = urlDomain + "operator/api/v1/security/check_api/version/";
    /**
     * Name of the shared preferences file holding the session values. ChangePasswordActivity uses
     * the same name, so both screens read the same api_key.
     */
    public static final String pref = "pref";
    TextView textViewAppVersion;
    /**
     * version receives the version name from Version in onCreate and again after each successful
     * test print; it becomes one segment of the log URL.
     */
    String version, versionName, messageVolley;
    Integer versionCode;
    /**
     * Assigned only by the two print methods. onCreate declares a local variable of the same name
     * that hides this field.
     */
    SharedPreferences shared;
    ProgressBar progressBar;

    /**
     * Builds the screen. Logging, permission requests and the device label all run only when
     * Internet reports a connection; offline, the error dialog is the only thing shown.
     */
    @RequiresApi(api = Build.VERSION_CODES.S)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth);
        // Shows the Up arrow, which onOptionsItemSelected turns into a move to MainActivity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // checking status
        ProgressBar progressBar = findViewById(R.id.progressBar);
        // Local variables that hide the fields of the same name. Keys that are missing come back
        // as empty strings.
        SharedPreferences shared = getSharedPreferences(pref, Context.MODE_PRIVATE);
        String namaPetugas = shared.getString("nama_petugas", "");
        String isLogin = shared.getString("is_login", "");
        String api_key = shared.getString("api_key", "");
        final TextView textViewBluetoothDevice = findViewById(R.id.textBluetoothDevice);

        // Offline, no log is sent and no permission is requested, so the device label keeps its
        // layout text.
        Internet internet = new Internet(BluetoothActivity.this);
        if (internet.isConnected()) {
            Version versionApp = new Version(BluetoothActivity.this);
            version = versionApp.VersionName();
            versionCode = versionApp.VersionCode();

            // ini perlukan untuk simpan di database log aktiviti
            String topics = "printer menu";
            String log = "Accessing printer menu";
            String deviceClient = Build.MANUFACTURER + " " + Build.MODEL;
            // Example: with api key K and version V, the URL is the log endpoint followed by
            // "/K/V/printer menu/Accessing printer menu/" and the manufacturer and model joined by
            // a space. The spaces are placed into the URL as they are.
            String url_endpoint = url_api_log + "/" + api_key + "/" + version + "/" + topics + "/" + log + "/" + deviceClient;
            ApiLog apiLog = new ApiLog();
            apiLog.WriteLog(BluetoothActivity.this, url_endpoint);

            // perlukan untuk request permission
            checkPermissions();

            // untuk semak bluetooth devices
            // From Android 12 on, paired devices can be read only with BLUETOOTH_CONNECT. The request
            // above is answered later, so an opening before it is granted lists no device.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
                // Each paired device overwrites the label. Only the name of the device visited
                // last in the set's iteration order stays visible.
                if (pairedDevices.size() > 0) {
                    for (BluetoothDevice device : pairedDevices) {
                        String deviceName = device.getName();
                        String deviceHardwareAddress = device.getAddress(); // MAC address
                        textViewBluetoothDevice.setText(deviceName);
                    }
                } else {
                    // No bonded devices: the label shows the no-device text on a red rounded
                    // background.
                    textViewBluetoothDevice.setText(R.string.no_bluetooth_device);
                    textViewBluetoothDevice.setBackground(getDrawable(R.drawable.bg_rounded_red));
                }
            }

        } else {
            // The only button opens LogoutActivity and closes this screen. Dismissing the dialog
            // another way leaves this screen open with nothing loaded.
            AlertDialog.Builder builder = new AlertDialog.Builder(BluetoothActivity.this);
            builder.setMessage(R.string.error_no_connection)
                    .setTitle(R.string.title_dialog_error);
            builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // move to Logout Activity
                    Intent intentLogout = new Intent(BluetoothActivity.this, LogoutActivity.class);
                    startActivity(intentLogout);
                    // Finishing after starting LogoutActivity takes this screen off the back
                    // stack, so Back does not return to it.
                    finish();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Only two checks decide what is requested: storage write, then BLUETOOTH_SCAN. If storage
     * write is missing, the whole storage batch is asked for and the Bluetooth check is not
     * reached on that call. If both are granted, nothing is requested.
     */
    private void checkPermissions() {
        int storagePermission = ActivityCompat.checkSelfPermission(BluetoothActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int bluetoothScanPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN);
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    BluetoothActivity.this,
                    PERMISSIONS_STORAGE,
                    PERMISSION_BLUETOOTH
            );
        } else if (bluetoothScanPermission != PackageManager.PERMISSION_GRANTED){
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    BluetoothActivity.this,
                    PERMISSIONS_LOCATION,
                    PERMISSION_BLUETOOTH
            );
        } else if (bluetoothScanPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    BluetoothActivity.this,
                    PERMISSIONS_LOCATION,
                    PERMISSION_BLUETOOTH
            );
        }
    }

    /**
     * Up starts MainActivity and finishes this screen. Every item, Up included, is then passed to
     * the superclass, whose answer is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                // move to Main Activity
                Intent intentMain = new Intent(BluetoothActivity.this, MainActivity.class);
                startActivity(intentMain);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs one test print. A call that requests a permission prints nothing, as the comment inside
     * explains. Every failure ends in one of two error dialogs: a missing printer reloads this
     * screen, while an exception closes it.
     */
    @SuppressLint("SimpleDateFormat")
    @RequiresApi(api = Build.VERSION_CODES.S)
    public void doTesCetakPrinter() {
        // Assigns the field rather than a local variable, unlike onCreate.
        shared = getSharedPreferences(pref, Context.MODE_PRIVATE);
        String api_key = shared.getString("api_key", "");
        // A missing name or slogan gives an empty string, which prints as an empty big or medium
        // line in the header.
        String service_name = shared.getString("service_name", "");
        String service_slogan = shared.getString("service_slogan", "");

        // Exceptions from the permission checks, the printer lookup and the rethrow in the inner
        // catch all end here.
        try {

            // request the first Bluetooth permission that is still missing
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(BluetoothActivity.this, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(BluetoothActivity.this, new String[]{Manifest.permission.BLUETOOTH}, PERMISSION_BLUETOOTH);
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(BluetoothActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(BluetoothActivity.this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, PERMISSION_BLUETOOTH);
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(BluetoothActivity.this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(BluetoothActivity.this, new String[]{Manifest.permission.BLUETOOTH_SCAN}, PERMISSION_BLUETOOTH);
            }
            else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(BluetoothActivity.this, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(BluetoothActivity.this, new String[]{Manifest.permission.BLUETOOTH_ADMIN}, PERMISSION_BLUETOOTH);
            }
            else {
                // This branch is reached only when the permissions this Android version uses are
                // granted (BLUETOOTH and BLUETOOTH_ADMIN below 12, CONNECT and SCAN from 12 on). A
                // call that issued a request above ends without printing, because the answer
                // arrives asynchronously. The user has to start the test print again after
                // granting. Only the first paired device found is tried, and null means none could
                // be selected.
                BluetoothConnection connection = BluetoothPrintersConnections.selectFirstPaired();
                // No printer: the dialog's button finishes this screen and starts a fresh copy, so
                // onCreate runs again and repeats its permission request and device listing.
                if (connection==null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(BluetoothActivity.this);
                    builder.setMessage(R.string.message_printer_not_connected)
                            .setTitle(R.string.title_dialog_error);
                    builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // reload this page
                            finish();
                            Intent intentPrinter = new Intent(BluetoothActivity.this, BluetoothActivity.class);
                            startActivity(intentPrinter);
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                else {
                    // Failures after a connection is found are logged to the stack trace and
                    // passed on to the outer catch, which shows the printer-not-connected dialog.
                    try {
                        /*
             * Printer text with new lines
             * [L] : Left alignment
             * [R] : Right alignment
             * [C] : Center alignment
             *
             * <b></b> : Bold
             * <u></u> : Underline
             * <font size='big|small'></font> : Font normal or small size
             */
                        String pleaseConnect = getApplicationContext().getResources().getString(R.string.please_connect_to_wireless);
                        // These strings come from resources, so the footer follows the device
                        // language. doTesCetakPrinter_backup uses fixed English text instead.
                        String enjoyAccessing = getApplicationContext().getResources().getString(R.string.enjoy_accessing_the_internet);
                        String validUntil = getApplicationContext().getResources().getString(R.string.valid_until);
                        String poweredBy = getApplicationContext().getResources().getString(R.string.powered_by);
                        String code = getApplicationContext().getResources().getString(R.string.code);
                        String txtVoucher = getApplicationContext().getResources().getString(R.string.voucher);
                        EscPosPrinter printer = new EscPosPrinter(connection, 203, 48f, 32);
                        // Every line starts with [C], so the whole receipt is centred. The receipt
                        // holds a header with the name and slogan, the current time formatted by
                        // df, two fixed status lines, a Code 128 barcode of a fixed number, and
                        // the closing lines.
                        String text = "[C]<font size='big'>" + service_name + "</font>\n[C]<font size='medium'>" + service_slogan + "</font>\n[C]\n[C]================================\n[C]"
                                + df.format(new Date())
                                + "\n[C]--------------------------------\n"
                                + "[C]<b>-------GOOD!-------</b>\n"
                                + "[C]<b>WORKING WELL</b>\n"
                                + "[C]--------------------------------\n"
                                + "[C]<barcode type='128' height='10'>123456789</barcode>\n"
                                + "[C]--------------------------------\n"
                                + "[C]" + enjoyAccessing + "\n"
                                + "[C]--------------------------------\n"
                                + "[C]" + poweredBy + " https://vendor.example";
                        // Reached only with a non-null connection. Any exception from here skips
                        // the log and the reload, and the outer catch shows its dialog.
                        printer.printFormattedText(text);

                        // The version is read again here because the log for a successful print
                        // needs it. The print path does not depend on onCreate having run its
                        // online branch.
                        Version versionApp = new Version(BluetoothActivity.this);
                        version = versionApp.VersionName();
                        versionCode = versionApp.VersionCode();

                        // ini perlukan untuk simpan di database log aktiviti
                        String topics = "test printer";
                        String log = "Accessing test printer";
                        String deviceClient = Build.MANUFACTURER + " " + Build.MODEL;
                        // Same URL layout as in onCreate, with the topic "test printer" and the
                        // message "Accessing test printer".
                        String url_endpoint = url_api_log + "/" + api_key + "/" + version + "/" + topics + "/" + log + "/" + deviceClient;
                        ApiLog apiLog = new ApiLog();
                        apiLog.WriteLog(BluetoothActivity.this, url_endpoint);
                        // Finishing and starting this activity again reloads the screen after a
                        // successful print, so onCreate's logging and permission checks run once
                        // more.
                        finish();
                        Intent intentPrinter = new Intent(BluetoothActivity.this, BluetoothActivity.class);
                        startActivity(intentPrinter);
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw e;
                    }
                }
            }
        } catch (Exception e) {
            // Unlike the no-printer dialog, this button only closes the screen and does not reload
            // it.
            AlertDialog.Builder builder = new AlertDialog.Builder(BluetoothActivity.this);
            builder.setMessage(R.string.message_printer_not_connected)
                    .setTitle(R.string.title_dialog_error);
            builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // close this page
                    finish();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Same flow as doTesCetakPrinter: the same permission order, no-printer dialog, logging,
     * reload and error dialog. The only difference is that its last two receipt lines are fixed
     * English text rather than string resources.
     */
    @SuppressLint("SimpleDateFormat")
    @RequiresApi(api = Build.VERSION_CODES.S)
    public void doTesCetakPrinter_backup() {
        // Assigns the shared field, as doTesCetakPrinter does.
        shared = getSharedPreferences(pref, Context.MODE_PRIVATE);
        String api_key = shared.getString("api_key", "");
        String service_name = shared.getString("service_name", "");
        String service_slogan = shared.getString("service_slogan", "");

        try {

            // request the first Bluetooth permission that is still missing
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(BluetoothActivity.this, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(BluetoothActivity.this, new String[]{Manifest.permission.BLUETOOTH}, PERMISSION_BLUETOOTH);
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(BluetoothActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(BluetoothActivity.this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, PERMISSION_BLUETOOTH);
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(BluetoothActivity.this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(BluetoothActivity.this, new String[]{Manifest.permission.BLUETOOTH_SCAN}, PERMISSION_BLUETOOTH);
            }
            else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(BluetoothActivity.this, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(BluetoothActivity.this, new String[]{Manifest.permission.BLUETOOTH_ADMIN}, PERMISSION_BLUETOOTH);
            }
            else {
                // Null means no paired printer could be selected. The dialog's button then reloads
                // this screen.
                BluetoothConnection connection = BluetoothPrintersConnections.selectFirstPaired();
                if (connection==null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(BluetoothActivity.this);
                    builder.setMessage(R.string.message_printer_not_connected)
                            .setTitle(R.string.title_dialog_error);
                    builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // reload this page
                            finish();
                            Intent intentPrinter = new Intent(BluetoothActivity.this, BluetoothActivity.class);
                            startActivity(intentPrinter);
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                else {
                    try {
                        /*
             * Printer text with new lines
             * [L] : Left alignment
             * [R] : Right alignment
             * [C] : Center alignment
             *
             * <b></b> : Bold
             * <u></u> : Underline
             * <font size='big|small'></font> : Font normal or small size
             */
                        EscPosPrinter printer = new EscPosPrinter(connection, 203, 48f, 32);
                        // Same layout as in doTesCetakPrinter apart from the fixed English footer
                        // lines.
                        String text = "[C]<font size='big'>" + service_name + "</font>\n[C]<font size='medium'>" + service_slogan + "</font>\n[C]\n[C]================================\n[C]"
                                + df.format(new Date())
                                + "\n[C]--------------------------------\n"
                                + "[C]<b>-------GOOD!-------</b>\n"
                                + "[C]<b>WORKING WELL</b>\n"
                                + "[C]--------------------------------\n"
                                + "[C]<barcode type='128' height='10'>123456789</barcode>\n"
                                + "[C]--------------------------------\n"
                                + "[C]Enjoy accessing the internet\n"
                                + "[C]--------------------------------\n"
                                + "[C]Powered by https://vendor.example";
                        printer.printFormattedText(text);

                        Version versionApp = new Version(BluetoothActivity.this);
                        version = versionApp.VersionName();
                        versionCode = versionApp.VersionCode();

                        // ini perlukan untuk simpan di database log aktiviti
                        String topics = "test printer";
                        String log = "Accessing test printer";
                        String deviceClient = Build.MANUFACTURER + " " + Build.MODEL;
                        String url_endpoint = url_api_log + "/" + api_key + "/" + version + "/" + topics + "/" + log + "/" + deviceClient;
                        ApiLog apiLog = new ApiLog();
                        // The "test printer" log is sent only after printFormattedText returns
                        // without an exception.
                        apiLog.WriteLog(BluetoothActivity.this, url_endpoint);
                        finish();
                        Intent intentPrinter = new Intent(BluetoothActivity.this, BluetoothActivity.class);
                        startActivity(intentPrinter);
                    } catch (Exception e) {
                        // The exception is rethrown so the outer catch shows the error dialog that
                        // closes the screen.
                        e.printStackTrace();
                        throw e;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure ends here. The button closes the screen without reloading it.
            AlertDialog.Builder builder = new AlertDialog.Builder(BluetoothActivity.this);
            builder.setMessage(R.string.message_printer_not_connected)
                    .setTitle(R.string.title_dialog_error);
            builder.setNegativeButton(R.string.button_close, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // close this page
                    finish();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}
