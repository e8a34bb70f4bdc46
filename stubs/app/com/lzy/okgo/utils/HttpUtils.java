// Stand-in for OkGo 3.x (com.lzy.okgo), which no registry serves: only the member the app calls.
package com.lzy.okgo.utils;

import android.os.Handler;
import android.os.Looper;

public class HttpUtils {

    /**
     * Runs the task on the main thread, after what the main looper already has queued.
     */
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
