/*
 * Passes connectivity broadcasts on to an InternetCheck callback. Each onReceive asks
 * AppController for the current state and hands true or false to onCheck. Which broadcasts arrive
 * depends on how the receiver is registered.
 */
package com.tormetro.Utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tormetro.AppController;

/**
 * Reports the connectivity state to the InternetCheck on every connectivity broadcast it receives.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private InternetCheck internetCheck;

    public NetworkChangeReceiver(InternetCheck internetCheck) {
        this.internetCheck = internetCheck;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        internetCheck.onCheck(AppController.isConnectivityAvailable(context));
    }
}
