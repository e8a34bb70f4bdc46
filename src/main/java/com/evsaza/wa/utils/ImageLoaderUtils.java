/*
 * Loads the image at a URL into an ImageView through Glide, using the view's own context.
 */
package com.evsaza.wa.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoaderUtils {

    public static void displayImage(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
