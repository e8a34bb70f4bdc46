/*
 * Applies the given theme style to an activity through Activity.setTheme.
 */
package com.evsaza.wa.utils;

import android.app.Activity;

/**
 * Activities主题管理类
 */
public class ThemeUtils {

    public static void setTheme(Activity activity,int style){
        activity.setTheme(style);
    }

}
