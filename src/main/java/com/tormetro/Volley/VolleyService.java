/*
 * Queues POST or GET requests on the queue AppController supplies and reports the body or error to
 * an IResult, tagged with the caller's requestType string. Unlike VolleyServiceCall it shows no
 * progress dialog and makes no connectivity check. The GET reuses that class's withQuery to put
 * its params into the url. An exception while building or queueing a request is caught inside the
 * method, and then no callback fires.
 */
package com.tormetro.Volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tormetro.AppController;

import java.util.Map;

public class VolleyService {
    /**
     * This field may be null; every listener checks it first, so a null callback simply discards
     * the outcome.
     */
    IResult mResultCallback = null;
    Context mContext;

    public VolleyService(IResult resultCallback, Context context) {
        mResultCallback = resultCallback;
        mContext = context;
    }

    /**
     * Returns at once; Volley later delivers the response or error to the listeners below. They
     * pass requestType back unchanged, so one IResult can serve several calls.
     */
    public void postDataVolley(final String requestType, String url, final Map<String, String> param, final Map<String, String> header) {
        try {
            RequestQueue queue = AppController.getRequestQueue();
            Response.Listener<String> lis_res = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (mResultCallback != null)
                        mResultCallback.notifySuccess(requestType, response);
                }
            };
            Response.ErrorListener lis_error = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (mResultCallback != null)
                        mResultCallback.notifyError(requestType, error);
                }
            };
            StringRequest postRequest = new StringRequest(Request.Method.POST, url, lis_res, lis_error) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // A null header map falls back to Volley's default, which adds no extra
                    // headers.
                    return header != null ? header : super.getHeaders();
                }

                @Override
                protected Map<String, String> getParams() {
                    // Volley form-encodes this map into the POST body.
                    return param;
                }
            };
            queue.add(postRequest);
            postRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        } catch (Exception e) {
        }
    }

    /**
     * Same shape as postDataVolley, but issues a GET, with param in the url's query.
     */
    public void getDataVolley(final String requestType, String url, final Map<String, String> param, final Map<String, String> header) {
        try {
            RequestQueue queue = AppController.getRequestQueue();
            Response.Listener<String> lis_res = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (mResultCallback != null)
                        mResultCallback.notifySuccess(requestType, response);
                }
            };
            Response.ErrorListener lis_error = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (mResultCallback != null)
                        mResultCallback.notifyError(requestType, error);
                }
            };
            // The query built by withQuery is what carries the params here, because Volley writes
            // no request body for a GET.
            StringRequest getRequest = new StringRequest(Request.Method.GET, VolleyServiceCall.withQuery(url, param), lis_res, lis_error) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return header != null ? header : super.getHeaders();
                }

                @Override
                protected Map<String, String> getParams() {
                    return param;
                }
            };
            queue.add(getRequest);

        } catch (Exception e) {

        }
    }
}
