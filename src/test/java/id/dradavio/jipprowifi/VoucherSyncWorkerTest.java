/*
 * Tests VoucherSyncWorker, which replays a voucher request to the operator API's v2 paths, both
 * through WorkManager and by calling doWork directly. testWorkManager, also used by
 * UnprintedVoucherActivityTest, installs a WorkManager that runs all tasks inline on the calling
 * thread over an in-memory database, so enqueued work runs during enqueue. run builds
 * WorkerParameters by hand to choose the attempt count. sale and the stub's v2 request record show
 * what reached the server.
 */
package id.dradavio.jipprowifi;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Build;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker.Result;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import id.dradavio.jipprowifi.utils.VoucherSyncWorker;

@RunWith(RobolectricTestRunner.class)
public class VoucherSyncWorkerTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * WorkManager running its work on the test thread over an in-memory database, as work-testing's
     * WorkManagerTestInitHelper sets it up (that artifact is not served by the registry here).
     */
    static void testWorkManager() {
        // Runnable::run for both executors runs the work and WorkManager's internal tasks on the
        // caller's thread. The true argument selects the in-memory database, and setDelegate
        // replaces any instance left from an earlier test.
        Configuration c = new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(RuntimeEnvironment.getApplication(), c, new WorkManagerTaskExecutor(c.getTaskExecutor()), true));
    }

    static JSONObject sale(String serial) throws Exception {
        // Fetches all sales from the stub and returns the first with this serial; an unknown
        // serial fails the test with AssertionError.
        JSONArray sales = new JSONArray(StubServer.get("/_stub/sales"));
        for (int i = 0; i < sales.length(); i++) {
            if (sales.getJSONObject(i).getString("serial_voucher").equals(serial)) {
                return sales.getJSONObject(i);
            }
        }
        throw new AssertionError("no voucher " + serial);
    }

    @Before
    public void setUp() {
        StubServer.ensureRunning();
        StubServer.reset();
        testWorkManager();
    }

    /** One run of the worker at the given attempt (WorkManager counts the attempts; only doWork reads them). */
    private Result run(String path, String serial, int attempt) {
        // The input keys path, serial and reason are the ones the activity enqueues; reason is
        // always print_failed here.
        Data in = new Data.Builder().putString("path", path).putString("serial", serial).putString("reason", "print_failed").build();
        // The attempt goes in as the run count, and the executors, factory and updaters are null,
        // so the worker runs without WorkManager around it.
        return new VoucherSyncWorker(app, new WorkerParameters(UUID.randomUUID(), in, List.of(), new WorkerParameters.RuntimeExtras(),
                attempt, 0, null, null, null, null, null)).doWork();
    }

    private WorkInfo.State state(UUID id) {
        try {
            // Blocks on the lookup's future; any failure there fails the test as an
            // AssertionError.
            return WorkManager.getInstance(app).getWorkInfoById(id).get().getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void workManagerSendsTheConfirmationWithBearerAndDeviceHeadersThenConfirms() throws Exception {
        StubServer.loggedIn("k7-3f9a2c41");
        // Enqueued through WorkManager with no reason key; the test then checks the work state,
        // the toast, the sale flag and the headers the stub recorded.
        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(VoucherSyncWorker.class)
                .setInputData(new Data.Builder().putString("path", "voucher/print-confirm").putString("serial", "SN7006").build()).build();
        WorkManager.getInstance(app).enqueue(work);

        String confirmed = app.getString(R.string.print_confirmed);
        // waitFor idles the main looper on each pass, which lets a toast posted there show before
        // the text is compared.
        StubServer.waitFor(() -> state(work.getId()) == WorkInfo.State.SUCCEEDED && confirmed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("yes", sale("SN7006").getString("printed"));
        // The first recorded v2 request must be a POST to the input path, with a bearer token from
        // the stored api_key and device headers from Build and the app version.
        JSONObject sent = new JSONArray(StubServer.get("/_stub/v2")).getJSONObject(0);
        assertEquals("POST voucher/print-confirm", sent.getString("method") + " " + sent.getString("path"));
        JSONObject h = sent.getJSONObject("headers");
        assertEquals("Bearer k7-3f9a2c41", h.getString("authorization"));
        assertEquals("android", h.getString("x-platform"));
        assertEquals(Build.VERSION.RELEASE, h.getString("x-os-version"));
        assertEquals("1.0", h.getString("x-app-version-name"));
        assertEquals("1", h.getString("x-app-version-code"));
        assertEquals((Build.MANUFACTURER + " " + Build.MODEL).trim(), h.getString("x-device-name"));
    }

    @Test
    public void serverErrorsRetryAuthErrorsRetryUpToTheLimitOtherCodesEnd() throws Exception {
        StubServer.loggedIn("k7-3f9a2c41");
        // Per the expected results, the next void request gets HTTP 500, so the first run must ask
        // for a retry.
        StubServer.post("/_stub/fail?path=/operator/api/v2/voucher/void&times=1");
        assertEquals(Result.retry(), run("voucher/void", "SN7006", 0)); // HTTP 500
        // An unknown path gives 404, which ends the work with success, so it is not retried.
        assertEquals(Result.success(), run("voucher/unknown", "SN7006", 0)); // HTTP 404

        // The stub rejects this key with 401, which means retry at attempt 9 but success at
        // attempt 10; the sale stays unvoided through all runs.
        StubServer.loggedIn("k0-revoked");
        assertEquals(Result.retry(), run("voucher/void", "SN7006", 9)); // HTTP 401
        assertEquals(Result.success(), run("voucher/void", "SN7006", 10));
        assertEquals("no", sale("SN7006").getString("void"));
    }

    @Test
    public void emptyTokenOrInputEndsWithoutSending() {
        // No login is stored yet, so the token is empty and the work ends with success. With a
        // token but an empty serial it also succeeds, and the stub's v2 record stays an empty
        // array.
        assertEquals(Result.success(), run("voucher/void", "SN7006", 0));
        StubServer.loggedIn("k7-3f9a2c41");
        assertEquals(Result.success(), run("voucher/void", "", 0));
        assertEquals("[]", StubServer.get("/_stub/v2"));
    }
}
