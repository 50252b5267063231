package support;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import id.dradavio.jipprowifi.R;
import id.dradavio.jipprowifi.VolleySingleton;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The operator API v2: JSON bodies, authenticated with the operator's token (pref "api_key" in
 * the "pref" SharedPreferences, the key VoucherSyncWorker reads too).
 */
public class ApiHelper {
    public static final String BASE_URL = "https://operator.example/operator/api/v2/";

    /** Gets the reply's JSON object (whatever its HTTP code), or Volley's error when no JSON reply came. */
    public interface Callback extends Response.Listener<JSONObject>, Response.ErrorListener {
    }

    /**
     * Sends a request to BASE_URL + path. method is Volley's Request.Method; body
     * may be null (no body).
     */
    public static void request(Context context, int method, String path, JSONObject body, Callback callback) {
        final String token = context.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("api_key", "");
        // Volley hands a non-2xx reply (503 maintenance, 401, 5xx) to the error listener: its JSON body still goes to onResponse
        Response.ErrorListener errors = error -> {
            JSONObject reply = null;
            if (error.networkResponse != null && error.networkResponse.data != null) {
                try {
                    reply = new JSONObject(new String(error.networkResponse.data, StandardCharsets.UTF_8));
                } catch (JSONException notJson) {
                }
            }
            if (reply != null) {
                callback.onResponse(reply);
            } else {
                callback.onErrorResponse(error);
            }
        };
        JsonObjectRequest request = new JsonObjectRequest(method, BASE_URL + path, body, callback, errors) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(context).addToRequestQueue(request);
    }

    /**
     * The server's "maintenance" status: a dialog with its message and, when given, until when.
     */
    public static void showMaintenance(Activity activity, String message, String until) {
        String text = until == null || until.isEmpty() ? message : message + "\n" + activity.getString(R.string.maintenance_until, until);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.title_maintenance)
                .setMessage(text)
                .setNegativeButton(R.string.button_close, null)
                .show();
    }
}
