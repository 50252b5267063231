/*
 * Robolectric tests of EscPosPrinter over a Bluetooth connection to one bonded device, whose
 * socket's output is piped into a stream the test reads back. The tag test prints formatted text
 * and compares every byte sent with a hand-built ESC/POS sequence. The other two tests check that
 * a failed socket connect surfaces as an IOException from printFormattedText, and that
 * selectFirstPaired gives null when nothing is bonded.
 */
package id.dradavio.jipprowifi.escposprinter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Collections;

import id.dradavio.jipprowifi.escposprinter.connection.bluetooth.BluetoothConnection;
import id.dradavio.jipprowifi.escposprinter.connection.bluetooth.BluetoothPrintersConnections;

@RunWith(RobolectricTestRunner.class)
public class EscPosPrinterTest {
    private BluetoothSocket socket;
    /**
     * The pipe's 65536-byte buffer must hold the whole print job: the printer writes on the test
     * thread, and a full pipe would block that writer with no reader running.
     */
    private final PipedInputStream printed = new PipedInputStream(1 << 16);

    /** Pairs one printer. Robolectric gives every device one shared socket: its output is read back. */
    @Before
    public void pairPrinter() throws IOException {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        socket = device.createRfcommSocketToServiceRecord(BluetoothConnection.SPP_UUID);
        shadowOf(socket).setOutputStream(new PipedOutputStream(printed));
    }

    @Test
    public void printsTagsAsEscPosCommands() throws IOException {
        // The arguments are 203 dpi, a 48 mm printable width and 32 characters per line, the
        // values the byte comments below rely on.
        new EscPosPrinter(BluetoothPrintersConnections.selectFirstPaired(), 203, 48f, 32).printFormattedText(
                "[C]<b>OK</b>\n[L]<font size='big'>A</font>[R]B\n[R]<font size='medium'>M</font>\n"
                        + "[C]<barcode type='128' height='10'>123</barcode>");
        String pad = "               "; // 32 chars in two columns of 16: 15 spaces beside each letter
        // ESC @ resets the printer. Each line then sets its alignment with ESC a (0 left, 1
        // centre, 2 right), wraps bold in ESC E 1/0 and sets size with GS ! (0x11 for big, 0x01
        // for medium, 0 to reset), and ends with a line feed.
        byte[] expected = bytes(0x1B, "@",
                0x1B, "a", 1, 0x1B, "E", 1, "OK", 0x1B, "E", 0, 0x0A,
                0x1B, "a", 0, 0x1D, "!", 0x11, "A", 0x1D, "!", 0, pad + pad + "B", 0x0A,
                0x1B, "a", 2, 0x1D, "!", 0x01, "M", 0x1D, "!", 0, 0x0A,
                // 10 mm at 203 dpi = 80 dots high; 48 mm = 383 dots over 68 modules = 5 dots each
                0x1B, "a", 1, 0x1D, "h", 80, 0x1D, "w", 5, 0x1D, "k", 73, 5, "{B123", 0x0A);
        // printFormattedText has already returned on this thread, so available() covers everything
        // it wrote.
        byte[] actual = new byte[printed.available()];
        printed.read(actual);
        assertArrayEquals(expected, actual);
    }

    @Test
    public void unreachablePrinterThrows() throws IOException {
        // The shadow socket's connect now throws, and the test expects that IOException to reach
        // the caller of printFormattedText.
        shadowOf(socket).setConnectException(new IOException("printer is off"));
        socket.close();
        EscPosPrinter printer = new EscPosPrinter(BluetoothPrintersConnections.selectFirstPaired(), 203, 48f, 32);
        assertThrows(IOException.class, () -> printer.printFormattedText("[C]x"));
    }

    @Test
    public void noPairedPrinter() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.emptySet());
        assertNull(BluetoothPrintersConnections.selectFirstPaired());
    }

    /**
     * Strings are encoded with the platform default charset; Integers are written as single bytes,
     * keeping only their low 8 bits.
     */
    private static byte[] bytes(Object... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object p : parts) {
            if (p instanceof String) {
                out.writeBytes(((String) p).getBytes());
            } else {
                out.write((Integer) p);
            }
        }
        return out.toByteArray();
    }
}
