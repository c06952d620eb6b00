/*
 * Runs the signed-in user's main screen: a drawer layout with a start side and an end side, a
 * toolbar title, and one fragment container whose content is swapped from a navigation menu. On
 * creation it looks up the views, sends a settings request and shows the home fragment. The
 * settings reply is copied into preferences, keyed by setting name, for other screens to read.
 * Logout is a chain: the menu item opens a confirmation, its positive button sends the logout
 * request, a 200 reply opens a success dialog, and that dialog's button clears the logged-in flag
 * and moves to Login.
 */
package com.tormetro.Actiivty;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.tormetro.AppController;
import com.tormetro.Fragment.HomeFragment;
import com.tormetro.Fragment.HowToUseFragment;
import com.tormetro.Fragment.NotificationFragment;
import com.tormetro.Fragment.RedeemFragment;
import com.tormetro.Listener.DialogButtonClickListener;
import com.tormetro.Model.RequestModel.LogoutRequestModel;
import com.tormetro.Model.RequestModel.SettingRequestModel;
import com.tormetro.Model.ResponseModel.SettingResponseModel;
import com.tormetro.Model.ResponseModel.SignUpResponseModel;
import com.tormetro.R;
import com.tormetro.Utilities.AppConstants;
import com.tormetro.Utilities.Utility;
import com.tormetro.Volley.ApiResponse;
import com.tormetro.Volley.HttpService;

import java.util.ArrayList;

/**
 * Acts as its own listener for menu selections, HTTP replies and dialog buttons, so each callback
 * branches on a menu id, request code or dialog identifier.
 */
public class DashboardActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, ApiResponse, DialogButtonClickListener {

    DrawerLayout drawer;

    TextView toolbar_title;
    ImageView menuLeft, menuRight;
    NavigationView navigationView2, navigationView1;

