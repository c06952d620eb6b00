// Stand-in for the Google Mobile Ads entry point (com.google.android.gms.ads), which is not served
// here: there is no ad service to set up, so initialize does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
