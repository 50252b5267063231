/*
 * Walks the app from the launcher intent of its package: each activity is built with Robolectric,
 * given up to five seconds to start another one, and the loop follows that intent until none is
 * started. The screen it settles on is printed by class name, with every visible text or hint
 * found in a recursive walk of its view tree. Its decor view is then measured, laid out and drawn
 * at 1080×1920 into a PNG file.
 */
package id.dradavio.jipprowifi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): opens the app from the manifest's launcher activity against the operator API stand-in, follows
 * the screens it opens, prints the one it settles on with its texts and saves a screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer.ensureRunning();
        StubServer.online();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // The loop ends when no intent was started or the intent has no explicit component, since
        // only a named class can be built here.
        while (intent != null && intent.getComponent() != null) {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            Activity current = activity;
            // Deadline for this screen: the wait ends as soon as a start is queued or five seconds
            // have passed; peek leaves the intent in place for getNextStartedActivity below.
            long quiet = System.currentTimeMillis() + 5000;
            try {
                // If waitFor gives up with an AssertionError before either condition holds, the
                // catch treats the screen as settled.
                StubServer.waitFor(() -> shadowOf(current).peekNextStartedActivity() != null || System.currentTimeMillis() > quiet);
            } catch (AssertionError settled) {
                // nothing more was opened
            }
            // Null when nothing was started, which ends the loop with activity still pointing at
            // the last screen.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // Runs the work still posted to the main looper, so the printed texts show the settled
        // screen.
        ShadowLooper.idleMainLooper();
        System.out.println("Screen reached: " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        print(root);
        // Views are measured and laid out at a fixed phone-sized frame by hand, so the view tree
        // has a size before it is drawn into the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The basedir system property, when set, anchors the file in that directory; otherwise the
        // path is relative to the working directory.
        File png = new File(System.getProperty("basedir", "."), "target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * A hidden view is skipped together with its whole subtree, because the return comes before
     * the child loop.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView prints its text when it has any; with empty text it prints its hint, and with
        // neither it prints nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            System.out.println("  " + view.getClass().getSimpleName() + " (hint): " + ((TextView) view).getHint());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
