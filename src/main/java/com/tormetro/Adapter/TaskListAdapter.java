/*
 * Shows task rows in a RecyclerView, each with the task name and a status icon chosen from the
 * task's mstatus value. The status is compared against four AppConstants.Task_Status values in a
 * fixed order, and the first match picks the drawable. A status matching none of them leaves the
 * ImageView untouched, so a recycled row keeps the icon it last showed.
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

import java.util.ArrayList;

public class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.ContactViewHolder> {

    /**
     * Used only to resolve the status drawables during binding.
     */
    private Context context;
    public ArrayList<GetTaskResponseModel.Data> data;

    public TaskListAdapter(Context context, ArrayList<GetTaskResponseModel.Data> data) {
        this.context = context;
        this.data = data;
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_status;
        private TextView tv_task_name;

        public ContactViewHolder(View v) {
            super(v);
            // Both ids must exist in single_row_task_list, or findViewById yields null and binding
            // throws.
            tv_task_name = (TextView) v.findViewById(R.id.tv_task_name);
            img_status = (ImageView) v.findViewById(R.id.img_status);
        }
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_task_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, final int position) {
        GetTaskResponseModel.Data model = data.get(position);

        holder.tv_task_name.setText(model.getTaskname());
        // Example: a task whose mstatus equals STATUS_IN_PROGRESS fails the first two tests and
        // gets ic_in_progress. A value outside the four constants falls through every branch and
        // sets nothing.
        if (model.getMstatus() == AppConstants.Task_Status.STATUS_LOCK) {
            holder.img_status.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_lock));
        } else if (model.getMstatus() == AppConstants.Task_Status.STATUS_UNLOCK) {
            holder.img_status.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_unlock_lock));
        } else if (model.getMstatus() == AppConstants.Task_Status.STATUS_IN_PROGRESS) {
            holder.img_status.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_in_progress));
        } else if (model.getMstatus() == AppConstants.Task_Status.STATUS_COMPLETE) {
            holder.img_status.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_done));
        }
    }

    @Override
    public int getItemCount() {
        // Counts the shared list directly, so it must not be null.
        return data.size();
    }

}
