/*
 * Shows how-to-use text stored in the howtouse preference, rendered from HTML into a scrollable
 * TextView, with a banner ad below it. The text is read once when the view is created, so later
 * changes to the preference appear only when the view is built again. The ad view is obtained from
 * Utility.getAdview using the adid1 preference.
 */
package com.tormetro.Fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.tormetro.AppController;
import com.tormetro.R;
import com.tormetro.Utilities.AppConstants;
import com.tormetro.Utilities.Utility;

public class HowToUseFragment extends Fragment {

    Context context;
    View view;

    TextView tv_how_to_use;

    public static HowToUseFragment newInstance() {
        HowToUseFragment fragment = new HowToUseFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_howtouse, container, false);
        init();
        setupAds();
        return view;
    }

    private void init() {
        tv_how_to_use = (TextView) view.findViewById(R.id.tv_how_to_use);
        // Concatenating with an empty string turns the Spanned result of Html.fromHtml into a
        // plain String, so tags are dropped and styling and links are lost. A missing preference
        // gives an empty view.
        tv_how_to_use.setText("" + Html.fromHtml(AppController.preferenceGetString("howtouse", "")));
        // Lets the TextView scroll its own content without an enclosing ScrollView.
        tv_how_to_use.setMovementMethod(new ScrollingMovementMethod());
    }

    public void setupAds() {
        // Mobile Ads is initialised here at view creation, not in onCreate as on the dashboard.
        MobileAds.initialize(getActivity(), AppController.preferenceGetString("appid", "" + AppConstants.APP_ID));
        RelativeLayout adContainer1 = (RelativeLayout) view.findViewById(R.id.adview);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Utility.getAdview receives the container and unit id, and the returned view is then
        // given the request.
        AdView adView = Utility.getAdview(context, adContainer1, AppController.preferenceGetString("adid1", "" + AppConstants.APP_BANNER_UNIT_ID));
        adView.loadAd(adRequest);
    }

}
