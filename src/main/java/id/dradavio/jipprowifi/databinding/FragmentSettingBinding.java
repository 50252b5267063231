/*
 * Gathers the four cards and the theme switch of the setting layout into final fields, so callers
 * reach them without repeated lookups. inflate builds R.layout.fragment_setting and hands the tree
 * to bind. bind checks cardViewAccountInfo, cardViewChangePassword, cardViewHelp, cardViewLogout
 * and switchTheme in that order. It constructs the binding only when all five are present, and
 * otherwise throws for the first missing one.
 */
package id.dradavio.jipprowifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import id.dradavio.jipprowifi.R;

@SuppressWarnings("ALL")
public final class FragmentSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardViewAccountInfo;

  @NonNull
  public final CardView cardViewChangePassword;

  @NonNull
  public final CardView cardViewHelp;

  @NonNull
  public final CardView cardViewLogout;

  /**
   * Typed as the platform android.widget.Switch, so the layout's view with this ID must be that
   * class or a subclass; any other class fails the assignment in bind with ClassCastException.
   */
  @NonNull
  public final Switch switchTheme;

  private FragmentSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardViewAccountInfo, @NonNull CardView cardViewChangePassword,
      @NonNull CardView cardViewHelp, @NonNull CardView cardViewLogout, @NonNull Switch switchTheme) {
    this.rootView = rootView;
    this.cardViewAccountInfo = cardViewAccountInfo;
    this.cardViewChangePassword = cardViewChangePassword;
    this.cardViewHelp = cardViewHelp;
    this.cardViewLogout = cardViewLogout;
    this.switchTheme = switchTheme;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the root's layout params; adding the root to it happens
    // separately, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cardViewAccountInfo;
      CardView cardViewAccountInfo = ViewBindings.findChildViewById(rootView, id);
      if (cardViewAccountInfo == null) {
        break missingId;
      }

      id = R.id.cardViewChangePassword;
      CardView cardViewChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (cardViewChangePassword == null) {
        break missingId;
      }

      id = R.id.cardViewHelp;
      CardView cardViewHelp = ViewBindings.findChildViewById(rootView, id);
      if (cardViewHelp == null) {
        break missingId;
      }

      id = R.id.cardViewLogout;
      CardView cardViewLogout = ViewBindings.findChildViewById(rootView, id);
      if (cardViewLogout == null) {
        break missingId;
      }

      // Checked last, so if both a card and the switch are absent, the reported ID is the card's.
      id = R.id.switchTheme;
      Switch switchTheme = ViewBindings.findChildViewById(rootView, id);
      if (switchTheme == null) {
        break missingId;
      }

      return new FragmentSettingBinding((ConstraintLayout) rootView, cardViewAccountInfo,
          cardViewChangePassword, cardViewHelp, cardViewLogout, switchTheme);
    }
    // Only reached through a break, when id still holds the ID whose lookup returned null, for
    // example R.id.cardViewHelp if that card is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
