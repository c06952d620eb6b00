/*
 * Gson model of a task list. Each Data entry is a task with an id, an alias, a name, an int
 * mstatus and its list of Subtask entries. Each Subtask has an int id, an int sstatus and a type
 * string. setSstatus is the only setter, so a subtask's status can be changed in place on the
 * parsed object.
 */
package com.tormetro.Model.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Answer to gettask (and to updatetask, which reads only status and message): each data entry is
 * one task with its sub tasks. Data and Subtask are Serializable because a task travels in a
 * Bundle to the sub task screens.
 */
public class GetTaskResponseModel extends BasicResponseModel {

    @SerializedName("data")
    @Expose
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data implements Serializable {
        @SerializedName("taskid")
        @Expose
        private String taskid;
        @SerializedName("task_alias")
        @Expose
        private String task_alias;
        @SerializedName("taskname")
        @Expose
        private String taskname;
        /**
         * Parsed as an int: a missing key leaves 0, and a non-numeric value makes Gson's parse
         * fail with an exception.
         */
        @SerializedName("mstatus")
        @Expose
        private int mstatus;
        @SerializedName("subtask")
        @Expose
        private List<Subtask> subtask;

        public String getTaskid() {
            return taskid;
        }

        public String getTask_alias() {
            return task_alias;
        }

        public String getTaskname() {
            return taskname;
        }

        public int getMstatus() {
            return mstatus;
        }

        public List<Subtask> getSubtask() {
            // Null when the task has no subtask key; otherwise this returns the object's own list,
            // so changes to it change the task.
            return subtask;
        }
    }

    public static class Subtask implements Serializable {
        @SerializedName("subtaskid")
        @Expose
        private int subtaskid;
        @SerializedName("sstatus")
        @Expose
        private int sstatus;
        @SerializedName("sub_task_type")
        @Expose
        private String sub_task_type;

        public int getSubtaskid() {
            return subtaskid;
        }

        public int getSstatus() {
            return sstatus;
        }

        public String getSub_task_type() {
            return sub_task_type;
        }

        /**
         * Changes only this parsed copy; nothing here sends the new status to the server.
         */
        public void setSstatus(int sstatus) {
            this.sstatus = sstatus;
        }
    }
}
