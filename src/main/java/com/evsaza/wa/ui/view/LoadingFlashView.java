/*
 * A FrameLayout that shows a centred "正在加载..." text built in code. showLoading makes it visible,
 * and the caller hides it through setVisibility.
 */
package com.evsaza.wa.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Placeholder shown over an empty list while its first page loads.
 */
public class LoadingFlashView extends FrameLayout {

    public LoadingFlashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView text = new TextView(context);
        text.setText("正在加载...");
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showLoading() {
        setVisibility(VISIBLE);
    }
}
