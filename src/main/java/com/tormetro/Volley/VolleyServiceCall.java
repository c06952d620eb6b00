/*
 * Sends form requests through the queue AppController supplies and reports each body or
 * VolleyError to an ApiResponse, tagged with the integer request code. postDataVolley and
 * getDataVolley first ask AppController whether a connection is available. If it is, they may show
 * a progress dialog, queue the request, and dismiss the dialog in whichever listener fires; if
 * not, they hand the request's details to Utility's connectivity dialog instead of sending.
 * postDataVolleySync and getDataVolleySync skip both the check and the dialog. One field holds the
 * progress dialog, so an instance tracks one dialog at a time, and HttpService creates a new
 * instance per call.
 */
package com.tormetro.Volley;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.tormetro.AppController;
import com.tormetro.Utilities.AppConstants;
import com.tormetro.Utilities.Utility;

import java.util.Map;

public class VolleyServiceCall {
    private String TAG = "BackgroundAsync";

    /**
     * This field may be null; each listener checks it, so a null callback drops the outcome
     * without an error.
     */
    ApiResponse mResultCallback = null;
    /**
     * postDataVolley or getDataVolley sets this when dialogMessage is non-null, and
     * dismissProgressDialog clears it once either listener fires.
     */
    private SweetAlertDialog progressDialog = null;
    Context mContext;
    /**
     * Null means no progress dialog is shown; HttpService passes null for its settings and
     * forgot-password calls.
     */
    private String dialogMessage;

    public VolleyServiceCall(ApiResponse resultCallback, Context context, String dialogMessage) {
        this.mResultCallback = resultCallback;
        this.mContext = context;
        this.dialogMessage = dialogMessage;
    }

