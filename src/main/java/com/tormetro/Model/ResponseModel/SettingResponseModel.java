/*
 * Each Data entry is a pair of strings, a name and a value, so finding one setting means scanning
 * the list for its settingname. A name that is sent twice appears twice, in the server's order.
 * Status and message come from BasicResponseModel.
 */
package com.tormetro.Model.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer to setting and howtouse: each data entry is one named setting and its value.
 */
public class SettingResponseModel extends BasicResponseModel {

    @SerializedName("data")
    @Expose
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        @SerializedName("settingname")
        @Expose
        private String settingname;
        @SerializedName("settingvalue")
        @Expose
        private String settingvalue;

        public String getSettingname() {
            return settingname;
        }

        public String getSettingvalue() {
            return settingvalue;
        }
    }
}
