/*
 * Binds the views of the activity_transaction layout: one image button and seventeen text views
 * inside a ConstraintLayout root. Twelve text view fields carry the textView prefix and pair a
 * Sales with a Transaction field for each period name, while five carry the txtView prefix and end
 * in Period. Both inflate overloads end in bind, which resolves the eighteen children in a fixed
 * order, stops at the first absent one and throws with its resource name, and otherwise constructs
 * the binding. Callers read the public final fields directly; each is assigned once and refers to
 * a view inside the tree returned by getRoot.
 */
package id.dradavio.jipprowifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import id.dradavio.jipprowifi.R;

public final class ActivityTransactionBinding implements ViewBinding {
  /**
   * Root of the tree; every public field below refers to one of its descendants, looked up by
   * bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only child that is not a TextView; bind looks it up first, so its absence is reported
   * before any text view is checked.
   */
  @NonNull
  public final ImageButton imageButtonPrintTransaction;

  /**
   * Field names match the layout ids used in bind, including the mixed textView and txtView
   * prefixes, so renaming an id in the layout changes these names too.
   */
  @NonNull
  public final TextView textViewMonthPreviousSales;

  @NonNull
  public final TextView textViewMonthPreviousTransaction;

  @NonNull
  public final TextView textViewMonthSales;

  @NonNull
  public final TextView textViewMonthTransaction;

  @NonNull
  public final TextView textViewTodaySales;

  @NonNull
  public final TextView textViewTodayTransaction;

  @NonNull
  public final TextView textViewWeekSales;

  @NonNull
  public final TextView textViewWeekTransaction;

  @NonNull
  public final TextView textViewYearSales;

  @NonNull
  public final TextView textViewYearTransaction;

  @NonNull
  public final TextView textViewYesterdaySales;

  @NonNull
  public final TextView textViewYesterdayTransaction;

  /**
   * The txtView fields are looked up after all twelve textView fields, in the order they are
   * declared here.
   */
  @NonNull
  public final TextView txtViewMonthPeriod;

  @NonNull
  public final TextView txtViewMonthPreviousPeriod;

  @NonNull
  public final TextView txtViewTodayPeriod;

  @NonNull
  public final TextView txtViewYearPeriod;

  @NonNull
  public final TextView txtViewYesterdayPeriod;

