/*
 * Gson model that adds a data list to the shared status and message. Each entry holds only a
 * userid string, which is null when the key is absent.
 */
package com.tormetro.Model.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer to registration (and to signout, which reads only status and message): the new user's id
 * is in the first data entry.
 */
public class SignUpResponseModel extends BasicResponseModel {

    @SerializedName("data")
    @Expose
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        @SerializedName("userid")
        @Expose
        private String userid;

        public String getUserid() {
            return userid;
        }
    }
}
