package printing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import id.dradavio.jipprowifi.R;

public class PrintConfirmer {

    /**
     * Called by VoucherSyncWorker once the server has taken a voucher's print confirmation that
     * could not be sent at the time: tells the user, on the main thread (the worker runs on its own).
     */
    public static void confirm(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, R.string.print_confirmed, Toast.LENGTH_SHORT).show());
    }
}
