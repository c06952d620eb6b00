/*
 * Gson model of the login answer. It adds to the shared status and message a data list of user
 * records, each holding id, name, mobile number and email as strings. A field is null when its key
 * is missing, and the list is null without a data key, so check both before reading entry 0.
 */
package com.tormetro.Model.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer to login: status, message and the user as the first data entry.
 */
public class LoginResponseModel extends BasicResponseModel {

    @SerializedName("data")
    @Expose
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("mobile")
        @Expose
        private String mobile;
        @SerializedName("email")
        @Expose
        private String email;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }
    }
}
