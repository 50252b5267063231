/*
 * Binds the Bluetooth screen layout, whose only required child is one TextView; inflate builds the
 * tree, and bind checks for that view before wrapping it with its ConstraintLayout root.
 */
package id.dradavio.jipprowifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import id.dradavio.jipprowifi.R;

/**
 * A view binding for the layout <code>activity_bluetooth.xml</code>
 * Use `inflate`, `bind` and `getRoot` methods to interact with Views 
 */
public final class ActivityBluetoothBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textBluetoothDevice;

  /**
   * Called only by bind, after the TextView lookup has succeeded.
   */
  private ActivityBluetoothBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textBluetoothDevice) {
    this.rootView = rootView;
    this.textBluetoothDevice = textBluetoothDevice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBluetoothBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBluetoothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the view to parent by hand only when asked; parent
    // must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_bluetooth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBluetoothBinding bind(@NonNull View rootView) {
    // With a single view there is no labeled block: the null check throws directly and names the
    // ID's resource.
    int id = R.id.textBluetoothDevice;
    TextView textBluetoothDevice = ViewBindings.findChildViewById(rootView, id);
    if (textBluetoothDevice == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Casting fails with ClassCastException if the root given is of another view type.
    return new ActivityBluetoothBinding((ConstraintLayout) rootView, textBluetoothDevice);
  }
}
