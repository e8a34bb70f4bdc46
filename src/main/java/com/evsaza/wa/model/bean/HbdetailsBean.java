/*
 * Models the hb detail reply. data combines the hb's origin record, a token string, a boolean flag
 * and the list of claim records. The origin maps the key nickName while each record maps
 * nick_name, so the two name fields come from differently spelled keys and cannot share one class
 * as they stand.
 */
package com.evsaza.wa.model.bean;

import java.util.List;

/**
 * hb_origin.state: 0/1 open, 2 all taken, 3/4 expired. Amounts are in fen.
 */
public class HbdetailsBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private HbOriginBean hb_origin;
        /**
         * Kept as an opaque string; nothing here reads or checks it.
         */
        private String hb_origin_token;
        /**
         * Defaults to false when the key is missing.
         */
        private boolean user_is_apply;
        /**
         * Null when the key is missing and empty when the reply sends an empty array; handle both
         * before iterating.
         */
        private List<HbRecordListBean> hb_record_list;

        public HbOriginBean getHb_origin() {
            return hb_origin;
        }

        public void setHb_origin(HbOriginBean hb_origin) {
            this.hb_origin = hb_origin;
        }

        public String getHb_origin_token() {
            return hb_origin_token;
        }

        public void setHb_origin_token(String hb_origin_token) {
            this.hb_origin_token = hb_origin_token;
        }

        public boolean isUser_is_apply() {
            return user_is_apply;
        }

        public void setUser_is_apply(boolean user_is_apply) {
            this.user_is_apply = user_is_apply;
        }

        public List<HbRecordListBean> getHb_record_list() {
            return hb_record_list;
        }

        public void setHb_record_list(List<HbRecordListBean> hb_record_list) {
            this.hb_record_list = hb_record_list;
        }

        public static class HbOriginBean {
            /**
             * Same int key name as KeydetailsBean's hb_origin_id.
             */
            private int hb_origin_id;
            /**
             * A plain int whose unit is not stated here; HbconfigBean documents its limit_time
             * presets as seconds.
             */
            private int limit_time;
            private String descr;
            private String avatar;
            /**
             * Compare against the state codes in the class comment; 0 is also the default when the
             * key is absent.
             */
            private int state;
            private String nickName;
            /**
             * count and left_count are independent ints; nothing here checks that left_count stays
             * within count.
             */
            private int count;
            private int left_count;

            public int getHb_origin_id() {
                return hb_origin_id;
            }

            public void setHb_origin_id(int hb_origin_id) {
                this.hb_origin_id = hb_origin_id;
            }

            public int getLimit_time() {
                return limit_time;
            }

            public void setLimit_time(int limit_time) {
                this.limit_time = limit_time;
            }

            public String getDescr() {
                return descr;
            }

            public void setDescr(String descr) {
                this.descr = descr;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public int getLeft_count() {
                return left_count;
            }

            public void setLeft_count(int left_count) {
                this.left_count = left_count;
            }
        }

        public static class HbRecordListBean {
            private String avatar;
            private String nick_name;
            /**
             * In fen: 88 means 0.88 yuan.
             */
            private int amount;
            /**
             * An int kept apart from HbOriginBean's count.
             */
            private int count;
            /**
             * Raw time string, not parsed here.
             */
            private String finish_time;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getNick_name() {
                return nick_name;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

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

            public String getFinish_time() {
                return finish_time;
            }

            public void setFinish_time(String finish_time) {
                this.finish_time = finish_time;
            }
        }
    }
}
