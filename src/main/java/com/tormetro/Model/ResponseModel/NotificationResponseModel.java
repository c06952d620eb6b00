/*
 * Gson model whose data list holds one message string per entry. The inherited top-level message
 * and each entry's message are separate fields, one for the answer as a whole and one for each
 * notification.
 */
package com.tormetro.Model.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer to notification: one data entry per message.
 */
public class NotificationResponseModel extends BasicResponseModel {

    @SerializedName("data")
    @Expose
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        @SerializedName("message")
        @Expose
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
