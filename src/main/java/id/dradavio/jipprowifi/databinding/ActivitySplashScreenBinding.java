/*
 * Binds the views of the activity_splash_screen layout: one progress bar and two text views under
 * a ConstraintLayout root. The inflate overloads build the tree and hand it to bind, which
 * resolves the three children in order and calls the private constructor only when all are found.
 * A returned binding therefore never holds a null view, and a layout missing any of them fails
 * with an exception naming the first absent id.
 */
package id.dradavio.jipprowifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import id.dradavio.jipprowifi.R;

public final class ActivitySplashScreenBinding implements ViewBinding {
  /**
   * The root passed to bind, returned by getRoot for use as the activity content or a child view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textViewAppVersion;

  private ActivitySplashScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull TextView textView17,
      @NonNull TextView textViewAppVersion) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.textView17 = textView17;
    this.textViewAppVersion = textViewAppVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root keeps whatever layout params the inflater assigns without a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to the addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_splash_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashScreenBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and is reported by its id.
    int id;
    // The progress bar is checked first, so a layout missing it reports progressBar even if the
    // text views are also missing.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.textViewAppVersion;
      TextView textViewAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (textViewAppVersion == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout; any other type throws
      // ClassCastException here.
      return new ActivitySplashScreenBinding((ConstraintLayout) rootView, progressBar, textView17,
          textViewAppVersion);
    }
    // id still holds the id of the failed lookup, which the resources turn into a name such as
    // package:id/textView17 for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
