/*
 * Models a reply whose data carries two strings, key and text, each null when the reply leaves it
 * out.
 */
package com.evsaza.wa.model.bean;

public class KeygetBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Kept as an opaque string; nothing here parses it.
         */
        private String key;
        private String text;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
