/*
 * Models an income reply whose data has two ints, gold and miner; either reads 0 when the reply
 * leaves it out.
 */
package com.evsaza.wa.model.bean;

public class IncomeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int gold;
        /**
         * Plain int; nothing here gives its unit.
         */
        private int miner;

        public int getGold() {
            return gold;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public int getMiner() {
            return miner;
        }

        public void setMiner(int miner) {
            this.miner = miner;
        }
    }
}
