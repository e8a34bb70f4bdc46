/*
 * Detail presenter for an INewsDetailView; it only forwards the view to BaseDetailPresenter.
 */
package com.evsaza.wa.presenter;

import com.evsaza.wa.view.INewsDetailView;

public class NewsDetailPresenter extends BaseDetailPresenter {

    public NewsDetailPresenter(INewsDetailView mvpView) {
        super(mvpView);

    }


}
