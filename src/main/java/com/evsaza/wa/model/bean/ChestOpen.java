/*
 * Models a chest-open reply: data carries an int gold, an int state and a record whose
 * latest_open_time is a raw string. state and record have the same shape as
 * HbInfos.DataBean.ChestInfoBean but are separate classes, so a value of one cannot be passed
 * where the other is expected.
 */
package com.evsaza.wa.model.bean;

public class ChestOpen {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Stays 0 when the reply omits it, which reads the same as zero gold.
         */
        private int gold;
        private int state;
        private RecordBean record;

        public int getGold() {
            return gold;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public RecordBean getRecord() {
            return record;
        }

        public void setRecord(RecordBean record) {
            this.record = record;
        }

        public static class RecordBean {
            /**
             * Raw time string; comparing or showing it needs parsing outside this class.
             */
            private String latest_open_time;

            public String getLatest_open_time() {
                return latest_open_time;
            }

            public void setLatest_open_time(String latest_open_time) {
                this.latest_open_time = latest_open_time;
            }
        }
    }
}
