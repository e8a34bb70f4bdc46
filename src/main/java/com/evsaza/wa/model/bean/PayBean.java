/*
 * Holds a payment response as nested holders: a bill id plus a pay_date block of four strings
 * (prepayid, noncestr, timestamp, sign). Nothing is checked or derived here. Any level absent from
 * the input stays null, so a chained getter call must test each step.
 */
package com.evsaza.wa.model.bean;

public class PayBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String bill_id;
        /**
         * Holds a nested object, not a date value. Its timestamp is kept as a String, so no
         * parsing or time-zone handling happens in this bean.
         */
        private PayDateBean pay_date;

        public String getBill_id() {
            return bill_id;
        }

        public void setBill_id(String bill_id) {
            this.bill_id = bill_id;
        }

        public PayDateBean getPay_date() {
            return pay_date;
        }

        public void setPay_date(PayDateBean pay_date) {
            this.pay_date = pay_date;
        }

        public static class PayDateBean {
            private String prepayid;
            private String noncestr;
            private String timestamp;
            private String sign;

            public String getPrepayid() {
                return prepayid;
            }

            public void setPrepayid(String prepayid) {
                this.prepayid = prepayid;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public void setNoncestr(String noncestr) {
                this.noncestr = noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public void setTimestamp(String timestamp) {
                this.timestamp = timestamp;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }
        }
    }
}
