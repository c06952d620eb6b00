/*
 * Wraps each backend endpoint in a static call that posts one form field, "data", holding the
 * caller's JSON string, to the matching API_URL address. Every call builds a new
 * VolleyServiceCall, so each request has its own progress dialog and callback. The caller's
 * apiCode goes along with the request and comes back in ApiResponse to identify the answer. Only
 * RedeemMoney adds fields, its two image strings, and only GetSetting and ForgotPassword post
 * without a progress dialog. None of the calls sends custom headers.
 */
package com.tormetro.Volley;

import android.content.Context;

import com.tormetro.Utilities.AppConstants;

import java.util.HashMap;
import java.util.Map;

public class HttpService {

    /**
     * No result comes back from this method. The outcome arrives later on apiResponse, or, when
     * offline, VolleyServiceCall shows its connectivity dialog instead of sending. Because a
     * progress message is given, context must be an Activity: VolleyServiceCall casts it to one
     * before showing the dialog.
     */
    public static void Login(Context context, int apiCode, String strJson, ApiResponse apiResponse) {
        String url = AppConstants.API_URL.LOGIN;
        Map<String, String> param = new HashMap<String, String>();
        // The whole JSON payload travels as this one url-encoded form value, under the same key as
        // RequestDataKey.DATA.
        param.put("data", strJson);
        VolleyServiceCall mVolleyService = new VolleyServiceCall(apiResponse, context, "Please wait...");
        // A null header map leaves Volley's default headers in place.
        mVolleyService.postDataVolley(apiCode, url, param, null);
    }

    public static void SignUp(Context context, int apiCode, String strJson, ApiResponse apiResponse) {
        String url = AppConstants.API_URL.SIGN_UP;
        Map<String, String> param = new HashMap<String, String>();
        param.put("data", strJson);
        VolleyServiceCall mVolleyService = new VolleyServiceCall(apiResponse, context, "Please wait...");
        mVolleyService.postDataVolley(apiCode, url, param, null);
    }

    public static void Logout(Context context, int apiCode, String strJson, ApiResponse apiResponse) {
        String url = AppConstants.API_URL.LOGOUT;
        Map<String, String> param = new HashMap<String, String>();
        param.put("data", strJson);
        VolleyServiceCall mVolleyService = new VolleyServiceCall(apiResponse, context, "Please wait...");
        mVolleyService.postDataVolley(apiCode, url, param, null);
    }

    public static void Get_Task(Context context, int apiCode, String strJson, ApiResponse apiResponse) {
        String url = AppConstants.API_URL.GET_TASK;
        Map<String, String> param = new HashMap<String, String>();
        param.put("data", strJson);
        VolleyServiceCall mVolleyService = new VolleyServiceCall(apiResponse, context, "Please wait...");
        mVolleyService.postDataVolley(apiCode, url, param, null);
    }

    /**
     * Same shape as Login: one "data" field, a progress dialog, and the outcome reported later
     * under apiCode.
     */
    public static void Update_Task(Context context, int apiCode, String strJson, ApiResponse apiResponse) {
        String url = AppConstants.API_URL.UPDATE_TASK;
        Map<String, String> param = new HashMap<String, String>();
        param.put("data", strJson);
        VolleyServiceCall mVolleyService = new VolleyServiceCall(apiResponse, context, "Please wait...");
        mVolleyService.postDataVolley(apiCode, url, param, null);
    }

    public static void GetDashboardData(Context context, int apiCode, String strJson, ApiResponse apiResponse) {
        String url = AppConstants.API_URL.GET_DASHBOARD_DATA;
        Map<String, String> param = new HashMap<String, String>();
        param.put("data", strJson);
        VolleyServiceCall mVolleyService = new VolleyServiceCall(apiResponse, context, "Please wait...");
        mVolleyService.postDataVolley(apiCode, url, param, null);
    }

    public static void GetNotification(Context context, int apiCode, String strJson, ApiResponse apiResponse) {
        String url = AppConstants.API_URL.NOTIFICATION;
        Map<String, String> param = new HashMap<String, String>();
        param.put("data", strJson);
        VolleyServiceCall mVolleyService = new VolleyServiceCall(apiResponse, context, "Please wait...");
        mVolleyService.postDataVolley(apiCode, url, param, null);
    }

    public static void How_To_Use(Context context, int apiCode, String strJson, ApiResponse apiResponse) {
        String url = AppConstants.API_URL.HOW_TO_USE;
        Map<String, String> param = new HashMap<String, String>();
        param.put("data", strJson);
        VolleyServiceCall mVolleyService = new VolleyServiceCall(apiResponse, context, "Please wait...");
        mVolleyService.postDataVolley(apiCode, url, param, null);
    }

    public static void GetSetting(Context context, int apiCode, String strJson, ApiResponse apiResponse) {
        String url = AppConstants.API_URL.SETTING;
        Map<String, String> param = new HashMap<String, String>();
        param.put("data", strJson);
        // A null message makes VolleyServiceCall skip the progress dialog, so it never casts
        // context to an Activity for this call.
        VolleyServiceCall mVolleyService = new VolleyServiceCall(apiResponse, context, null);
        mVolleyService.postDataVolley(apiCode, url, param, null);
    }

    public static void ForgotPassword(Context context, int apiCode, String strJson, ApiResponse apiResponse) {
        String url = AppConstants.API_URL.FORGOT_PASSWORD;
        Map<String, String> param = new HashMap<String, String>();
        param.put("data", strJson);
        // Like GetSetting, this call passes no progress message, so no dialog is shown while the
        // request runs.
        VolleyServiceCall mVolleyService = new VolleyServiceCall(apiResponse, context, null);
        mVolleyService.postDataVolley(apiCode, url, param, null);
    }

    /**
     * Posts three form fields: the JSON under "data" and the two image strings under fileqr and
     * filerate. The images arrive as Strings, so callers must turn them into text before calling.
     */
    public static void RedeemMoney(Context context, int apiCode, String reqJson, String strQRCodeImage, String strRateImage, ApiResponse apiResponse) {
        String url = AppConstants.API_URL.REDEEM_MONEY;
        Map<String, String> param = new HashMap<String, String>();
        param.put("data", reqJson);
        param.put(AppConstants.RequestDataKey.IMAGE_QR, strQRCodeImage);
        param.put(AppConstants.RequestDataKey.IMAGE_RATE, strRateImage);
        VolleyServiceCall mVolleyService = new VolleyServiceCall(apiResponse, context, "Please wait...");
        mVolleyService.postDataVolley(apiCode, url, param, null);
    }
}
