/*
 * Each Redeemmoney entry names the user by id and mobile number and carries the amount as a
 * string. For example, "50" is sent rather than 50, so the number format is up to the caller, and
 * the server receives the text unchanged. There are only setters; Gson reads the fields under
 * their @SerializedName keys.
 */
package com.tormetro.Model.RequestModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Request body for a payout: a single "redeemmoney" array of Redeemmoney entries, with every value
 * sent as a string.
 */
public class RedeemMoneyRequestModel implements Serializable {

    @SerializedName("redeemmoney")
    @Expose
    private List<Redeemmoney> redeemmoney = null;

    public List<Redeemmoney> getRedeemmoney() {
        return redeemmoney;
    }

    public void setRedeemmoney(List<Redeemmoney> redeemmoney) {
        this.redeemmoney = redeemmoney;
    }

    public static class Redeemmoney implements Serializable {
        @SerializedName("userid")
        @Expose
        private String userid;
        @SerializedName("mobile")
        @Expose
        private String mobile;
        @SerializedName("amount")
        @Expose
        private String amount;

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
}
