/*
 * Holds a version-check answer: a version string, a url, a fix int and an is_force flag. Because
 * version is a String, comparing it with an installed version needs parsing, since plain string
 * order puts 1.10 before 1.9.
 */
package com.evsaza.wa.model.bean;

public class VersionBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String version;
        private String url;
        private int fix;
        /**
         * Defaults to false when absent.
         */
        private boolean is_force;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getFix() {
            return fix;
        }

        public void setFix(int fix) {
            this.fix = fix;
        }

        public boolean isIs_force() {
            return is_force;
        }

        public void setIs_force(boolean is_force) {
            this.is_force = is_force;
        }
    }
}
