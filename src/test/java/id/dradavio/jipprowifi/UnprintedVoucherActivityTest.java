/*
 * Robolectric tests of UnprintedVoucherActivity's list of unprinted vouchers against the local
 * stub. setUp reseeds the stub, stores a login, installs the synchronous WorkManager from
 * VoucherSyncWorkerTest and waits for two rows. waitForList is the sync point after each click: it
 * waits for the progress bar to hide and the subtitle count to match, then checks the row count.
 * Rows are addressed by position, with the voucher text at child 0 and the Printed and Void
 * buttons inside child 1.
 */
package id.dradavio.jipprowifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import id.dradavio.jipprowifi.utils.VoucherSyncWorker;

@RunWith(RobolectricTestRunner.class)
public class UnprintedVoucherActivityTest {
    /**
     * The tests read the activity's progressBar, subtitleText and vouchersContainer fields
     * directly, so those must stay visible to this package.
     */
    private UnprintedVoucherActivity activity;

    @Before
    public void setUp() {
        StubServer.ensureRunning();
        StubServer.reset();
        StubServer.loggedIn("k7-3f9a2c41");
        VoucherSyncWorkerTest.testWorkManager();
        activity = Robolectric.buildActivity(UnprintedVoucherActivity.class).setup().get();
        // The seed gives this operator two unprinted vouchers: SN7006 first, then SN7007.
        waitForList(2);
    }

    private void waitForList(int count) {
        String subtitle = activity.getString(R.string.unprinted_voucher_count, count);
        // Waits for both the hidden progress bar and the formatted count before requiring exactly
        // count rows in the container.
        StubServer.waitFor(() -> activity.progressBar.getVisibility() == View.GONE && subtitle.equals(activity.subtitleText.getText().toString()));
        assertEquals(count, activity.vouchersContainer.getChildCount());
    }

    private ViewGroup row(int i) {
        return (ViewGroup) activity.vouchersContainer.getChildAt(i);
    }

    /** which: 0 Printed (voucher/print-confirm), 1 Void (voucher/void) */
    private Button button(int row, int which) {
        // A change to the row layout breaks these casts.
        return (Button) ((ViewGroup) row(row).getChildAt(1)).getChildAt(which);
    }

    @Test
    public void confirmingOrVoidingARowReloadsTheListWithoutIt() throws Exception {
        assertEquals("Voucher 1 Day - Rp5000\nlp5142 (SN7006)", ((TextView) row(0).getChildAt(0)).getText().toString());
        assertEquals(activity.getString(R.string.confirm_printed), button(0, 0).getText().toString());
        assertTrue(button(0, 1).isAllCaps());

        // Confirming the first row (SN7006) leaves SN7007 alone at index 0, and voiding that row
        // empties the list. The stub's sale records must then show printed and void set to yes.
        button(0, 0).performClick();
        waitForList(1);
        assertTrue(((TextView) row(0).getChildAt(0)).getText().toString().endsWith("(SN7007)"));
        button(0, 1).performClick();
        waitForList(0);
        assertEquals("yes", VoucherSyncWorkerTest.sale("SN7006").getString("printed"));
        assertEquals("yes", VoucherSyncWorkerTest.sale("SN7007").getString("void"));
    }

    @Test
    public void aVoidThatCannotReachTheServerIsHandedToVoucherSyncWorker() throws Exception {
        // Sends proxied connections to a loopback port where nothing listens, so the void request
        // fails as if offline. The default selector is restored in finally so that later code
        // reaches the stub again.
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 9))); // nothing listens there
        try {
            button(1, 1).performClick();
            StubServer.waitFor(() -> activity.getString(R.string.voucher_sync_queued).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            ProxySelector.setDefault(direct);
        }
        // After the failure, the progress bar must be hidden and exactly one VoucherSyncWorker job
        // must be enqueued, tagged with the worker's class name. The job must need a connected
        // network and carry the void path, the serial and print_failed. The sale stays unvoided.
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        List<WorkInfo> work = WorkManager.getInstance(activity).getWorkInfosByTag(VoucherSyncWorker.class.getName()).get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        WorkSpec spec = WorkManagerImpl.getInstance(activity).getWorkDatabase().workSpecDao().getWorkSpec(work.get(0).getId().toString());
        assertEquals(NetworkType.CONNECTED, spec.constraints.getRequiredNetworkType());
        Data in = spec.input;
        assertEquals("voucher/void SN7007 print_failed", in.getString("path") + " " + in.getString("serial") + " " + in.getString("reason"));
        assertEquals("no", VoucherSyncWorkerTest.sale("SN7007").getString("void"));
    }
}
