/*
 * Stateless static helpers used across screens. Every dialog is built by the private alert method,
 * which ties the confirm button to the DialogButtonClickListener by identifier; showTimeOutDialog
 * adds a Try Again button that sends a new VolleyServiceCall. updateChacker fetches the store
 * listing on a worker thread, waits for it at most 3 seconds, and compares dotted versions as
 * numbers through isVersion and compareVersions. readText is the one stream reader, shared by the
 * update check and loadJSONFromAsset.
 */
package com.tormetro.Utilities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.tormetro.AppController;
import com.tormetro.Listener.DialogButtonClickListener;
import com.tormetro.Volley.ApiResponse;
import com.tormetro.Volley.VolleyServiceCall;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Static helpers shared by the screens: navigation, dialogs, store links, device id, assets and
 * banners.
 */
public class Utility {

    /**
     * Prefix for the web store page; the package name is appended to it for the update check, the
     * browser fallback and the share text.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    /**
     * Starts cls with the bundle's extras (bundle may be null). finishCurrent finishes the calling
     * screen; clearStack starts the new screen on a fresh task, so no earlier screen stays under
     * it. Both run on the UI thread, so this may be called from any thread.
     */
    public static void redirectToActivity(final Activity activity, Class<?> cls, final boolean finishCurrent, boolean clearStack, Bundle bundle) {
        final Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            // putExtras copies the bundle's entries into the intent now, so later changes to
            // bundle don't reach the started screen.
            intent.putExtras(bundle);
        }
        if (clearStack) {
            // setFlags replaces any existing flags rather than adding to them; CLEAR_TASK works
            // only together with NEW_TASK, which is why both are set.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
                if (finishCurrent) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * Shows an alert of the given type (0 normal, 1 error, 2 success). Each button dismisses the
     * dialog and reports identifier to the listener; the cancel button shows only when
     * negativeText is not null.
     */
    public static void showDialog(Context context, String title, String message, String positiveText, String negativeText,
                                  final DialogButtonClickListener listener, final int identifier, boolean cancelable, int type) {
        SweetAlertDialog dialog = alert(context, title, message, positiveText, listener, identifier, cancelable, type);
        if (negativeText != null) {
            dialog.showCancelButton(true);
            dialog.setCancelText(negativeText);
            dialog.setCancelClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    // listener may be null; the button then only dismisses the dialog.
                    if (listener != null) {
                        listener.onNegativeButtonClicked(identifier);
                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * The connectivity dialog of VolleyServiceCall. OK only closes it; Try Again closes it and
     * sends the same request (url, request code and params) again to the same callback, so while
     * still offline this dialog shows again.
     */
    public static void showTimeOutDialog(final Context context, final ApiResponse apiResponse, String title, String message,
                                         String okText, String tryText, DialogButtonClickListener listener, int identifier,
                                         final String url, final int requestType, boolean cancelable, final Map<String, String> param) {
        // Always ERROR_TYPE; the OK button goes through alert and reports identifier to listener,
        // which may be null.
        SweetAlertDialog dialog = alert(context, title, message, okText, listener, identifier, cancelable, SweetAlertDialog.ERROR_TYPE);
        dialog.showCancelButton(true);
        dialog.setCancelText(tryText);
        dialog.setCancelClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                // A new VolleyServiceCall is made for every retry. The param map is the same
                // object the first call got, so its current contents are what gets sent.
                new VolleyServiceCall(apiResponse, context, "Please wait...").postDataVolley(requestType, url, param, null);
            }
        });
        dialog.show();
    }

    /**
     * An alert whose confirm button dismisses it and reports identifier to the listener.
     */
    private static SweetAlertDialog alert(Context context, String title, String message, String positiveText,
                                          final DialogButtonClickListener listener, final int identifier, boolean cancelable, int type) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, type);
        dialog.setTitleText(title);
        dialog.setContentText(message);
        dialog.setConfirmText(positiveText);
        dialog.setConfirmClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                if (listener != null) {
                    listener.onPositiveButtonClicked(identifier);
                }
            }
        });
        // With cancelable false, neither the back key nor a touch outside closes the dialog, so
        // only the buttons do.
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /**
     * A progress dialog titled with message, not cancelable and not yet shown.
     */
    public static SweetAlertDialog getProgressDialog(Context context, String message) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        dialog.setTitleText(message);
        // Not cancelable, so the caller must dismiss it when its work ends; otherwise the screen
        // stays covered.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * True when the store lists a newer version than the installed versionName. The listing is
     * read off the UI thread with a short timeout; any failure counts as no update.
     */
    public static boolean updateChacker(Activity activity) {
        try {
            String installedVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            // A system property can override the store address; by default it is STORE_PAGE
            // followed by the package name.
            final String storeUrl = System.getProperty("tormetro.store", STORE_PAGE) + activity.getPackageName();
            FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    HttpURLConnection connection = (HttpURLConnection) new URL(storeUrl).openConnection();
                    try {
                        // Connecting and reading get 3000 ms each, the same bound as the wait on
                        // the future below.
                        connection.setConnectTimeout(3000);
                        connection.setReadTimeout(3000);
                        // Any answer other than 200 returns null, which the caller treats as no
                        // update.
                        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            return null;
                        }
                        // The whole response body, decoded as UTF-8, is taken as the store version
                        // and trimmed later; a page that holds anything other than a bare version
                        // fails isVersion and gives false.
                        return readText(connection.getInputStream());
                    } finally {
                        connection.disconnect();
                    }
                }
            });
            // The fetch runs on its own thread, because network access on the UI thread throws
            // NetworkOnMainThreadException.
            new Thread(task).start();
            // Waits at most 3 seconds. A TimeoutException is caught below and gives false, while
            // the worker thread carries on until its own timeouts end it.
            String storeVersion = task.get(3, TimeUnit.SECONDS);
            if (storeVersion == null) {
                return false;
            }
            storeVersion = storeVersion.trim();
            // Both strings must be digits and dots, such as "2.1.0"; a versionName like "2.1-beta"
            // gives false here instead of reaching compareVersions.
            if (!isVersion(storeVersion) || !isVersion(installedVersion)) {
                return false;
            }
            // Only a strictly newer store version counts: store "1.10" against installed "1.9"
            // compares 10 with 9, gives 1, and so true; equal versions give false.
            return compareVersions(storeVersion, installedVersion) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isVersion(String text) {
        // Needs at least one digit and no empty part, so "1..2", ".1" and "1." are rejected, and
        // split and parseLong then always get digits; a part too long for a long still throws
        // NumberFormatException, which updateChacker catches.
        return text != null && text.matches("\\d+(\\.\\d+)*");
    }

    /**
     * Compares dotted versions part by part as numbers; a missing part counts as 0, so "1.0" and
     * "1" are equal and "1.10" is newer than "1.9".
     */
    private static int compareVersions(String first, String second) {
        String[] a = first.split("\\.");
        String[] b = second.split("\\.");
        // Loops to the longer length: "2.0.1" against "2.0" compares 2 with 2, then 0 with 0, then
        // 1 with the missing part's 0, and returns 1.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? Long.parseLong(a[i]) : 0;
            long y = i < b.length ? Long.parseLong(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * Opens this app's store page in the store app, or in a browser when no store app is there.
     */
    public static void openPlayStore(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + packageName)));
        }
    }

    public static void RateUsIntent(Activity activity) {
        openPlayStore(activity);
    }

    /**
     * Shares a text with the store link and the user's referral code.
     */
    public static void ShareIntent(Activity activity) {
        String text = "Earn money by doing simple daily tasks. Download the app: " + STORE_PAGE + activity.getPackageName()
                + "\nUse my referral code " + AppController.preferenceGetString("refcode", "") + " when you sign up.";
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public static String getDeviceUniqueID(Context context) {
        // The platform's ANDROID_ID string, which stays the same for this app on this device
        // across launches.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The asset file's text (UTF-8), or null when it can't be read.
     */
    public static String loadJSONFromAsset(Context context, String fileName) {
        try {
            // open throws IOException for a missing file; it is caught here, so callers must
            // handle a null result.
            return readText(context.getAssets().open(fileName));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String readText(InputStream inputStream) throws IOException {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // Reads in 4096-byte chunks and writes only count bytes each time, because a read may
            // fill only part of the buffer.
            byte[] buffer = new byte[4096];
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
            // Decoding happens once at the end, so a multi-byte UTF-8 character split across two
            // reads still decodes correctly.
            return outputStream.toString("UTF-8");
        } finally {
            inputStream.close();
        }
    }

    /**
     * Adds a new smart banner with the given unit id to container and returns it; the caller
     * loads it.
     */
    public static AdView getAdview(Context context, RelativeLayout container, String unitId) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(unitId);
        // Added without layout params, so RelativeLayout gives it wrap_content size at its
        // top-left corner; a caller that wants another position must set params.
        container.addView(adView);
        return adView;
    }

    /**
     * The text with its first letter in upper case, e.g. "click" gives "Click".
     */
    public static String getFirstCap(String text) {
        // Null and empty strings come back unchanged instead of making substring throw.
        if (text == null || text.length() == 0) {
            return text;
        }
        // toUpperCase uses the default locale, so under a Turkish locale "i" becomes a dotted
        // capital I.
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }
}
