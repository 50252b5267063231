/*
 * Robolectric tests of the active session screen through ReportScreens' login and start helpers.
 * With KEY7 the list of the stub's three sessions is checked row by row, including the badge for a
 * first login; with KEY8, which has no active session, the server's message is shown in a dialog
 * and the screen finishes. The stub's log endpoint confirms that the visit was recorded.
 */
package id.dradavio.jipprowifi;

import static id.dradavio.jipprowifi.ReportScreens.*;
import static org.junit.Assert.*;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActiveSessionListTest {

    @Test
    public void listsTheOperatorsSessions() {
        login(KEY7, true);
        ActiveSessionList screen = start(ActiveSessionList.class);
        ListView list = screen.findViewById(R.id.listView);
        // Until the reply has been handled the list has no adapter, so the test polls for it
        // before reading rows.
        StubServer.waitFor(() -> list.getAdapter() != null);

        TextView total = screen.findViewById(R.id.textViewTotalActiveSession);
        assertEquals("3", total.getText().toString());
        // Masking keeps only the bold bit, so a bold-italic typeface also passes: BOLD_ITALIC (3)
        // & BOLD (1) = 1.
        assertEquals(Typeface.BOLD, total.getTypeface().getStyle() & Typeface.BOLD);
        ListAdapter rows = list.getAdapter();
        assertEquals(3, rows.getCount());
        for (int i = 0; i < rows.getCount(); i++) {
            // Passing a null convertView makes the adapter inflate a fresh row, so rows can be
            // checked without laying the ListView out.
            View row = rows.getView(i, null, list);
            TextView badge = row.findViewById(R.id.txtNewUserIndicator);
            String user = ((TextView) row.findViewById(R.id.txtUsername)).getText().toString();
            // ze6604 logged in first in this session: "new"; mt2290 came back: "null"
            if (user.equals("ze6604")) {
                assertEquals(View.VISIBLE, badge.getVisibility());
                assertEquals(screen.getString(R.string.new_indicator), badge.getText().toString());
                assertEquals("Voucher 1 Hour", ((TextView) row.findViewById(R.id.txtPlanName)).getText().toString());
                assertEquals("100.00 MB", ((TextView) row.findViewById(R.id.txtAcctoutputoctets)).getText().toString());
                assertEquals("8.00 MB", ((TextView) row.findViewById(R.id.txtAcctInputoctets)).getText().toString());
                // Only the leading hours field is pinned; the minutes and seconds are left free.
                assertTrue(((TextView) row.findViewById(R.id.txtSessiontime)).getText().toString().startsWith("00:"));
                assertFalse(((TextView) row.findViewById(R.id.txtAcctstarttime)).getText().toString().isEmpty());
            } else if (user.equals("mt2290")) {
                // INVISIBLE rather than GONE: the badge keeps its space in the row.
                assertEquals(View.INVISIBLE, badge.getVisibility());
            }
        }
        // The quotes are part of the match, so this requires the exact "active session" entry in
        // the stub's log.
        assertTrue(StubServer.get("/_stub/logs").contains("\"active session\""));
    }

    @Test
    public void failedShowsTheServersMessageAndCloses() {
        login(KEY8, true); // no session of this operator is active
        ActiveSessionList screen = start(ActiveSessionList.class);
        // close dismisses the dialog that carries the server's text; after that the screen must be
        // finishing.
        close(dialog(screen, "There is no active session"));
        assertTrue(screen.isFinishing());
    }
}
