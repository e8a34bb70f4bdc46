// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * A picture from the app's resources or from a path. Nothing is fetched: a web address gives no
 * bitmap.
 */
public class UMImage {
    private final Context context;
    private final int resId;
    private final String path;
    private UMImage thumb;

    public UMImage(Context context, int resId) {
        this.context = context;
        this.resId = resId;
        this.path = null;
    }

    public UMImage(Context context, String path) {
        this.context = context;
        this.resId = 0;
        this.path = path;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public UMImage getThumb() {
        return thumb;
    }

    /**
     * Decodes the picture; null when it cannot be read locally.
     */
    public Bitmap asBitmap() {
        if (path == null) {
            return BitmapFactory.decodeResource(context.getResources(), resId);
        }
        return BitmapFactory.decodeFile(path);
    }
}