  /**
   * Parameter order must match both the field assignments and the argument list in bind; with
   * seventeen TextView parameters of the same type, a swapped pair still compiles but wires a view
   * to the wrong field.
   */
  private ActivityTransactionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton imageButtonPrintTransaction,
      @NonNull TextView textViewMonthPreviousSales,
      @NonNull TextView textViewMonthPreviousTransaction, @NonNull TextView textViewMonthSales,
      @NonNull TextView textViewMonthTransaction, @NonNull TextView textViewTodaySales,
      @NonNull TextView textViewTodayTransaction, @NonNull TextView textViewWeekSales,
      @NonNull TextView textViewWeekTransaction, @NonNull TextView textViewYearSales,
      @NonNull TextView textViewYearTransaction, @NonNull TextView textViewYesterdaySales,
      @NonNull TextView textViewYesterdayTransaction, @NonNull TextView txtViewMonthPeriod,
      @NonNull TextView txtViewMonthPreviousPeriod, @NonNull TextView txtViewTodayPeriod,
      @NonNull TextView txtViewYearPeriod, @NonNull TextView txtViewYesterdayPeriod) {
    this.rootView = rootView;
    this.imageButtonPrintTransaction = imageButtonPrintTransaction;
    this.textViewMonthPreviousSales = textViewMonthPreviousSales;
    this.textViewMonthPreviousTransaction = textViewMonthPreviousTransaction;
    this.textViewMonthSales = textViewMonthSales;
    this.textViewMonthTransaction = textViewMonthTransaction;
    this.textViewTodaySales = textViewTodaySales;
    this.textViewTodayTransaction = textViewTodayTransaction;
    this.textViewWeekSales = textViewWeekSales;
    this.textViewWeekTransaction = textViewWeekTransaction;
    this.textViewYearSales = textViewYearSales;
    this.textViewYearTransaction = textViewYearTransaction;
    this.textViewYesterdaySales = textViewYesterdaySales;
    this.textViewYesterdayTransaction = textViewYesterdayTransaction;
    this.txtViewMonthPeriod = txtViewMonthPeriod;
    this.txtViewMonthPreviousPeriod = txtViewMonthPreviousPeriod;
    this.txtViewTodayPeriod = txtViewTodayPeriod;
    this.txtViewYearPeriod = txtViewYearPeriod;
    this.txtViewYesterdayPeriod = txtViewYesterdayPeriod;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root exactly as bind received it, after the ConstraintLayout cast.
    return rootView;
  }

  @NonNull
  public static ActivityTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is not attached to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; the parent here only lets layout params be
    // generated for the root.
    View root = inflater.inflate(R.layout.activity_transaction, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransactionBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and is reported by its id.
    int id;
    // Each break leaves this block with id set to the failed lookup; for example, if only
    // txtViewYearPeriod is absent, the first sixteen lookups pass, the seventeenth breaks, and id
    // stays R.id.txtViewYearPeriod.
    missingId: {
      id = R.id.imageButtonPrintTransaction;
      ImageButton imageButtonPrintTransaction = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonPrintTransaction == null) {
        break missingId;
      }

      id = R.id.textViewMonthPreviousSales;
      TextView textViewMonthPreviousSales = ViewBindings.findChildViewById(rootView, id);
      if (textViewMonthPreviousSales == null) {
        break missingId;
      }

      id = R.id.textViewMonthPreviousTransaction;
      TextView textViewMonthPreviousTransaction = ViewBindings.findChildViewById(rootView, id);
      if (textViewMonthPreviousTransaction == null) {
        break missingId;
      }

      id = R.id.textViewMonthSales;
      TextView textViewMonthSales = ViewBindings.findChildViewById(rootView, id);
      if (textViewMonthSales == null) {
        break missingId;
      }

      id = R.id.textViewMonthTransaction;
      TextView textViewMonthTransaction = ViewBindings.findChildViewById(rootView, id);
      if (textViewMonthTransaction == null) {
        break missingId;
      }

      id = R.id.textViewTodaySales;
      TextView textViewTodaySales = ViewBindings.findChildViewById(rootView, id);
      if (textViewTodaySales == null) {
        break missingId;
      }

      id = R.id.textViewTodayTransaction;
      TextView textViewTodayTransaction = ViewBindings.findChildViewById(rootView, id);
      if (textViewTodayTransaction == null) {
        break missingId;
      }

      id = R.id.textViewWeekSales;
      TextView textViewWeekSales = ViewBindings.findChildViewById(rootView, id);
      if (textViewWeekSales == null) {
        break missingId;
      }

      id = R.id.textViewWeekTransaction;
      TextView textViewWeekTransaction = ViewBindings.findChildViewById(rootView, id);
      if (textViewWeekTransaction == null) {
        break missingId;
      }

      id = R.id.textViewYearSales;
      TextView textViewYearSales = ViewBindings.findChildViewById(rootView, id);
      if (textViewYearSales == null) {
        break missingId;
      }

      id = R.id.textViewYearTransaction;
      TextView textViewYearTransaction = ViewBindings.findChildViewById(rootView, id);
      if (textViewYearTransaction == null) {
        break missingId;
      }

      id = R.id.textViewYesterdaySales;
      TextView textViewYesterdaySales = ViewBindings.findChildViewById(rootView, id);
      if (textViewYesterdaySales == null) {
        break missingId;
      }

      id = R.id.textViewYesterdayTransaction;
      TextView textViewYesterdayTransaction = ViewBindings.findChildViewById(rootView, id);
      if (textViewYesterdayTransaction == null) {
        break missingId;
      }

      id = R.id.txtViewMonthPeriod;
      TextView txtViewMonthPeriod = ViewBindings.findChildViewById(rootView, id);
      if (txtViewMonthPeriod == null) {
        break missingId;
      }

      id = R.id.txtViewMonthPreviousPeriod;
      TextView txtViewMonthPreviousPeriod = ViewBindings.findChildViewById(rootView, id);
      if (txtViewMonthPreviousPeriod == null) {
        break missingId;
      }

      id = R.id.txtViewTodayPeriod;
      TextView txtViewTodayPeriod = ViewBindings.findChildViewById(rootView, id);
      if (txtViewTodayPeriod == null) {
        break missingId;
      }

      id = R.id.txtViewYearPeriod;
      TextView txtViewYearPeriod = ViewBindings.findChildViewById(rootView, id);
      if (txtViewYearPeriod == null) {
        break missingId;
      }

      id = R.id.txtViewYesterdayPeriod;
      TextView txtViewYesterdayPeriod = ViewBindings.findChildViewById(rootView, id);
      if (txtViewYesterdayPeriod == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups found their views; the cast throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityTransactionBinding((ConstraintLayout) rootView,
          imageButtonPrintTransaction, textViewMonthPreviousSales, textViewMonthPreviousTransaction,
          textViewMonthSales, textViewMonthTransaction, textViewTodaySales,
          textViewTodayTransaction, textViewWeekSales, textViewWeekTransaction, textViewYearSales,
          textViewYearTransaction, textViewYesterdaySales, textViewYesterdayTransaction,
          txtViewMonthPeriod, txtViewMonthPreviousPeriod, txtViewTodayPeriod, txtViewYearPeriod,
          txtViewYesterdayPeriod);
    }
    // Resolves the failed id into its package:type/entry name so the message points at the layout
    // id rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException for a layout that lacks any required view; no binding object is
    // returned in that case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
