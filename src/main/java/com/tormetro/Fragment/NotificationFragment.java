/*
 * Fetches the notification list when the fragment is created and shows it in a RecyclerView. The
 * request goes out from onCreate with an empty body. On a 200 reply with entries, a new
 * NotificationListAdapter is built over the reply's list and attached, along with a vertical
 * LinearLayoutManager and a default animator. A 204 reply shows the server message in an error
 * dialog. A banner ad uses the adid3 preference for its unit id.
 */
package com.tormetro.Fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.tormetro.Adapter.NotificationListAdapter;
import com.tormetro.AppController;
import com.tormetro.Listener.DialogButtonClickListener;
import com.tormetro.Model.ResponseModel.NotificationResponseModel;
import com.tormetro.R;
import com.tormetro.Utilities.AppConstants;
import com.tormetro.Utilities.Utility;
import com.tormetro.Volley.ApiResponse;
import com.tormetro.Volley.HttpService;

import java.util.ArrayList;

public class NotificationFragment extends Fragment implements ApiResponse, DialogButtonClickListener {

    Context context;
    View view;

    /**
     * Replaced on each 200 reply. The adapter is given this same list object, not a copy.
     */
    public ArrayList<NotificationResponseModel.Data> data = new ArrayList<>();
    private RecyclerView recyclerView;
    private NotificationListAdapter mAdapter;

    public static NotificationFragment newInstance() {
        NotificationFragment fragment = new NotificationFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // The request starts before onCreateView. The reply handler uses recyclerView from init(),
        // so it relies on the reply arriving after the view is built.
        callGetNotification();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_notification_list, container, false);
        init();
        setListener();
        setupAds();
        return view;
    }

    private void init() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
    }

    public void setupAds() {
        MobileAds.initialize(getActivity(), AppController.preferenceGetString("appid", "" + AppConstants.APP_ID));
        RelativeLayout adContainer1 = (RelativeLayout) view.findViewById(R.id.adview);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Uses the adid3 unit id, unlike the adid1 id on the dashboard and how-to-use screens.
        AdView adView = Utility.getAdview(context, adContainer1, AppController.preferenceGetString("adid3", "" + AppConstants.APP_BANNER_UNIT_ID));
        adView.loadAd(adRequest);
    }

    private void setListener() {
    }

    public void callGetNotification() {
        // An empty string is sent as the request body. The API code lets onResponseSuccess
        // recognise the reply.
        HttpService.GetNotification(getActivity(), AppConstants.API_CODE.NOTIFICATION, "", this);
    }

    @Override
    public void onResponseSuccess(int requestId, String response) {
        // Replies for other request codes are ignored.
        if (requestId == AppConstants.API_CODE.NOTIFICATION) {
            NotificationResponseModel responseModel = new Gson().fromJson(response, NotificationResponseModel.class);
            if (responseModel.getStatus() == 200) {
                // data is reset to an empty list before the check. If the reply has no entries,
                // the RecyclerView is not touched, so an adapter attached earlier keeps showing
                // its own older list.
                data = new ArrayList<NotificationResponseModel.Data>();
                if (responseModel.getData() != null && responseModel.getData().size() > 0) {
                    // The cast requires getData() to return an ArrayList instance; another List
                    // type would throw ClassCastException here.
                    data = (ArrayList<NotificationResponseModel.Data>) responseModel.getData();
                    // Every successful reply builds a fresh adapter and sets the layout manager
                    // and animator again, rather than notifying an existing adapter.
                    mAdapter = new NotificationListAdapter(context, data);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(mAdapter);
                }
            } else if (responseModel.getStatus() == 204) {
                Utility.showDialog(getActivity(), "Oops..",
                        responseModel.getMessage(), "OK", null, this, AppConstants.DialogIdentifier.OK, false, SweetAlertDialog.ERROR_TYPE);
            }
        }

    }

    /**
     * Network errors are ignored, and the list keeps its previous contents.
     */
    @Override
    public void onResponseError(int requestId, VolleyError error) {
    }

    /**
     * The 204 dialog's buttons trigger no further action here.
     */
    @Override
    public void onPositiveButtonClicked(int dialogIdentifier) {

    }

    @Override
    public void onNegativeButtonClicked(int dialogIdentifier) {

    }

}
