package com.evsaza.wa.views.ui.pulltorefresh.internal;

import android.view.View;

/**
 * Methods that ListViews have for setting EmptyView's.
 * 
 * 
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Sets the view that is shown when there is no data in the ListView.
	 * 
	 * @param emptyView
	 *            - Empty View to be shown
	 */
	public void setEmptyView(View emptyView);

	/**
	 * Sets the empty view internally.
	 * 
	 * @param newEmptyView
	 *            - New Empty View to set
	 */
	public void setEmptyViewInternal(View newEmptyView);
}
