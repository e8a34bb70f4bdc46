/*
 * Presenter for an IHomeView that only passes the view to BasePresenter.
 */
package com.evsaza.wa.presenter;

import com.evsaza.wa.base.BasePresenter;
import com.evsaza.wa.view.IHomeView;

public class HomePresenter extends BasePresenter<IHomeView> {

    public HomePresenter(IHomeView mvpView) {
        super(mvpView);
    }
}
