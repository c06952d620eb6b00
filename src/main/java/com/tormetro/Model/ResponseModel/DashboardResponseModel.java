/*
 * Gson model of the dashboard answer. Each entry pairs a count with its amount: view with viewrs,
 * click with clickrs, referral with referralrs, and there are also total and balance. Status and
 * message come from BasicResponseModel.
 */
package com.tormetro.Model.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer to dashboard: counts and rupee amounts, all as text, in the first data entry.
 */
public class DashboardResponseModel extends BasicResponseModel {

    @SerializedName("data")
    @Expose
    private List<Data> data;

    /**
     * Null when the answer has no data key, and the list may also be empty; check both before
     * taking entry 0.
     */
    public List<Data> getData() {
        return data;
    }

    public static class Data {
        /**
         * Every figure is kept as the String the server sent, so any arithmetic must parse it
         * first, and a non-numeric value would throw NumberFormatException there.
         */
        @SerializedName("view")
        @Expose
        private String view;
        @SerializedName("viewrs")
        @Expose
        private String viewrs;
        @SerializedName("click")
        @Expose
        private String click;
        @SerializedName("clickrs")
        @Expose
        private String clickrs;
        @SerializedName("referral")
        @Expose
        private String referral;
        @SerializedName("referralrs")
        @Expose
        private String referralrs;
        @SerializedName("total")
        @Expose
        private String total;
        @SerializedName("balance")
        @Expose
        private String balance;

        public String getView() {
            return view;
        }

        public String getViewrs() {
            return viewrs;
        }

        public String getClick() {
            return click;
        }

        public String getClickrs() {
            return clickrs;
        }

        public String getReferral() {
            return referral;
        }

        public String getReferralrs() {
            return referralrs;
        }

        public String getTotal() {
            return total;
        }

        public String getBalance() {
            return balance;
        }
    }
}
