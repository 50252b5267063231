/*
 * Robolectric tests of the printing screens against StubServer, with operator OP7 logged in, its
 * service details stored in 'pref' and every permission the manifest requests granted. pairPrinter
 * bonds one shadow Bluetooth device and points its RFCOMM socket's output into a pipe, so ticket()
 * can read back, as ASCII text, the bytes the app sent to the printer, while printedOn records the
 * writing thread. Tests cover the voucher list (issue, preview, failures, permission request,
 * revoked key), the preview's reprint, the printer screen's test ticket, the Bluetooth device
 * screen and the transaction summary print. The stub's sales and log endpoints confirm what the
 * server recorded.
 */
package id.dradavio.jipprowifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import id.dradavio.jipprowifi.escposprinter.connection.bluetooth.BluetoothConnection;

/** Voucher list, preview, test print, Bluetooth screen and summary print, read back from a bonded printer's socket. */
@RunWith(RobolectricTestRunner.class)
public class PrintTest {
    /**
     * API key logged in before every test; the stored id_operator is 7 and the stub's print URLs
     * use both.
     */
    static final String OP7 = "k7-3f9a2c41";
    /**
     * Rupiah currency format of the id-ID locale, used to build expected prices in the same form
     * as the screen and ticket, e.g. RP.format(25000).
     */
    static final NumberFormat RP = NumberFormat.getCurrencyInstance(new Locale("id", "ID"));
    /**
     * The pipe holds up to 1 << 16 = 65536 unread bytes; ticket() only reads after printing, so
     * each test's output has to fit in that buffer.
     */
    private final PipedInputStream printed = new PipedInputStream(1 << 16);
    /**
     * Created in pairPrinter; printerOff makes its connect fail.
     */
    private BluetoothSocket socket;
    /**
     * Thread of the latest write to the printer socket; volatile because it is set on whichever
     * thread prints and read on the test thread.
     */
    private volatile Thread printedOn;

    /**
     * The stub is reset before login and preferences are set, and everything is granted last;
     * tests that need a denied permission deny it afterwards.
     */
    @Before
    public void setUp() throws Exception {
        StubServer.ensureRunning();
        StubServer.reset();
        StubServer.online();
        StubServer.loggedIn(OP7);
        RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
                .putString("id_operator", "7").putString("service_name", "Sample WiFi")
                .putString("service_slogan", "Fast and friendly internet").putString("ssid_wireless", "SampleWiFi-Hotspot").commit();
        grantRequestedPermissions();
    }

    /** Grants what the manifest requests on this SDK, as installing the app and allowing its runtime requests would. */
    private static void grantRequestedPermissions() throws PackageManager.NameNotFoundException {
        // Reads the package's requested permissions with GET_PERMISSIONS and grants all of them on
        // the application's shadow.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** Bonds one printer; what the app sends to its socket is read back by {@link #ticket()}, the thread it came on in {@link #printedOn}. */
    private void pairPrinter() throws IOException {
        // A shadow device with a fixed address; its name is what the Bluetooth screen is expected
        // to show.
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("RPP02N");
        // The adapter then reports exactly one bonded device, this one.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        // The socket is created with BluetoothConnection.SPP_UUID, the UUID the app's Bluetooth
        // connection class exposes.
        socket = device.createRfcommSocketToServiceRecord(BluetoothConnection.SPP_UUID);
        // Every array write goes through this override, so printedOn holds the thread of the
        // latest chunk before the bytes enter the pipe.
        shadowOf(socket).setOutputStream(new PipedOutputStream(printed) {
            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                printedOn = Thread.currentThread();
                super.write(b, off, len);
            }
        });
    }

    /** The paired printer is off: connecting to it fails. */
    private void printerOff() throws IOException {
        // Sets the exception the socket's connect throws and closes the socket, so the app has to
        // connect again and gets the failure.
        shadowOf(socket).setConnectException(new IOException("printer off"));
        socket.close();
    }

