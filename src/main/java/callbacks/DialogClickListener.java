/*
 * Dialog button listener whose mode picks the action; only mode 9 acts, dismissing the dialog, and
 * any other mode leaves the tap unhandled.
 */
package callbacks;

import android.app.Activity;
import android.content.DialogInterface;

public class DialogClickListener implements DialogInterface.OnClickListener {
    private final int mode;
    private final Activity activity;

    public DialogClickListener(int mode, Activity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 9: // Close of the forgot-password screen's no-connection dialog: the form stays
                dialog.dismiss();
                break;
        }
    }
}
