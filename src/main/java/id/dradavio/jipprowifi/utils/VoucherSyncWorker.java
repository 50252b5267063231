/*
 * Sends one voucher status update as a JSON POST to the operator API and maps the outcome to a
 * WorkManager result. Input data supplies the relative path, voucher serial and optional reason
 * code, and the bearer token comes from private shared preferences. Bad input or a missing token
 * ends the work as success, so it is not retried. A 2xx reply on the print-confirm path also calls
 * PrintConfirmer. Server errors and exceptions ask for a retry, and 401 is retried only up to a
 * fixed attempt count.
 */
package id.dradavio.jipprowifi.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.pm.PackageInfoCompat;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import printing.PrintConfirmer;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Worker sinkronisasi status voucher ke operator API V2: mengirim POST berisi serial voucher
 * (dan kode alasan bila ada) ke path yang diberikan, dengan header X-Platform, X-OS-Version,
 * X-App-Version-Name/-Code dan X-Device-Name. Gagal jaringan atau error server mengembalikan
 * Retry (backoff).
 */
public class VoucherSyncWorker extends Worker {

    public VoucherSyncWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    private static final String PREF_NAME = "pref";
    private static final String KEY_V2_TOKEN = "api_key";
    private static final String BASE_URL = "https://operator.example/operator/api/v2/";
    private static final String TAG = "VoucherSync";
    /**
     * A 401 is retried while getRunAttemptCount(), which starts at 0, is below this value, so at
     * most 10 retries happen; after that, the work ends as success.
     */
    private static final int MAX_ATTEMPT_FOR_AUTH_ERROR = 10;

    // Membaca seluruh isi stream menjadi satu string tanpa pemisah baris; error diabaikan
    public static String readAllLines(InputStream inputStream) {
        // getErrorStream() can return null when there is no error body, so this path yields an
        // empty string.
        if (inputStream == null) {
            return "";
        }
        StringBuilder result = new StringBuilder();

        try (BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"))) {
            String line = "";

            // readLine() strips line terminators, so a body of "a\nb" is logged as "ab".
            while ((line = br.readLine()) != null) {
                result.append(line);
            }
        } catch (Exception ignored) {
        }

        return result.toString();
    }

    @NonNull
    @Override
    public Result doWork() {
        Data input = getInputData();
        String path = input.getString("path");
        String serialVoucher = input.getString("serial");
        String reasonCode = input.getString("reason");
        // The reason code is optional, while path and serial are required; returning success stops
        // WorkManager from re-running a request that can never be built.
        if (path == null || serialVoucher == null || serialVoucher.isEmpty()) {
            // input rusak; tidak ada yang bisa dikirim, jangan loop selamanya
            return Result.success();
        }

        SharedPreferences pref = getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // A missing key reads as "" through the default, so both null and empty tokens skip the
        // request below.
        String bearer = pref.getString(KEY_V2_TOKEN, "");
        if (bearer == null || bearer.isEmpty()) {
            // tidak bisa otentikasi; jangan loop selamanya
            Log.d(TAG, "token kosong, sinkronisasi voucher dilewati");
            return Result.success();
        }

        HttpURLConnection urlConnection = null;
        try {
            JSONObject body = new JSONObject();
            body.put("serial_voucher", serialVoucher);
            if (reasonCode != null && !reasonCode.isEmpty()) {
                body.put("reason_code", reasonCode);
            }

            // The path is appended unchanged, so "voucher/print-confirm" becomes BASE_URL followed
            // by that string.
            URL url = new URL(BASE_URL + path);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setConnectTimeout(15 * 1000);
            urlConnection.setReadTimeout(20 * 1000);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setRequestProperty("Authorization", "Bearer " + bearer);
            urlConnection.setRequestProperty("X-Platform", "android");
            urlConnection.setRequestProperty("X-OS-Version", String.valueOf(Build.VERSION.RELEASE));
            PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            String version = pInfo.versionName;
            urlConnection.setRequestProperty("X-App-Version-Name", version != null ? version : "");
            // The long version code is cast to int, keeping only its low 32 bits.
            urlConnection.setRequestProperty("X-App-Version-Code", String.valueOf((int) PackageInfoCompat.getLongVersionCode(pInfo)));
            // trim() removes the joining space when either manufacturer or model is empty.
            urlConnection.setRequestProperty("X-Device-Name", ((Build.MANUFACTURER != null ? Build.MANUFACTURER : "") + " " + (Build.MODEL != null ? Build.MODEL : "")).trim());

            // The body must be written before getResponseCode(), because that call sends the
            // request and reads the status.
            OutputStream os = urlConnection.getOutputStream();
            os.write(body.toString().getBytes("UTF-8"));
            os.flush();
            os.close();

            int responseCode = urlConnection.getResponseCode();
            // For codes of 400 and above, getInputStream() throws, so the error stream is read
            // instead to keep the server's message for the log.
            String responseBody = readAllLines(responseCode >= 400 ? urlConnection.getErrorStream() : urlConnection.getInputStream());

            Log.d(TAG, path + " " + serialVoucher + " -> HTTP " + responseCode + " " + responseBody);

            if (responseCode >= 200 && responseCode < 300) {
                // After a successful reply, only this exact path triggers the print confirmation;
                // every other path just finishes.
                if ("voucher/print-confirm".equals(path)) {
                    PrintConfirmer.confirm(getApplicationContext());
                }

                return Result.success();
            } else if (responseCode >= 500 || (responseCode == 401 && getRunAttemptCount() < MAX_ATTEMPT_FOR_AUTH_ERROR)) {
                // error server diulang terus; 401 hanya diulang sampai batas percobaan
                return Result.retry();
            } else {
                // Remaining codes, such as 3xx, 400, 403 and 404, or 401 after the attempt limit,
                // are treated as final and are not retried.
                return Result.success();
            }
        } catch (Exception e) {
            Log.d(TAG, "gagal kirim " + path + " " + serialVoucher + ": " + e.getMessage());
            // Any exception, including a network failure, a JSON error or a failed package lookup,
            // leads to a retry with no attempt limit.
            return Result.retry();
        } finally {
            // Runs on every return path, including the success returns inside the try block.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }
}
