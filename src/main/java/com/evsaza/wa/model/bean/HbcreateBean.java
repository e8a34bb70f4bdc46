/*
 * Models the reply to creating an hb: a top-level int code and a data object carrying a bill_id
 * string; a missing code reads 0, not the success value 200 named in ResultBean.
 */
package com.evsaza.wa.model.bean;

public class HbcreateBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String bill_id;

        public String getBill_id() {
            return bill_id;
        }

        public void setBill_id(String bill_id) {
            this.bill_id = bill_id;
        }
    }
}
