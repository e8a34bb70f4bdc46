/*
 * Public-field data holder for an article's detail: publish time, title, sources, body content,
 * url, play count, two flags, and a nested holder for the media author's profile.
 */
package com.evsaza.wa.model;

public class NewsDetail {
    /**提交时间 */
    public long publish_time;
    public String title;
    public String detail_source;
    /** 作者 */
    public String source;
    public String content;
    public String url;
    public MediaUserBean media_user;
    public int video_play_count;
    public boolean is_original;
    public boolean is_pgc_article;

    public  static class MediaUserBean {
        public String screen_name;
        public boolean no_display_pgc_icon;
        public String avatar_url;
        /**
         * The media author's id is a String here, unlike the long user_id in Comment.UserBean.
         */
        public String id;
    }
}
