/*
 * Wraps one inflated active-session row layout, holding its root ConstraintLayout and seven
 * TextViews as final fields. A caller either inflates the layout through one of the two inflate
 * methods or passes an existing view to bind. Both paths end in bind, which looks up every child
 * by ID and builds the object only when all are found. The fields never change after that, so a
 * binding stays tied to the view tree it was made from.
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
 * A view binding for the layout <code>active_session_list_view.xml</code>
 * Use `inflate`, `bind` and `getRoot` methods to interact with Views 
 */
public final class ActiveSessionListViewBinding implements ViewBinding {
  /**
   * Returned by getRoot; because bind casts to this type, the layout's root must be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView txtAcctInputoctets;

  @NonNull
  public final TextView txtAcctoutputoctets;

  @NonNull
  public final TextView txtAcctstarttime;

  @NonNull
  public final TextView txtNewUserIndicator;

  @NonNull
  public final TextView txtPlanName;

  @NonNull
  public final TextView txtSessiontime;

  @NonNull
  public final TextView txtUsername;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked that
   * none of these views is null.
   */
  private ActiveSessionListViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView txtAcctInputoctets, @NonNull TextView txtAcctoutputoctets,
      @NonNull TextView txtAcctstarttime, @NonNull TextView txtNewUserIndicator,
      @NonNull TextView txtPlanName, @NonNull TextView txtSessiontime,
      @NonNull TextView txtUsername) {
    this.rootView = rootView;
    this.txtAcctInputoctets = txtAcctInputoctets;
    this.txtAcctoutputoctets = txtAcctoutputoctets;
    this.txtAcctstarttime = txtAcctstarttime;
    this.txtNewUserIndicator = txtNewUserIndicator;
    this.txtPlanName = txtPlanName;
    this.txtSessiontime = txtSessiontime;
    this.txtUsername = txtUsername;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActiveSessionListViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to derive layout parameters from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActiveSessionListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the row itself and not the
    // parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.active_session_list_view, parent, false);
    // A true flag with a null parent fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActiveSessionListViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching. A break out of this labeled block
    // therefore leaves id naming the first missing view, and views after it are not searched.
    missingId: {
      id = R.id.txtAcctInputoctets;
      TextView txtAcctInputoctets = ViewBindings.findChildViewById(rootView, id);
      if (txtAcctInputoctets == null) {
        break missingId;
      }

      id = R.id.txtAcctoutputoctets;
      TextView txtAcctoutputoctets = ViewBindings.findChildViewById(rootView, id);
      if (txtAcctoutputoctets == null) {
        break missingId;
      }

      id = R.id.txtAcctstarttime;
      TextView txtAcctstarttime = ViewBindings.findChildViewById(rootView, id);
      if (txtAcctstarttime == null) {
        break missingId;
      }

      id = R.id.txtNewUserIndicator;
      TextView txtNewUserIndicator = ViewBindings.findChildViewById(rootView, id);
      if (txtNewUserIndicator == null) {
        break missingId;
      }

      id = R.id.txtPlanName;
      TextView txtPlanName = ViewBindings.findChildViewById(rootView, id);
      if (txtPlanName == null) {
        break missingId;
      }

      id = R.id.txtSessiontime;
      TextView txtSessiontime = ViewBindings.findChildViewById(rootView, id);
      if (txtSessiontime == null) {
        break missingId;
      }

      id = R.id.txtUsername;
      TextView txtUsername = ViewBindings.findChildViewById(rootView, id);
      if (txtUsername == null) {
        break missingId;
      }

      return new ActiveSessionListViewBinding((ConstraintLayout) rootView, txtAcctInputoctets,
          txtAcctoutputoctets, txtAcctstarttime, txtNewUserIndicator, txtPlanName, txtSessiontime,
          txtUsername);
    }
    // Example: if txtPlanName is absent, the four lookups before it succeed, id holds
    // R.id.txtPlanName, and the message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
