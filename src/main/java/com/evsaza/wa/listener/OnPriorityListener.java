package com.evsaza.wa.listener;

/**
 * Called when edit mode turns on or off, so the UI can refresh.
 */
public interface OnPriorityListener {

    /**
     * 开启和关闭编辑模式，UI更新
     *
     * @param isPriority 是否是编辑模式
     */
    void refreshPriorityUI(boolean isPriority);

}
