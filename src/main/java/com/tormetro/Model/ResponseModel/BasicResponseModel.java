/*
 * Gson base for the answers: the subclasses inherit status and message and add their own data
 * list. A missing status key leaves the int at 0, and a missing message leaves it null.
 */
package com.tormetro.Model.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An answer that carries only status (200 or 204) and message.
 */
public class BasicResponseModel {

    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("message")
    @Expose
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
