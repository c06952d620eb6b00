/*
 * Builds the dashboard screen, showing counts and rupee amounts for impressions, clicks and
 * referrals, plus a total and a balance. onCreate initialises Mobile Ads and sends the dashboard
 * request for the stored user id. The reply fills the TextViews found in init() and saves the
 * balance to preferences. The preference flag is_dashboard_refresh is cleared in onCreate and
 * checked in onResume, so setting it elsewhere makes this fragment fetch again when it resumes. A
 * banner ad is built in code, and finishing the ripple on the earn button opens TaskListActivity.
 */
package com.tormetro.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.tormetro.Actiivty.TaskListActivity;
import com.tormetro.AppController;
import com.tormetro.Listener.DialogButtonClickListener;
import com.tormetro.Model.RequestModel.DashboardRequestModel;
import com.tormetro.Model.ResponseModel.DashboardResponseModel;
import com.tormetro.R;
import com.tormetro.Utilities.AppConstants;
import com.tormetro.Utilities.Utility;
import com.tormetro.Volley.ApiResponse;
import com.tormetro.Volley.HttpService;

import java.util.ArrayList;

public class HomeFragment extends Fragment implements ApiResponse, DialogButtonClickListener {

    /**
     * The host Activity, captured in onCreate. setListener casts it back to Activity.
     */
    Context context;
    View view;

