/*
 * Collects registration details, validates them in a fixed order and posts them as JSON to the
 * sign-up API through HttpService, which answers through the ApiResponse callbacks tagged with a
 * request id. A 200 reply with at least one data row stores the login flag, user id and contact
 * details in preferences and shows a success dialog whose OK button leads to the dashboard. Other
 * replies show an error dialog, and request failures are left unhandled.
 */
package com.tormetro.Actiivty;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.tormetro.AppController;
import com.tormetro.Listener.DialogButtonClickListener;
import com.tormetro.Model.RequestModel.SignUpRequestModel;
import com.tormetro.Model.ResponseModel.SignUpResponseModel;
import com.tormetro.R;
import com.tormetro.Utilities.AppConstants;
import com.tormetro.Utilities.Utility;
import com.tormetro.Volley.ApiResponse;
import com.tormetro.Volley.HttpService;

import java.util.ArrayList;

public class RegisterActivity extends AppCompatActivity implements ApiResponse, DialogButtonClickListener {
    Context context;

    TextView tv_forgot, tv_register;

    RippleView rpvSubmit;
    EditText edt_user, edt_email, edt_mobile, edt_reffer, edt_password, edt_confirm_password;
    TextInputLayout input_user, input_email, input_mobile, input_reffer, input_password, input_confirm_password;

    ImageView img_back;
    TextView toolbar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        context = this;

