/*
 * Holds the outcome of a recharge query: a result code plus an hb_origin id and token. The codes
 * are listed above. A missing result reads as 0, which is none of them.
 */
package com.evsaza.wa.model.bean;

/**
 * result: 1 processing, 2 success, 3 failure.
 */
public class RechargestateBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Compare against 1, 2 and 3 rather than treating any nonzero value as success.
         */
        private int result;
        private int hb_origin_id;
        private String hb_origin_token;

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public int getHb_origin_id() {
            return hb_origin_id;
        }

        public void setHb_origin_id(int hb_origin_id) {
            this.hb_origin_id = hb_origin_id;
        }

        public String getHb_origin_token() {
            return hb_origin_token;
        }

        public void setHb_origin_token(String hb_origin_token) {
            this.hb_origin_token = hb_origin_token;
        }
    }
}
