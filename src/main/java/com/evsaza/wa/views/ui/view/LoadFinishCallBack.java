/*
 * Single-method callback that is handed an untyped result when loading finishes.
 */
package com.evsaza.wa.views.ui.view;

public interface LoadFinishCallBack {
    public void loadFinish(Object result);
}
