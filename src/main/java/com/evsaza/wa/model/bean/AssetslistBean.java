/*
 * Models the gold log reply: data wraps a list of entries, each with a description, a signed
 * amount and a creation time string. Fields start as null or 0 and keep that value when no setter
 * is called, as happens for a key missing from parsed JSON.
 */
package com.evsaza.wa.model.bean;

import java.util.List;

/**
 * Gold log; amount is signed gold.
 */
public class AssetslistBean {
    /**
     * Null when the reply has no data object, so check it before calling getList.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String descr;
            /**
             * Entries combine by plain summing: amounts 100 and -30 give a net change of 70 gold.
             */
            private int amount;
            /**
             * Kept as the raw string from the reply; no date parsing happens here.
             */
            private String created_at;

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

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }
        }
    }
}
