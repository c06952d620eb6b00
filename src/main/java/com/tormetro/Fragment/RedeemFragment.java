/*
 * Lets the user request a payout of their balance: they enter a mobile number and an amount and
 * pick two images, then the request goes to the server and the result is shown in a dialog.
 * onCreateView inflates the layout and wires the views, the picker and submit listeners, and the
 * banner ad. Each picker result comes back through onActivityResult, which shows a preview and
 * stores the image as a Base64 JPEG string. Submit runs isValidate and then callRedeemMoney, which
 * hands a Gson body and both image strings to HttpService. The network callbacks show dialogs, and
 * their positive buttons restart the hosting activity.
 */
package com.tormetro.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.tormetro.AppController;
import com.tormetro.Listener.DialogButtonClickListener;
import com.tormetro.Model.RequestModel.RedeemMoneyRequestModel;
import com.tormetro.Model.ResponseModel.BasicResponseModel;
import com.tormetro.R;
import com.tormetro.Utilities.AppConstants;
import com.tormetro.Utilities.Utility;
import com.tormetro.Volley.ApiResponse;
import com.tormetro.Volley.HttpService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Implements both callback interfaces so that the dialogs and HttpService can report back to this
 * fragment, which passes itself as RedeemFragment.this.
 */
public class RedeemFragment extends Fragment implements DialogButtonClickListener, ApiResponse {

    /**
     * Set from getActivity() in onCreate, before any view exists, and used later for the content
     * resolver, the ad view and HttpService.
     */
    Context context;
    View view;
    RippleView rpvSubmit;

    TextView tv_earn_money;
    EditText edt_mobile, edt_amount;
    ImageView img_upload_paytm_qr_code, img_upload_rating;
    RippleView rv_upload_qr_code, rv_upload_rating;

    /**
     * Request codes that tell the two picker results apart in onActivityResult, so they must stay
     * distinct.
     */
    int RESULT_LOAD_QR_IMG = 1;
    int RESULT_LOAD_RATE_IMG = 2;

    /**
     * The two Base64 strings are the state isValidate checks: an empty string means that image has
     * not been chosen yet.
     */
    boolean isQRCodeUpload = false, isRateImageUpload = false;
    String strQRCodeImage = "", strRateImage = "";

    /**
     * Takes no arguments and sets no Bundle, because all input comes from preferences and the
     * form.
     */
    public static RedeemFragment newInstance() {
        RedeemFragment fragment = new RedeemFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        view = inflater.inflate(R.layout.fragment_redeen, container, false);

        // init must run before setListener and setupAds, because both use the views and the view
        // field that init resolves.
        init();
        setListener();
        setupAds();

        return view;
    }

    private void init() {
        tv_earn_money = (TextView) view.findViewById(R.id.tv_earn_money);
        edt_mobile = (EditText) view.findViewById(R.id.edt_mobile);
        edt_amount = (EditText) view.findViewById(R.id.edt_amount);
        img_upload_paytm_qr_code = (ImageView) view.findViewById(R.id.img_upload_paytm_qr_code);
        img_upload_rating = (ImageView) view.findViewById(R.id.img_upload_rating);
        rv_upload_qr_code = (RippleView) view.findViewById(R.id.rv_upload_qr_code);
        rv_upload_rating = (RippleView) view.findViewById(R.id.rv_upload_rating);
        rpvSubmit = (RippleView) view.findViewById(R.id.rpvSubmit);

        // The balance is display-only here; isValidate reads the "balance" preference again rather
        // than parsing this text, and shows "0" when none is stored.
        tv_earn_money.setText("₹ " + AppController.preferenceGetString("balance", "0"));
    }

    public void setupAds() {
        // The app id comes from the "appid" preference, falling back to the constant; the leading
        // "" + turns the constant into a String.
        MobileAds.initialize(getActivity(), AppController.preferenceGetString("appid", "" + AppConstants.APP_ID));
        RelativeLayout adContainer1 = (RelativeLayout) view.findViewById(R.id.adview);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner unit id comes from the "adid2" preference, falling back to the constant, and
        // the request is loaded into what Utility.getAdview builds inside the container.
        Utility.getAdview(context, adContainer1, AppController.preferenceGetString("adid2", "" + AppConstants.APP_BANNER_UNIT_ID)).loadAd(adRequest);
    }

