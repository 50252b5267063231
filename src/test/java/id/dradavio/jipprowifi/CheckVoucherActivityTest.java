/*
 * Robolectric tests of the voucher check screen with KEY7 logged in. They type an empty code, an
 * unknown code and a known one, then check the field error, the dialog text and whether the stub's
 * log records the lookup.
 */
package id.dradavio.jipprowifi;

import static id.dradavio.jipprowifi.StubServer.text;
import static id.dradavio.jipprowifi.ReportScreens.*;
import static org.junit.Assert.*;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckVoucherActivityTest {
    private CheckVoucherActivity screen;
    private EditText code;

    @Before
    public void open() {
        login(KEY7, true);
        screen = start(CheckVoucherActivity.class);
        code = screen.findViewById(R.id.editTextVoucher);
        // Waits for the active-session total of three, so the screen's first load is done before
        // any code is typed.
        StubServer.waitFor(() -> text(screen, R.id.textViewTotalActiveSession).equals("3"));
    }

    /**
     * Types the code and taps the check button; the result is read afterwards from the field error
     * or the latest dialog.
     */
    private void check(String voucher) {
        code.setText(voucher);
        ((Button) screen.findViewById(R.id.buttonCheckVoucher)).performClick();
    }

    @Test
    public void emptyOrUnknownCodeShowsAnError() {
        check("");
        assertEquals(screen.getString(R.string.cannot_be_empty), code.getError().toString());
        check("zz0000");
        close(dialog(screen, "Voucher zz0000 not found"));
        // A code that was not found leaves no entry in the stub's log.
        assertFalse(StubServer.get("/_stub/logs").contains("zz0000"));
    }

    @Test
    public void knownCodeShowsItsUsageAndIsLogged() {
        check("mt2290");
        String usage = ((TextView) dialog(screen, "Username: mt2290").findViewById(android.R.id.message)).getText().toString();
        // The expiry and first-login values follow fixed prefixes but are not pinned; the usage
        // figures are two-decimal values with a unit, such as 5.00 GB download and 409.60 MB
        // upload.
        assertTrue(usage, usage.startsWith("Username: mt2290\nPlan: Voucher 30 Days\nExpired Date: "));
        assertTrue(usage, usage.contains("\nDownload: 5.00 GB\nUpload: 409.60 MB\nTransfer: 5.40 GB\nFirst Login: "));
        StubServer.waitFor(() -> StubServer.get("/_stub/logs").contains("Accessing check voucher usage username: mt2290"));
    }
}
