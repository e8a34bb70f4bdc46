/*
 * Models a key detail reply: data has an amount in fen, a count and an hb_origin_id, all ints that
 * read 0 when absent.
 */
package com.evsaza.wa.model.bean;

/**
 * amount is in fen; count is the claimer's scratch count.
 */
public class KeydetailsBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Example: 250 means 2.50 yuan.
         */
        private int amount;
        private int count;
        /**
         * Same key name as HbdetailsBean's hb_origin_id, which lets callers match the two replies.
         */
        private int hb_origin_id;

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

        public int getHb_origin_id() {
            return hb_origin_id;
        }

        public void setHb_origin_id(int hb_origin_id) {
            this.hb_origin_id = hb_origin_id;
        }
    }
}
