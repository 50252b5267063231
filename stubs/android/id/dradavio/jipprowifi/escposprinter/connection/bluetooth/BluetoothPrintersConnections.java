// Stand-in for the ESC/POS printer library's Bluetooth printer lookup, written for this app from its callers.
package id.dradavio.jipprowifi.escposprinter.connection.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

public class BluetoothPrintersConnections {
    /** A connection to the first bonded (paired) device; null when there is none or no adapter. */
    public static BluetoothConnection selectFirstPaired() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return null;
        }
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            return new BluetoothConnection(device);
        }
        return null;
    }
}
