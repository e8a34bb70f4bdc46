/*
 * Models the invite reply: data carries an invite code string and a list of reward tiers. Each
 * tier pairs a threshold count with an amount, so reading a tier means comparing an invite total
 * against its count.
 */
package com.evsaza.wa.model.bean;

import java.util.List;

/**
 * Each task is a reward tier: amount (fen) for count valid invites.
 */
public class InviteGet {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String invite_code;
        private List<TaskBean> task;

        public String getInvite_code() {
            return invite_code;
        }

        public void setInvite_code(String invite_code) {
            this.invite_code = invite_code;
        }

        public List<TaskBean> getTask() {
            return task;
        }

        public void setTask(List<TaskBean> task) {
            this.task = task;
        }

        public static class TaskBean {
            /**
             * An int identifier for the tier; nothing here ties it to the tier's position in the
             * list.
             */
            private int id;
            private int count;
            /**
             * Example: count 3 with amount 500 means 5.00 yuan once 3 valid invites are reached.
             */
            private int amount;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }
        }
    }
}
