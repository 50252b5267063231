package dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * A message dialog with a title and one button.
 */
public class MessageDialog {
    private final AlertDialog.Builder builder;

    public MessageDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public void setMessage(int messageRes) {
        builder.setMessage(messageRes);
    }

    public void setTitle(int titleRes) {
        builder.setTitle(titleRes);
    }

    public void setButton(int textRes, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textRes, listener);
    }

    public void show() {
        builder.show();
    }
}
