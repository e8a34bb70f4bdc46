/*
 * Callbacks a detail screen receives once its content or its comment list loads; the two overloads
 * take different detail model types.
 */
package com.evsaza.wa.view;

import com.evsaza.wa.model.CommentList;
import com.evsaza.wa.model.NewsDetail;
import com.evsaza.wa.model.bean.NewsDetails;

public interface IBaseDetailView {


    public void onGetNewsDetailSuccess(NewsDetail detail);

    public void onGetNewsDetailSuccess(NewsDetails detail);

    public void onGetCommentSuccess(CommentList commentList);
}