    /**
     * Queues a POST with no connectivity check, no progress dialog and Volley's default retry
     * policy. The outcome arrives later on mResultCallback, and an exception while building or
     * queueing is only printed.
     */
    public void postDataVolleySync(final int requestType, String url, final Map<String, String> param, final Map<String, String> header) {
        try {

            RequestQueue queue = AppController.getRequestQueue();
            Response.Listener<String> lis_res = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (mResultCallback != null)
                        mResultCallback.onResponseSuccess(requestType, response);
                }
            };
            Response.ErrorListener lis_error = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (mResultCallback != null)
                        mResultCallback.onResponseError(requestType, error);
                }
            };
            StringRequest postRequest = new StringRequest(Request.Method.POST, url, lis_res, lis_error) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return header != null ? header : super.getHeaders();
                }

                @Override
                protected Map<String, String> getParams() {
                    return param;
                }
            };
            queue.add(postRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A GET has no form body, so its params travel in the url's query.
     */
    static String withQuery(String url, Map<String, String> param) {
        // Null params return the url as it was. Otherwise each entry is appended as an encoded
        // key=value pair after any query the url already has, joined with &. For example, a url
        // ending in "howtouse" with data set to "a b" gains "?data=a%20b". With several entries,
        // the pairs follow the map's iteration order.
        if (param == null)
            return url;
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : param.entrySet())
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        return builder.build().toString();
    }

    /**
     * The GET counterpart of postDataVolleySync. Its params go into the url through withQuery, and
     * it has the same null-callback guard and printed exceptions.
     */
    public void getDataVolleySync(final int requestType, String url, final Map<String, String> param, final Map<String, String> header) {
        try {
            RequestQueue queue = AppController.getRequestQueue();
            Response.Listener<String> lis_res = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (mResultCallback != null)
                        mResultCallback.onResponseSuccess(requestType, response);
                }
            };
            Response.ErrorListener lis_error = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (mResultCallback != null)
                        mResultCallback.onResponseError(requestType, error);
                }
            };
            StringRequest getRequest = new StringRequest(Request.Method.GET, withQuery(url, param), lis_res, lis_error) {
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
            e.printStackTrace();
        }
    }

    public void postDataVolley(final int requestType, String url, final Map<String, String> param, final Map<String, String> header) {
        // 400000 ms, that is 400 seconds, is the first attempt's timeout; the retry count and
        // backoff multiplier stay at Volley's defaults.
        final int MY_SOCKET_TIMEOUT_MS=400000;
        {
            // When there is no connection, nothing is queued and no progress dialog appears; the
            // else branch runs instead.
            if (AppController.isConnectivityAvailable(mContext)) {
                //Start progress dialog
                if (dialogMessage != null) {
                    progressDialog = Utility.getProgressDialog(mContext, dialogMessage);
                    if (progressDialog != null) {
                        // The dialog is shown only if it is not already up and the activity is not
                        // finishing. The cast means mContext must be an Activity whenever a
                        // progress message is set.
                        if (!progressDialog.isShowing() && !((Activity) mContext).isFinishing()) {
                            progressDialog.show();
                        }
                    }
                }
                try {
                    Log.e("Request URL :", "" + url);
                    RequestQueue queue = AppController.getRequestQueue();
                    Response.Listener<String> lis_res = new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e(TAG, "Response in ASYNC :" + response);
                            // Both listeners dismiss the dialog before calling back, so it is
                            // already gone when the caller reacts to the result.
                            dismissProgressDialog();
                            if (mResultCallback != null)
                                mResultCallback.onResponseSuccess(requestType, response);
                        }
                    };
                    Response.ErrorListener lis_error = new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("Error in ASYNC :", error.getMessage(), error);
                            error.printStackTrace();
                            dismissProgressDialog();
                            if (mResultCallback != null)
                                mResultCallback.onResponseError(requestType, error);

                        }
                    };
                    StringRequest postRequest = new StringRequest(Request.Method.POST, url, lis_res, lis_error) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            return header != null ? header : super.getHeaders();
                        }

                        @Override
                        protected Map<String, String> getParams() {
                            return param;
                        }
                    };
                    // The policy is set before the request is queued, so the first attempt already
                    // uses the long timeout.
                    postRequest.setRetryPolicy(new DefaultRetryPolicy(
                            MY_SOCKET_TIMEOUT_MS,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    queue.add(postRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The title and message match the DialogTitle and DialogMessage values.
                Utility.showTimeOutDialog(mContext, mResultCallback, "Connectivity",
                        "Please check the internet connectivity.", "OK", "Try Again", null, AppConstants.DialogIdentifier.CONNECTIVITY, url, requestType, true, param);
            }
        }
    }

    /**
     * Dismisses the progress dialog, if its window is still there, and clears it. dismiss can
     * throw if the dialog's window is already gone; the finally block clears the reference in
     * every case, before the caller's callback runs.
     */
    private void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
        } finally {
            progressDialog = null;
        }
    }

    /**
     * GET variant with the same connectivity check and progress dialog, which either answer
     * dismisses. It uses Volley's default retry policy.
     */
    public void getDataVolley(final int requestType, String url, final Map<String, String> param, final Map<String, String> header) {
        {
            // Same flow as postDataVolley: check the connection, show the optional dialog, queue,
            // and dismiss in either listener.
            if (AppController.isConnectivityAvailable(mContext)) {
                //Start progress dialog
                if (dialogMessage != null) {
                    progressDialog = Utility.getProgressDialog(mContext, dialogMessage);
                    if (progressDialog != null) {
                        if (!progressDialog.isShowing() && !((Activity) mContext).isFinishing()) {
                            progressDialog.show();
                        }
                    }
                }
                try {
                    RequestQueue queue = AppController.getRequestQueue();
                    Response.Listener<String> lis_res = new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Same order as postDataVolley: the dialog is dismissed first, then
                            // the caller's callback runs.
                            dismissProgressDialog();
                            if (mResultCallback != null)
                                mResultCallback.onResponseSuccess(requestType, response);
                        }
                    };
                    Response.ErrorListener lis_error = new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dismissProgressDialog();
                            if (mResultCallback != null)
                                mResultCallback.onResponseError(requestType, error);
                        }
                    };
                    // The params reach the server through the query that withQuery builds here.
                    StringRequest getRequest = new StringRequest(Request.Method.GET, withQuery(url, param), lis_res, lis_error) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            return header != null ? header : super.getHeaders();
                        }

                        @Override
                        protected Map<String, String> getParams() {
                            Log.e("parameter", "" + String.valueOf(param));
                            return param;
                        }
                    };
                    // No retry policy is set, so Volley's default initial timeout of 2500 ms
                    // applies, against 400000 ms in postDataVolley.
                    queue.add(getRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Instead of sending, this passes the url, request code, params and callback to
                // Utility's connectivity dialog, together with the CONNECTIVITY identifier.
                Utility.showTimeOutDialog(mContext, mResultCallback, "Connectivity",
                        "Please check the internet connectivity.", "OK", "Try Again", null, AppConstants.DialogIdentifier.CONNECTIVITY, url, requestType, true, param);
            }
        }
    }

}
