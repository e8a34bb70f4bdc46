/*
 * Pull-to-refresh wrapper around a ListView built in code; it has only the Context constructor.
 */
package com.evsaza.wa.views.ui.pulltorefresh;

import android.content.Context;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListView(context);
    }
}
