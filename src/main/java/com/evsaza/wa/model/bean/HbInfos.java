/*
 * Models the check-in and chest status reply. data splits into check_info, with the streak count,
 * a flag for today and the per-day gold list, and chest_info, with a chest state and the time of
 * the latest opening. ChestInfo reuses ChestInfoBean as its own data type, so any change to that
 * nested class also changes what ChestInfo can read.
 */
package com.evsaza.wa.model.bean;

import java.util.List;

/**
 * check_info.gold holds the gold of check-in days 1..7; chest state 1 means it can be opened now.
 */
public class HbInfos {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private CheckInfoBean check_info;
        private ChestInfoBean chest_info;

        public CheckInfoBean getCheck_info() {
            return check_info;
        }

        public void setCheck_info(CheckInfoBean check_info) {
            this.check_info = check_info;
        }

        public ChestInfoBean getChest_info() {
            return chest_info;
        }

        public void setChest_info(ChestInfoBean chest_info) {
            this.chest_info = chest_info;
        }

        public static class CheckInfoBean {
            private CheckInBean check_in;
            /**
             * Index is day minus one: with values [10, 20, 30, 40, 50, 60, 100], day 3 pays
             * get(2), which is 30; check the size before indexing, since nothing here fixes it at
             * seven.
             */
            private List<Integer> gold;

            public CheckInBean getCheck_in() {
                return check_in;
            }

            public void setCheck_in(CheckInBean check_in) {
                this.check_in = check_in;
            }

            public List<Integer> getGold() {
                return gold;
            }

            public void setGold(List<Integer> gold) {
                this.gold = gold;
            }

            public static class CheckInBean {
                /**
                 * An int that defaults to 0 when absent, which reads the same as a count of 0
                 * days.
                 */
                private int check_in_days;
                private boolean is_check_in_today;

                public int getCheck_in_days() {
                    return check_in_days;
                }

                public void setCheck_in_days(int check_in_days) {
                    this.check_in_days = check_in_days;
                }

                /**
                 * The getter name repeats the is prefix because the property itself is called
                 * is_check_in_today; a missing key leaves it false.
                 */
                public boolean isIs_check_in_today() {
                    return is_check_in_today;
                }

                public void setIs_check_in_today(boolean is_check_in_today) {
                    this.is_check_in_today = is_check_in_today;
                }
            }
        }

        public static class ChestInfoBean {
            /**
             * Compare against 1 to decide whether the chest can be opened; any other value,
             * including 0 when the key is absent, is not that state.
             */
            private int state;
            private RecordBean record;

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
                 * Raw time string, not parsed here.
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
}
