/*
 * Binds the chart screen: five BarCharts from the imported charting library and ten TextViews
 * under a ConstraintLayout root. The TextViews' names give each of the charts' five periods an
 * amount title and a period title. inflate creates the view tree and hands it to bind, which looks
 * up all fifteen children by ID in the order the fields are declared. bind builds the binding only
 * if every view is present. A missing view stops the search and raises an exception naming it, so
 * no partly filled binding ever exists.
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

import com.github.mikephil.charting.charts.BarChart;

import id.dradavio.jipprowifi.R;

/**
 * A view binding for the layout <code>activity_chart.xml</code>
 * Use `inflate`, `bind` and `getRoot` methods to interact with Views 
 */
public final class ActivityChartBinding implements ViewBinding {
  /**
   * Outermost view of the layout, returned from getRoot and obtained by casting the View passed to
   * bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Chart fields are final and set once, so callers fill them with data through these references
   * but cannot swap the views.
   */
  @NonNull
  public final BarChart barChartMonthPreviousTransaction;

  @NonNull
  public final BarChart barChartMonthTransaction;

  @NonNull
  public final BarChart barChartTodayTransaction;

  @NonNull
  public final BarChart barChartYearTransaction;

  @NonNull
  public final BarChart barChartYesterdayTransaction;

  /**
   * Five amount-title TextViews follow, each named for one chart's period; they are separate views
   * from the charts and are set independently.
   */
  @NonNull
  public final TextView txtViewTitleAmountMonthPreviousTransaction;

  @NonNull
  public final TextView txtViewTitleAmountMonthTransaction;

  @NonNull
  public final TextView txtViewTitleAmountTodayTransaction;

  @NonNull
  public final TextView txtViewTitleAmountYearTransaction;

  @NonNull
  public final TextView txtViewTitleAmountYesterdayTransaction;

  /**
   * Five period-title TextViews, again one per period, complete the fifteen views that bind must
   * find.
   */
  @NonNull
  public final TextView txtViewTitlePeriodMonth;

  @NonNull
  public final TextView txtViewTitlePeriodMonthPrevious;

  @NonNull
  public final TextView txtViewTitlePeriodToday;

  @NonNull
  public final TextView txtViewTitlePeriodYear;

  @NonNull
  public final TextView txtViewTitlePeriodYesterday;