    /**
     * Set when the update dialog is shown and cleared only by its Update button, so onResume does
     * not open another update dialog on each return to the foreground.
     */
    boolean isUpdateDialogOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity_main_drawer must contain every id looked up below; setupToolbar and init run
        // before setListener because the listeners use the fields those methods assign.
        setContentView(R.layout.activity_main_drawer);
        setupToolbar();
        init();
        setListener();
        // The reply to this request is handled later in onResponseSuccess, not before this method
        // returns.
        callSettingApi();
        setFragment(HomeFragment.newInstance());
    }

    public void setupToolbar() {
        toolbar_title = (TextView) findViewById(R.id.tv_app_name);
        toolbar_title.setText("Dashboard");
    }

    public void init() {
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        menuLeft = (ImageView) findViewById(R.id.menuLeft);
        menuRight = (ImageView) findViewById(R.id.menuRight);
        navigationView2 = (NavigationView) findViewById(R.id.nav_view2);
        navigationView2.setNavigationItemSelectedListener(this);
        // The drawer header shows the name and mobile saved in preferences at login, or an empty
        // string if none was saved.
        TextView tv_username = (TextView) navigationView2.getHeaderView(0).findViewById(R.id.tv_username);
        TextView tv_mobile = (TextView) navigationView2.getHeaderView(0).findViewById(R.id.tv_mobile);
        tv_username.setText(AppController.preferenceGetString("name", ""));
        tv_mobile.setText(AppController.preferenceGetString("mobile", ""));
    }

    public void setListener() {
        // The two toolbar icons each toggle one side of the same DrawerLayout: the left icon the
        // start edge, the right icon the end edge.
        menuLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                } else {
                    drawer.openDrawer(Gravity.START);
                }
            }
        });

        menuRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isDrawerOpen(Gravity.END)) {
                    drawer.closeDrawer(Gravity.END);
                } else {
                    drawer.openDrawer(Gravity.END);
                }
            }
        });
    }

    /**
     * Replaces whatever fragment sits in the R.id.fragment container without adding to the back
     * stack, so Back from any section leaves the activity instead of returning to the previous
     * section. Exceptions from the transaction, such as committing after state has been saved, are
     * printed and ignored.
     */
    public void setFragment(Fragment selectedFragment) {
        try {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fragment, selectedFragment);
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, start side before end side, and falls through to the
        // default back handling only when neither side is open.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Section items set the toolbar title and swap the fragment; logout only opens a
        // confirmation; rate and share hand off to Utility. An unmatched id just closes the
        // drawer.
        int id = item.getItemId();
        if (id == R.id.nav_dashboard) {
            toolbar_title.setText("Dashboard");
            setFragment(HomeFragment.newInstance());
        } else if (id == R.id.nav_redeem) {
            toolbar_title.setText("Redeem Earning");
            setFragment(RedeemFragment.newInstance());
        } else if (id == R.id.nav_notification) {
            toolbar_title.setText("Notification");
            setFragment(NotificationFragment.newInstance());
        } else if (id == R.id.nav_how_to_use) {
            toolbar_title.setText("How To Use");
            setFragment(HowToUseFragment.newInstance());
        } else if (id == R.id.nav_logout) {
            // The LOG_OUT identifier routes the YES press back to onPositiveButtonClicked; NO does
            // nothing because onNegativeButtonClicked is empty.
            Utility.showDialog(this, "Confirmation", "Are you sure want to logout?", "YES", "NO", this, AppConstants.DialogIdentifier.LOG_OUT, false, SweetAlertDialog.NORMAL_TYPE);
        } else if (id == R.id.nav_rate_us) {
            Utility.RateUsIntent(this);
        } else if (id == R.id.nav_share) {
            Utility.ShareIntent(this);
        }

        // Only the end-side drawer is closed after a selection.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.END);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on each resume while connectivity is available. The dialog opens only if
        // Utility.updateChacker returns true and no update dialog is already up, and it has no
        // negative button.
        if (AppController.isConnectivityAvailable(this) && !isUpdateDialogOpen) {
            if (Utility.updateChacker(DashboardActivity.this)) {
                isUpdateDialogOpen = true;
                Utility.showDialog(this, "New Update Available", "Check out the new update for Paytm Cash Reward, Available now on Google Play.", "Update", null, this, AppConstants.DialogIdentifier.UPDATE_APP, false, SweetAlertDialog.SUCCESS_TYPE);
            }
        }
    }

    public void callLogoutApi() {
        // The logout and settings requests share one shape: a one-element list holding the user id
        // as a string, wrapped in an outer model and serialized with Gson. A missing user_id
        // preference sends "0".
        LogoutRequestModel.Signout requestModel = new LogoutRequestModel.Signout();
        requestModel.setUserid(AppController.preferenceGetInteger("user_id", 0) + "");
        ArrayList<LogoutRequestModel.Signout> list = new ArrayList<>();
        list.add(requestModel);
        LogoutRequestModel model = new LogoutRequestModel();
        model.setSignout(list);
        String reqJson = new Gson().toJson(model);
        HttpService.Logout(this, AppConstants.API_CODE.LOGOUT, reqJson, this);
    }

    public void callSettingApi() {
        SettingRequestModel.Setting requestModel = new SettingRequestModel.Setting();
        requestModel.setUserid(AppController.preferenceGetInteger("user_id", 0) + "");
        ArrayList<SettingRequestModel.Setting> list = new ArrayList<>();
        list.add(requestModel);
        SettingRequestModel model = new SettingRequestModel();
        model.setSetting(list);
        String reqJson = new Gson().toJson(model);
        HttpService.GetSetting(this, AppConstants.API_CODE.SETTING, reqJson, this);
    }

    @Override
    public void onResponseSuccess(int requestId, String response) {
        // Replies are routed by the request code passed when the call was made. For logout, 200
        // opens the success dialog that completes the logout, 204 shows the server message as an
        // error, and any other status shows nothing.
        if (requestId == AppConstants.API_CODE.LOGOUT) {
            SignUpResponseModel responseModel = new Gson().fromJson(response, SignUpResponseModel.class);
            if (responseModel.getStatus() == 200) {
                Utility.showDialog(this, "Success", responseModel.getMessage(), "OK", null, this, AppConstants.DialogIdentifier.LOGOUT_SUCCESS, false, SweetAlertDialog.SUCCESS_TYPE);
            } else if (responseModel.getStatus() == 204) {
                Utility.showDialog(this, "Oops..", responseModel.getMessage(), "OK", null, this, AppConstants.DialogIdentifier.OK, false, SweetAlertDialog.ERROR_TYPE);
            }
        } else if (requestId == AppConstants.API_CODE.SETTING) {
            SettingResponseModel responseModel = new Gson().fromJson(response, SettingResponseModel.class);
            // Statuses other than 200 and 204 are ignored.
            if (responseModel.getStatus() == 200) {
                if (responseModel.getData() != null && responseModel.getData().size() > 0) {
                    // Each entry is one name/value pair. The chain of separate ifs tests every
                    // known name against each entry, so an entry updates only the preference with
                    // its own name, and unknown names are skipped.
                    for (int i = 0; i < responseModel.getData().size(); i++) {
                        // Example: an entry named adid2 with value "abc" stores "abc" under adid2;
                        // the same entry with value "" stores null.
                        SettingResponseModel.Data model = responseModel.getData().get(i);
                        // Empty ad settings are stored as null
                        if (model.getSettingname().equals("appid") && !model.getSettingvalue().equals("")) {
                            AppController.preferencePutString("appid", model.getSettingvalue());
                        } else if (model.getSettingname().equals("appid")) AppController.preferencePutString("appid", null);
                        if (model.getSettingname().equals("adid1") && !model.getSettingvalue().equals("")) {
                            AppController.preferencePutString("adid1", model.getSettingvalue());
                        } else if (model.getSettingname().equals("adid1")) AppController.preferencePutString("adid1", null);
                        if (model.getSettingname().equals("adid2") && !model.getSettingvalue().equals("")) {
                            AppController.preferencePutString("adid2", model.getSettingvalue());
                        } else if (model.getSettingname().equals("adid2")) AppController.preferencePutString("adid2", null);
                        if (model.getSettingname().equals("adid3") && !model.getSettingvalue().equals("")) {
                            AppController.preferencePutString("adid3", model.getSettingvalue());
                        } else if (model.getSettingname().equals("adid3")) AppController.preferencePutString("adid3", null);
                        if (model.getSettingname().equals("adid4") && !model.getSettingvalue().equals("")) {
                            AppController.preferencePutString("adid4", model.getSettingvalue());
                        } else if (model.getSettingname().equals("adid4")) AppController.preferencePutString("adid4", null);
                        if (model.getSettingname().equals("adid5") && !model.getSettingvalue().equals("")) {
                            AppController.preferencePutString("adid5", model.getSettingvalue());
                        } else if (model.getSettingname().equals("adid5")) AppController.preferencePutString("adid5", null);
                        // time, redeempoint, refcode and howtouse are stored as given, even when
                        // the value is empty, unlike the app and ad ids above.
                        if (model.getSettingname().equals("time")) {
                            AppController.preferencePutString("time", model.getSettingvalue());
                        }
                        if (model.getSettingname().equals("redeempoint")) {
                            AppController.preferencePutString("redeempoint", model.getSettingvalue());
                        }
                        if (model.getSettingname().equals("refcode")) {
                            AppController.preferencePutString("refcode", model.getSettingvalue());
                        }
                        if (model.getSettingname().equals("howtouse")) {
                            AppController.preferencePutString("howtouse", model.getSettingvalue());
                        }
                        if (model.getSettingname().equals("howtouse")) {
                            AppController.preferencePutString("howtouse", model.getSettingvalue());
                        }
                    }
                }
            } else if (responseModel.getStatus() == 204) {
                Utility.showDialog(this, "Oops..", responseModel.getMessage(), "OK", null, this, AppConstants.DialogIdentifier.OK, false, SweetAlertDialog.ERROR_TYPE);
            }
        }
    }

    @Override
    public void onResponseError(int requestId, VolleyError error) {

    }

    @Override
    public void onPositiveButtonClicked(int dialogIdentifier) {
        if (dialogIdentifier == AppConstants.DialogIdentifier.LOG_OUT) {
            // Confirmation only sends the request; the session is not cleared until the
            // LOGOUT_SUCCESS dialog is acknowledged.
            callLogoutApi();
        } else if (dialogIdentifier == AppConstants.DialogIdentifier.LOGOUT_SUCCESS) {
            // With logged_in cleared before the redirect, screens that check this flag, such as
            // HowToUseActivity, send the user to Login afterwards.
            AppController.preferencePutBoolean("logged_in", false);
            Utility.redirectToActivity(DashboardActivity.this, Login.class, true, true, null);
        } else if (dialogIdentifier == AppConstants.DialogIdentifier.UPDATE_APP) {
            // Only the Update button resets the flag, which lets the dialog appear again on a
            // later resume.
            isUpdateDialogOpen = false;
            Utility.openPlayStore(DashboardActivity.this);
        }
    }

    @Override
    public void onNegativeButtonClicked(int dialogIdentifier) {

    }
}
