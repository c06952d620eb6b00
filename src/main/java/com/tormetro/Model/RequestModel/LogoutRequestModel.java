/*
 * setSignout replaces the "signout" list whole, and each Signout entry holds only the user id.
 * Both classes are Serializable, so a built body can also travel as an Intent extra or in a
 * Bundle.
 */
package com.tormetro.Model.RequestModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Request body for log-out: a single "signout" array of Signout entries, with every value sent as
 * a string.
 */
public class LogoutRequestModel implements Serializable {

    @SerializedName("signout")
    @Expose
    private List<Signout> signout = null;

    public List<Signout> getSignout() {
        return signout;
    }

    public void setSignout(List<Signout> signout) {
        this.signout = signout;
    }

    public static class Signout implements Serializable {
        @SerializedName("userid")
        @Expose
        private String userid;

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
