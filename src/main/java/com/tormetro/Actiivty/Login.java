/*
 * Collects a mobile number and password, checks them locally and sends them as a login request. A
 * successful reply stores the user's id, name, mobile and email in preferences, and once the
 * success dialog is acknowledged the user moves to DashboardActivity. A separate dialog collects
 * an email address and sends a forgot-password request; it closes itself only on a 200 reply. HTTP
 * replies and dialog buttons come back through the ApiResponse and DialogButtonClickListener
 * callbacks, told apart by request codes and dialog identifiers, and on each resume while online
 * the same update prompt as the dashboard can appear.
 */
package com.tormetro.Actiivty;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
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
import com.tormetro.Model.RequestModel.ForgotPasswordRequestModel;
import com.tormetro.Model.RequestModel.LoginRequestModel;
import com.tormetro.Model.ResponseModel.BasicResponseModel;
import com.tormetro.Model.ResponseModel.LoginResponseModel;
import com.tormetro.R;
import com.tormetro.Utilities.AppConstants;
import com.tormetro.Utilities.Utility;
import com.tormetro.Volley.ApiResponse;
import com.tormetro.Volley.HttpService;

import java.util.ArrayList;

public class Login extends AppCompatActivity implements ApiResponse, DialogButtonClickListener {

    Context context;
    /**
     * Holds the most recently opened forgot-password dialog so the reply handler can dismiss it;
     * each opening replaces the reference.
     */
    Dialog dialog;

    TextInputLayout input_mobile;
    EditText edt_mobile;
    TextInputLayout input_password;
    EditText edt_password;
    TextView tv_register, tv_forgot;
    RippleView rpvSubmit;
    ImageView img_back;
    TextView toolbar_title;

