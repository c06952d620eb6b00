/*
 * A callback that receives a response body or a VolleyError, tagged with the integer request code.
 */
package com.tormetro.Volley;

import com.android.volley.VolleyError;

public interface ApiResponse {

    void onResponseSuccess(int from, String result);

    void onResponseError(int from, VolleyError error);
}
