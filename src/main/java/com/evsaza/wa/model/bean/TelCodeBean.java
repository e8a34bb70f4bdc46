/*
 * Wraps a response whose data holds a single seq string. Both levels stay null when the input
 * lacks them.
 */
package com.evsaza.wa.model.bean;

public class TelCodeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String seq;

        public String getSeq() {
            return seq;
        }

        public void setSeq(String seq) {
            this.seq = seq;
        }
    }
}
