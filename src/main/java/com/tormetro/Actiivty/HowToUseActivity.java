/*
 * Shows the how-to-use text as HTML, first from the cached howtouse preference and then from a
 * fresh server reply, and sets the is_first_time preference to false. Its Next button goes to
 * DashboardActivity when logged_in is set and to Login otherwise, passing the same redirect flags
 * either way.
 */
package com.tormetro.Actiivty;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.tormetro.AppController;
import com.tormetro.Model.ResponseModel.SettingResponseModel;
import com.tormetro.R;
import com.tormetro.Utilities.AppConstants;
import com.tormetro.Utilities.Utility;
import com.tormetro.Volley.ApiResponse;
import com.tormetro.Volley.HttpService;

public class HowToUseActivity extends AppCompatActivity implements ApiResponse {

    Context context;
    RippleView rpvNext;
    TextView tv_how_to_use;

    ImageView img_back;
    TextView toolbar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_how_to_use);
        setupToolbar();
        init();
        callGetHowToUse();
        // Cleared as soon as the screen is created, whether or not the text loads.
        AppController.preferencePutBoolean("is_first_time", false);
    }

    public void setupToolbar() {
        img_back = (ImageView) findViewById(R.id.img_back);
        toolbar_title = (TextView) findViewById(R.id.tv_app_name);
        // The back arrow is hidden, so the Next button is the on-screen way forward.
        img_back.setVisibility(View.GONE);
        toolbar_title.setText("How To Use");

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void init() {
        rpvNext = (RippleView) findViewById(R.id.rpvNext);
        tv_how_to_use = (TextView) findViewById(R.id.tv_how_to_use);

        // Shows the cached copy at once, so text is visible before the request returns; with
        // nothing cached the view starts empty. Appending "" turns the Spanned into a plain
        // String, which drops any styling from the HTML.
        tv_how_to_use.setText(Html.fromHtml(AppController.preferenceGetString("howtouse", "")) + "");
        // ScrollingMovementMethod lets the TextView scroll its own content when the text is longer
        // than the view.
        tv_how_to_use.setMovementMethod(new ScrollingMovementMethod());

        rpvNext.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (AppController.preferenceGetBoolean("logged_in", false)) {
                    Utility.redirectToActivity(HowToUseActivity.this, DashboardActivity.class, true, true, null);
                } else {
                    Utility.redirectToActivity(HowToUseActivity.this, Login.class, true, true, null);
                }
            }
        });
    }

    public void callGetHowToUse() {
        // Sent with an empty body; the reply is parsed with the settings response shape.
        HttpService.How_To_Use(this, AppConstants.API_CODE.HOW_TO_USE, "", this);
    }

    @Override
    public void onResponseSuccess(int requestId, String response) {
        if (requestId == AppConstants.API_CODE.HOW_TO_USE) {
            SettingResponseModel responseModel = new Gson().fromJson(response, SettingResponseModel.class);
            if (responseModel.getStatus() == 200) {
                if (responseModel.getData() != null && responseModel.getData().size() > 0) {
                    // Only the first howtouse entry is used: it is saved, shown again from the
                    // preference, and the loop stops. A non-200 reply or an error leaves the
                    // cached text on screen.
                    for (int i = 0; i < responseModel.getData().size(); i++) {
                        SettingResponseModel.Data model = responseModel.getData().get(i);
                        if (model.getSettingname().equals("howtouse")) {
                            AppController.preferencePutString("howtouse", model.getSettingvalue());
                            tv_how_to_use.setText(Html.fromHtml(AppController.preferenceGetString("howtouse", "")) + "");
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResponseError(int requestId, VolleyError error) {

    }
}
