package com.evsaza.wa.listener;

/**
 * Callbacks for moving channels between my channels and other channels, and within my channels;
 * each takes a start and an end position.
 */
public interface OnChannelListener {
    /**
     * 从其他频道点击移动到我的频道
     *
     * @param startPos 起始位置
     * @param endPos  结束位置
     */
    void onMoveToMyChannel(int startPos, int endPos);

    /**
     * 从我的频道点击移动到其他频道
     *
     * @param startPos 起始位置
     * @param endPos  结束位置
     */
    void onMoveToOtherChannel(int startPos, int endPos);

    /**
     * 我的频道内移动
     *
     * @param startPos 起始位置
     * @param endPos  结束位置
     */
    void onItemMove(int startPos, int endPos);
}