        // init has to run before setListener, which attaches to the rpvSubmit view that init looks
        // up.
        init();
        setupToolbar();
        setListener();
    }

    public void setupToolbar() {
        img_back = (ImageView) findViewById(R.id.img_back);
        toolbar_title = (TextView) findViewById(R.id.tv_app_name);

        img_back.setVisibility(View.GONE);
        toolbar_title.setText("Register");
    }

    public void init() {
        input_user = (TextInputLayout) findViewById(R.id.input_user);
        input_email = (TextInputLayout) findViewById(R.id.input_email);
        input_mobile = (TextInputLayout) findViewById(R.id.input_mobile);
        input_reffer = (TextInputLayout) findViewById(R.id.input_reffer);
        input_password = (TextInputLayout) findViewById(R.id.input_password);
        input_confirm_password = (TextInputLayout) findViewById(R.id.input_confirm_password);
        edt_user = (EditText) findViewById(R.id.edt_user);
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_mobile = (EditText) findViewById(R.id.edt_mobile);
        edt_reffer = (EditText) findViewById(R.id.edt_reffer);
        edt_password = (EditText) findViewById(R.id.edt_password);
        edt_confirm_password = (EditText) findViewById(R.id.edt_confirm_password);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_forgot = (TextView) findViewById(R.id.tv_forgot);

        rpvSubmit = (RippleView) findViewById(R.id.rpvSubmit);

        // Letters typed into the referral field are turned to upper case as they are entered.
        edt_reffer.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
    }

    public void setListener() {
        // Validation and the sign-up call start when the ripple animation on the submit view
        // completes, not at the first touch.
        rpvSubmit.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                if (isValidate()) {
                    callSIgnUpApi();
                }
            }
        });

    }

    /**
     * Checks run in the order below and stop at the first failure, which shows one toast and
     * leaves valid false; true is returned only when every check passes. Values are trimmed first,
     * and for the mobile number length is the only test, so 9 characters get the invalid-number
     * message while any 10 or more pass.
     */
    public boolean isValidate() {
        boolean valid = false;

        if (edt_user.getText().toString().trim().length() < 1) {
            Toast.makeText(this, "Please Enter Username", Toast.LENGTH_SHORT).show();
        } else if (edt_email.getText().toString().trim().length() < 1) {
            Toast.makeText(this, "Please Enter Email Address", Toast.LENGTH_SHORT).show();
        } else if (!Patterns.EMAIL_ADDRESS.matcher(edt_email.getText().toString().trim()).matches()) {
            Toast.makeText(this, "Please Enter Valid Email Address", Toast.LENGTH_SHORT).show();
        } else if (edt_mobile.getText().toString().trim().length() < 1) {
            Toast.makeText(this, "Please Enter Mobile Number", Toast.LENGTH_SHORT).show();
        } else if (edt_mobile.getText().toString().trim().length() < 10) {
            Toast.makeText(this, "Please Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
        } else if (edt_password.getText().toString().trim().length() < 1) {
            Toast.makeText(this, "Please Enter Password", Toast.LENGTH_SHORT).show();
        } else if (edt_confirm_password.getText().toString().trim().length() < 1) {
            Toast.makeText(this, "Please Enter Confirm Password", Toast.LENGTH_SHORT).show();
        } else if (!edt_confirm_password.getText().toString().trim().equals(edt_password.getText().toString().trim())) {
            // Reached when the trimmed passwords differ; because of the trimming, "abc " and "abc"
            // count as a match.
            Toast.makeText(this, "Password and Confirm Password doesn't match", Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }

        return valid;
    }

    public void callSIgnUpApi() {
        // The form values are trimmed again here and placed in a single Registration, which is
        // wrapped in a one-element list inside the request model before Gson turns it into JSON.
        SignUpRequestModel.Registration requestModel = new SignUpRequestModel.Registration();
        requestModel.setName(edt_user.getText().toString().trim());
        requestModel.setEmail(edt_email.getText().toString().trim());
        requestModel.setMobile(edt_mobile.getText().toString().trim());
        requestModel.setPassword(edt_password.getText().toString().trim());
        requestModel.setRefcode(edt_reffer.getText().toString().trim());
        requestModel.setDeviceid(Utility.getDeviceUniqueID(this));
        requestModel.setDevicetoken("");

        ArrayList<SignUpRequestModel.Registration> list = new ArrayList<SignUpRequestModel.Registration>();
        list.add(requestModel);

        SignUpRequestModel model = new SignUpRequestModel();
        model.setRegistration(list);
        String reqJson = new Gson().toJson(model);
        // The reply arrives later through onResponseSuccess or onResponseError, tagged with
        // SIGN_UP as the request id.
        HttpService.SignUp(context, AppConstants.API_CODE.SIGN_UP, reqJson, this);
    }

    @Override
    public void onResponseSuccess(int requestId, String response) {
        if (requestId == AppConstants.API_CODE.SIGN_UP) {
            SignUpResponseModel responseModel = new Gson().fromJson(response, SignUpResponseModel.class);

            // Status 200 with at least one data row is success; 200 with no rows shows a generic
            // error; 204 shows the server's message; any other status shows nothing.
            if (responseModel.getStatus() == 200) {
                if (responseModel.getData() != null && responseModel.getData().size() > 0) {
                    AppController.preferencePutBoolean("logged_in", true);
                    // The user id comes from the first data row as text and is parsed to an int,
                    // so a non-numeric value throws NumberFormatException.
                    AppController.preferencePutInteger("user_id", Integer.parseInt(responseModel.getData().get(0).getUserid()));
                    // Name, mobile and email are saved from the form fields, not from the
                    // response.
                    AppController.preferencePutString("name", edt_user.getText().toString().trim());
                    AppController.preferencePutString("mobile", edt_mobile.getText().toString().trim());
                    AppController.preferencePutString("email", edt_email.getText().toString().trim());

                    // The LOGIN_SUCCESS id is what makes this dialog's OK button lead to the
                    // dashboard in onPositiveButtonClicked.
                    Utility.showDialog(this, "Success", responseModel.getMessage(), "OK", null, this, AppConstants.DialogIdentifier.LOGIN_SUCCESS, false, SweetAlertDialog.SUCCESS_TYPE);
                } else {
                    Utility.showDialog(this, "Oops..", "Oops, something went wrong, We’re sorry for the inconvenience!", "OK", null, this, AppConstants.DialogIdentifier.OK, false, SweetAlertDialog.ERROR_TYPE);
                }
            } else if (responseModel.getStatus() == 204) {
                Utility.showDialog(this, "Oops..", responseModel.getMessage(), "OK", null, this, AppConstants.DialogIdentifier.OK, false, SweetAlertDialog.ERROR_TYPE);
            }
        }
    }

    /**
     * Request failures are not handled here, so the form simply stays on screen.
     */
    @Override
    public void onResponseError(int requestId, VolleyError error) {

    }

    @Override
    public void onPositiveButtonClicked(int dialogIdentifier) {
        // Only the success dialog acts on OK; for the OK id used by the error dialogs nothing else
        // happens.
        if (dialogIdentifier == AppConstants.DialogIdentifier.LOGIN_SUCCESS) {
            Utility.redirectToActivity(this, DashboardActivity.class, true, true, null);
        }
    }

    @Override
    public void onNegativeButtonClicked(int dialogIdentifier) {

    }
}
