/*
 * Presenter for an IVideoView whose sole member passes that view up to BasePresenter.
 */
package com.evsaza.wa.presenter;

import com.evsaza.wa.base.BasePresenter;
import com.evsaza.wa.view.IVideoView;

public class VideoPresenter extends BasePresenter<IVideoView> {

    public VideoPresenter(IVideoView mvpView) {
        super(mvpView);
    }


}