    /**
     * Keeps a second update dialog from opening on later resumes until the Update button is
     * pressed.
     */
    boolean isUpdateDialogOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        init();
        setupToolbar();
        setListener();
    }

    public void setupToolbar() {
        img_back = (ImageView) findViewById(R.id.img_back);
        toolbar_title = (TextView) findViewById(R.id.tv_app_name);
        img_back.setVisibility(View.GONE);
        toolbar_title.setText("Login");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppController.isConnectivityAvailable(this) && !isUpdateDialogOpen) {
            if (Utility.updateChacker(Login.this)) {
                isUpdateDialogOpen = true;
                Utility.showDialog(this, "New Update Available", "Check out the new update for Paytm Cash Reward, Available now on Google Play.", "Update", null, this, AppConstants.DialogIdentifier.UPDATE_APP, false, SweetAlertDialog.SUCCESS_TYPE);
            }
        }
    }

    public void init() {
        input_mobile = (TextInputLayout) findViewById(R.id.input_mobile);
        edt_mobile = (EditText) findViewById(R.id.edt_mobile);
        input_password = (TextInputLayout) findViewById(R.id.input_password);
        edt_password = (EditText) findViewById(R.id.edt_password);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_forgot = (TextView) findViewById(R.id.tv_forgot);
        rpvSubmit = (RippleView) findViewById(R.id.rpvSubmit);
    }

    public void setListener() {
        rpvSubmit.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (isValidate()) {
                    callLoginApi();
                }
            }
        });

        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.redirectToActivity(Login.this, RegisterActivity.class, false, false, null);
            }
        });

        tv_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ForgotPasswordDialog();
            }
        });
    }

    public void callLoginApi() {
        LoginRequestModel.Login requestModel = new LoginRequestModel.Login();
        // Both fields are trimmed before sending, matching the checks in isValidate. The device
        // token is sent empty and the device id comes from Utility.
        requestModel.setMobile(edt_mobile.getText().toString().trim());
        requestModel.setPassword(edt_password.getText().toString().trim());
        requestModel.setDeviceid(Utility.getDeviceUniqueID(this));
        requestModel.setDevicetoken("");
        ArrayList<LoginRequestModel.Login> list = new ArrayList<>();
        list.add(requestModel);
        LoginRequestModel model = new LoginRequestModel();
        model.setLogin(list);
        String reqJson = new Gson().toJson(model);
        HttpService.Login(context, AppConstants.API_CODE.LOGIN, reqJson, this);
    }

    /**
     * Checks run in order and only the first failure is toasted: empty mobile, then mobile shorter
     * than 10 characters after trimming, then empty password. Example: "12345" gives the
     * valid-number message, while any entry of 10 or more characters passes, and the characters
     * are not checked to be digits.
     */
    public boolean isValidate() {
        boolean isValid = false;
        if (edt_mobile.getText().toString().trim().length() < 1) {
            Toast.makeText(this, "Please Enter Mobile Number", Toast.LENGTH_SHORT).show();
        } else if (edt_mobile.getText().toString().trim().length() < 10) {
            Toast.makeText(this, "Please Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
        } else if (edt_password.getText().toString().trim().length() < 1) {
            Toast.makeText(this, "Please Enter Password", Toast.LENGTH_SHORT).show();
        } else {
            isValid = true;
        }
        return isValid;
    }

    public void ForgotPasswordDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with a null parent because the Dialog supplies its own window. The title
        // feature is removed before the content is set, since requestWindowFeature must come
        // before setContentView.
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_forgot, null);
        dialog.setContentView(dialogView);

        final TextInputLayout layout = (TextInputLayout) dialogView.findViewById(R.id.input_email);
        final EditText edt_email = (EditText) dialogView.findViewById(R.id.edt_email);
        RippleView rpvSubmit = (RippleView) dialogView.findViewById(R.id.rpvSubmit);

        rpvSubmit.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Errors appear on the EditText itself. A valid address is sent without closing
                // the dialog, which stays open until a 200 reply dismisses it.
                if (edt_email.getText().toString().trim().length() < 1) {
                    edt_email.setError("Please Enter Email Address");
                } else if (!Patterns.EMAIL_ADDRESS.matcher(edt_email.getText().toString().trim()).matches()) {
                    edt_email.setError("Please Enter Valid Email Address");
                } else {
                    ForgotPasswordRequestModel.Forgotpassword requestModel = new ForgotPasswordRequestModel.Forgotpassword();
                    requestModel.setEmail(edt_email.getText().toString().trim());
                    ArrayList<ForgotPasswordRequestModel.Forgotpassword> list = new ArrayList<>();
                    list.add(requestModel);
                    ForgotPasswordRequestModel model = new ForgotPasswordRequestModel();
                    model.setForgotpassword(list);
                    String reqJson = new Gson().toJson(model);
                    HttpService.ForgotPassword(context, AppConstants.API_CODE.FORGOT_PASSWORD, reqJson, Login.this);
                }
            }
        });
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    @Override
    public void onResponseSuccess(int requestId, String response) {
        // Parsing and preference writes are wrapped, so a malformed reply, or an id that
        // Integer.parseInt rejects, is printed instead of ending the activity.
        try {
            if (requestId == AppConstants.API_CODE.LOGIN) {
                LoginResponseModel responseModel = new Gson().fromJson(response, LoginResponseModel.class);
                if (responseModel.getStatus() == 200) {
                    // Only the first data entry is used, and a 200 reply with no data is shown as
                    // a generic error. logged_in is set before the success dialog, so the session
                    // is stored even if that dialog is never acknowledged.
                    if (responseModel.getData() != null && responseModel.getData().size() > 0) {
                        AppController.preferencePutBoolean("logged_in", true);
                        AppController.preferencePutInteger("user_id", Integer.parseInt(responseModel.getData().get(0).getId()));
                        AppController.preferencePutString("name", responseModel.getData().get(0).getName());
                        AppController.preferencePutString("mobile", responseModel.getData().get(0).getMobile());
                        AppController.preferencePutString("email", responseModel.getData().get(0).getEmail());
                        Utility.showDialog(this, "Success", "Login Successfully", "OK", null, this, AppConstants.DialogIdentifier.LOGIN_SUCCESS, false, SweetAlertDialog.SUCCESS_TYPE);
                    } else {
                        Utility.showDialog(this, "Oops..", "Oops, something went wrong, We’re sorry for the inconvenience!", "OK", null, this, AppConstants.DialogIdentifier.OK, false, SweetAlertDialog.ERROR_TYPE);
                    }
                } else if (responseModel.getStatus() == 204) {
                    Utility.showDialog(this, "Oops..", responseModel.getMessage(), "OK", null, this, AppConstants.DialogIdentifier.OK, false, SweetAlertDialog.ERROR_TYPE);
                }
            } else if (requestId == AppConstants.API_CODE.FORGOT_PASSWORD) {
                BasicResponseModel responseModel = new Gson().fromJson(response, BasicResponseModel.class);
                if (responseModel.getStatus() == 200) {
                    // The forgot dialog closes only on success, so after a 204 error it stays open
                    // for another attempt.
                    if (dialog != null && dialog.isShowing()) dialog.dismiss();
                    Utility.showDialog(this, "Success", responseModel.getMessage(), "OK", null, this, AppConstants.DialogIdentifier.OK, false, SweetAlertDialog.SUCCESS_TYPE);
                } else if (responseModel.getStatus() == 204) {
                    Utility.showDialog(this, "Oops..", responseModel.getMessage(), "OK", null, this, AppConstants.DialogIdentifier.OK, false, SweetAlertDialog.ERROR_TYPE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponseError(int requestId, VolleyError error) {
        // Any transport error, for either request, shows the same generic message and does not
        // navigate.
        Utility.showDialog(this, "Oops..", "Oops, something went wrong, We’re sorry for the inconvenience!", "OK", null, this, AppConstants.DialogIdentifier.OK, false, SweetAlertDialog.ERROR_TYPE);
    }

    @Override
    public void onPositiveButtonClicked(int dialogIdentifier) {
        // The move to the dashboard happens only when the login success dialog is acknowledged;
        // the UPDATE_APP branch matches the one in DashboardActivity.
        if (dialogIdentifier == AppConstants.DialogIdentifier.LOGIN_SUCCESS) {
            Utility.redirectToActivity(Login.this, DashboardActivity.class, true, true, null);
        } else if (dialogIdentifier == AppConstants.DialogIdentifier.UPDATE_APP) {
            isUpdateDialogOpen = false;
            Utility.openPlayStore(Login.this);
        }
    }

    @Override
    public void onNegativeButtonClicked(int dialogIdentifier) {

    }
}
