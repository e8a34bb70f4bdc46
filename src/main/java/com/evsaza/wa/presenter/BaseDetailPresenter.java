/*
 * Binds an IBaseDetailView to BasePresenter and adds nothing; all behaviour is inherited.
 */
package com.evsaza.wa.presenter;

import com.evsaza.wa.base.BasePresenter;
import com.evsaza.wa.view.IBaseDetailView;

public class BaseDetailPresenter extends BasePresenter<IBaseDetailView> {

    public BaseDetailPresenter(IBaseDetailView mvpView) {
        super(mvpView);
    }
}
