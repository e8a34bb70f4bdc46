package com.evsaza.wa.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * Relative text for an ISO time with zone: 刚刚, N分钟前, N小时前, N天前 within 30 days, else
     * yyyy-MM-dd. Unparsable text is returned unchanged.
     */
    public static String getFormatTime(String iso) {
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX").parse(iso);
        } catch (ParseException e) {
            return iso;
        }
        long minutes = (System.currentTimeMillis() - date.getTime()) / (60 * 1000);
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes < 30 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
