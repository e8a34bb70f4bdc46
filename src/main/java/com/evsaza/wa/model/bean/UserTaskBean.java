/*
 * Holds a list of tasks, one entry each with id, type, name, description and a gold value. Unlike
 * the other response holders here, data is a List directly, so getData() returns the entries
 * rather than a wrapper object.
 */
package com.evsaza.wa.model.bean;

import java.util.List;

public class UserTaskBean {
    /**
     * Null when the input has no data key, so test it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private int task_type;
        private String task_name;
        private String task_descr;
        private int gold;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getTask_type() {
            return task_type;
        }

        public void setTask_type(int task_type) {
            this.task_type = task_type;
        }

        public String getTask_name() {
            return task_name;
        }

        public void setTask_name(String task_name) {
            this.task_name = task_name;
        }

        public String getTask_descr() {
            return task_descr;
        }

        public void setTask_descr(String task_descr) {
            this.task_descr = task_descr;
        }

        public int getGold() {
            return gold;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }
    }
}
