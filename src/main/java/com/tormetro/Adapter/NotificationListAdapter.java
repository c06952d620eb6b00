/*
 * Feeds a RecyclerView one row per notification entry, inflating the notification row layout and
 * writing each entry's message into its single TextView. The list given to the constructor is kept
 * by reference and read on every bind and count.
 */
package com.tormetro.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormetro.Model.ResponseModel.NotificationResponseModel;
import com.tormetro.R;

import java.util.ArrayList;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.ContactViewHolder> {

    private Context context;
    /**
     * Public and shared with whoever built the adapter; a null list makes getItemCount throw on
     * the first layout pass.
     */
    public ArrayList<NotificationResponseModel.Data> data;

    public NotificationListAdapter(Context context, ArrayList<NotificationResponseModel.Data> data) {
        this.context = context;
        this.data = data;
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_task_name;

        public ContactViewHolder(View v) {
            super(v);
            tv_task_name = (TextView) v.findViewById(R.id.tv_task_name);
        }
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        return new ContactViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_notification_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, final int position) {
        // position is supplied by RecyclerView and stays below getItemCount as long as the list is
        // not shrunk without notifying the adapter.
        NotificationResponseModel.Data model = data.get(position);

        holder.tv_task_name.setText(model.getMessage());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

}
