// Stand-in for the Google Mobile Ads banner size (com.google.android.gms.ads), which is not served
// here: only the size the app asks for; the placeholder banner keeps its own height.
package com.google.android.gms.ads;

public class AdSize {

    /**
     * Holds no width or height in this stub, unlike the library's full-width, auto-height size.
     */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
