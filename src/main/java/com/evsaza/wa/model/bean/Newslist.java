/*
 * Models the news list reply: data wraps a list of NewsBean entries, each with an int news_id,
 * title, date string, image list, image count and source. An entry's news_id is the same int key
 * NewsDetails carries.
 */
package com.evsaza.wa.model.bean;

import java.util.List;

public class Newslist {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null when the key is missing; an empty list means the reply sent no entries.
         */
        private List<NewsBean> news;

        public List<NewsBean> getNews() {
            return news;
        }

        public void setNews(List<NewsBean> news) {
            this.news = news;
        }

        public static class NewsBean {
            private int news_id;
            private String title;
            /**
             * Raw date string, not parsed here.
             */
            private String date;
            /**
             * Null when absent; index it only within its own size.
             */
            private List<String> img_url;
            /**
             * Sent separately from img_url; nothing here keeps it equal to img_url.size(), so a
             * count of 3 with two urls would make get(2) throw IndexOutOfBoundsException.
             */
            private int img_url_num;
            private String source;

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

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public List<String> getImg_url() {
                return img_url;
            }

            public void setImg_url(List<String> img_url) {
                this.img_url = img_url;
            }

            public int getImg_url_num() {
                return img_url_num;
            }

            public void setImg_url_num(int img_url_num) {
                this.img_url_num = img_url_num;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }
        }
    }
}
