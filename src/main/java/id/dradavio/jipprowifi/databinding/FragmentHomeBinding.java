/*
 * Holds direct references to the buttons, cards, layouts and text views of the home layout, so
 * callers reach them without repeated lookups. The two inflate methods build the view tree from
 * R.layout.fragment_home and pass it to bind, and bind can also be called on a tree built
 * elsewhere. bind looks up twenty-four child IDs in a fixed order. It then either constructs the
 * binding with all of them or throws, naming the first ID it could not find. Apart from optionally
 * adding the inflated root to a parent, the class changes no view and only keeps references.
 */
package id.dradavio.jipprowifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import id.dradavio.jipprowifi.R;

@SuppressWarnings("ALL")
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Top-level view of the layout, private and reachable only through getRoot; it is the same
   * object that was passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is final and assigned once in the constructor; since bind builds an
   * instance only after all its lookups return non-null, the NonNull annotations hold for each
   * instance it returns.
   */
  @NonNull
  public final ImageButton btnCheckVoucher;

  @NonNull
  public final Button btnTransaction;

  @NonNull
  public final Button btnUpdateApp;

  @NonNull
  public final CardView cardViewMenuUserHotspot;

  @NonNull
  public final CardView cardViewUpdateApp;

  @NonNull
  public final CardView cardViewVoucherSoldToday;

  @NonNull
  public final ImageButton imageButtonBarChartTransaction;

  @NonNull
  public final ImageButton imageButtonBluetooth;

  @NonNull
  public final ImageButton imageButtonPrinter;

  @NonNull
  public final ImageButton imageButtonRouterStatus;

  @NonNull
  public final ImageButton imageButtonUserActive;

  @NonNull
  public final ImageButton imageButtonUserProfile;

  @NonNull
  public final ImageView imageViewServer;

  @NonNull
  public final LinearLayout layoutTotalActiveSession;

  @NonNull
  public final LinearLayout layoutVoucherSold;

  @NonNull
  public final TextView textServerName;

  @NonNull
  public final TextView textViewCountVoucherSoldToday;

  /**
   * Filled from the resource ID textViewEmail_, with a trailing underscore, so the field name and
   * the layout ID differ, and renaming either one means updating the lookup in bind.
   */
  @NonNull
  public final TextView textViewEmail;

  @NonNull
  public final TextView textViewFullName;

  @NonNull
  public final TextView textViewServerDomain;

  @NonNull
  public final TextView textViewToday;

  @NonNull
  public final TextView textViewTotalActiveSession;

  @NonNull
  public final TextView textViewVersionName;

  @NonNull
  public final TextView textViewVoucherSoldToday;

  /**
   * Private, so instances come only from bind; it stores each argument as given without null
   * checks, relying on bind to have rejected any missing view.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnCheckVoucher,
      @NonNull Button btnTransaction, @NonNull Button btnUpdateApp,
      @NonNull CardView cardViewMenuUserHotspot, @NonNull CardView cardViewUpdateApp,
      @NonNull CardView cardViewVoucherSoldToday, @NonNull ImageButton imageButtonBarChartTransaction,
      @NonNull ImageButton imageButtonBluetooth, @NonNull ImageButton imageButtonPrinter,
      @NonNull ImageButton imageButtonRouterStatus, @NonNull ImageButton imageButtonUserActive,
      @NonNull ImageButton imageButtonUserProfile, @NonNull ImageView imageViewServer,
      @NonNull LinearLayout layoutTotalActiveSession, @NonNull LinearLayout layoutVoucherSold,
      @NonNull TextView textServerName, @NonNull TextView textViewCountVoucherSoldToday,
      @NonNull TextView textViewEmail, @NonNull TextView textViewFullName,
      @NonNull TextView textViewServerDomain, @NonNull TextView textViewToday,
      @NonNull TextView textViewTotalActiveSession, @NonNull TextView textViewVersionName,
      @NonNull TextView textViewVoucherSoldToday) {
    this.rootView = rootView;
    this.btnCheckVoucher = btnCheckVoucher;
    this.btnTransaction = btnTransaction;
    this.btnUpdateApp = btnUpdateApp;
    this.cardViewMenuUserHotspot = cardViewMenuUserHotspot;
    this.cardViewUpdateApp = cardViewUpdateApp;
    this.cardViewVoucherSoldToday = cardViewVoucherSoldToday;
    this.imageButtonBarChartTransaction = imageButtonBarChartTransaction;
    this.imageButtonBluetooth = imageButtonBluetooth;
    this.imageButtonPrinter = imageButtonPrinter;
    this.imageButtonRouterStatus = imageButtonRouterStatus;
    this.imageButtonUserActive = imageButtonUserActive;
    this.imageButtonUserProfile = imageButtonUserProfile;
    this.imageViewServer = imageViewServer;
    this.layoutTotalActiveSession = layoutTotalActiveSession;
    this.layoutVoucherSold = layoutVoucherSold;
    this.textServerName = textServerName;
    this.textViewCountVoucherSoldToday = textViewCountVoucherSoldToday;
    this.textViewEmail = textViewEmail;
    this.textViewFullName = textViewFullName;
    this.textViewServerDomain = textViewServerDomain;
    this.textViewToday = textViewToday;
    this.textViewTotalActiveSession = textViewTotalActiveSession;
    this.textViewVersionName = textViewVersionName;
    this.textViewVoucherSoldToday = textViewVoucherSoldToday;
  }

  /**
   * Returns the root as ConstraintLayout, narrower than the View that the ViewBinding interface
   * declares, so callers can use it as a ConstraintLayout without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Detached form: there is no parent, so the root gets no layout params from a container and is
   * added nowhere.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own top view and uses
    // parent, when given, only to create layout params for it; attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // parent must be non-null when attachToParent is true, as addView is called on it; the root is
    // added before bind runs, so a bind failure still leaves it inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Usable on any tree already built from this layout; IDs are checked in field order, so when
   * several views are absent only the first in that order is reported.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so the value it holds when a break fires is still
    // readable for the error message.
    int id;
    // Every break leaves this block at the throw below, skipping the constructor; the only normal
    // exit is the return at the block's end.
    missingId: {
      // id is set before each lookup so that on failure it names exactly the view not found; a
      // view with this ID but another class fails the assignment with ClassCastException instead
      // of being reported missing.
      id = R.id.btnCheckVoucher;
      ImageButton btnCheckVoucher = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckVoucher == null) {
        break missingId;
      }

      id = R.id.btnTransaction;
      Button btnTransaction = ViewBindings.findChildViewById(rootView, id);
      if (btnTransaction == null) {
        break missingId;
      }

      id = R.id.btnUpdateApp;
      Button btnUpdateApp = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateApp == null) {
        break missingId;
      }

      id = R.id.cardViewMenuUserHotspot;
      CardView cardViewMenuUserHotspot = ViewBindings.findChildViewById(rootView, id);
      if (cardViewMenuUserHotspot == null) {
        break missingId;
      }

      id = R.id.cardViewUpdateApp;
      CardView cardViewUpdateApp = ViewBindings.findChildViewById(rootView, id);
      if (cardViewUpdateApp == null) {
        break missingId;
      }

      id = R.id.cardViewVoucherSoldToday;
      CardView cardViewVoucherSoldToday = ViewBindings.findChildViewById(rootView, id);
      if (cardViewVoucherSoldToday == null) {
        break missingId;
      }

      id = R.id.imageButtonBarChartTransaction;
      ImageButton imageButtonBarChartTransaction = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonBarChartTransaction == null) {
        break missingId;
      }

      id = R.id.imageButtonBluetooth;
      ImageButton imageButtonBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonBluetooth == null) {
        break missingId;
      }

      id = R.id.imageButtonPrinter;
      ImageButton imageButtonPrinter = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonPrinter == null) {
        break missingId;
      }

      id = R.id.imageButtonRouterStatus;
      ImageButton imageButtonRouterStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonRouterStatus == null) {
        break missingId;
      }

      id = R.id.imageButtonUserActive;
      ImageButton imageButtonUserActive = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonUserActive == null) {
        break missingId;
      }

      id = R.id.imageButtonUserProfile;
      ImageButton imageButtonUserProfile = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonUserProfile == null) {
        break missingId;
      }

      id = R.id.imageViewServer;
      ImageView imageViewServer = ViewBindings.findChildViewById(rootView, id);
      if (imageViewServer == null) {
        break missingId;
      }

      id = R.id.layoutTotalActiveSession;
      LinearLayout layoutTotalActiveSession = ViewBindings.findChildViewById(rootView, id);
      if (layoutTotalActiveSession == null) {
        break missingId;
      }

      id = R.id.layoutVoucherSold;
      LinearLayout layoutVoucherSold = ViewBindings.findChildViewById(rootView, id);
      if (layoutVoucherSold == null) {
        break missingId;
      }

      id = R.id.textServerName;
      TextView textServerName = ViewBindings.findChildViewById(rootView, id);
      if (textServerName == null) {
        break missingId;
      }

      id = R.id.textViewCountVoucherSoldToday;
      TextView textViewCountVoucherSoldToday = ViewBindings.findChildViewById(rootView, id);
      if (textViewCountVoucherSoldToday == null) {
        break missingId;
      }

      // Worked case: if this view is absent, the break leaves id equal to R.id.textViewEmail_, so
      // the message ends with that resource name rather than textViewEmail.
      id = R.id.textViewEmail_;
      TextView textViewEmail = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmail == null) {
        break missingId;
      }

      id = R.id.textViewFullName;
      TextView textViewFullName = ViewBindings.findChildViewById(rootView, id);
      if (textViewFullName == null) {
        break missingId;
      }

      id = R.id.textViewServerDomain;
      TextView textViewServerDomain = ViewBindings.findChildViewById(rootView, id);
      if (textViewServerDomain == null) {
        break missingId;
      }

      id = R.id.textViewToday;
      TextView textViewToday = ViewBindings.findChildViewById(rootView, id);
      if (textViewToday == null) {
        break missingId;
      }

      id = R.id.textViewTotalActiveSession;
      TextView textViewTotalActiveSession = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalActiveSession == null) {
        break missingId;
      }

      id = R.id.textViewVersionName;
      TextView textViewVersionName = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersionName == null) {
        break missingId;
      }

      id = R.id.textViewVoucherSoldToday;
      TextView textViewVoucherSoldToday = ViewBindings.findChildViewById(rootView, id);
      if (textViewVoucherSoldToday == null) {
        break missingId;
      }

      // Reached only after all lookups succeeded; the cast throws ClassCastException if the
      // layout's top view is not a ConstraintLayout.
      return new FragmentHomeBinding((ConstraintLayout) rootView, btnCheckVoucher, btnTransaction,
          btnUpdateApp, cardViewMenuUserHotspot, cardViewUpdateApp, cardViewVoucherSoldToday,
          imageButtonBarChartTransaction, imageButtonBluetooth, imageButtonPrinter,
          imageButtonRouterStatus, imageButtonUserActive, imageButtonUserProfile, imageViewServer,
          layoutTotalActiveSession, layoutVoucherSold, textServerName,
          textViewCountVoucherSoldToday, textViewEmail, textViewFullName, textViewServerDomain,
          textViewToday, textViewTotalActiveSession, textViewVersionName, textViewVoucherSoldToday);
    }
    // Turns the numeric ID into its full resource name for the message, e.g.
    // "id.dradavio.jipprowifi:id/btnCheckVoucher". getResourceName throws
    // Resources.NotFoundException for an ID these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, so code catching a missing-view case must
    // catch that type; its message is the fixed prefix followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
