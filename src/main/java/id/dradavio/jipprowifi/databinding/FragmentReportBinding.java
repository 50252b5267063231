/*
 * Keeps references to the three image buttons of the report layout, found once so callers need no
 * further lookups. inflate builds R.layout.fragment_report and passes the tree to bind. bind looks
 * up imageButtonChart, imageButtonDeposit and imageButtonTransaction in that order, and either
 * returns a binding holding all three or throws for the first one absent.
 */
package id.dradavio.jipprowifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import id.dradavio.jipprowifi.R;

@SuppressWarnings("ALL")
public final class FragmentReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton imageButtonChart;

  @NonNull
  public final ImageButton imageButtonDeposit;

  @NonNull
  public final ImageButton imageButtonTransaction;

  private FragmentReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton imageButtonChart, @NonNull ImageButton imageButtonDeposit,
      @NonNull ImageButton imageButtonTransaction) {
    this.rootView = rootView;
    this.imageButtonChart = imageButtonChart;
    this.imageButtonDeposit = imageButtonDeposit;
    this.imageButtonTransaction = imageButtonTransaction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params here; the root is attached by hand below when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageButtonChart;
      ImageButton imageButtonChart = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonChart == null) {
        break missingId;
      }

      id = R.id.imageButtonDeposit;
      ImageButton imageButtonDeposit = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonDeposit == null) {
        break missingId;
      }

      id = R.id.imageButtonTransaction;
      ImageButton imageButtonTransaction = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonTransaction == null) {
        break missingId;
      }

      // Runs only once all three views were found; the cast fails with ClassCastException if the
      // layout's top view is not a ConstraintLayout.
      return new FragmentReportBinding((ConstraintLayout) rootView, imageButtonChart,
          imageButtonDeposit, imageButtonTransaction);
    }
    // Example: if imageButtonDeposit is absent, the imageButtonChart lookup has already passed and
    // id still equals R.id.imageButtonDeposit at the break, so its resource name, such as
    // "id.dradavio.jipprowifi:id/imageButtonDeposit", ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
