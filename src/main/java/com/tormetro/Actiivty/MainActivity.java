/*
 * Shows categories from the bundled category.json asset in a two-column grid. onCreate sets the
 * layout, then the toolbar, then calls init, which fills data through getData before the adapter
 * is built around that list.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.tormetro.Adapter.CategoryListAdapter;
import com.tormetro.Model.CategoryModel;
import com.tormetro.R;
import com.tormetro.Utilities.Utility;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    Context context;
    ImageView img_back;
    TextView toolbar_title;

    public ArrayList<CategoryModel.Category> data;

    private CategoryListAdapter mAdapter;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        setContentView(R.layout.activity_main);
        setupToolbar();

        init();

    }


    public void setupToolbar() {
        img_back = (ImageView) findViewById(R.id.img_back);
        toolbar_title = (TextView) findViewById(R.id.tv_app_name);

        img_back.setVisibility(View.GONE);
        toolbar_title.setText("Earn Money By View");
    }


    public void init() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // Must come before the adapter is created, since the adapter is given whatever list data
        // holds at that moment.
        getData();

        mAdapter = new CategoryListAdapter(context, data);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

    }

    public void getData() {
        data = new ArrayList<CategoryModel.Category>();

        // Gson maps the asset text onto CategoryModel; the empty list made just above is then
        // replaced by the parsed one, and the cast needs getCategory to return an ArrayList at run
        // time.
        CategoryModel model = new Gson().fromJson(Utility.loadJSONFromAsset(this, "category.json"), CategoryModel.class);

        data = (ArrayList<CategoryModel.Category>) model.getCategory();
    }

}