    private static void assertToast(Activity a, int text) {
        assertEquals(a.getString(text), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads only the bytes already in the pipe, so it must follow the print; US-ASCII keeps plain
     * text readable among the printer's control bytes.
     */
    private String ticket() throws IOException {
        byte[] b = new byte[printed.available()];
        printed.read(b);
        return new String(b, StandardCharsets.US_ASCII);
    }

    /**
     * All voucher sales the stub holds, seeded ones included; each new issue adds one.
     */
    private static JSONArray sales() throws Exception {
        return new JSONArray(StubServer.get("/_stub/sales"));
    }

    private static Intent nextStarted(Activity a) {
        StubServer.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given one, returning
     * null when none matches.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps a button of the latest (Lottie) dialog. */
    private static void tapInDialog(int text) {
        // The button is found by its label, searched for in the dialog's decor view; a missing
        // label makes performClick fail with a null pointer.
        Dialog d = ShadowDialog.getLatestDialog();
        withText(d.getWindow().getDecorView(), d.getContext().getString(text)).performClick();
        // Idling runs what the tap posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the voucher list and waits for the stand-in's four plans of operator 7. */
    private static RecyclerView planList(PrintVoucherRecyclerViewActivity a) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        StubServer.waitFor(() -> list.getAdapter() != null);
        // Measuring and laying the list out by hand at 1080×4000 gives the RecyclerView room to
        // create a child for each of the four rows; without a layout it would have no children.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        assertEquals(4, list.getChildCount());
        return list;
    }

    /**
     * Taps the row's print button, then the dialog's OK print.
     */
    private static void tapPrint(RecyclerView list, int row) {
        list.getChildAt(row).findViewById(R.id.itemButton).performClick();
        tapInDialog(R.string.ok_print);
    }

    private static TextView text(Activity a, int id) {
        return a.findViewById(id);
    }

    @Test
    public void voucherListIssuesPrintsAndPreviewsVoucher() throws Exception {
        pairPrinter();
        PrintVoucherRecyclerViewActivity a = Robolectric.buildActivity(PrintVoucherRecyclerViewActivity.class).setup().get();
        RecyclerView list = planList(a);
        // In the stub's order, row 2 is the promo plan and row 0 a plain one.
        View promo = list.getChildAt(2), plain = list.getChildAt(0);
        assertEquals("Voucher 7 Days", ((TextView) promo.findViewById(R.id.itemTextViewPlanName)).getText());
        assertEquals(RP.format(25000), ((TextView) promo.findViewById(R.id.itemTextViewPrice)).getText());
        assertEquals("PROMO", ((TextView) promo.findViewById(R.id.itemTextViewPromoPlan)).getText());
        assertEquals(View.VISIBLE, promo.findViewById(R.id.itemTextViewPromoPlan).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.itemTextViewPromoPlan).getVisibility());
        // The number of sales before printing, so the sale this print adds sits at that index.
        int before = sales().length();

        // Cancel first: the dialog closes and, since the new sale is later read at index before,
        // cancelling issued nothing.
        promo.findViewById(R.id.itemButton).performClick();
        tapInDialog(R.string.button_cancel);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tapPrint(list, 2);

        Intent preview = nextStarted(a);
        assertEquals(PrintVoucherPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The sale at the old length is the voucher this print issued; its username must match
        // both the preview's extra and the ticket.
        JSONObject sale = sales().getJSONObject(before);
        String user = sale.getString("username");
        assertEquals("Voucher 7 Days", sale.getString("plan_name"));
        assertEquals(user, preview.getStringExtra("username"));
        assertEquals(RP.format(25000), preview.getStringExtra("price"));
        String t = ticket();
        for (String s : new String[]{"Sample WiFi", "Fast and friendly internet", "Voucher 7 Days", RP.format(25000), user,
                preview.getStringExtra("validity"), "SampleWiFi-Hotspot", "Powered by"}) {
            assertTrue(s + " in " + t, t.contains(s));
        }
        // The list screen finishes once it has opened the preview.
        assertTrue(a.isFinishing());
        StubServer.waitFor(() -> StubServer.get("/_stub/logs").contains("Printing voucher : " + user + " Voucher 7 Days"));
    }

    @Test
    public void voucherListWithoutPrinterIssuesNothing() throws Exception {
        RecyclerView list = planList(Robolectric.buildActivity(PrintVoucherRecyclerViewActivity.class).setup().get());
        // No printer is bonded in this test, so the print ends in the not-connected dialog.
        tapPrint(list, 0);
        StubServer.dialogSaying(list.getContext().getText(R.string.message_printer_not_connected));
        assertEquals(8, sales().length()); // the seed's vouchers only
    }

    @Test
    public void recycledPlainRowShowsPromoLabelForPromoPlan() {
        RecyclerView list = planList(Robolectric.buildActivity(PrintVoucherRecyclerViewActivity.class).setup().get());
        View plain = list.getChildAt(0);
        // Binding the promo plan's position into the plain row's holder checks that the label is
        // shown again on reuse rather than left GONE from the earlier bind.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(plain), 2);
        assertEquals(View.VISIBLE, plain.findViewById(R.id.itemTextViewPromoPlan).getVisibility());
    }

    @Test
    public void voucherListPrintFailureToldAndPreviewStillOpens() throws Exception {
        pairPrinter();
        // The printer is bonded but its connect fails: the preview still opens and the failure is
        // reported in a toast.
        printerOff();
        PrintVoucherRecyclerViewActivity a = Robolectric.buildActivity(PrintVoucherRecyclerViewActivity.class).setup().get();
        tapPrint(planList(a), 0);
        assertEquals(PrintVoucherPreviewActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertToast(a, R.string.message_printer_not_connected);
    }

    @Test
    public void listScreenPrintVoucherPrintsOffTheMainThread() throws Exception {
        pairPrinter();
        PrintVoucherRecyclerViewActivity a = Robolectric.buildActivity(PrintVoucherRecyclerViewActivity.class).setup().get();
        // Calls the print directly with plan name and plan id, skipping both dialogs.
        a.doPrintVoucher("Voucher 1 Hour", "101");
        Intent preview = nextStarted(a);
        assertEquals(PrintVoucherPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(ticket().contains(preview.getStringExtra("username")));
        // The bytes reached the socket on a thread other than the main looper's.
        assertNotEquals(Looper.getMainLooper().getThread(), printedOn);
    }

    @Test
    public void missingBluetoothPermissionIsRequestedBeforePrinting() throws Exception {
        pairPrinter();
        // With BLUETOOTH alone denied, the tap ends in a permission request with code 1 for that
        // single permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.BLUETOOTH);
        PrintVoucherRecyclerViewActivity a = Robolectric.buildActivity(PrintVoucherRecyclerViewActivity.class).setup().get();
        tapPrint(planList(a), 0);
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Collections.singletonList(Manifest.permission.BLUETOOTH), java.util.Arrays.asList(request.requestedPermissions));
    }

    @Test
    public void revokedKeyAtPrintShowsDialogWhoseCloseLogsOut() throws Exception {
        pairPrinter();
        PrintVoucherRecyclerViewActivity a = Robolectric.buildActivity(PrintVoucherRecyclerViewActivity.class).setup().get();
        RecyclerView list = planList(a);
        // The key is changed after the list has loaded, so only the print request carries the
        // revoked key.
        a.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString("api_key", "revoked").commit();
        tapPrint(list, 0);
        AlertDialog d = (AlertDialog) StubServer.dialogSaying(a.getText(R.string.message_api_not_exist));
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(LogoutActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    /** Issues a voucher of plan 101 at the stand-in and opens the preview with it, as the list does. */
    private PrintVoucherPreviewActivity preview() throws Exception {
        // The price extra is built with RP from the stub's integer price, the string form the
        // preview is expected to display.
        JSONObject v = new JSONObject(StubServer.get("/operator/api/v1/evoucher/voucher/print_voucher_id/" + OP7 + "/7/Voucher%201%20Hour/101"));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PrintVoucherPreviewActivity.class)
                .putExtra("plan_name", v.getString("plan_name")).putExtra("price", RP.format(v.getInt("price")))
                .putExtra("username", v.getString("username")).putExtra("password", v.getString("password"))
                .putExtra("validity", v.getString("validity")).putExtra("service_name", "Sample WiFi")
                .putExtra("service_slogan", "Fast and friendly internet").putExtra("ssid_wireless", "SampleWiFi-Hotspot");
        return Robolectric.buildActivity(PrintVoucherPreviewActivity.class, i).setup().get();
    }

    /**
     * Taps reprint, checks that close is disabled while printing runs, then advances the main
     * looper's clock by one second so delayed work can run.
     */
    private static void reprint(PrintVoucherPreviewActivity a) {
        a.findViewById(R.id.buttonReprint).performClick();
        assertFalse(a.findViewById(R.id.buttonClose).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void previewShowsVoucherAndReprintsIt() throws Exception {
        pairPrinter();
        PrintVoucherPreviewActivity a = preview();
        Intent extras = a.getIntent();
        String user = extras.getStringExtra("username");
        assertEquals("Voucher 1 Hour", text(a, R.id.textViewPlanName).getText().toString());
        assertEquals(RP.format(2000), text(a, R.id.textViewPrice).getText().toString());
        assertEquals("Code : " + user, text(a, R.id.textViewUsername).getText().toString());
        assertEquals("Valid until : " + extras.getStringExtra("validity"), text(a, R.id.textViewValidity).getText().toString());
        assertEquals("Sample WiFi", text(a, R.id.textViewServiceName).getText().toString());
        assertEquals("Fast and friendly internet", text(a, R.id.textViewServiceSlogan).getText().toString());
        assertEquals("SampleWiFi-Hotspot", text(a, R.id.textViewSSIDWireless).getText().toString());

        reprint(a);
        // Reprint becomes enabled again once printing is over.
        StubServer.waitFor(() -> a.findViewById(R.id.buttonReprint).isEnabled());
        String t = ticket();
        assertTrue(t, t.contains("Voucher 1 Hour") && t.contains(user) && t.contains(RP.format(2000)));
        assertNotEquals(Looper.getMainLooper().getThread(), printedOn);

        a.findViewById(R.id.buttonClose).performClick();
        assertEquals(PrintVoucherRecyclerViewActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        // A second preview checks that the Up item also leads back to the list.
        PrintVoucherPreviewActivity up = preview();
        shadowOf(up).clickMenuItem(android.R.id.home);
        assertEquals(PrintVoucherRecyclerViewActivity.class.getName(), nextStarted(up).getComponent().getClassName());
    }

    @Test
    public void previewWithoutPrinterGivesButtonsBack() throws Exception {
        PrintVoucherPreviewActivity a = preview();
        // Without a bonded printer, reprint ends in the not-connected dialog; closing it must
        // re-enable both buttons and hide the progress bar.
        reprint(a);
        AlertDialog d = (AlertDialog) StubServer.dialogSaying(a.getText(R.string.message_printer_not_connected));
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.findViewById(R.id.buttonReprint).isEnabled() && a.findViewById(R.id.buttonClose).isEnabled());
        assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void previewPrintFailureToldAndButtonsBack() throws Exception {
        pairPrinter();
        printerOff();
        PrintVoucherPreviewActivity a = preview();
        reprint(a);
        // With the printer off, the failure comes as a toast once the buttons are back.
        StubServer.waitFor(() -> a.findViewById(R.id.buttonReprint).isEnabled() && a.findViewById(R.id.buttonClose).isEnabled());
        assertToast(a, R.string.message_printer_not_connected);
        assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void previewGivesButtonsBackAfterPermissionRequest() throws Exception {
        pairPrinter();
        // Only BLUETOOTH_CONNECT is denied; the test feeds the denial back by calling
        // onRequestPermissionsResult itself, then expects the buttons restored.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        PrintVoucherPreviewActivity a = preview();
        reprint(a);
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.BLUETOOTH_CONNECT), Arrays.asList(r.requestedPermissions));
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(a.findViewById(R.id.buttonReprint).isEnabled() && a.findViewById(R.id.buttonClose).isEnabled());
        assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void printerScreenPrintsTestTicket() throws Exception {
        pairPrinter();
        PrinterActivity a = Robolectric.buildActivity(PrinterActivity.class).setup().get();
        a.findViewById(R.id.imageButtonTesPrinter).performClick();
        tapInDialog(R.string.ok_print);
        // Each expected string is checked as a substring of the ASCII ticket.
        String t = ticket();
        for (String s : new String[]{"Sample WiFi", "Fast and friendly internet", "WORKING WELL", "{B123456789",
                "Powered by https://hotspot-provider.example"}) {
            assertTrue(s + " in " + t, t.contains(s));
        }
        // After the test print, the printer screen starts itself again.
        assertEquals(PrinterActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        StubServer.waitFor(() -> StubServer.get("/_stub/logs").contains("Accessing test printer"));
    }

    @Test
    public void printerScreenWithoutPrinterShowsDialog() {
        PrinterActivity a = Robolectric.buildActivity(PrinterActivity.class).setup().get();
        a.findViewById(R.id.imageButtonTesPrinter).performClick();
        tapInDialog(R.string.ok_print);
        StubServer.dialogSaying(a.getText(R.string.message_printer_not_connected));
    }

    @Test
    public void bluetoothScreenShowsPairedDevice() throws Exception {
        pairPrinter();
        BluetoothActivity a = Robolectric.buildActivity(BluetoothActivity.class).setup().get();
        assertEquals("RPP02N", text(a, R.id.textBluetoothDevice).getText().toString());
    }

    @Test
    public void bluetoothScreenWithoutDeviceShowsRedNotice() {
        BluetoothActivity a = Robolectric.buildActivity(BluetoothActivity.class).setup().get();
        TextView device = text(a, R.id.textBluetoothDevice);
        assertEquals(a.getString(R.string.no_bluetooth_device), device.getText().toString());
        // The background's source resource id shows the red rounded drawable was set.
        assertEquals(R.drawable.bg_rounded_red, shadowOf(device.getBackground()).getCreatedFromResId());
    }

    @Test
    public void bluetoothScreenAsksForNearbyDevicesBeforeListingThem() throws Exception {
        pairPrinter();
        // The bonded device throws SecurityException on access and both CONNECT and SCAN are
        // denied, so the screen must ask for CONNECT and leave the device text empty.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBondedDevices().iterator().next()).setShouldThrowSecurityExceptions(true); // as a device does
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothActivity a = Robolectric.buildActivity(BluetoothActivity.class).setup().get();
        assertTrue(java.util.Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.BLUETOOTH_CONNECT));
        assertEquals("", text(a, R.id.textBluetoothDevice).getText().toString());
    }

    @Test
    public void transactionSummaryPrintsTotalsWithDecimalsAndAboveIntRange() throws Exception {
        // Starts from the stub's real summary and overrides two values: today's sales with
        // decimals, and a year total above Integer.MAX_VALUE (2500000000 > 2147483647).
        JSONObject reply = new JSONObject(StubServer.get("/operator/api/v1/evoucher/report/transaction_summary/" + OP7));
        reply.getJSONObject("data").put("today_sales", "15000.5").put("year_sales", "2500000000");
        pairPrinter();
        TransactionActivity a = Robolectric.buildActivity(TransactionActivity.class).setup().get();
        // StubServer.reply serves the modified JSON to the transaction_summary request made inside
        // the block.
        StubServer.reply("transaction_summary", reply.toString(), () -> { // taps OK without idling: no reply of the stand-in comes first
            a.findViewById(R.id.imageButtonPrintTransaction).performClick();
            withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), a.getString(R.string.ok_print)).performClick();
        });
        String t = ticket();
        // Both values must print in full through RP, 15000.5 with its decimals and 2500000000
        // without an int overflow; today's line reads 'Total sales : ' and the year's 'Total
        // sales: '.
        assertTrue(t, t.contains("Total sales : " + RP.format(15000.5) + "\n") && t.contains("Total sales: " + RP.format(2500000000L) + "\n"));
    }

    @Test
    public void transactionSummaryPrintsTodayAndYesterday() throws Exception {
        // Issuing a one-day voucher adds a sale today; the summary fetched next is the reference
        // for the ticket.
        StubServer.get("/operator/api/v1/evoucher/voucher/print_voucher_id/" + OP7 + "/7/Voucher%201%20Day/102");
        JSONObject d = new JSONObject(StubServer.get("/operator/api/v1/evoucher/report/transaction_summary/" + OP7)).getJSONObject("data");
        pairPrinter();
        TransactionActivity a = Robolectric.buildActivity(TransactionActivity.class).setup().get();
        a.findViewById(R.id.imageButtonPrintTransaction).performClick();
        tapInDialog(R.string.ok_print);
        assertEquals(TransactionActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        String t = ticket();
        // Today's and yesterday's keys share the suffixes _period, _transaction and _sales, so one
        // loop checks both blocks.
        for (String w : new String[]{"today", "yesterday"}) {
            assertTrue(t, t.contains(d.getString(w + "_period")));
            assertTrue(t, t.contains("Total transaction : " + d.getString(w + "_transaction") + "\n"));
            assertTrue(t, t.contains("Total sales : " + RP.format(d.getInt(w + "_sales")) + "\n"));
        }
    }

    @Test
    public void transactionSummaryWithoutPrinterShowsDialog() {
        TransactionActivity a = Robolectric.buildActivity(TransactionActivity.class).setup().get();
        a.findViewById(R.id.imageButtonPrintTransaction).performClick();
        tapInDialog(R.string.ok_print);
        StubServer.dialogSaying(a.getText(R.string.message_printer_not_connected));
        // When nothing was printed, the screen starts no activity.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
