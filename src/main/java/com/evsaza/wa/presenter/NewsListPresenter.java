/*
 * Binds an INewsListView to BasePresenter with no behaviour of its own.
 */
package com.evsaza.wa.presenter;

import com.evsaza.wa.base.BasePresenter;
import com.evsaza.wa.view.INewsListView;

public class NewsListPresenter extends BasePresenter<INewsListView> {

    public NewsListPresenter(INewsListView mvpView) {
        super(mvpView);
    }
}
