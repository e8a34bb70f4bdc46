/*
 * Describes one video by duration, status and ids, with a nested holder that has three Video
 * slots.
 */
package com.evsaza.wa.model;

public class VideoModel {

    public double video_duration;
    public int status;
    public VideoListBean video_list;
    public String user_id;
    public String video_id;

    public static class VideoListBean {

        public Video video_1;
        public Video video_2;
        public Video video_3;
    }
}
