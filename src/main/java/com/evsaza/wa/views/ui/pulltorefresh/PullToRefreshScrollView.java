/*
 * Pull-to-refresh wrapper around a MyScrollView, which measures its content with unbounded height;
 * that inner view is created without any attributes.
 */
package com.evsaza.wa.views.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.evsaza.wa.views.ui.view.MyScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context) {
        return new MyScrollView(context, null);
    }
}
