/*
 * setForgotpassword replaces the whole entry list, and each Forgotpassword holds one email,
 * written by setEmail and never read back by the shown code. An email that was never set stays
 * null, and Gson by default leaves null fields out, so such an entry serializes as {}.
 */
package com.tormetro.Model.RequestModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Request body for a password reminder: a single "forgotpassword" array of Forgotpassword entries,
 * with every value sent as a string.
 */
public class ForgotPasswordRequestModel implements Serializable {

    @SerializedName("forgotpassword")
    @Expose
    private List<Forgotpassword> forgotpassword = null;

    public List<Forgotpassword> getForgotpassword() {
        return forgotpassword;
    }

    public void setForgotpassword(List<Forgotpassword> forgotpassword) {
        this.forgotpassword = forgotpassword;
    }

    public static class Forgotpassword implements Serializable {
        @SerializedName("email")
        @Expose
        private String email;

        public void setEmail(String email) {
            this.email = email;
        }
    }
}
