/*
 * setSetting keeps the given list by reference, and the only entry type, Setting, has just a user
 * id, set by setUserid. The entry has no getter, so only Gson's field access reads the value back
 * out.
 */
package com.tormetro.Model.RequestModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Request body for the settings: a single "setting" array of Setting entries, with every value
 * sent as a string.
 */
public class SettingRequestModel implements Serializable {

    @SerializedName("setting")
    @Expose
    private List<Setting> setting = null;

    public List<Setting> getSetting() {
        return setting;
    }

    public void setSetting(List<Setting> setting) {
        this.setting = setting;
    }

    public static class Setting implements Serializable {
        @SerializedName("userid")
        @Expose
        private String userid;

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
