/*
 * Shows one row per subtask, with a capitalised label, a status icon and a type icon. The label
 * and the type icon both come from the subtask's type string, and the status icon comes from
 * sstatus. Status is mapped the same way as for tasks: lock, unlock, in progress or complete,
 * tested in that order. The type icon is set only for the click and impression types. Any
 * unmatched status or type leaves that ImageView as it was, which on a recycled row is the
 * previous row's drawable.
 */
package com.tormetro.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormetro.Model.ResponseModel.GetTaskResponseModel;
import com.tormetro.R;
import com.tormetro.Utilities.AppConstants;
import com.tormetro.Utilities.Utility;

import java.util.ArrayList;

public class TaskListDetailAdapter extends RecyclerView.Adapter<TaskListDetailAdapter.ContactViewHolder> {

    private Context context;
    /**
     * Holds subtasks rather than tasks, so each row is one subtask of a single task.
     */
    public ArrayList<GetTaskResponseModel.Subtask> data;

    public TaskListDetailAdapter(Context context, ArrayList<GetTaskResponseModel.Subtask> data) {
        this.context = context;
        this.data = data;
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_image, img_status;
        private TextView tv_task_name;

        public ContactViewHolder(View v) {
            super(v);
            img_image = (ImageView) v.findViewById(R.id.img_image);
            img_status = (ImageView) v.findViewById(R.id.img_status);
            tv_task_name = (TextView) v.findViewById(R.id.tv_task_name);
        }
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_task_list_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, final int position) {
        GetTaskResponseModel.Subtask model = data.get(position);

        // getFirstCap changes only the displayed text. The raw type string is still what the
        // comparisons below use.
        holder.tv_task_name.setText(Utility.getFirstCap(model.getSub_task_type()));

        // Same first-match chain as the task list, read from sstatus instead of mstatus.
        if (model.getSstatus() == AppConstants.Task_Status.STATUS_LOCK) {
            holder.img_status.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_lock));
        } else if (model.getSstatus() == AppConstants.Task_Status.STATUS_UNLOCK) {
            holder.img_status.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_unlock_lock));
        } else if (model.getSstatus() == AppConstants.Task_Status.STATUS_IN_PROGRESS) {
            holder.img_status.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_in_progress));
        } else if (model.getSstatus() == AppConstants.Task_Status.STATUS_COMPLETE) {
            holder.img_status.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_done));
        }

        // equals is called on the type string, so a subtask with a null type throws here. It is an
        // exact, case-sensitive match: a type differing from Task_Type.CLICK only in letter case
        // gets no type icon.
        if (model.getSub_task_type().equals(AppConstants.Task_Type.CLICK)) {
            holder.img_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_click));
        } else if (model.getSub_task_type().equals(AppConstants.Task_Type.IMPRESSION)) {
            holder.img_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_impression));
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

}
