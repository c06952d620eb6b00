/*
 * Fetches the stored user's tasks from the task API and lists them, opening the sub-task screen
 * when an unlocked or in-progress task is tapped. Preference flags drive refreshes: onCreate
 * clears is_main_task_update before its first fetch, and when another screen later sets it,
 * onResume clears it, marks is_dashboard_refresh and fetches again. The adapter is only built once
 * a 200 response with rows arrives, and the error dialogs close the screen when OK is pressed. Two
 * banner ads are loaded with ids read from preferences.
 */
package com.tormetro.Actiivty;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.tormetro.Adapter.TaskListAdapter;
import com.tormetro.AppController;
import com.tormetro.CustomClass.RecyclerItemClickListener;
import com.tormetro.Listener.DialogButtonClickListener;
import com.tormetro.Model.RequestModel.GetTaskRequestModel;
import com.tormetro.Model.ResponseModel.GetTaskResponseModel;
import com.tormetro.R;
import com.tormetro.Utilities.AppConstants;
import com.tormetro.Utilities.Utility;
import com.tormetro.Volley.ApiResponse;
import com.tormetro.Volley.HttpService;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TaskListActivity extends AppCompatActivity implements ApiResponse, DialogButtonClickListener {
    Context context;
    ImageView img_back;
    TextView toolbar_title;

    /**
     * Replaced on each 200 response; the click handler reads this field when its delayed task
     * runs, so it looks at the list held at that moment.
     */
    public ArrayList<GetTaskResponseModel.Data> data = new ArrayList<>();

    private TaskListAdapter mAdapter;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        setContentView(R.layout.activity_task_list);
        setupToolbar();

        init();

        // Cleared before the first fetch so a flag left over from earlier does not make onResume
        // fetch the list a second time.
        AppController.preferencePutBoolean("is_main_task_update", false);
        callGetTask();

        setupAds();
    }


    public void setupToolbar() {
        img_back = (ImageView) findViewById(R.id.img_back);
        toolbar_title = (TextView) findViewById(R.id.tv_app_name);

        img_back.setVisibility(View.VISIBLE);
        toolbar_title.setText("Today's Task");

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    public void init() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        // short delay before opening the task
                        final Timer buttonTimer = new Timer();

                        buttonTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // The timer's thread ends once this, its only task, has run.
                                buttonTimer.cancel();
                                // The Timer task runs on the timer's own thread, so the status
                                // check and the screen change are posted back to the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only tasks whose status is STATUS_UNLOCK or
                                        // STATUS_IN_PROGRESS open; a tap on any other status does
                                        // nothing.
                                        if (data.get(position).getMstatus() == AppConstants.Task_Status.STATUS_UNLOCK || data.get(position).getMstatus() == AppConstants.Task_Status.STATUS_IN_PROGRESS) {
                                            Bundle bundle = new Bundle();
                                            // The whole task row, with its sub-tasks, goes to the
                                            // detail screen under the key "data", where it is read
                                            // back with getSerializable.
                                            bundle.putSerializable("data", data.get(position));
                                            Utility.redirectToActivity(TaskListActivity.this, TaskListDetailActivity.class, false, false, bundle);
                                        }
                                    }
                                });
                            }
                        }, 200);

                    }
                }));

    }

    public void setupAds() {
        // The app id and both banner unit ids come from preferences (appid, adid4, adid1), falling
        // back to the AppConstants values when none are stored.
        MobileAds.initialize(this, AppController.preferenceGetString("appid", "" + AppConstants.APP_ID));

        RelativeLayout adContainer1 = (RelativeLayout) findViewById(R.id.ad_view1);
        RelativeLayout adContainer2 = (RelativeLayout) findViewById(R.id.ad_view2);

        AdRequest adRequest = new AdRequest.Builder().build();
        AdRequest adRequest1 = new AdRequest.Builder().build();

        Utility.getAdview(this, adContainer1, AppController.preferenceGetString("adid4", "" + AppConstants.APP_BANNER_UNIT_ID)).loadAd(adRequest);
        Utility.getAdview(this, adContainer2, AppController.preferenceGetString("adid1", "" + AppConstants.APP_BANNER_UNIT_ID)).loadAd(adRequest1);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is read and cleared together so each update leads to one refetch, and
        // is_dashboard_refresh is set to pass the change on.
        if (AppController.preferenceGetBoolean("is_main_task_update", false)) {
            AppController.preferencePutBoolean("is_main_task_update", false);
            AppController.preferencePutBoolean("is_dashboard_refresh", true);
            callGetTask();
        }
    }

    public void callGetTask() {
        GetTaskRequestModel.Gettask requestModel = new GetTaskRequestModel.Gettask();
        // The user id is sent as a string; 0 is sent when no user_id is stored.
        requestModel.setUserid("" + AppController.preferenceGetInteger("user_id", 0));

        ArrayList<GetTaskRequestModel.Gettask> list = new ArrayList<GetTaskRequestModel.Gettask>();
        list.add(requestModel);

        GetTaskRequestModel model = new GetTaskRequestModel();
        model.setGettask(list);
        String reqJson = new Gson().toJson(model);
        // The reply comes back through onResponseSuccess or onResponseError with GET_TASK as the
        // request id.
        HttpService.Get_Task(context, AppConstants.API_CODE.GET_TASK, reqJson, this);
    }

    @Override
    public void onResponseSuccess(int requestId, String response) {
        if (requestId == AppConstants.API_CODE.GET_TASK) {
            GetTaskResponseModel responseModel = new Gson().fromJson(response, GetTaskResponseModel.class);

            if (responseModel.getStatus() == 200) {
                // Each fetch with rows builds a new adapter and layout manager around the new list
                // rather than updating the existing adapter.
                data = new ArrayList<>();
                if (responseModel.getData() != null && responseModel.getData().size() > 0) {
                    data = (ArrayList<GetTaskResponseModel.Data>) responseModel.getData();
                    mAdapter = new TaskListAdapter(context, data);
                    recyclerView.setLayoutManager(new LinearLayoutManager(this));
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(mAdapter);
                } else {
                    // These error dialogs use the OK id, so pressing OK closes this screen through
                    // onPositiveButtonClicked.
                    Utility.showDialog(this, "Oops..", "Oops, something went wrong, We’re sorry for the inconvenience!", "OK", null, this, AppConstants.DialogIdentifier.OK, false, SweetAlertDialog.ERROR_TYPE);
                }
            } else if (responseModel.getStatus() == 204) {
                Utility.showDialog(this, "Oops..", responseModel.getMessage(), "OK", null, this, AppConstants.DialogIdentifier.OK, false, SweetAlertDialog.ERROR_TYPE);
            }
        }
    }

    /**
     * Request failures are not handled here.
     */
    @Override
    public void onResponseError(int requestId, VolleyError error) {

    }

    @Override
    public void onPositiveButtonClicked(int dialogIdentifier) {
        if (dialogIdentifier == AppConstants.DialogIdentifier.OK) {
            finish();
        }
    }

    @Override
    public void onNegativeButtonClicked(int dialogIdentifier) {

    }
}
