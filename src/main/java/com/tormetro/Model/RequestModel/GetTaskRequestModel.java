/*
 * setGettask stores the caller's list as it is, so later changes to that list show up in the body.
 * Each Gettask entry has only a user id and no getter for it; Gson reads the value from the field
 * directly under the "userid" key.
 */
package com.tormetro.Model.RequestModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Request body for today's tasks: a single "gettask" array of Gettask entries, with every value
 * sent as a string.
 */
public class GetTaskRequestModel implements Serializable {

    @SerializedName("gettask")
    @Expose
    private List<Gettask> gettask = null;

    public List<Gettask> getGettask() {
        return gettask;
    }

    public void setGettask(List<Gettask> gettask) {
        this.gettask = gettask;
    }

    public static class Gettask implements Serializable {
        @SerializedName("userid")
        @Expose
        private String userid;

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
