/*
 * Shows one line at a time. Once startPlay is called, a Runnable on the main looper moves to the
 * next line every INTERVAL_MS, wrapping from the last line to the first, and slides the new line
 * in from below over 300 ms. stopPlay removes the pending Runnable. setDataSource shows element 0
 * at once, so it needs a non-empty list.
 */
package com.evsaza.wa.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line ticker: while playing, the next line slides up into view every few seconds, and
 * after the last line it starts again from the first.
 */
public class VerticalScrollTextView extends TextView {
    private static final long INTERVAL_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<SpannableStringBuilder> lines = new ArrayList<>();
    private int current;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (lines.size() > 0) {
                // With three lines, current goes 0, 1, 2, 0 and so on.
                current = (current + 1) % lines.size();
                setText(lines.get(current));
                // A from-Y of 1 relative to self starts the text one view height lower and ends it
                // in place, so the line moves up into view.
                Animation slideUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
                slideUp.setDuration(300);
                startAnimation(slideUp);
            }
            // It reposts itself even when the list is empty, so the tick keeps running until
            // stopPlay.
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataSource(List<SpannableStringBuilder> lines) {
        this.lines = lines;
        current = 0;
        setText(lines.get(0));
    }

    public void startPlay() {
        // Removing first keeps a single pending tick when startPlay is called more than once.
        handler.removeCallbacks(next);
        handler.postDelayed(next, INTERVAL_MS);
    }

    public void stopPlay() {
        handler.removeCallbacks(next);
    }
}
