/*
 * Click listener for the web view screen whose mode picks the action; only mode 6 acts, opening
 * activity.url in an outside app through ACTION_VIEW, and any other mode ignores the tap.
 */
package callbacks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import id.dradavio.jipprowifi.WebViewActivity;

public class ClickDispatcher implements View.OnClickListener {
    private final int mode;
    private final WebViewActivity activity;

    public ClickDispatcher(int mode, WebViewActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 6: // "Open in browser": the page's URL, outside the app
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.url)));
                break;
        }
    }
}
