/*
 * Holds references to the button and three text views of one plan entry laid out by
 * R.layout.plan_item_list, whose top view is a CardView rather than a ConstraintLayout. inflate
 * builds that layout and passes it to bind. bind looks up itemButton, itemTextViewPlanName,
 * itemTextViewPrice and itemTextViewPromoPlan in that order, and returns an instance only if all
 * four exist.
 */
package id.dradavio.jipprowifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import id.dradavio.jipprowifi.R;

@SuppressWarnings("ALL")
public final class PlanItemListBinding implements ViewBinding {
  /**
   * The root is a CardView, so getRoot returns CardView and bind casts to it; a layout whose top
   * view is another class fails there with ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button itemButton;

  @NonNull
  public final TextView itemTextViewPlanName;

  @NonNull
  public final TextView itemTextViewPrice;

  @NonNull
  public final TextView itemTextViewPromoPlan;

  private PlanItemListBinding(@NonNull CardView rootView, @NonNull Button itemButton,
      @NonNull TextView itemTextViewPlanName, @NonNull TextView itemTextViewPrice,
      @NonNull TextView itemTextViewPromoPlan) {
    this.rootView = rootView;
    this.itemButton = itemButton;
    this.itemTextViewPlanName = itemTextViewPlanName;
    this.itemTextViewPrice = itemTextViewPrice;
    this.itemTextViewPromoPlan = itemTextViewPromoPlan;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent with attachToParent false gives the card that parent's layout params without
   * adding it to the parent; true also adds it, and then a non-null parent is required.
   */
  @NonNull
  public static PlanItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.plan_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanItemListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.itemButton;
      Button itemButton = ViewBindings.findChildViewById(rootView, id);
      if (itemButton == null) {
        break missingId;
      }

      id = R.id.itemTextViewPlanName;
      TextView itemTextViewPlanName = ViewBindings.findChildViewById(rootView, id);
      if (itemTextViewPlanName == null) {
        break missingId;
      }

      id = R.id.itemTextViewPrice;
      TextView itemTextViewPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemTextViewPrice == null) {
        break missingId;
      }

      id = R.id.itemTextViewPromoPlan;
      TextView itemTextViewPromoPlan = ViewBindings.findChildViewById(rootView, id);
      if (itemTextViewPromoPlan == null) {
        break missingId;
      }

      return new PlanItemListBinding((CardView) rootView, itemButton, itemTextViewPlanName,
          itemTextViewPrice, itemTextViewPromoPlan);
    }
    // On a failed lookup id still names the view not found, for example R.id.itemTextViewPrice if
    // the card lacks that text view, and the thrown NullPointerException message carries its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
