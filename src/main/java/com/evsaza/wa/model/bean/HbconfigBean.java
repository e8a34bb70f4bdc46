/*
 * Models the hb configuration reply. cfg holds single limits and rates for sending hb and for
 * withdrawals; hb holds four lists of presets: titles, limit times, amounts and counts. All
 * numbers are plain ints, so units are fixed only by the class comment and any conversion happens
 * in the caller.
 */
package com.evsaza.wa.model.bean;

import java.util.List;

/**
 * Rates are percents, amounts are in fen and limit times in seconds.
 */
public class HbconfigBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private CfgBean cfg;
        private HbBean hb;

        public CfgBean getCfg() {
            return cfg;
        }

        public void setCfg(CfgBean cfg) {
            this.cfg = cfg;
        }

        public HbBean getHb() {
            return hb;
        }

        public void setHb(HbBean hb) {
            this.hb = hb;
        }

        public static class CfgBean {
            /**
             * A whole-number percent: 5 means 5 percent, and 5 percent of 10000 fen is 500 fen.
             */
            private int send_hb_fee_rate;
            /**
             * In fen: 20000 here means 200.00 yuan.
             */
            private int hb_max_amount;
            /**
             * A count, not money, so it takes no unit conversion.
             */
            private int hb_max_count;
            /**
             * In fen like the other amounts: 1000 means 10.00 yuan.
             */
            private int withdraw_min_amount;
            /**
             * Count of withdrawals per day, not money.
             */
            private int withdraw_max_count_per_day;
            /**
             * Also a whole-number percent; 1 means 1 percent.
             */
            private int withdraw_fee_rate_1;

            public int getSend_hb_fee_rate() {
                return send_hb_fee_rate;
            }

            public void setSend_hb_fee_rate(int send_hb_fee_rate) {
                this.send_hb_fee_rate = send_hb_fee_rate;
            }

            public int getHb_max_amount() {
                return hb_max_amount;
            }

            public void setHb_max_amount(int hb_max_amount) {
                this.hb_max_amount = hb_max_amount;
            }

            public int getHb_max_count() {
                return hb_max_count;
            }

            public void setHb_max_count(int hb_max_count) {
                this.hb_max_count = hb_max_count;
            }

            public int getWithdraw_min_amount() {
                return withdraw_min_amount;
            }

            public void setWithdraw_min_amount(int withdraw_min_amount) {
                this.withdraw_min_amount = withdraw_min_amount;
            }

            public int getWithdraw_max_count_per_day() {
                return withdraw_max_count_per_day;
            }

            public void setWithdraw_max_count_per_day(int withdraw_max_count_per_day) {
                this.withdraw_max_count_per_day = withdraw_max_count_per_day;
            }

            public int getWithdraw_fee_rate_1() {
                return withdraw_fee_rate_1;
            }

            public void setWithdraw_fee_rate_1(int withdraw_fee_rate_1) {
                this.withdraw_fee_rate_1 = withdraw_fee_rate_1;
            }
        }

        public static class HbBean {
            /**
             * The four lists are separate; nothing here makes them the same length or aligns their
             * indexes, so check each size before reading the same index across several.
             */
            private List<String> title;
            /**
             * In seconds: 3600 is one hour and 86400 is 24 hours.
             */
            private List<Integer> limit_time;
            /**
             * In fen, so 100 is 1.00 yuan.
             */
            private List<Integer> amount;
            private List<Integer> count;

            public List<String> getTitle() {
                return title;
            }

            public void setTitle(List<String> title) {
                this.title = title;
            }

            public List<Integer> getLimit_time() {
                return limit_time;
            }

            public void setLimit_time(List<Integer> limit_time) {
                this.limit_time = limit_time;
            }

            public List<Integer> getAmount() {
                return amount;
            }

            public void setAmount(List<Integer> amount) {
                this.amount = amount;
            }

            public List<Integer> getCount() {
                return count;
            }

            public void setCount(List<Integer> count) {
                this.count = count;
            }
        }
    }
}
