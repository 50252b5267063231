/*
 * Binds the active-session list screen: a card, a LinearLayout, a ListView and a TextView under a
 * ConstraintLayout root. inflate creates the view tree and passes it to bind. bind finds the four
 * children by ID in a fixed order and either returns a binding holding them or throws, naming the
 * first one it could not find.
 */
package id.dradavio.jipprowifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import id.dradavio.jipprowifi.R;

/**
 * A view binding for the layout <code>activity_active_session_list.xml</code>
 * Use `inflate`, `bind` and `getRoot` methods to interact with Views 
 */
public final class ActivityActiveSessionListBinding implements ViewBinding {
  /**
   * Root view handed back by getRoot, cast from the View given to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardViewMenuUserHotspot;

  @NonNull
  public final LinearLayout layoutTotalActiveSession;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView textViewTotalActiveSession;

  /**
   * Reached only from bind after every lookup returned non-null, so the NonNull fields hold.
   */
  private ActivityActiveSessionListBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardViewMenuUserHotspot,
      @NonNull LinearLayout layoutTotalActiveSession, @NonNull ListView listView,
      @NonNull TextView textViewTotalActiveSession) {
    this.rootView = rootView;
    this.cardViewMenuUserHotspot = cardViewMenuUserHotspot;
    this.layoutTotalActiveSession = layoutTotalActiveSession;
    this.listView = listView;
    this.textViewTotalActiveSession = textViewTotalActiveSession;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActiveSessionListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActiveSessionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false gives the root layout parameters suited to
    // parent without adding it, so the addView below is the only attach.
    View root = inflater.inflate(R.layout.activity_active_session_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActiveSessionListBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return and falls through to the error path, with id
    // still set to the view that failed.
    missingId: {
      id = R.id.cardViewMenuUserHotspot;
      CardView cardViewMenuUserHotspot = ViewBindings.findChildViewById(rootView, id);
      if (cardViewMenuUserHotspot == null) {
        break missingId;
      }

      id = R.id.layoutTotalActiveSession;
      LinearLayout layoutTotalActiveSession = ViewBindings.findChildViewById(rootView, id);
      if (layoutTotalActiveSession == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.textViewTotalActiveSession;
      TextView textViewTotalActiveSession = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalActiveSession == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all four
      // lookups have succeeded.
      return new ActivityActiveSessionListBinding((ConstraintLayout) rootView,
          cardViewMenuUserHotspot, layoutTotalActiveSession, listView, textViewTotalActiveSession);
    }
    // Turns the numeric ID into its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
