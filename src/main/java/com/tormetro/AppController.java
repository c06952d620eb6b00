/*
 * An Application subclass that makes itself reachable statically. onCreate stores the instance,
 * and every static helper goes through mInstance to reach the shared Volley queue and the private
 * preference file. So all the helpers need onCreate to have run first; before that, mInstance is
 * null and they throw NullPointerException. Writes use apply, so a new value is visible in memory
 * at once and reaches disk in the background.
 */
package com.tormetro;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application class. It keeps a static reference to itself so that the static preference
 * helpers below can reach the app's SharedPreferences from anywhere, on any thread.
 */
public class AppController extends Application {

    /**
     * Name of the preference file; it is the same file that
     * PreferenceManager.getDefaultSharedPreferences opens.
     */
    private static final String PREFERENCE_NAME = "com.tormetro_preferences";

    /**
     * Set once in onCreate and never cleared; every static helper reads it.
     */
    private static AppController mInstance;

    /**
     * Created lazily by getRequestQueue under the class lock, so two threads calling at the same
     * moment still end up with one queue.
     */
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    /**
     * The app's one Volley queue, started on first use; its threads serve every request.
     */
    public static synchronized RequestQueue getRequestQueue() {
        if (mInstance.mRequestQueue == null)
            mInstance.mRequestQueue = Volley.newRequestQueue(mInstance);
        return mInstance.mRequestQueue;
    }

    private static SharedPreferences getPreferences() {
        // Looked up on every call instead of held in a field; Android returns the same cached
        // instance for the same file name, so this is cheap.
        return mInstance.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean preferenceGetBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public static void preferencePutBoolean(String key, boolean value) {
        // apply returns at once and reports no failure; a read right after still sees the new
        // value.
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static int preferenceGetInteger(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    public static void preferencePutInteger(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static String preferenceGetString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    /**
     * A null value removes the key, so the next read gives the caller's default again.
     */
    public static void preferencePutString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * True when there is an active network and it is connected.
     */
    public static boolean isConnectivityAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is up, and the null check turns that
        // into false.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
