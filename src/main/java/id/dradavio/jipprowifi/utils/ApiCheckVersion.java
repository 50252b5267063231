/*
 * Sends a GET request to the given URL through the app's shared Volley queue and reads a
 * version-check reply. The success listener parses the body as a JSON object and branches on its
 * status field. The error listener maps each Volley failure type to a string resource stored in
 * messageVolley. Adding the request only queues it, so api_check_version returns before either
 * listener has run.
 */
package id.dradavio.jipprowifi.utils;

import android.app.Activity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import id.dradavio.jipprowifi.VolleySingleton;

import id.dradavio.jipprowifi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiCheckVersion {

    /**
     * Holds the text of the last request failure; it stays as it was for error types that none of
     * the branches match.
     */
    String messageVolley;

    public JSONArray api_check_version(final Activity activity, String url) {

        JSONArray jsonArray = null;

        // Every call uses the app's shared RequestQueue.
        RequestQueue requestQueue = VolleySingleton.getInstance(activity).getRequestQueue();
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                    try {
                        // getString throws JSONException when any of the four keys is missing, so
                        // one absent field skips the status check and goes to the catch.
                        JSONObject jsonObject = new JSONObject(response);

                        String msg  = jsonObject.getString("message");
                        String status = jsonObject.getString("status");
                        String versionCodeOnServer  = jsonObject.getString("versionCodeOnServer");
                        String versionNameOnServer  = jsonObject.getString("versionNameOnServer");

                        // Status is compared exactly, so any value other than the two shown, for
                        // example "Update", takes neither branch.
                        if (status.equals("update")) {
                            // update
                        } else if (status.equals("no need update")) {
                            // no update

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // NoConnectionError is a subclass of NetworkError, so it is excluded here to let
                // the later branch give it its own message.
                if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                    messageVolley = activity.getString(R.string.volley_error_network);
                } else if (error instanceof ServerError) {
                    messageVolley = activity.getString(R.string.volley_error_server);
                } else if (error instanceof AuthFailureError) {
                    messageVolley = activity.getString(R.string.volley_error_auth);
                } else if (error instanceof ParseError) {
                    messageVolley = activity.getString(R.string.volley_error_parse);
                } else if (error instanceof NoConnectionError) {
                    messageVolley = activity.getString(R.string.volley_error_no_connection);
                } else if (error instanceof TimeoutError) {
                    messageVolley = activity.getString(R.string.volley_error_timeout);
                }
            }
        });

        // The first attempt times out after 15000 ms; Volley's default retry count and backoff
        // multiplier decide how many retries follow and how much longer each one waits.
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);

        return jsonArray;
    }
}
