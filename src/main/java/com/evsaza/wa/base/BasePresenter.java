/*
 * Keeps the view a presenter drives; detach sets it to null, so later calls must check it.
 */
package com.evsaza.wa.base;

public class BasePresenter<V> {
    public V mvpView;

    public BasePresenter(V mvpView) {
        this.mvpView = mvpView;
    }

    public void detach() {
        mvpView = null;
    }
}
