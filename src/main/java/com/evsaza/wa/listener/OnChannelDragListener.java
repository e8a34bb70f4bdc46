/*
 * Extends the channel-move callbacks with one more that receives the view holder of the row being
 * dragged.
 */
package com.evsaza.wa.listener;

import com.chad.library.adapter.base.BaseViewHolder;

public interface OnChannelDragListener extends OnChannelListener {
    /**
     * 开始拖拽的时候回调此接口
     *
     * @param viewHolder viewHolder
     */
    void onStartDrag(BaseViewHolder viewHolder);
}
