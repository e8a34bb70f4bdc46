/*
 * Wraps wholeStr in a SpannableStringBuilder, and each fillColor call lays a foreground colour
 * span from colorRes over every match of a highlight text. getResult returns that same builder, so
 * spans from several fillColor calls add up.
 */
package com.evsaza.wa.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Colours every occurrence of the highlight texts inside wholeStr.
 */
public class StringFormatUtil {
    private Context context;
    private String wholeStr;
    private String highlightStr;
    private int colorRes;
    private SpannableStringBuilder spBuilder;

    public StringFormatUtil(Context context, String wholeStr, String highlightStr, int colorRes) {
        this.context = context;
        this.wholeStr = wholeStr;
        this.highlightStr = highlightStr;
        this.colorRes = colorRes;
        this.spBuilder = new SpannableStringBuilder(wholeStr);
    }

    public StringFormatUtil fillColor() {
        return fillColor(highlightStr);
    }

    public StringFormatUtil fillColor(String highlight) {
        int start = wholeStr.indexOf(highlight);
        while (start >= 0) {
            int end = start + highlight.length();
            // Each match gets its own span object, and the colour is resolved from the resource on
            // every pass.
            spBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes at end, so matches never overlap: "aaa" highlighted with "aa" is
            // coloured only over indexes 0 to 2.
            start = wholeStr.indexOf(highlight, end);
        }
        return this;
    }

    public SpannableStringBuilder getResult() {
        return spBuilder;
    }
}
