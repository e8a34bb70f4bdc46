/*
 * Models the login reply: data carries a token string and a user object with avatar, nick_name and
 * uid. Token and user come from the same data object, so a null data means neither is present.
 */
package com.evsaza.wa.model.bean;

public class LoginBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Stored as given; nothing here checks its form or expiry.
         */
        private String token;
        private UserBean user;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public static class UserBean {
            /**
             * Kept as a plain string; nothing here loads or checks it.
             */
            private String avatar;
            private String nick_name;
            /**
             * An int defaulting to 0 when missing, so 0 cannot be told apart from an absent uid.
             */
            private int uid;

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

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }
        }
    }
}