  /**
   * Takes all fifteen views by position, so the argument order in bind must match this parameter
   * list exactly; swapping two views of the same type would compile and wire the wrong view.
   */
  private ActivityChartBinding(@NonNull ConstraintLayout rootView,
      @NonNull BarChart barChartMonthPreviousTransaction,
      @NonNull BarChart barChartMonthTransaction, @NonNull BarChart barChartTodayTransaction,
      @NonNull BarChart barChartYearTransaction, @NonNull BarChart barChartYesterdayTransaction,
      @NonNull TextView txtViewTitleAmountMonthPreviousTransaction,
      @NonNull TextView txtViewTitleAmountMonthTransaction,
      @NonNull TextView txtViewTitleAmountTodayTransaction,
      @NonNull TextView txtViewTitleAmountYearTransaction,
      @NonNull TextView txtViewTitleAmountYesterdayTransaction,
      @NonNull TextView txtViewTitlePeriodMonth,
      @NonNull TextView txtViewTitlePeriodMonthPrevious, @NonNull TextView txtViewTitlePeriodToday,
      @NonNull TextView txtViewTitlePeriodYear, @NonNull TextView txtViewTitlePeriodYesterday) {
    this.rootView = rootView;
    this.barChartMonthPreviousTransaction = barChartMonthPreviousTransaction;
    this.barChartMonthTransaction = barChartMonthTransaction;
    this.barChartTodayTransaction = barChartTodayTransaction;
    this.barChartYearTransaction = barChartYearTransaction;
    this.barChartYesterdayTransaction = barChartYesterdayTransaction;
    this.txtViewTitleAmountMonthPreviousTransaction = txtViewTitleAmountMonthPreviousTransaction;
    this.txtViewTitleAmountMonthTransaction = txtViewTitleAmountMonthTransaction;
    this.txtViewTitleAmountTodayTransaction = txtViewTitleAmountTodayTransaction;
    this.txtViewTitleAmountYearTransaction = txtViewTitleAmountYearTransaction;
    this.txtViewTitleAmountYesterdayTransaction = txtViewTitleAmountYesterdayTransaction;
    this.txtViewTitlePeriodMonth = txtViewTitlePeriodMonth;
    this.txtViewTitlePeriodMonthPrevious = txtViewTitlePeriodMonthPrevious;
    this.txtViewTitlePeriodToday = txtViewTitlePeriodToday;
    this.txtViewTitlePeriodYear = txtViewTitlePeriodYear;
    this.txtViewTitlePeriodYesterday = txtViewTitlePeriodYesterday;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChartBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the full form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned View is the chart layout's own root, which bind
    // needs; parent, if given, only supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_chart, parent, false);
    if (attachToParent) {
      // Requires a non-null parent; a null parent with attachToParent true throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any View, whether inflated here or elsewhere; only the IDs found and the root's type
   * decide success.
   */
  @NonNull
  public static ActivityChartBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first. Breaking out leaves id on the failing view, and no lookup after
    // it runs.
    missingId: {
      id = R.id.barChartMonthPreviousTransaction;
      BarChart barChartMonthPreviousTransaction = ViewBindings.findChildViewById(rootView, id);
      if (barChartMonthPreviousTransaction == null) {
        break missingId;
      }

      id = R.id.barChartMonthTransaction;
      BarChart barChartMonthTransaction = ViewBindings.findChildViewById(rootView, id);
      if (barChartMonthTransaction == null) {
        break missingId;
      }

      id = R.id.barChartTodayTransaction;
      BarChart barChartTodayTransaction = ViewBindings.findChildViewById(rootView, id);
      if (barChartTodayTransaction == null) {
        break missingId;
      }

      id = R.id.barChartYearTransaction;
      BarChart barChartYearTransaction = ViewBindings.findChildViewById(rootView, id);
      if (barChartYearTransaction == null) {
        break missingId;
      }

      id = R.id.barChartYesterdayTransaction;
      BarChart barChartYesterdayTransaction = ViewBindings.findChildViewById(rootView, id);
      if (barChartYesterdayTransaction == null) {
        break missingId;
      }

      // Text views are searched only after all five charts have been found, so a layout missing
      // both a chart and a text view reports the chart.
      id = R.id.txtViewTitleAmountMonthPreviousTransaction;
      TextView txtViewTitleAmountMonthPreviousTransaction = ViewBindings.findChildViewById(rootView, id);
      if (txtViewTitleAmountMonthPreviousTransaction == null) {
        break missingId;
      }

      id = R.id.txtViewTitleAmountMonthTransaction;
      TextView txtViewTitleAmountMonthTransaction = ViewBindings.findChildViewById(rootView, id);
      if (txtViewTitleAmountMonthTransaction == null) {
        break missingId;
      }

      id = R.id.txtViewTitleAmountTodayTransaction;
      TextView txtViewTitleAmountTodayTransaction = ViewBindings.findChildViewById(rootView, id);
      if (txtViewTitleAmountTodayTransaction == null) {
        break missingId;
      }

      id = R.id.txtViewTitleAmountYearTransaction;
      TextView txtViewTitleAmountYearTransaction = ViewBindings.findChildViewById(rootView, id);
      if (txtViewTitleAmountYearTransaction == null) {
        break missingId;
      }

      id = R.id.txtViewTitleAmountYesterdayTransaction;
      TextView txtViewTitleAmountYesterdayTransaction = ViewBindings.findChildViewById(rootView, id);
      if (txtViewTitleAmountYesterdayTransaction == null) {
        break missingId;
      }

      id = R.id.txtViewTitlePeriodMonth;
      TextView txtViewTitlePeriodMonth = ViewBindings.findChildViewById(rootView, id);
      if (txtViewTitlePeriodMonth == null) {
        break missingId;
      }

      id = R.id.txtViewTitlePeriodMonthPrevious;
      TextView txtViewTitlePeriodMonthPrevious = ViewBindings.findChildViewById(rootView, id);
      if (txtViewTitlePeriodMonthPrevious == null) {
        break missingId;
      }

      id = R.id.txtViewTitlePeriodToday;
      TextView txtViewTitlePeriodToday = ViewBindings.findChildViewById(rootView, id);
      if (txtViewTitlePeriodToday == null) {
        break missingId;
      }

      id = R.id.txtViewTitlePeriodYear;
      TextView txtViewTitlePeriodYear = ViewBindings.findChildViewById(rootView, id);
      if (txtViewTitlePeriodYear == null) {
        break missingId;
      }

      // Last lookup; passing it means all fifteen views exist and construction can proceed.
      id = R.id.txtViewTitlePeriodYesterday;
      TextView txtViewTitlePeriodYesterday = ViewBindings.findChildViewById(rootView, id);
      if (txtViewTitlePeriodYesterday == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; the cast fails with ClassCastException
      // for a root of another type.
      return new ActivityChartBinding((ConstraintLayout) rootView, barChartMonthPreviousTransaction,
          barChartMonthTransaction, barChartTodayTransaction, barChartYearTransaction,
          barChartYesterdayTransaction, txtViewTitleAmountMonthPreviousTransaction,
          txtViewTitleAmountMonthTransaction, txtViewTitleAmountTodayTransaction,
          txtViewTitleAmountYearTransaction, txtViewTitleAmountYesterdayTransaction,
          txtViewTitlePeriodMonth, txtViewTitlePeriodMonthPrevious, txtViewTitlePeriodToday,
          txtViewTitlePeriodYear, txtViewTitlePeriodYesterday);
    }
    // Example: with txtViewTitlePeriodToday absent, the first twelve lookups succeed, id is
    // R.id.txtViewTitlePeriodToday, and the exception text is the fixed prefix followed by that
    // ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