    private void setListener() {

        rv_upload_qr_code.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, RESULT_LOAD_QR_IMG);
            }
        });

        rv_upload_rating.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Same chooser as above, but request code 2 routes the result to the rating
                // preview and strRateImage.
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, RESULT_LOAD_RATE_IMG);
            }
        });

        rpvSubmit.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Nothing is sent unless every check passes; isValidate has already shown the
                // error dialog for the first failure.
                if (isValidate()) {
                    callRedeemMoney();
                }
            }
        });

    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // A cancelled pick fails the RESULT_OK test, so the earlier preview and string stay as
        // they were.
        if (reqCode == RESULT_LOAD_QR_IMG && resultCode == Activity.RESULT_OK) {
            try {
                final Uri imageUri = data.getData();
                final InputStream imageStream = context.getContentResolver().openInputStream(imageUri);
                // decodeStream returns null when the content cannot be decoded; then the preview
                // is cleared and the encoder gives "", so the image counts as not chosen.
                final Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                if (imageStream != null)
                    imageStream.close();
                img_upload_paytm_qr_code.setImageBitmap(selectedImage);

                isQRCodeUpload = true;
                strQRCodeImage = "" + getEncoded64ImageStringFromBitmap(selectedImage);

            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (reqCode == RESULT_LOAD_RATE_IMG && resultCode == Activity.RESULT_OK) {
            try {
                final Uri imageUri = data.getData();
                final InputStream imageStream = context.getContentResolver().openInputStream(imageUri);
                final Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                if (imageStream != null)
                    imageStream.close();
                img_upload_rating.setImageBitmap(selectedImage);

                isRateImageUpload = true;
                strRateImage = "" + getEncoded64ImageStringFromBitmap(selectedImage);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks run in order and only the first failure is reported, as dialog 3, which the
     * positive-button handler ignores. Length is the only mobile check, so any 10 or more
     * characters pass. The amount must be a plain decimal number, such as 12, 12.5 or .5. It may
     * equal the balance but must be strictly greater than "redeempoint": with redeempoint 20, an
     * amount of 20 fails and 20.5 passes.
     */
    public boolean isValidate() {
        boolean flag = false;
        if (edt_mobile.getText().toString().trim().length() < 1)
            Utility.showDialog(getActivity(), "Oops..", "Mobile number can't be empty.", "OK", null, RedeemFragment.this, AppConstants.DialogIdentifier.OK, false, SweetAlertDialog.ERROR_TYPE);
        else if (edt_mobile.getText().toString().trim().length() < 10)
            Utility.showDialog(getActivity(), "Oops..", "Mobile number invalid..", "OK", null, RedeemFragment.this, AppConstants.DialogIdentifier.OK, false, SweetAlertDialog.ERROR_TYPE);
        else if (edt_amount.getText().toString().trim().length() < 1)
            Utility.showDialog(getActivity(), "Oops..", "Amount can't be empty.", "OK", null, RedeemFragment.this, AppConstants.DialogIdentifier.OK, false, SweetAlertDialog.ERROR_TYPE);
        else if (!edt_amount.getText().toString().trim().matches("\\d+\\.?\\d*|\\.\\d+"))
            Utility.showDialog(getActivity(), "Oops..", "Amount invalid..", "OK", null, RedeemFragment.this, AppConstants.DialogIdentifier.OK, false, SweetAlertDialog.ERROR_TYPE);
        else if (Double.parseDouble(edt_amount.getText().toString().trim()) > Double.parseDouble(AppController.preferenceGetString("balance", "0")))
            Utility.showDialog(getActivity(), "Oops..", "Amount can't be more then " + AppController.preferenceGetString("balance", "20") + " rs", "OK", null, RedeemFragment.this, AppConstants.DialogIdentifier.OK, false, SweetAlertDialog.ERROR_TYPE);
        else if (Double.parseDouble(edt_amount.getText().toString().trim()) <= Double.parseDouble(AppController.preferenceGetString("redeempoint", "20")))
            Utility.showDialog(getActivity(), "Oops..", "Amount can't be less then " + AppController.preferenceGetString("redeempoint", "20") + " rs", "OK", null, RedeemFragment.this, AppConstants.DialogIdentifier.OK, false, SweetAlertDialog.ERROR_TYPE);
        else if (strQRCodeImage.isEmpty())
            Utility.showDialog(getActivity(), "Oops..", "Choose Paytm QR code Image", "OK", null, RedeemFragment.this, AppConstants.DialogIdentifier.OK, false, SweetAlertDialog.ERROR_TYPE);
        else if (strRateImage.isEmpty())
            Utility.showDialog(getActivity(), "Oops..", "Choose Rateing Review Image", "OK", null, RedeemFragment.this, AppConstants.DialogIdentifier.OK, false, SweetAlertDialog.ERROR_TYPE);
        else
            flag = true;
        return flag;
    }

    public void callRedeemMoney() {
        RedeemMoneyRequestModel.Redeemmoney redeem = new RedeemMoneyRequestModel.Redeemmoney();
        // The user id is stored as an integer and sent as a string; with no stored id, "0" is
        // sent.
        redeem.setUserid("" + AppController.preferenceGetInteger("user_id", 0));
        redeem.setMobile(edt_mobile.getText().toString().trim());
        redeem.setAmount(edt_amount.getText().toString().trim());

        // The request model takes a list, so the single entry is wrapped in a list of one.
        ArrayList<RedeemMoneyRequestModel.Redeemmoney> list = new ArrayList<>();
        list.add(redeem);

        RedeemMoneyRequestModel model = new RedeemMoneyRequestModel();
        model.setRedeemmoney(list);

        Gson gson = new Gson();
        String reqJson = gson.toJson(model);
        // The images travel as separate arguments, not inside the JSON, and the outcome returns
        // through onResponseSuccess or onResponseError tagged with REDEEM_MONEY.
        HttpService.RedeemMoney(context, AppConstants.API_CODE.REDEEM_MONEY, reqJson, strQRCodeImage, strRateImage, RedeemFragment.this);
    }

    /**
     * Compresses to JPEG at quality 80. NO_WRAP keeps the Base64 output on a single line with no
     * line breaks. A null bitmap, from a pick that is no image, gives "", which isValidate takes
     * as not chosen.
     */
    public String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {
        if (bitmap == null)
            return "";
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        byte[] byteFormat = stream.toByteArray();
        String imgString = Base64.encodeToString(byteFormat, Base64.NO_WRAP);
        return imgString;
    }

    @Override
    public void onPositiveButtonClicked(int dialogIdentifier) {
        // On success, the activity finishes and is relaunched with its own intent, so the screen
        // and balance reload. The overridePendingTransition(0, 0) calls and NO_ANIMATION suppress
        // the transition.
        if (dialogIdentifier == AppConstants.DialogIdentifier.REDEEM_MONEY_REQUEST_SUCCESS) {
            Intent intent = getActivity().getIntent();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_NO_ANIMATION);
            getActivity().overridePendingTransition(0, 0);
            getActivity().finish();
            getActivity().overridePendingTransition(0, 0);
            startActivity(intent);
        }
        // A network error dialog also restarts the activity, in the same way as on success.
        if (dialogIdentifier == AppConstants.DialogIdentifier.ERROR_IN_RESPONSE) {
            Intent intent = getActivity().getIntent();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_NO_ANIMATION);
            getActivity().overridePendingTransition(0, 0);
            getActivity().finish();
            getActivity().overridePendingTransition(0, 0);
            startActivity(intent);
        }
    }

    @Override
    public void onNegativeButtonClicked(int dialogIdentifier) {

    }

    /**
     * Only REDEEM_MONEY responses are handled. Status 200 shows a success dialog whose OK button
     * restarts the activity, 204 shows the server message as an error, and any other status shows
     * nothing.
     */
    @Override
    public void onResponseSuccess(int requestId, String response) {
        if (requestId == AppConstants.API_CODE.REDEEM_MONEY) {
            Gson gson = new Gson();
            BasicResponseModel responseModel = gson.fromJson(response, BasicResponseModel.class);
            if (responseModel.getStatus() == 200)
                Utility.showDialog(getActivity(), "Success", responseModel.getMessage(), "OK", null, RedeemFragment.this, AppConstants.DialogIdentifier.REDEEM_MONEY_REQUEST_SUCCESS, false, SweetAlertDialog.SUCCESS_TYPE);
            else if (responseModel.getStatus() == 204)
                Utility.showDialog(getActivity(), "Oops..", responseModel.getMessage(), "OK", null, RedeemFragment.this, AppConstants.DialogIdentifier.OK, false, SweetAlertDialog.ERROR_TYPE);
        }
    }

    @Override
    public void onResponseError(int requestId, VolleyError error) {
        // Every network error, whatever its request id, shows the same generic message, tagged
        // ERROR_IN_RESPONSE so that OK restarts the activity.
        Utility.showDialog(getActivity(), "Oops..", "Oops, something went wrong, We’re sorry for the inconvenience!", "OK", null, RedeemFragment.this, AppConstants.DialogIdentifier.ERROR_IN_RESPONSE, false, SweetAlertDialog.ERROR_TYPE);
    }
}
