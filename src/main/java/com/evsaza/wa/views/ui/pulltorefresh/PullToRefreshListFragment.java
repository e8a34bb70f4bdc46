/*
 * List fragment whose pull-to-refresh view is a new PullToRefreshListView built on the host
 * activity; the inflater and saved state go unused.
 */
package com.evsaza.wa.views.ui.pulltorefresh;

import android.os.Bundle;
import android.view.LayoutInflater;

public class PullToRefreshListFragment extends
		PullToRefreshBaseListFragment<PullToRefreshListView> {

	@Override
	protected PullToRefreshListView onCreatePullToRefreshListView(
			LayoutInflater inflater, Bundle savedInstanceState) {
		return new PullToRefreshListView(getActivity());
	}
}
