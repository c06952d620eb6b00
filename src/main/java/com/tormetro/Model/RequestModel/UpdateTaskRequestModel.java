/*
 * Holds the request body for a task update. It has one "updatetask" key holding a list of entries,
 * and each entry carries six string fields under the JSON names given by @SerializedName. @Expose
 * marks every field, so the fields stay included even when Gson is set to serialize only exposed
 * fields. Being Serializable, the model can also be put into an Intent or Bundle.
 */
package com.tormetro.Model.RequestModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UpdateTaskRequestModel implements Serializable {

    /**
     * Starts as null, and Gson skips null fields by default, so a model whose list is never set
     * serializes as "{}".
     */
    @SerializedName("updatetask")
    @Expose
    private List<Updatetask> updatetask = null;

    public List<Updatetask> getUpdatetask() {
        return updatetask;
    }

    public void setUpdatetask(List<Updatetask> updatetask) {
        this.updatetask = updatetask;
    }

    /**
     * Static nested class, so entries can be built without an outer instance, the same way
     * RedeemFragment builds its redeem entries.
     */
    public static class Updatetask implements Serializable {
        @SerializedName("tid")
        @Expose
        private String tid;
        @SerializedName("userid")
        @Expose
        private String userid;
        @SerializedName("main_task_id")
        @Expose
        private String main_task_id;
        @SerializedName("sub_task_id")
        @Expose
        private String sub_task_id;
        /**
         * Kept as a String with the JSON key "sstatus", so callers must pass the status in
         * whatever text form the server expects.
         */
        @SerializedName("sstatus")
        @Expose
        private String sstatus;
        @SerializedName("type")
        @Expose
        private String type;


        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSstatus() {
            return sstatus;
        }

        public void setSstatus(String sstatus) {
            this.sstatus = sstatus;
        }

        public String getSub_task_id() {
            return sub_task_id;
        }

        public void setSub_task_id(String sub_task_id) {
            this.sub_task_id = sub_task_id;
        }

        public String getMain_task_id() {
            return main_task_id;
        }

        public void setMain_task_id(String main_task_id) {
            this.main_task_id = main_task_id;
        }

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
