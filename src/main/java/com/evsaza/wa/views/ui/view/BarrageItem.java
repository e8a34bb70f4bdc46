/*
 * Mutable record for one scrolling barrage comment: its text, size and color, vertical position,
 * speed, measured width and the TextView showing it.
 */
package com.evsaza.wa.views.ui.view;

import android.widget.TextView;

/**
 * 每一条的item
 */

public class BarrageItem {
    /**
     * 弹幕的文字内容
     */
    public String text;
    /**
     * 文字的大小
     */
    public int textSize;
    /**
     * 文字的颜色
     */
    public int textColor;

    /**
     * 对应的垂直方向的位置
     */
    public int verticalPos;
    /**
     * 移动的速度
     */
    public int moveSpeed;

    public int textMeasuredWidth;

    public TextView textView;
}
