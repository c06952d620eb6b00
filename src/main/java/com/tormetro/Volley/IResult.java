package com.tormetro.Volley;

import com.android.volley.VolleyError;

/**
 * Result callback for VolleyService. requestType is the caller's string tag, returned unchanged.
 */
public interface IResult {
    void notifySuccess(String requestType, String response);

    void notifyError(String requestType, VolleyError error);
}
