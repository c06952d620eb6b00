// Stand-in for the Google Mobile Ads banner (com.google.android.gms.ads), which is not served
// here: a 50dp placeholder box showing "Ad". loadAd reports onAdLoaded on the main looper after
// the caller has returned, and a tap reports onAdClicked, onAdOpened and onAdLeftApplication.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView {

    private static final int HEIGHT_DP = 50;

    private AdListener adListener;
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setBackgroundColor(Color.parseColor("#FFF3B0"));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClicked();
                    adListener.onAdOpened();
                    adListener.onAdLeftApplication();
                }
            }
        });
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The listener is read when the posted task runs, so one set right after this call is the one
     * told.
     */
    public void loadAd(AdRequest adRequest) {
        // This always reports success and ignores the request, the size and the unit id, whereas
        // the library loads over the network, may report onAdFailedToLoad, and throws if the size
        // or unit id was not set first.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    /**
     * As wide as the container allows and 50dp high, whatever the layout params ask for.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = Math.round(HEIGHT_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }
}