    /**
     * Assigned in init() during onCreateView. onResponseSuccess writes to them, so a reply must
     * not be handled before the view exists.
     */
    TextView tv_impression_count, tv_impression_rs, tv_click_count, tv_click_rs,
            tv_referral_count, tv_referral_rs, tv_total_rs, tv_pending_rs;
    AdView adView;
    RippleView rpvEarn;

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id comes from the appid preference, falling back to AppConstants.APP_ID turned
        // into a String by the empty-string concatenation.
        MobileAds.initialize(getActivity(), AppController.preferenceGetString("appid", "" + AppConstants.APP_ID));
        context = getActivity();
        // Cleared before the first fetch so the onResume that follows creation sees false and does
        // not send a second request. Later, setting the flag to true makes one onResume clear it
        // and fetch again.
        AppController.preferencePutBoolean("is_dashboard_refresh", false);
        callGetDashboardData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        init();
        setupAds();
        setListener();
        return view;
    }

    /**
     * Must run after the layout is inflated into view, since every lookup goes through it.
     */
    private void init() {

        rpvEarn = (RippleView) view.findViewById(R.id.rpvEarn);
        tv_impression_count = (TextView) view.findViewById(R.id.tv_impression_count);
        tv_impression_rs = (TextView) view.findViewById(R.id.tv_impression_rs);
        tv_click_count = (TextView) view.findViewById(R.id.tv_click_count);
        tv_click_rs = (TextView) view.findViewById(R.id.tv_click_rs);
        tv_referral_count = (TextView) view.findViewById(R.id.tv_referral_count);
        tv_referral_rs = (TextView) view.findViewById(R.id.tv_referral_rs);
        tv_total_rs = (TextView) view.findViewById(R.id.tv_total_rs);
        tv_pending_rs = (TextView) view.findViewById(R.id.tv_pending_rs);
    }

    public void setupAds() {
        RelativeLayout adContainer = (RelativeLayout) view.findViewById(R.id.adview);
        // A SMART_BANNER AdView is created in code. Its unit id comes from the adid1 preference,
        // with APP_BANNER_UNIT_ID as the fallback.
        AdView mAdView = new AdView(context);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(AppController.preferenceGetString("adid1", "" + AppConstants.APP_BANNER_UNIT_ID));
        // The ad fills the adview container and is pinned to its bottom, centred horizontally.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        mAdView.setLayoutParams(params);
        adContainer.addView(mAdView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The listener is attached after loadAd, and each callback only logs without touching the
        // layout.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("onAdLoaded", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("onAdFailedToLoad", "onAdFailedToLoad : " + errorCode);
            }

            @Override
            public void onAdOpened() {
                Log.e("onAdOpened", "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                Log.e("onAdLeftApplication", "onAdLeftApplication");
            }

            @Override
            public void onAdClicked() {
                Log.e("onAdClicked1", "onAdClicked1");

                Log.e("onAdClicked2", "onAdClicked2");
            }

            @Override
            public void onAdClosed() {
                Log.e("onAdClosed", "onAdClosed");
            }
        });
    }

    private void setListener() {
        rpvEarn.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Uses the Activity from onCreate. This works only while the fragment is hosted by
                // an Activity.
                Utility.redirectToActivity((Activity) context, TaskListActivity.class, false, false, null);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is reset before fetching, so one set of the flag yields exactly one reload.
        if (AppController.preferenceGetBoolean("is_dashboard_refresh", false)) {
            AppController.preferencePutBoolean("is_dashboard_refresh", false);
            callGetDashboardData();
        }
    }

    public void callGetDashboardData() {
        DashboardRequestModel.Dashboard requestModel = new DashboardRequestModel.Dashboard();
        // The user id is stored as an int, defaults to 0 when absent, and is sent as its decimal
        // string.
        requestModel.setUserid("" + AppController.preferenceGetInteger("user_id", 0));

        // The request body is a list holding the single Dashboard entry, placed in
        // DashboardRequestModel and serialised with Gson.
        ArrayList<DashboardRequestModel.Dashboard> list = new ArrayList<>();
        list.add(requestModel);

        DashboardRequestModel model = new DashboardRequestModel();
        model.setDashboard(list);

        String reqJson = new Gson().toJson(model);
        // The API code is passed along so onResponseSuccess can tell this reply apart.
        HttpService.GetDashboardData(getActivity(), AppConstants.API_CODE.GET_DASHBOARD_DATA, reqJson, this);
    }

    @Override
    public void onResponseSuccess(int requestId, String response) {
        // Replies for other request codes are ignored.
        if (requestId == AppConstants.API_CODE.GET_DASHBOARD_DATA) {
            DashboardResponseModel responseModel = new Gson().fromJson(response, DashboardResponseModel.class);
            // Status 200 fills the views, 204 shows the server message in an error dialog, and any
            // other status does nothing.
            if (responseModel.getStatus() == 200) {
                if (responseModel.getData() != null && responseModel.getData().size() > 0) {
                    // Only the first entry of data is shown; any further entries are ignored. An
                    // empty or null data list leaves the views unchanged.
                    DashboardResponseModel.Data model = responseModel.getData().get(0);
                    tv_impression_count.setText("" + model.getView());
                    // Amounts are prefixed with the rupee sign (U+20B9) and a space.
                    tv_impression_rs.setText("\u20b9 " + model.getViewrs());

                    tv_click_count.setText("" + model.getClick());
                    tv_click_rs.setText("\u20b9 " + model.getClickrs());

                    tv_referral_count.setText("" + model.getReferral());
                    tv_referral_rs.setText("\u20b9 " + model.getReferralrs());

                    tv_total_rs.setText("\u20b9 " + model.getTotal());
                    tv_pending_rs.setText("\u20b9 " + model.getBalance());

                    // The balance is kept in preferences under balance, so it can be read without
                    // another request.
                    AppController.preferencePutString("balance", model.getBalance());
                }
            } else if (responseModel.getStatus() == 204) {
                Utility.showDialog(getActivity(), "Oops..",
                        responseModel.getMessage(), "OK", null, this, AppConstants.DialogIdentifier.OK, false, SweetAlertDialog.ERROR_TYPE);
            }
        }
    }

    /**
     * Network errors are ignored, and the views keep whatever they last showed.
     */
    @Override
    public void onResponseError(int requestId, VolleyError error) {
    }

    /**
     * The dialog opened for a 204 reply has no follow-up action on either button.
     */
    @Override
    public void onPositiveButtonClicked(int dialogIdentifier) {

    }

    @Override
    public void onNegativeButtonClicked(int dialogIdentifier) {

    }

}
