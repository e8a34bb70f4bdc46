/*
 * Models a list reply where each entry pairs a nick_name string with an int gold value.
 */
package com.evsaza.wa.model.bean;

import java.util.List;

public class KugongBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Order is whatever the reply sends; nothing here sorts by gold.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String nick_name;
            /**
             * An int that reads 0 when absent, the same as a real zero.
             */
            private int gold;

            public String getNick_name() {
                return nick_name;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public int getGold() {
                return gold;
            }

            public void setGold(int gold) {
                this.gold = gold;
            }
        }
    }
}
