package com.evsaza.wa.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Map;

public class MainUtil {

    /**
     * Paging body: skip offset records, take limit, e.g. {"offset":9,"limit":9}.
     */
    public static String fenYe(int offset, int limit) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("offset", offset);
        map.put("limit", limit);
        return new Gson().toJson(map);
    }

    public static String floatTwo(float f) {
        return new DecimalFormat("##0.00").format(f);
    }

    public static boolean isNumeric(String str) {
        return str.matches("[0-9]+");
    }

    /**
     * Time from end until start as "H:M:S" (e.g. "1:30:5"), "0:0:0" once start has passed. Both
     * are "yyyy-MM-dd'T'HH:mm:ss".
     */
    public static String getTimeExpend(String start, String end) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        long diff = 0;
        try {
            diff = Math.max(0, sdf.parse(start).getTime() - sdf.parse(end).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long hours = diff / (60 * 60 * 1000);
        long minutes = diff % (60 * 60 * 1000) / (60 * 1000);
        long seconds = diff % (60 * 1000) / 1000;
        return hours + ":" + minutes + ":" + seconds;
    }

    /**
     * Whether the app with this package name is installed.
     */
    public static boolean checkPackInfo(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the installed app with this package name; does nothing when it is not installed.
     */
    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
