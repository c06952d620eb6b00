/*
 * Runs one subtask of a task as a timed wait. The task and the index of its subtask arrive as
 * intent extras. A countdown, shown as hh:mm:ss and as a falling wave level, is started by an ad
 * callback, and the result goes to the server as a status update. An IMPRESSION countdown starts
 * when the ad_view4 banner loads, pauses with the screen, and on finishing shows a loaded
 * interstitial and asks for a complete update. A CLICK countdown starts when a banner is opened,
 * and the update is requested when the user returns to this screen. The server reply leads to
 * stored preference flags and finish, or to a dialog whose OK button does so.
 */
package com.tormetro.Actiivty;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.gelitenight.waveview.library.WaveView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.tormetro.AppController;
import com.tormetro.CustomClass.WaveHelper;
import com.tormetro.Listener.DialogButtonClickListener;
import com.tormetro.Model.RequestModel.UpdateTaskRequestModel;
import com.tormetro.Model.ResponseModel.GetTaskResponseModel;
import com.tormetro.R;
import com.tormetro.Utilities.AppConstants;
import com.tormetro.Utilities.InternetCheck;
import com.tormetro.Utilities.NetworkChangeReceiver;
import com.tormetro.Utilities.Utility;
import com.tormetro.Volley.ApiResponse;
import com.tormetro.Volley.HttpService;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class TaskViewActivity extends AppCompatActivity implements ApiResponse, DialogButtonClickListener, InternetCheck {
    ImageView img_back, img_progress;
    TextView toolbar_title, tv_timer, tv_tag_wait;
    WaveView waveGoalProgress;
    WaveHelper mWaveHelper;
    /**
     * Countdown length in seconds. onCreate overwrites it from the "time" preference, which must
     * parse as an int or parseInt throws.
     */
    int timeDuration = 20;
    GetTaskResponseModel.Data model;
    MyCount countDownTimer;
    int position;
    /**
     * isTaskUpdated is set when any update reply arrives, success or error, and then blocks
     * further requests. isCompleteTask picks complete or in-progress for both the request and the
     * stored status. isFromOnCreate is cleared when an ad callback first starts the timer.
     */
    boolean isTaskUpdated = false, isCompleteTask = false, isFromOnCreate = true;
    public ArrayList<GetTaskResponseModel.Subtask> data = new ArrayList<>();
    private InterstitialAd mInterstitialAd;
    /**
     * Remaining time from the latest tick, used to rebuild the timer after a pause; it stays null
     * until the first onTick.
     */
    Long millisLeft;
    private BroadcastReceiver mNetworkReceiver;
    /**
     * isClickOnAd marks that a banner was opened for a CLICK subtask. isFromFullScreenAd is set
     * when the interstitial opens, and nothing in this class clears it.
     */
    boolean isClickOnAd = false, isFromFullScreenAd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_view);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            model = (GetTaskResponseModel.Data) bundle.getSerializable("data");
            data = (ArrayList<GetTaskResponseModel.Subtask>) model.getSubtask();
            position = bundle.getInt("position");
        }
        timeDuration = Integer.parseInt(AppController.preferenceGetString("time", "20"));
        // Order matters: setupToolbar and init read model, and init creates countDownTimer before
        // setupAds attaches the listeners that start it.
        setupToolbar();
        init();
        setupAds();
        mNetworkReceiver = new NetworkChangeReceiver(this);
        registerNetworkBroadcastForNougat();
    }

    public void setupToolbar() {
        img_back = (ImageView) findViewById(R.id.img_back);
        toolbar_title = (TextView) findViewById(R.id.tv_app_name);
        img_back.setVisibility(View.VISIBLE);
        toolbar_title.setText("" + model.getTaskname());
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit path as onBackPressed. The timer is cancelled first so a late onFinish
                // cannot flip isCompleteTask to true, and the request carries the in-progress
                // status.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                isCompleteTask = false;
                callUpdateTaskApi();
            }
        });
    }


    public void init() {
        tv_timer = (TextView) findViewById(R.id.tv_timer);
        tv_tag_wait = (TextView) findViewById(R.id.tv_tag_wait);
        img_progress = (ImageView) findViewById(R.id.img_progress);
        waveGoalProgress = (WaveView) findViewById(R.id.waveGoalProgress);
        waveGoalProgress.setWaveColor(getResources().getColor(R.color.waveColorLight), getResources().getColor(R.color.waveColorDark));
        waveGoalProgress.setWaterLevelRatio(1f);
        waveGoalProgress.setShapeType(WaveView.ShapeType.SQUARE);
        waveGoalProgress.setWaterLevelRatio(0.5f);
        mWaveHelper = new WaveHelper(waveGoalProgress);
        if (model.getSubtask().get(position).getSub_task_type().equals(AppConstants.Task_Type.CLICK)) {
            tv_tag_wait.setText("Please click on any one Ad and watch for " + timeDuration + "sec");
        } else {
            tv_tag_wait.setText("Please wait " + timeDuration + "sec to earn money");
        }
        // With the default 20, timeDuration * 1000 is 20000 ms, which gives 0 hours, 0 minutes and
        // 20 seconds, shown as 00:00:20. The multiplication is int arithmetic.
        String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(timeDuration * 1000),
                TimeUnit.MILLISECONDS.toMinutes(timeDuration * 1000) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(timeDuration * 1000) % TimeUnit.MINUTES.toSeconds(1));
        tv_timer.setText("" + hms);
        waveGoalProgress.setWaterLevelRatio(0.5f);
        waveGoalProgress.setBorder(0, Color.parseColor("#FFFFFF"));
        mWaveHelper.start();
        // Created but not started; an ad listener in setupAds calls start().
        countDownTimer = new MyCount(timeDuration * 1000, 1000);
    }

    /**
     * set network change listener
     */
    private void registerNetworkBroadcastForNougat() {
        // Both branches register the same receiver for CONNECTIVITY_ACTION. Below API 23 nothing
        // is registered, and unregisterNetworkChanges then catches the IllegalArgumentException
        // that unregisterReceiver throws for an unknown receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }

    }

    protected void unregisterNetworkChanges() {
        try {
            unregisterReceiver(mNetworkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNetworkChanges();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The wave animation stops here and restarts in onResume.
        if (mWaveHelper != null)
            mWaveHelper.cancel();
        // After a CLICK subtask's ad is opened, the timer keeps running while the user is away in
        // the ad. An IMPRESSION timer is cancelled here and resumed from millisLeft in onResume.
        if (!isClickOnAd) {
            if (model.getSubtask().get(position).getSub_task_type().equals(AppConstants.Task_Type.IMPRESSION)) {
                countDownTimer.cancel();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWaveHelper != null)
            mWaveHelper.start();

        if (!isFromFullScreenAd) {
            // isFromOnCreate stays true until an ad callback starts the timer. This keeps the
            // first onResume from starting a countdown early or reading millisLeft before any tick.
            if (!isFromOnCreate) {
                if (model.getSubtask().get(position).getSub_task_type().equals(AppConstants.Task_Type.IMPRESSION)) {
                    // The new timer counts down only millisLeft, but onTick still divides by the
                    // full duration, so the wave resumes where it stopped. With 20 s in total and
                    // 12000 ms left, it restarts at level 0.6.
                    countDownTimer = new MyCount(millisLeft, 1000);
                    countDownTimer.start();
                } else if (isClickOnAd) {
                    if (model.getSubtask().get(position).getSub_task_type().equals(AppConstants.Task_Type.CLICK)) {
                        callUpdateTaskApi();
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the screen closes only through finish() in the
        // reply and dialog handlers. Once isTaskUpdated is set, this press sends nothing.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        isCompleteTask = false;
        callUpdateTaskApi();
    }


    public void callUpdateTaskApi() {
        // The guard is set only when a reply arrives, so each call made while a request is pending
        // sends another request.
        if (!isTaskUpdated) {
            UpdateTaskRequestModel.Updatetask requestModel = new UpdateTaskRequestModel.Updatetask();
            // Every field is sent as a string; a missing user_id preference is sent as "0".
            requestModel.setUserid("" + AppController.preferenceGetInteger("user_id", 0));
            requestModel.setTid("" + model.getTaskid());
            requestModel.setMain_task_id("" + model.getTask_alias());
            requestModel.setSub_task_id("" + model.getSubtask().get(position).getSubtaskid());
            requestModel.setType("" + model.getSubtask().get(position).getSub_task_type());
            requestModel.setSstatus("" + (isCompleteTask ? AppConstants.Task_Status.STATUS_COMPLETE : AppConstants.Task_Status.STATUS_IN_PROGRESS));

            ArrayList<UpdateTaskRequestModel.Updatetask> list = new ArrayList<>();
            list.add(requestModel);
            // This local model shadows the field. From here on, model is the request wrapper,
            // while the lines above read the task passed in the intent.
            UpdateTaskRequestModel model = new UpdateTaskRequestModel();
            model.setUpdatetask(list);
            // Gson serializes the wrapper, whose updatetask list holds the single request.
            String reqJson = new Gson().toJson(model);
            HttpService.Update_Task(this, AppConstants.API_CODE.UPDATE_TASK, reqJson, this);
        }

    }

    @Override
    public void onResponseSuccess(int requestId, String response) {
        try {
            if (requestId == AppConstants.API_CODE.UPDATE_TASK) {
                // Set before parsing, so a non-200 status or an unreadable reply also blocks later
                // update requests.
                isTaskUpdated = true;
                GetTaskResponseModel responseModel = new Gson().fromJson(response, GetTaskResponseModel.class);
                if (responseModel.getStatus() == 200) {
                    // A completed subtask waits for the success dialog's OK, which stores the same
                    // preferences and finishes. An unfinished one stores them at once.
                    if (isCompleteTask) {
                        Utility.showDialog(this, "Success", responseModel.getMessage(), "OK", null, this, AppConstants.DialogIdentifier.UPDATE_TASK_SUCCESS, false, SweetAlertDialog.SUCCESS_TYPE);
                    } else {
                        AppController.preferencePutBoolean("is_task_update", true);
                        AppController.preferencePutBoolean("is_main_task_update", true);
                        AppController.preferencePutInteger("sub_task_id", model.getSubtask().get(position).getSubtaskid());
                        // isCompleteTask is false in this branch, so the stored status is always
                        // STATUS_IN_PROGRESS.
                        AppController.preferencePutInteger("sub_task_status", isCompleteTask ? AppConstants.Task_Status.STATUS_COMPLETE : AppConstants.Task_Status.STATUS_IN_PROGRESS);
                        finish();
                    }
                } else {
                    // This dialog uses the OK identifier, so its button stores the update
                    // preferences and finishes just as a successful in-progress reply does.
                    Utility.showDialog(this, "Oops..", "Oops, something went wrong, We\u2019re sorry for the inconvenience!", "OK", null, this, AppConstants.DialogIdentifier.OK, false, SweetAlertDialog.ERROR_TYPE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An answer that can't be read fails like a call that failed.
            onResponseError(requestId, new VolleyError(e));
        }
    }

    @Override
    public void onResponseError(int requestId, VolleyError error) {
        try {
            if (requestId == AppConstants.API_CODE.UPDATE_TASK) {
                isTaskUpdated = true;
                // The server recorded nothing, so OK on dialog 8 only closes the screen.
                Utility.showDialog(this, "Oops..", "Oops, something went wrong, We\u2019re sorry for the inconvenience!", "OK", null, this, AppConstants.DialogIdentifier.ERROR_IN_RESPONSE, false, SweetAlertDialog.ERROR_TYPE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPositiveButtonClicked(int dialogIdentifier) {
        // Dialogs 6 and 3 end the same way: they store the update flags, the subtask id and its
        // status, then finish. Dialog 8, a failed call, only finishes.
        if (dialogIdentifier == AppConstants.DialogIdentifier.UPDATE_TASK_SUCCESS) {
            AppController.preferencePutBoolean("is_task_update", true);
            AppController.preferencePutBoolean("is_main_task_update", true);
            AppController.preferencePutInteger("sub_task_id", model.getSubtask().get(position).getSubtaskid());
            AppController.preferencePutInteger("sub_task_status", isCompleteTask ? AppConstants.Task_Status.STATUS_COMPLETE : AppConstants.Task_Status.STATUS_IN_PROGRESS);
            finish();
        } else if (dialogIdentifier == AppConstants.DialogIdentifier.OK) {
            AppController.preferencePutBoolean("is_task_update", true);
            AppController.preferencePutBoolean("is_main_task_update", true);
            AppController.preferencePutInteger("sub_task_id", model.getSubtask().get(position).getSubtaskid());
            AppController.preferencePutInteger("sub_task_status", isCompleteTask ? AppConstants.Task_Status.STATUS_COMPLETE : AppConstants.Task_Status.STATUS_IN_PROGRESS);
            finish();
        } else if (dialogIdentifier == AppConstants.DialogIdentifier.ERROR_IN_RESPONSE) {
            finish();
        }
    }

    @Override
    public void onNegativeButtonClicked(int dialogIdentifier) {

    }

    @Override
    public void onCheck(boolean status) {
        if (!status) {
            // The no-connection dialog shares the OK identifier, so pressing OK stores the update
            // preferences and closes the screen.
            Utility.showDialog(this, "Oops..", "Please check the internet connectivity.", "OK", null, this, AppConstants.DialogIdentifier.OK, false, SweetAlertDialog.ERROR_TYPE);
        }
    }


    /**
     * Countdown that drives the timer text and the wave; both callers tick every 1000 ms, and
     * onFinish marks the subtask complete.
     */
    public class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            millisLeft = millisUntilFinished;
            String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % TimeUnit.MINUTES.toSeconds(1));
            tv_timer.setText("" + hms);
            // This is the fraction of the full duration left. With 20 s in total and 15000 ms
            // left, the text shows 00:00:15 and the level is 0.75. Before the first tick, the
            // level stays at the 0.5 set in init.
            float level = (float) (millisUntilFinished / (timeDuration * 1000.));
            waveGoalProgress.setWaterLevelRatio(level);
        }

        @Override
        public void onFinish() {
            tv_timer.setText("done!");
            isCompleteTask = true;
            // Only IMPRESSION requests the update here; a CLICK subtask does so from onResume when
            // the user returns from the ad. The interstitial is shown only if it has loaded, and
            // the update is requested either way.
            if (model.getSubtask().get(position).getSub_task_type().equals(AppConstants.Task_Type.IMPRESSION)) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                callUpdateTaskApi();
            }

        }
    }

    public void setupAds() {
        // The app id comes from the "appid" preference, falling back to AppConstants.APP_ID. Each
        // ad unit below follows the same preference-then-constant pattern.
        MobileAds.initialize(this,
                AppController.preferenceGetString("appid", AppConstants.APP_ID + ""));
        RelativeLayout adContainer1 = (RelativeLayout) findViewById(R.id.ad_view1);
        RelativeLayout adContainer4 = (RelativeLayout) findViewById(R.id.ad_view4);


        AdRequest adRequest1 = new AdRequest.Builder().build();
        AdRequest adRequest4 = new AdRequest.Builder().build();


        AdView adView1 = Utility.getAdview(this, adContainer1, AppController.preferenceGetString("adid1", AppConstants.APP_BANNER_UNIT_ID + ""));
        adView1.loadAd(adRequest1);
        AdView adView4 = Utility.getAdview(this, adContainer4, AppController.preferenceGetString("adid4", AppConstants.APP_BANNER_UNIT_ID + ""));
        adView4.loadAd(adRequest4);

        // Opening this banner starts the timer only for CLICK subtasks. Calling start() again on a
        // CountDownTimer restarts it from its full length, so opening the banner a second time
        // restarts the count.
        adView1.setAdListener(new AdListener() {
            public void onAdOpened() {
                if (model.getSubtask().get(position).getSub_task_type().equals(AppConstants.Task_Type.CLICK)) {
                    isClickOnAd = true;
                    if (countDownTimer != null) {
                        isFromOnCreate = false;
                        countDownTimer.start();
                    }
                }
            }

            public void onAdLoaded() {
            }
        });

        adView4.setAdListener(new AdListener() {
            public void onAdOpened() {
                if (model.getSubtask().get(position).getSub_task_type().equals(AppConstants.Task_Type.CLICK)) {
                    if (countDownTimer != null) {
                        isClickOnAd = true;
                        isFromOnCreate = false;
                        countDownTimer.start();
                    }
                }
            }

            // An IMPRESSION countdown starts when this banner loads, and each further load
            // callback restarts it.
            public void onAdLoaded() {
                if (model.getSubtask().get(position).getSub_task_type().equals(AppConstants.Task_Type.IMPRESSION)) {
                    if (countDownTimer != null) {
                        isFromOnCreate = false;
                        countDownTimer.start();
                    }
                }
            }
        });

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(AppController.preferenceGetString("adid5", AppConstants.APP_FULL_SCREEN_UNIT_ID + ""));
        AdRequest adRequest5 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest5);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdOpened() {
                // Marks that the interstitial took the screen, so every later onResume skips all
                // timer and update logic.
                isFromFullScreenAd = true;
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
            }
        });

    }
}
