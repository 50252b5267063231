/*
 * Binds the change-password form: a button and three EditText fields for the old, new and repeated
 * new password under a ConstraintLayout root. Callers either inflate the layout or bind an
 * existing tree. bind finds the four views by ID and returns a binding only when every one exists.
 */
package id.dradavio.jipprowifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import id.dradavio.jipprowifi.R;

/**
 * A view binding for the layout <code>activity_change_password.xml</code>
 * Use `inflate`, `bind` and `getRoot` methods to interact with Views 
 */
public final class ActivityChangePasswordBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which callers use to reach the container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonUpdatePassword;

  @NonNull
  public final EditText editTextNewPassword;

  @NonNull
  public final EditText editTextNewPasswordRepeat;

  @NonNull
  public final EditText editTextOldPassword;

  /**
   * Takes views already found by bind and does no checking of its own, so the non-null arguments
   * depend on bind.
   */
  private ActivityChangePasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonUpdatePassword, @NonNull EditText editTextNewPassword,
      @NonNull EditText editTextNewPasswordRepeat, @NonNull EditText editTextOldPassword) {
    this.rootView = rootView;
    this.buttonUpdatePassword = buttonUpdatePassword;
    this.editTextNewPassword = editTextNewPassword;
    this.editTextNewPasswordRepeat = editTextNewPasswordRepeat;
    this.editTextOldPassword = editTextOldPassword;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a tree that is not attached to any parent; the caller places getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    // attachToParent is carried out by addView here rather than by the inflater, so bind always
    // receives the layout's own root and never parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order button, new, repeat, old; a missing view breaks out before the rest
    // are tried, and id keeps its value.
    missingId: {
      id = R.id.buttonUpdatePassword;
      Button buttonUpdatePassword = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdatePassword == null) {
        break missingId;
      }

      id = R.id.editTextNewPassword;
      EditText editTextNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextNewPassword == null) {
        break missingId;
      }

      id = R.id.editTextNewPasswordRepeat;
      EditText editTextNewPasswordRepeat = ViewBindings.findChildViewById(rootView, id);
      if (editTextNewPasswordRepeat == null) {
        break missingId;
      }

      id = R.id.editTextOldPassword;
      EditText editTextOldPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextOldPassword == null) {
        break missingId;
      }

      // Every local here is non-null, because any failed check would have left the block.
      return new ActivityChangePasswordBinding((ConstraintLayout) rootView, buttonUpdatePassword,
          editTextNewPassword, editTextNewPasswordRepeat, editTextOldPassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a missing view as a NullPointerException carrying the resource name of the ID
    // recorded above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
