/*
 * Callbacks for a news list screen: a loaded list, or a failure.
 */
package com.evsaza.wa.view;

import com.evsaza.wa.model.News;

import java.util.List;

public interface INewsListView {
	public void onError();

	public void onGetNewsListSuccess(List<News> newsData);
}
