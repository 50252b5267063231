/*
 * Shows a web failure by writing the activity's webview_error string, a newline and the given
 * description into the error text view, then making the error layout visible.
 */
package support;

import android.view.View;
import android.widget.TextView;

import id.dradavio.jipprowifi.R;
import id.dradavio.jipprowifi.WebViewActivity;

/**
 * mode 2: the download page's error handler: shows the error layout (over the WebView) with the
 * failure's text.
 */
public class WebErrorHandler {
    private final WebViewActivity activity;
    private final View errorLayout;
    private final TextView errorText;
    private final int mode;

    public WebErrorHandler(WebViewActivity activity, View errorLayout, TextView errorText, int mode) {
        this.activity = activity;
        this.errorLayout = errorLayout;
        this.errorText = errorText;
        this.mode = mode;
    }

    /**
     * Only mode 2 has a case, so with any other mode the call changes nothing and the error layout
     * keeps its current visibility.
     */
    public void showError(String description) {
        switch (mode) {
            case 2:
                errorText.setText(activity.getString(R.string.webview_error) + "\n" + description);
                errorLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
