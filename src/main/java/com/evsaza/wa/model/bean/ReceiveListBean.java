/*
 * Carries one page of received packets: totals at the top and one entry per packet with sender
 * nickname, avatar, amount and two flags. The class has only getters and setters and sums or
 * checks nothing, so total_amount and count are whatever the input says and need not match the
 * list.
 */
package com.evsaza.wa.model.bean;

import java.util.List;

/**
 * Amounts are in fen.
 */
public class ReceiveListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A summed amount in fen held as an int, so 1234 means 12.34 yuan. Divide by 100.0 for
         * display, as HbGuaActivity does with a claimed amount.
         */
        private int total_amount;
        private int count;
        /**
         * Stays null unless set, so check it before iterating.
         */
        private List<ListBean> list;

        public int getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(int total_amount) {
            this.total_amount = total_amount;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private int id;
            private String from_avatar;
            private String from_nick_name;
            /**
             * A single int amount in fen for this one entry.
             */
            private int amounts;
            private int count;
            /**
             * Both flags default to false when absent, so a missing key reads the same as an
             * explicit false.
             */
            private boolean lucky;
            private boolean fast;
            /**
             * Kept as the raw string; no date parsing happens in this bean.
             */
            private String created_at;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getFrom_avatar() {
                return from_avatar;
            }

            public void setFrom_avatar(String from_avatar) {
                this.from_avatar = from_avatar;
            }

            public String getFrom_nick_name() {
                return from_nick_name;
            }

            public void setFrom_nick_name(String from_nick_name) {
                this.from_nick_name = from_nick_name;
            }

            public int getAmounts() {
                return amounts;
            }

            public void setAmounts(int amounts) {
                this.amounts = amounts;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public boolean isLucky() {
                return lucky;
            }

            public void setLucky(boolean lucky) {
                this.lucky = lucky;
            }

            public boolean isFast() {
                return fast;
            }

            public void setFast(boolean fast) {
                this.fast = fast;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }
        }
    }
}
