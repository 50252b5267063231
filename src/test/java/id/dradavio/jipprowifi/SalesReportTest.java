/*
 * Checks that one sale reaches both the transaction summary and the chart screen. setUp logs in
 * with KEY7, sell calls the print-voucher endpoint directly on the stub server, and transactions
 * and charts start their screens and wait until their fields have text. rupiah parses the shown
 * amounts with the Indonesian currency format, so totals read before and after a sale can be
 * compared as numbers. Each test reads a baseline first, because earlier sales may already be
 * counted, and starts the screen anew after sell so its figures are fetched again.
 */
package id.dradavio.jipprowifi;

import static id.dradavio.jipprowifi.StubServer.text;
import static id.dradavio.jipprowifi.ReportScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Looper;

import com.github.mikephil.charting.charts.BarChart;

import java.text.NumberFormat;
import java.text.ParseException;
import java.time.Duration;
import java.time.Year;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

/** A voucher sold at the stand-in (a plan of 80000) shows up in today's transaction summary and today's chart. */
@RunWith(RobolectricTestRunner.class)
public class SalesReportTest {
    /**
     * The five amount views of the chart screen. charts waits until every one has text, so no
     * reading catches a view that is still empty.
     */
    private static final int[] CHART_AMOUNTS = {R.id.txtViewTitleAmountTodayTransaction, R.id.txtViewTitleAmountYesterdayTransaction,
            R.id.txtViewTitleAmountMonthPreviousTransaction, R.id.txtViewTitleAmountMonthTransaction, R.id.txtViewTitleAmountYearTransaction};

    @Before
    public void setUp() {
        login(KEY7, true);
    }

    private static void sell() {
        // The segments after the key are 7, a URL-encoded plan name and 104. The tests expect this
        // one call to add 80000 to today's totals.
        StubServer.get("/operator/api/v1/evoucher/voucher/print_voucher_id/" + KEY7 + "/7/Voucher%2030%20Days/104");
    }

    private static long rupiah(Activity screen, int id) throws ParseException {
        // Parses text in the Rupiah currency format back to a number. longValue drops any
        // fraction, and text that doesn't start in that format throws ParseException.
        return NumberFormat.getCurrencyInstance(new Locale("id", "ID")).parse(text(screen, id)).longValue();
    }

    private static TransactionActivity transactions() {
        TransactionActivity screen = start(TransactionActivity.class);
        // Only the today period label is awaited; the tests then read the other fields assuming
        // they were filled with it.
        StubServer.waitFor(() -> !text(screen, R.id.txtViewTodayPeriod).isEmpty());
        return screen;
    }

    private static ChartActivity charts() {
        ChartActivity screen = start(ChartActivity.class);
        StubServer.waitFor(() -> {
            for (int id : CHART_AMOUNTS) {
                if (text(screen, id).isEmpty()) {
                    return false;
                }
            }
            return true;
        });
        return screen;
    }

    @Test
    public void saleShowsInTodaysSummary() throws ParseException {
        TransactionActivity screen = transactions();
        int count = Integer.parseInt(text(screen, R.id.textViewTodayTransaction));
        long sales = rupiah(screen, R.id.textViewTodaySales);
        sell();
        screen = transactions();
        assertEquals(count + 1, Integer.parseInt(text(screen, R.id.textViewTodayTransaction)));
        assertEquals(sales + 80000, rupiah(screen, R.id.textViewTodaySales));
        // Week, month and year each include today, so each must be at least the new today total.
        // They need not match it exactly, since they also hold earlier days.
        for (int id : new int[]{R.id.textViewWeekSales, R.id.textViewMonthSales, R.id.textViewYearSales}) {
            assertTrue(rupiah(screen, id) >= sales + 80000);
        }
        // The expected year comes from Year.now() on the test machine's clock.
        assertEquals(String.valueOf(Year.now().getValue()), text(screen, R.id.txtViewYearPeriod));
        assertFalse(text(screen, R.id.txtViewYesterdayPeriod).isEmpty());
        assertFalse(text(screen, R.id.txtViewMonthPreviousPeriod).isEmpty());
        assertFalse(text(screen, R.id.txtViewMonthPeriod).isEmpty());
    }

    @Test
    public void totalsWithDecimalsAndAboveIntRangeShow() throws Exception {
        // Takes the endpoint's actual reply and changes two fields: a today total with a fraction,
        // and a year total of 2500000000, which is above Integer.MAX_VALUE (2147483647).
        JSONObject reply = new JSONObject(StubServer.get("/operator/api/v1/evoucher/report/transaction_summary/" + KEY7));
        reply.getJSONObject("data").put("today_sales", "15000.5").put("year_sales", "2500000000");
        TransactionActivity[] screen = new TransactionActivity[1];
        // The screen is started inside the lambda passed to StubServer.reply with the edited body.
        // It is kept in an array because a lambda cannot assign to a local variable.
        StubServer.reply("transaction_summary", reply.toString(), () -> screen[0] = start(TransactionActivity.class));
        NumberFormat rp = NumberFormat.getCurrencyInstance(new Locale("id", "ID"));
        // Expected strings use the same Rupiah format, so 15000.5 must keep its fraction and the
        // year total must show all ten digits.
        assertEquals(rp.format(15000.5), text(screen[0], R.id.textViewTodaySales));
        assertEquals(rp.format(2500000000L), text(screen[0], R.id.textViewYearSales));
    }

    @Test
    public void saleShowsInTodaysChart() throws ParseException {
        long before = rupiah(charts(), R.id.txtViewTitleAmountTodayTransaction);
        sell();
        ChartActivity screen = charts();
        long today = rupiah(screen, R.id.txtViewTitleAmountTodayTransaction);
        assertEquals(before + 80000, today);
        assertEquals(String.valueOf(Year.now().getValue()), text(screen, R.id.txtViewTitlePeriodYear));

        // the bars drawn (one a hour, its value above it) add up to the day's amount
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second of idling runs the main looper's queued tasks before the chart is drawn. It
        // is drawn onto a bare Canvas, whose ShadowCanvas records each text drawn.
        Canvas canvas = new Canvas();
        ((BarChart) screen.findViewById(R.id.barChartTodayTransaction)).draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        long sum = 0;
        int bars = 0;
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            String t = drawn.getDrawnTextEvent(i).text;
            // Only texts made of digits alone are counted as bar values, so other labels are
            // skipped and each hourly value must be drawn as a plain whole number.
            if (t.matches("\\d+")) {
                sum += Long.parseLong(t);
                bars++;
            }
        }
        // One bar for each of the 24 hours, and their values together must equal the amount shown
        // as today's total.
        assertEquals(24, bars);
        assertEquals(today, sum);
    }
}
