/*
 * Models one news article's detail reply: data has an int news_id, title, source, date, content
 * and a list of image strings. It shares news_id, title, source, date and img_url with Newslist's
 * NewsBean but adds content and has no image count.
 */
package com.evsaza.wa.model.bean;

import java.util.List;

public class NewsDetails {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int news_id;
        private String title;
        private String source;
        /**
         * Raw date string; no parsing or formatting happens here.
         */
        private String date;
        /**
         * Held as one string; rendering it is left to the caller.
         */
        private String content;
        /**
         * Null when missing; its size is the only image count this class has.
         */
        private List<String> img_url;

        public int getNews_id() {
            return news_id;
        }

        public void setNews_id(int news_id) {
            this.news_id = news_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<String> getImg_url() {
            return img_url;
        }

        public void setImg_url(List<String> img_url) {
            this.img_url = img_url;
        }
    }
}
