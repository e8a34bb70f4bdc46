/*
 * Carries one page of packets the user sent: overall totals plus one entry per packet with
 * description, amount, count and left_count. Values are stored as given, and the totals are not
 * recomputed from the list.
 */
package com.evsaza.wa.model.bean;

import java.util.List;

/**
 * Amounts are in fen; ListBean.id is the hb_origin_id.
 */
public class SendLogBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A sum in fen, so 500 is 5.00 yuan.
         */
        private int total_amount;
        private int count;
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
            /**
             * This id is an hb_origin_id, the key HbGuaActivity sends in its requests when it
             * loads a packet.
             */
            private int id;
            private String descr;
            private int amount;
            private int count;
            /**
             * No check ties left_count to count. A display of the difference, say 10 - 3 = 7,
             * relies on the input keeping left_count at most count.
             */
            private int left_count;
            /**
             * Raw string; not parsed here.
             */
            private String created_at;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getDescr() {
                return descr;
            }

            public void setDescr(String descr) {
                this.descr = descr;
            }

            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public int getLeft_count() {
                return left_count;
            }

            public void setLeft_count(int left_count) {
                this.left_count = left_count;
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
