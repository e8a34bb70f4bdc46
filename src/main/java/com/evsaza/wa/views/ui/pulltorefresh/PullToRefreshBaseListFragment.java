package com.evsaza.wa.views.ui.pulltorefresh;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListFragment whose list is the refreshable view of a pull-to-refresh view made by the subclass.
 */
abstract class PullToRefreshBaseListFragment<T extends PullToRefreshBase<? extends AbsListView>> extends ListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, container, savedInstanceState);
        // Puts the pull-to-refresh view where ListFragment's own list was; its list takes over the
        // list id, so ListFragment works on it.
        ListView listView = layout.findViewById(android.R.id.list);
        ViewGroup parent = (ViewGroup) listView.getParent();
        int index = parent.indexOfChild(listView);
        parent.removeViewAt(index);
        T refreshView = onCreatePullToRefreshListView(inflater, savedInstanceState);
        refreshView.getRefreshableView().setId(android.R.id.list);
        parent.addView(refreshView, index, listView.getLayoutParams());
        return layout;
    }

    protected abstract T onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState);
}
