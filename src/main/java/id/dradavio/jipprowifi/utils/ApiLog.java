/*
 * Fires a GET request at a given URL through the app's shared Volley queue and ignores whatever
 * the server sends back. Only failures are handled: the error listener maps the Volley error type
 * to a localized message kept in messageVolley. Each call to WriteLog queues a new request of its
 * own.
 */
package id.dradavio.jipprowifi.utils;

import android.content.Context;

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

public class ApiLog {

    RequestQueue requestQueue;
    String messageVolley;

    public void WriteLog(final Context context, String url) {
        
        // The requestQueue field holds the app's shared queue.
        requestQueue = VolleySingleton.getInstance(context).getRequestQueue();
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            // The reply body is discarded, so a successful request has no effect beyond reaching
            // the server.
            @Override
            public void onResponse(String response) {
                
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Order matters here: NoConnectionError extends NetworkError, so this test
                // excludes it and the fifth branch handles it instead. A VolleyError of any other
                // type leaves messageVolley unchanged.
                if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                    messageVolley = context.getString(R.string.volley_error_network);
                } else if (error instanceof ServerError) {
                    messageVolley = context.getString(R.string.volley_error_server);
                } else if (error instanceof AuthFailureError) {
                    messageVolley = context.getString(R.string.volley_error_auth);
                } else if (error instanceof ParseError) {
                    messageVolley = context.getString(R.string.volley_error_parse);
                } else if (error instanceof NoConnectionError) {
                    messageVolley = context.getString(R.string.volley_error_no_connection);
                } else if (error instanceof TimeoutError) {
                    messageVolley = context.getString(R.string.volley_error_timeout);
                }
            }
        });

        // 15000 ms is the timeout for the first attempt; the number of retries and their growing
        // timeouts follow Volley's defaults.
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding to the queue starts the request asynchronously, so WriteLog returns at once and
        // the listeners run later.
        requestQueue.add(stringRequest);
    }
}
