/*
 * Detail presenter for an IVideoDetailView; it only forwards the view to BaseDetailPresenter.
 */
package com.evsaza.wa.presenter;

import com.evsaza.wa.view.IVideoDetailView;

public class VideoDetailPresenter extends BaseDetailPresenter {

    public VideoDetailPresenter(IVideoDetailView mvpView) {
        super(mvpView);
    }


}
