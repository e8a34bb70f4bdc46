/*
 * Holds one page of withdrawal records: a count and entries with amount, creation time and state
 * code. The state codes 1 to 5 are listed above. Any other value, including 0 when the key is
 * missing, matches none of them.
 */
package com.evsaza.wa.model.bean;

import java.util.List;

/**
 * ListBean.state: 1 申请中, 2 取消提现, 3 处理中, 4 提现成功, 5 提现失败.
 */
public class WithDrawListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * count comes from the input and is not checked against list.size().
         */
        private int count;
        private List<ListBean> list;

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
             * An int; no unit is given here, unlike the fen notes on the other beans.
             */
            private int withdraw_money;
            private String created_at;
            private int state;

            public int getWithdraw_money() {
                return withdraw_money;
            }

            public void setWithdraw_money(int withdraw_money) {
                this.withdraw_money = withdraw_money;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }
        }
    }
}
