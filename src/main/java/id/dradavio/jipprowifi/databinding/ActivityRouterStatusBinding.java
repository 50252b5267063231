/*
 * Holds typed references to the views of the activity_router_status layout, so callers reach them
 * through fields instead of repeated lookups. Both inflate overloads build the view tree and pass
 * it to bind, which resolves every required child by id and only then calls the private
 * constructor. The root must be a ConstraintLayout and all nine text views must be present, or
 * bind throws and no binding is created. Every reference is final and set once, so a binding stays
 * tied to the one tree it was built from.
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

public final class ActivityRouterStatusBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed only through getRoot; the public view fields below all
   * refer to descendants of it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is non-null once an instance exists, because bind never reaches the
   * constructor while any lookup has returned null.
   */
  @NonNull
  public final TextView textViewLatency;

  @NonNull
  public final TextView textViewLocation;

  @NonNull
  public final TextView textViewRouterName;

  @NonNull
  public final TextView textViewRouterSN;

  @NonNull
  public final TextView textViewRouterStatus;

  @NonNull
  public final TextView textViewRouterType;

  @NonNull
  public final TextView textViewSSID;

  @NonNull
  public final TextView textViewStarlinkKIT;

  @NonNull
  public final TextView textViewUptime;

  /**
   * Private, so instances come only from bind, after every argument has been checked against null.
   */
  private ActivityRouterStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textViewLatency, @NonNull TextView textViewLocation,
      @NonNull TextView textViewRouterName, @NonNull TextView textViewRouterSN,
      @NonNull TextView textViewRouterStatus, @NonNull TextView textViewRouterType,
      @NonNull TextView textViewSSID, @NonNull TextView textViewStarlinkKIT,
      @NonNull TextView textViewUptime) {
    this.rootView = rootView;
    this.textViewLatency = textViewLatency;
    this.textViewLocation = textViewLocation;
    this.textViewRouterName = textViewRouterName;
    this.textViewRouterSN = textViewRouterSN;
    this.textViewRouterStatus = textViewRouterStatus;
    this.textViewRouterType = textViewRouterType;
    this.textViewSSID = textViewSSID;
    this.textViewStarlinkKIT = textViewStarlinkKIT;
    this.textViewUptime = textViewUptime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRouterStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRouterStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching and adds the root by hand below; the parent
    // still supplies layout params for the root during inflation.
    View root = inflater.inflate(R.layout.activity_router_status, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRouterStatusBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and is reported by its id.
    int id;
    // A break jumps past the return with id holding the failed lookup's id; for example, if
    // textViewRouterSN is absent, the fourth lookup breaks and id equals R.id.textViewRouterSN.
    missingId: {
      id = R.id.textViewLatency;
      TextView textViewLatency = ViewBindings.findChildViewById(rootView, id);
      if (textViewLatency == null) {
        break missingId;
      }

      id = R.id.textViewLocation;
      TextView textViewLocation = ViewBindings.findChildViewById(rootView, id);
      if (textViewLocation == null) {
        break missingId;
      }

      id = R.id.textViewRouterName;
      TextView textViewRouterName = ViewBindings.findChildViewById(rootView, id);
      if (textViewRouterName == null) {
        break missingId;
      }

      id = R.id.textViewRouterSN;
      TextView textViewRouterSN = ViewBindings.findChildViewById(rootView, id);
      if (textViewRouterSN == null) {
        break missingId;
      }

      id = R.id.textViewRouterStatus;
      TextView textViewRouterStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewRouterStatus == null) {
        break missingId;
      }

      id = R.id.textViewRouterType;
      TextView textViewRouterType = ViewBindings.findChildViewById(rootView, id);
      if (textViewRouterType == null) {
        break missingId;
      }

      id = R.id.textViewSSID;
      TextView textViewSSID = ViewBindings.findChildViewById(rootView, id);
      if (textViewSSID == null) {
        break missingId;
      }

      id = R.id.textViewStarlinkKIT;
      TextView textViewStarlinkKIT = ViewBindings.findChildViewById(rootView, id);
      if (textViewStarlinkKIT == null) {
        break missingId;
      }

      id = R.id.textViewUptime;
      TextView textViewUptime = ViewBindings.findChildViewById(rootView, id);
      if (textViewUptime == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new ActivityRouterStatusBinding((ConstraintLayout) rootView, textViewLatency,
          textViewLocation, textViewRouterName, textViewRouterSN, textViewRouterStatus,
          textViewRouterType, textViewSSID, textViewStarlinkKIT, textViewUptime);
    }
    // getResourceName turns the numeric id into a readable name of the form package:type/entry for
    // the message, and throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is signalled with NullPointerException, and nothing in this class
    // catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
