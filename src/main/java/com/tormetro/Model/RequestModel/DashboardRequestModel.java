/*
 * A body holds a list of Dashboard entries, set whole through setDashboard; each entry carries
 * only the user id, written by setUserid and read back only by Gson through the field. Gson leaves
 * null fields out by default, so an entry with no user id serializes as {}.
 */
package com.tormetro.Model.RequestModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Request body for the dashboard figures: a single "dashboard" array of Dashboard entries, with
 * every value sent as a string.
 */
public class DashboardRequestModel implements Serializable {

    @SerializedName("dashboard")
    @Expose
    private List<Dashboard> dashboard = null;

    public List<Dashboard> getDashboard() {
        return dashboard;
    }

    public void setDashboard(List<Dashboard> dashboard) {
        this.dashboard = dashboard;
    }

    public static class Dashboard implements Serializable {
        @SerializedName("userid")
        @Expose
        private String userid;

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
