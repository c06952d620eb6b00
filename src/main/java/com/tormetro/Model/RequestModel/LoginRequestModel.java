/*
 * Each Login entry carries four strings: mobile number, password, device id and device token. They
 * are set one at a time and read only by Gson, through the fields and under the lower-case keys in
 * the annotations. A field that is never set stays null, and Gson leaves it out of the JSON by
 * default. Because both classes are Serializable, a built body can also be put into a Bundle.
 */
package com.tormetro.Model.RequestModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Request body for log in: a single "login" array of Login entries, with every value sent as a
 * string.
 */
public class LoginRequestModel implements Serializable {

    @SerializedName("login")
    @Expose
    private List<Login> login = null;

    public List<Login> getLogin() {
        return login;
    }

    public void setLogin(List<Login> login) {
        this.login = login;
    }

    public static class Login implements Serializable {
        @SerializedName("mobile")
        @Expose
        private String mobile;
        @SerializedName("password")
        @Expose
        private String password;
        @SerializedName("deviceid")
        @Expose
        private String deviceid;
        @SerializedName("devicetoken")
        @Expose
        private String devicetoken;

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setDeviceid(String deviceid) {
            this.deviceid = deviceid;
        }

        public void setDevicetoken(String devicetoken) {
            this.devicetoken = devicetoken;
        }
    }
}
