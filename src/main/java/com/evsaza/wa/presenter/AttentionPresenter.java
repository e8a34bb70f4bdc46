/*
 * Presenter bound to an IAttentionView; it adds nothing beyond the BasePresenter constructor it
 * calls.
 */
package com.evsaza.wa.presenter;

import com.evsaza.wa.base.BasePresenter;
import com.evsaza.wa.view.IAttentionView;

public class AttentionPresenter extends BasePresenter<IAttentionView> {

    public AttentionPresenter(IAttentionView mvpView) {
        super(mvpView);
    }
}
