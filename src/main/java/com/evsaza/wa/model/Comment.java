/*
 * Public-field data holder for one comment: creation time, like and reply counts, text and ids,
 * plus nested holders for the author and the reply data.
 */
package com.evsaza.wa.model;

import java.util.List;

public  class Comment {
    /**
     * create_time : 1503713659
     * reply_data : {"reply_list":[]}
     * digg_count : 0
     * text : 加油
     * reply_count : 0
     * user_digg : 0
     */

    public int create_time;
    public ReplyDataBean reply_data;
    public int digg_count;
    public long id;
    public long dongtai_id;
    public UserBean user;
    public String text;
    public int reply_count;
    public int user_digg;

    public  static class ReplyDataBean {
        /**
         * The wildcard element type means items can be read only as Object, and nothing but null
         * can be added.
         */
        public List<?> reply_list;
    }

    public  static class UserBean {
        public String avatar_url;
        public long user_id;
        public String name;
    }
}
