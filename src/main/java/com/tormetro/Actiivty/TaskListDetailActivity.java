/*
 * Shows the sub-tasks of one task, received as a serialized GetTaskResponseModel.Data under the
 * key "data", in a three-column grid, and opens TaskViewActivity when an unlocked or in-progress
 * sub-task is tapped. On return, when another screen has set is_task_update, onDataChanged applies
 * the sub-task id and status stored in preferences to the local list and redraws it without a
 * network call. A single banner ad is also loaded.
 */
package com.tormetro.Actiivty;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.tormetro.Adapter.TaskListDetailAdapter;
import com.tormetro.AppController;
import com.tormetro.CustomClass.RecyclerItemClickListener;
import com.tormetro.Model.ResponseModel.GetTaskResponseModel;
import com.tormetro.R;
import com.tormetro.Utilities.AppConstants;
import com.tormetro.Utilities.Utility;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TaskListDetailActivity extends AppCompatActivity {
    Context context;
    ImageView img_back;
    TextView toolbar_title;

    public ArrayList<GetTaskResponseModel.Subtask> data = new ArrayList<>();
    /**
     * Set from the intent extras in onCreate; setupToolbar reads its task name, so it must be set
     * before that call, and it is passed whole to TaskViewActivity.
     */
    GetTaskResponseModel.Data model;

    private TaskListDetailAdapter mAdapter;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        setContentView(R.layout.activity_task_list_detail);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            model = (GetTaskResponseModel.Data) bundle.getSerializable("data");
            data = (ArrayList<GetTaskResponseModel.Subtask>) model.getSubtask();
        }
        setupToolbar();

        // Cleared before onResume runs so a flag left from an earlier visit does not apply an old
        // sub-task change to this freshly loaded list.
        AppController.preferencePutBoolean("is_task_update", false);

        init();

        setupAds();
    }


    public void setupToolbar() {
        img_back = (ImageView) findViewById(R.id.img_back);
        toolbar_title = (TextView) findViewById(R.id.tv_app_name);

        img_back.setVisibility(View.VISIBLE);
        toolbar_title.setText("" + model.getTaskname());

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void init() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        mAdapter = new TaskListDetailAdapter(context, data);
        // The adapter is built at once because the sub-task list already came with the intent.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        // short delay before opening the sub task
                        final Timer buttonTimer = new Timer();

                        buttonTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // The timer's thread ends once this, its only task, has run.
                                buttonTimer.cancel();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // As on the task list, only STATUS_UNLOCK and
                                        // STATUS_IN_PROGRESS sub-tasks open.
                                        if (data.get(position).getSstatus() == AppConstants.Task_Status.STATUS_UNLOCK || data.get(position).getSstatus() == AppConstants.Task_Status.STATUS_IN_PROGRESS) {
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("data", model);
                                            // The tapped index into the task's sub-task list is
                                            // sent alongside the whole task.
                                            bundle.putInt("position", position);
                                            Utility.redirectToActivity(TaskListDetailActivity.this, TaskViewActivity.class, false, false, bundle);
                                        }
                                    }
                                });
                            }
                        }, 200);

                    }
                }));
    }

    public void setupAds() {
        MobileAds.initialize(this, AppController.preferenceGetString("appid", "" + AppConstants.APP_ID));

        RelativeLayout adContainer1 = (RelativeLayout) findViewById(R.id.ad_view);

        AdRequest adRequest = new AdRequest.Builder().build();

        // The banner unit id comes from the adid2 preference, with the AppConstants value as
        // fallback.
        Utility.getAdview(this, adContainer1, AppController.preferenceGetString("adid2", "" + AppConstants.APP_BANNER_UNIT_ID)).loadAd(adRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read and cleared together so one update is applied only once.
        if (AppController.preferenceGetBoolean("is_task_update", false)) {
            AppController.preferencePutBoolean("is_task_update", false);
            onDataChanged();
        }
    }

    public void onDataChanged() {
        // These values are written by another screen; with none stored the id is 0 and the status
        // is STATUS_IN_PROGRESS.
        int sub_task_id = AppController.preferenceGetInteger("sub_task_id", 0);
        int sub_task_status = AppController.preferenceGetInteger("sub_task_status", AppConstants.Task_Status.STATUS_IN_PROGRESS);
        // The next id is the changed id plus one, wrapping to 0 when the id equals the list size:
        // with 5 sub-tasks, completing id 3 unlocks id 4, while completing id 5 targets id 0.
        int nextOpenId = ((sub_task_id == data.size()) ? 0 : sub_task_id + 1);

        // update the changed sub task and unlock the next one once it is complete
        for (int i = 0; i < data.size(); i++) {
            // Sub-tasks are matched by subtask id, not by list position.
            if (sub_task_id == data.get(i).getSubtaskid()) {
                data.get(i).setSstatus(sub_task_status);
            }
            // The next sub-task is set to STATUS_UNLOCK whatever its current status, but only when
            // the new status is STATUS_COMPLETE.
            if ((sub_task_status == AppConstants.Task_Status.STATUS_COMPLETE) && (nextOpenId == data.get(i).getSubtaskid()))
                data.get(i).setSstatus(AppConstants.Task_Status.STATUS_UNLOCK);
        }

        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }
}
