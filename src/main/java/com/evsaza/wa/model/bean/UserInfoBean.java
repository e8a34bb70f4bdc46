/*
 * Holds a user profile response split into four nested holders: identity details, a balance, gold
 * assets and an invite record. Each value is reached through a getter chain, e.g.
 * getData().getUser_fortune().getBalance(). Any level missing from the input stays null, and the
 * chain then throws NullPointerException. Nothing is derived here, so balance and gold stay
 * separate ints.
 */
package com.evsaza.wa.model.bean;

/**
 * Amounts are in fen.
 */
public class UserInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private UserBean user;
        /**
         * The balance in fen sits here, while gold sits in user_assets. They are separate ints and
         * are never converted into each other in this class.
         */
        private UserFortuneBean user_fortune;
        private UserAssetsBean user_assets;
        private InviteRecordBean invite_record;

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public UserFortuneBean getUser_fortune() {
            return user_fortune;
        }

        public void setUser_fortune(UserFortuneBean user_fortune) {
            this.user_fortune = user_fortune;
        }

        public UserAssetsBean getUser_assets() {
            return user_assets;
        }

        public void setUser_assets(UserAssetsBean user_assets) {
            this.user_assets = user_assets;
        }

        public InviteRecordBean getInvite_record() {
            return invite_record;
        }

        public void setInvite_record(InviteRecordBean invite_record) {
            this.invite_record = invite_record;
        }

        public static class UserBean {
            private String tel;
            private String invite_code;
            private String nick_name;
            private String avatar;
            /**
             * uid is an int while weixin_uid is a String. A missing uid reads as 0, so a 0 cannot
             * tell an absent id from a real one.
             */
            private int uid;
            private String weixin_uid;
            /**
             * Its getter is isIs_novice, the bean pattern applied to a field that already starts
             * with is_. A missing key gives false.
             */
            private boolean is_novice;

            public String getTel() {
                return tel;
            }

            public void setTel(String tel) {
                this.tel = tel;
            }

            public String getInvite_code() {
                return invite_code;
            }

            public void setInvite_code(String invite_code) {
                this.invite_code = invite_code;
            }

            public String getNick_name() {
                return nick_name;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getWeixin_uid() {
                return weixin_uid;
            }

            public void setWeixin_uid(String weixin_uid) {
                this.weixin_uid = weixin_uid;
            }

            public boolean isIs_novice() {
                return is_novice;
            }

            public void setIs_novice(boolean is_novice) {
                this.is_novice = is_novice;
            }
        }

        public static class UserFortuneBean {
            /**
             * In fen, so 1050 is 10.50 yuan. An int holds up to 2147483647 fen, about 21.47
             * million yuan.
             */
            private int balance;

            public int getBalance() {
                return balance;
            }

            public void setBalance(int balance) {
                this.balance = balance;
            }
        }

        public static class UserAssetsBean {
            private int gold;

            public int getGold() {
                return gold;
            }

            public void setGold(int gold) {
                this.gold = gold;
            }
        }

        public static class InviteRecordBean {
            /**
             * An int that is 0 when absent; this bean gives it no further meaning.
             */
            private int valid;

            public int getValid() {
                return valid;
            }

            public void setValid(int valid) {
                this.valid = valid;
            }
        }
    }
}
