/*
 * Each Registration carries the sign-up form and the device identity: name, email, mobile,
 * password, referral code, device id and device token. Every field is set through its own setter
 * and read only by Gson, under the keys in the annotations. Fields that are never set stay null
 * and are left out of the JSON by Gson's default, so the server sees such a key as missing, not
 * blank.
 */
package com.tormetro.Model.RequestModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Request body for sign-up: a single "registration" array of Registration entries, with every
 * value sent as a string.
 */
public class SignUpRequestModel implements Serializable {

    @SerializedName("registration")
    @Expose
    private List<Registration> registration = null;

    public List<Registration> getRegistration() {
        return registration;
    }

    public void setRegistration(List<Registration> registration) {
        this.registration = registration;
    }

    /**
     * All seven fields are strings, including the mobile number, so a leading zero or a plus sign
     * is kept exactly as typed.
     */
    public static class Registration implements Serializable {
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("mobile")
        @Expose
        private String mobile;
        @SerializedName("password")
        @Expose
        private String password;
        /**
         * Left null when setRefcode is never called; Gson then writes no refcode key at all.
         */
        @SerializedName("refcode")
        @Expose
        private String refcode;
        @SerializedName("deviceid")
        @Expose
        private String deviceid;
        @SerializedName("devicetoken")
        @Expose
        private String devicetoken;

        public void setName(String name) {
            this.name = name;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setRefcode(String refcode) {
            this.refcode = refcode;
        }

        public void setDeviceid(String deviceid) {
            this.deviceid = deviceid;
        }

        public void setDevicetoken(String devicetoken) {
            this.devicetoken = devicetoken;
        }
    }
}
