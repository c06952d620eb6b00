/*
 * Binds a list of categories to RecyclerView rows, one name per row. onCreateViewHolder inflates
 * single_row_category, and the holder looks up tv_name once per row view. onBindViewHolder then
 * only sets the name of the entry at the given position. getItemCount reads the current size of
 * the same list the caller holds, so the caller and the adapter share that list.
 */
package com.tormetro.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormetro.Model.CategoryModel;
import com.tormetro.R;

import java.util.ArrayList;

/**
 * Shows each category's name as one cell. The list passed in is kept by reference, not copied.
 */
public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.ContactViewHolder> {

    private Context context;
    /**
     * Public and shared with the caller; after changing the list, the caller must notify the
     * adapter, because nothing here watches it for changes.
     */
    public ArrayList<CategoryModel.Category> data;

    public CategoryListAdapter(Context context, ArrayList<CategoryModel.Category> data) {
        this.context = context;
        this.data = data;
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;

        public ContactViewHolder(View v) {
            super(v);
            tv_name = (TextView) v.findViewById(R.id.tv_name);
        }
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to itself; attaching it here
        // as well would give the view two parents.
        return new ContactViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_category, parent, false));
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, final int position) {
        CategoryModel.Category model = data.get(position);

        holder.tv_name.setText(model.getName());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

}
