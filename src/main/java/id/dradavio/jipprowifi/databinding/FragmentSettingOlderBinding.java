/*
 * Binds the four image buttons of R.layout.fragment_setting_older (imageButtonAdministration,
 * imageButtonLogout, imageButtonPrinter and imageButtonProfil) to final fields. The static inflate
 * methods build that layout and call bind. bind searches beneath the given root for each ID in
 * declaration order, and either returns a fully populated instance or throws naming the first ID
 * not found. The instance holds only references, and getRoot gives back the top-level
 * ConstraintLayout.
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
public final class FragmentSettingOlderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton imageButtonAdministration;

  @NonNull
  public final ImageButton imageButtonLogout;

  /**
   * Shares its field name with the home binding's imageButtonPrinter, but each binding searches
   * only beneath the root it was given, so the views it holds come from that tree alone.
   */
  @NonNull
  public final ImageButton imageButtonPrinter;

  @NonNull
  public final ImageButton imageButtonProfil;

  private FragmentSettingOlderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton imageButtonAdministration, @NonNull ImageButton imageButtonLogout,
      @NonNull ImageButton imageButtonPrinter, @NonNull ImageButton imageButtonProfil) {
    this.rootView = rootView;
    this.imageButtonAdministration = imageButtonAdministration;
    this.imageButtonLogout = imageButtonLogout;
    this.imageButtonPrinter = imageButtonPrinter;
    this.imageButtonProfil = imageButtonProfil;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingOlderBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate with a null parent and attachToParent false, so the root gets no
    // container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingOlderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_setting_older, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingOlderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageButtonAdministration;
      ImageButton imageButtonAdministration = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonAdministration == null) {
        break missingId;
      }

      id = R.id.imageButtonLogout;
      ImageButton imageButtonLogout = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonLogout == null) {
        break missingId;
      }

      id = R.id.imageButtonPrinter;
      ImageButton imageButtonPrinter = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonPrinter == null) {
        break missingId;
      }

      id = R.id.imageButtonProfil;
      ImageButton imageButtonProfil = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonProfil == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views; the cast throws ClassCastException if
      // the top view is not a ConstraintLayout.
      return new FragmentSettingOlderBinding((ConstraintLayout) rootView,
          imageButtonAdministration, imageButtonLogout, imageButtonPrinter, imageButtonProfil);
    }
    // id still holds the failing ID here; for example, a missing imageButtonLogout leaves id at
    // R.id.imageButtonLogout, whose full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
