package screen;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

public class ScreenHelper {

    /**
     * Called before setContentView by screens whose layout draws its own header: hides the action
     * bar and lets the content reach behind the status bar (applyHeaderInsets keeps the header clear).
     */
    public static void prepareWindow(AppCompatActivity activity) {
        activity.getSupportActionBar().hide();
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
    }

    /**
     * Adds the status bar's height to the top padding the header view has in its layout.
     */
    public static void applyHeaderInsets(Activity activity, int headerId) {
        View header = activity.findViewById(headerId);
        final int paddingTop = header.getPaddingTop();
        ViewCompat.setOnApplyWindowInsetsListener(header, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(v.getPaddingLeft(), paddingTop + bars.top, v.getPaddingRight(), v.getPaddingBottom());
            return insets;
        });
    }
}
